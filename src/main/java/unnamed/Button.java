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
        left = x;
        if ((anchor & Graphics.HCENTER) != 0) {
            left = x - image.getWidth() / 2;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            left = x - image.getWidth();
        }
        top = y;
        if ((anchor & Graphics.VCENTER) != 0) {
            top = y - image.getHeight() / 2;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            top = y - image.getHeight();
        }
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
