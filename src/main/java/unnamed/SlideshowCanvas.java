/*
 * A full-screen canvas that plays its slides in order: each shows for its duration, then the next;
 * after the last, the next display is shown. Playing starts from the first slide each time the
 * canvas is shown, whether through show() or as another screen's next display, and stops when it
 * is hidden. Its buttons step forward, back or out at once, and a horizontal drag steps forward or
 * back.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class SlideshowCanvas extends Canvas implements Runnable, CommandListener {

    /** The touch position while no pointer is down. */
    public static final int INVALID_TOUCH = -1;

    /** How far a drag must go, in pixels, to change the slide. */
    private static final int SWIPE_DISTANCE = 40;

    /** Latest pointer x while the pointer is down. */
    protected int touchPos = INVALID_TOUCH;
    /** Pointer x where the pointer went down. */
    protected int prevTouchPos = INVALID_TOUCH;
    /** True once the pointer has been dragged far enough to change the slide. */
    protected boolean isScrolling = false;

    private MIDlet midlet;
    private Displayable next;
    private Image bgImage = null;
    private Vector slides = new Vector();
    private ButtonBar buttons = new ButtonBar();
    private Command nextCommand = new Command("Next", Command.SCREEN, 0);
    private Command backCommand = new Command("Back", Command.BACK, 0);
    private Command exitCommand = new Command("Exit", Command.EXIT, 0);

    /** Index of the slide on screen. */
    private int current = 0;
    /** The thread that times the slides while the canvas is shown; null while it is hidden. */
    private Thread player = null;

    public SlideshowCanvas(MIDlet midlet, Displayable next) {
        setFullScreenMode(true);
        this.midlet = midlet;
        this.next = next;
    }

    public void addSlide(Slide slide) {
        slides.addElement(slide);
    }

    /** Makes this canvas current, which plays the slides from the first. */
    public void show() {
        Display.getDisplay(midlet).setCurrent(this);
    }

    /** Sets the display shown after the slides. */
    public void setReturnDisplay(Displayable next) {
        this.next = next;
    }

    /** Sets the picture drawn behind the slides; null draws white. */
    public void setBgImage(Image image) {
        bgImage = image;
    }

    /** The slides here carry no sound of their own, so there is no music to switch. */
    public void setPlayFXMusic(boolean play) {
    }

    /** Adds the button that shows the next slide. */
    public void addButtonWithAutoSize(String imagePath, int x, int y, int anchor) {
        buttons.add(new Button(nextCommand, imagePath, x, y, anchor));
    }

    /** Adds the button that leaves the slides for the next display at once. */
    public void addTransparentButton(String imagePath, int x, int y, int anchor) {
        buttons.add(new Button(exitCommand, imagePath, x, y, anchor));
    }

    /** Adds the button that shows the previous slide. */
    public void addBackButton(String imagePath, int x, int y, int anchor) {
        buttons.add(new Button(backCommand, imagePath, x, y, anchor));
    }

    protected void showNotify() {
        synchronized (this) {
            current = 0;
            player = new Thread(this);
            player.start();
        }
    }

    protected void hideNotify() {
        synchronized (this) {
            player = null;
            notifyAll();
        }
    }

    /**
     * Times the slides: waits out the slide on screen, and moves on unless the player has already
     * moved to another slide meanwhile.
     */
    public void run() {
        Thread me = Thread.currentThread();
        while (true) {
            int shown;
            synchronized (this) {
                if (player != me) {
                    return;
                }
                shown = current;
                repaint();
                try {
                    wait(((Slide) slides.elementAt(shown)).getDuration());
                } catch (InterruptedException e) {
                    return;
                }
                if (player != me || current != shown) {
                    continue;
                }
            }
            goTo(shown + 1);
        }
    }

    /**
     * Shows slide index; past the last slide the next display is shown, and before the first
     * nothing changes.
     */
    private void goTo(int index) {
        if (index >= slides.size()) {
            Display.getDisplay(midlet).setCurrent(next);
        } else if (index >= 0) {
            synchronized (this) {
                current = index;
                notifyAll();
            }
        }
    }

    public void commandAction(Command c, Displayable d) {
        if (c == nextCommand) {
            goTo(current + 1);
        } else if (c == backCommand) {
            goTo(current - 1);
        } else if (c == exitCommand) {
            goTo(slides.size());
        }
    }

    protected void paint(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (bgImage != null) {
            g.drawImage(bgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        Slide slide = (Slide) slides.elementAt(current);
        ResourceLoader.drawImage(g, slide.getImagePath(), getWidth() / 2, getHeight() / 2,
                Graphics.HCENTER | Graphics.VCENTER);
        buttons.paint(g);
    }

    protected void pointerPressed(int x, int y) {
        touchPos = x;
        prevTouchPos = x;
        isScrolling = false;
    }

    protected void pointerDragged(int x, int y) {
        touchPos = x;
        if (Math.abs(touchPos - prevTouchPos) >= SWIPE_DISTANCE) {
            isScrolling = true;
        }
    }

    /**
     * A drag to the left shows the next slide, one to the right the previous; a tap goes to the
     * buttons.
     */
    protected void pointerReleased(int x, int y) {
        if (isScrolling) {
            goTo(touchPos < prevTouchPos ? current + 1 : current - 1);
        } else {
            buttons.handleTap(x, y, this, this);
        }
        touchPos = INVALID_TOUCH;
        prevTouchPos = INVALID_TOUCH;
        isScrolling = false;
    }
}
