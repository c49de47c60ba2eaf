/*
 * Loads the pictures and sounds that the screens name by their absolute paths in the jar. The
 * screens draw by path on every paint, so each picture is decoded once and kept in a table that
 * init() sets up. Sounds are handed to Media.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ResourceLoader {

    /** Decoded pictures by path. */
    private static Hashtable images = null;

    /**
     * Made once by the MIDlet for its display, on which every screen draws these pictures.
     */
    public ResourceLoader(Display display) {
    }

    /** Sets up the table of decoded pictures; the screens are built after it. */
    public void init() {
        images = new Hashtable();
    }

    /**
     * Gives the picture at path, decoding it on first use; null, with the error printed, when it
     * can't be read.
     */
    public static Image loadImage(String path) {
        Image image = (Image) images.get(path);
        if (image == null) {
            try {
                image = Image.createImage(path);
                images.put(path, image);
            } catch (IOException e) {
                System.out.println("Can't load " + path + ": " + e);
            }
        }
        return image;
    }

    /** Draws the picture at path with its anchor at x, y. */
    public static void drawImage(Graphics g, String path, int x, int y, int anchor) {
        Image image = loadImage(path);
        if (image != null) {
            g.drawImage(image, x, y, anchor);
        }
    }

    /** Starts playing the sound at path. */
    public static void playSound(String path, String mimeType) {
        Media.play(path, mimeType);
    }

    /** Starts playing the sound at path and gives its length in ms. */
    public static long playSoundWithLength(String path, String mimeType) {
        Media.play(path, mimeType);
        return Media.getDuration(path, mimeType);
    }
}
