/*
 * An image button tied to a Command. Its bounds are its image's, placed at x, y by a Graphics
 * anchor; a ButtonBar paints it and hands its Command on when a tap falls inside it.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Button {

    private Command command;
    private Image image;
    private int left;
    private int top;

    public Button(Command command, String imagePath, int x, int y, int anchor) {
        this.command = command;
        this.image = ResourceLoader.loadImage(imagePath);
        left = Util.blockLeft(x, image.getWidth(), anchor);
        top = Util.blockTop(y, image.getHeight(), anchor);
    }

    public Command getCommand() {
        return command;
    }

    /** Tells whether the point x, y lies inside the button. */
    public boolean contains(int x, int y) {
        return x >= left && x < left + image.getWidth()
                && y >= top && y < top + image.getHeight();
    }

    public void paint(Graphics g) {
        g.drawImage(image, left, top, Graphics.TOP | Graphics.LEFT);
    }
}
