/*
 * Small helpers shared by the screens: waits that end early when the waiting thread is
 * interrupted, and text that is wrapped to a width in the current font, drawn as a block placed by
 * its anchor, or drawn on a filled box.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class Util {

    /** Space between a text box's edge and its text. */
    private static final int BOX_PADDING = 6;

    private Util() {
    }

    /**
     * Blocks the calling thread for ms milliseconds, or until it is interrupted.
     */
    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Interrupting is how a caller ends the wait early.
        }
    }

    /**
     * Waits like sleep; the screens use it to wait for sounds and shown texts.
     */
    public static void delay(long ms) {
        sleep(ms);
    }

    /**
     * Breaks text into lines at each '\n' and between words, so that each line fits width in the
     * graphics' current font; a word wider than width stands on a line of its own.
     */
    public static Vector wrapLines(Graphics g, String text, int width) {
        Font font = g.getFont();
        Vector lines = new Vector();
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            String line = "";
            int wordStart = start;
            while (wordStart <= end) {
                int wordEnd = text.indexOf(' ', wordStart);
                if (wordEnd < 0 || wordEnd > end) {
                    wordEnd = end;
                }
                String word = text.substring(wordStart, wordEnd);
                String joined = (line.length() == 0) ? word : line + " " + word;
                if (line.length() > 0 && font.stringWidth(joined) > width) {
                    lines.addElement(line);
                    joined = word;
                }
                line = joined;
                wordStart = wordEnd + 1;
            }
            lines.addElement(line);
            start = end + 1;
        }
        return lines;
    }

    /**
     * Draws the wrapped text: each line is placed by the anchor's horizontal part, and the whole
     * block by its vertical part (TOP, VCENTER, BOTTOM, or BASELINE for the last line's baseline).
     */
    public static void drawWrappedText(Graphics g, String text, int x, int y, int width,
            int anchor) {
        Vector lines = wrapLines(g, text, width);
        Font font = g.getFont();
        int lineHeight = font.getHeight();
        int top = blockTop(y, lines.size() * lineHeight, anchor);
        if ((anchor & Graphics.BASELINE) != 0) {
            top = y - font.getBaselinePosition() - (lines.size() - 1) * lineHeight;
        }
        int horizontal = anchor & (Graphics.LEFT | Graphics.HCENTER | Graphics.RIGHT);
        if (horizontal == 0) {
            horizontal = Graphics.LEFT;
        }
        for (int i = 0; i < lines.size(); i++) {
            g.drawString((String) lines.elementAt(i), x, top + i * lineHeight,
                    horizontal | Graphics.TOP);
        }
    }

    /**
     * Draws the text wrapped inside a filled box of the given width, the box placed at x, y by the
     * anchor.
     */
    public static void drawTextBox(Graphics g, String text, int x, int y, int width, int anchor,
            int textColor, int boxColor) {
        int textWidth = width - 2 * BOX_PADDING;
        int height = wrapLines(g, text, textWidth).size() * g.getFont().getHeight()
                + 2 * BOX_PADDING;
        int left = blockLeft(x, width, anchor);
        int top = blockTop(y, height, anchor);
        g.setColor(boxColor);
        g.fillRect(left, top, width, height);
        g.setColor(textColor);
        drawWrappedText(g, text, left + width / 2, top + BOX_PADDING, textWidth,
                Graphics.HCENTER | Graphics.TOP);
    }

    /** Gives the left of a block of the given width whose anchor point is at x. */
    static int blockLeft(int x, int width, int anchor) {
        if ((anchor & Graphics.HCENTER) != 0) {
            return x - width / 2;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            return x - width;
        }
        return x;
    }

    /** Gives the top of a block of the given height whose anchor point is at y. */
    static int blockTop(int y, int height, int anchor) {
        if ((anchor & Graphics.VCENTER) != 0) {
            return y - height / 2;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            return y - height;
        }
        return y;
    }
}
