/*
 * The image buttons of a full-screen canvas, where no soft keys show: it paints them and turns a
 * tap inside one into its Command, handed to the canvas's CommandListener.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public final class ButtonBar {

    private Vector buttons = new Vector();

    public void clear() {
        buttons.removeAllElements();
    }

    public void add(Button button) {
        buttons.addElement(button);
    }

    public void paint(Graphics g) {
        for (int i = 0; i < buttons.size(); i++) {
            ((Button) buttons.elementAt(i)).paint(g);
        }
    }

    /**
     * Hands the Command of the button under x, y to listener.commandAction with the displayable;
     * a tap outside every button does nothing.
     */
    public void handleTap(int x, int y, Displayable displayable, CommandListener listener) {
        for (int i = 0; i < buttons.size(); i++) {
            Button button = (Button) buttons.elementAt(i);
            if (button.contains(x, y)) {
                listener.commandAction(button.getCommand(), displayable);
                return;
            }
        }
    }
}
