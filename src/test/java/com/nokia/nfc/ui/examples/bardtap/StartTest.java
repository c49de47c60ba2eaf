/*
 * The start on an empty record store: the splash hands over to the help slides, which time
 * themselves, step by button and swipe, and end on the screen that opened them; the level menu's
 * buttons reach their commands; texts wrap to their width and are placed by their anchor.
 */
package com.nokia.nfc.ui.examples.bardtap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.SlideshowCanvas;
import unnamed.Util;

/**
 * The tests run in name order because they share one MIDlet started once for the class, and each
 * test begins on the screen that the test before it left current, so running one alone or renaming
 * one breaks the chain.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

    @BeforeClass
    public static void startGame() {
        // Emulator.start returns at once on its own thread, so every test waits for its screen
        // instead of expecting one to be current already.
        Emulator.start(MainMIDlet.class.getName(), true);
    }

    private static int slide(SlideshowCanvas slides) throws Exception {
        // Reads the slideshow's private index field "current" by reflection, searching up the
        // class chain, and throws if no class there declares it.
        return ((Integer) Emulator.get(slides, "current")).intValue();
    }

    @Test
    public void a_splashHandsOverToHelpOnAFirstStart() throws Exception {
        assertTrue(Emulator.waitFor(3000, () -> Emulator.current() instanceof SlideshowCanvas));
        // The time is taken when the first slideshow appears, so the check below holds only if
        // help became current more than 4 s after that.
        long shown = System.currentTimeMillis();
        HelpCanvas help = Emulator.waitForCurrent(8000, HelpCanvas.class);
        assertTrue(help != null);
        assertTrue(System.currentTimeMillis() - shown > 4000);
        assertEquals(0, slide(help));
    }

    @Test
    public void b_helpSlidesTimeThemselvesAndEndOnTheirOpener() throws Exception {
        HelpCanvas help = (HelpCanvas) Emulator.current();
        // After 800 ms the first slide must still show, so it does not advance by itself that
        // soon.
        Thread.sleep(800);
        assertEquals(0, slide(help));
        // On the 360 by 640 screen a tap at x 300 near the bottom moves forward one slide.
        Emulator.tap(300, 588);
        assertTrue(Emulator.waitFor(1000, () -> slide(help) == 1));
        Emulator.tap(300, 588);
        assertTrue(Emulator.waitFor(1000, () -> slide(help) == 2));
        // Slide 2 shows for 675 ms, slide 3 until the player moves on.
        assertTrue(Emulator.waitFor(1500, () -> slide(help) == 3));
        Thread.sleep(800);
        assertEquals(3, slide(help));
        // A tap at x 240 on the same row steps back one slide, from 3 to 2.
        Emulator.tap(240, 588);
        assertTrue(Emulator.waitFor(1000, () -> slide(help) == 2));
        assertTrue(Emulator.waitFor(1500, () -> slide(help) == 3));

        // A 100 px drag to the left swipes forward, and the 150 px drag to the right that follows
        // swipes back.
        Emulator.display().pointerPressed(300, 300);
        Emulator.display().pointerDragged(200, 300);
        Emulator.display().pointerReleased(200, 300);
        assertTrue(Emulator.waitFor(1000, () -> slide(help) == 4));
        Emulator.display().pointerPressed(100, 300);
        Emulator.display().pointerDragged(250, 300);
        Emulator.display().pointerReleased(250, 300);
        assertTrue(Emulator.waitFor(1000, () -> slide(help) == 3));

        // Taps forward at most 40 times, 100 ms apart, and stops as soon as help is no longer
        // current, so a stuck slideshow fails the wait below instead of hanging.
        for (int i = 0; i < 40 && Emulator.current() == help; i++) {
            Emulator.tap(300, 588);
            Thread.sleep(100);
        }
        assertTrue(Emulator.waitForCurrent(1000, LevelMenuCanvas.class) != null);
    }

    @Test
    public void c_levelMenuButtonsReachTheirCommands() throws Exception {
        LevelMenuCanvas menu = (LevelMenuCanvas) Emulator.current();
        Emulator.tap(320, 588);
        InfoForm info = Emulator.waitForCurrent(1000, InfoForm.class);
        assertTrue(((javax.microedition.lcdui.StringItem) info.get(0)).getText().contains("1.0.0"));
        // The OK command is read from the form's private okCommand field and delivered through the
        // display, as a key press would deliver it.
        Emulator.display().commandAction((Command) Emulator.get(info, "okCommand"), info);
        assertTrue(Emulator.waitFor(1000, () -> Emulator.current() == menu));

        Emulator.tap(138, 588);
        HelpCanvas help = Emulator.waitForCurrent(1000, HelpCanvas.class);
        assertEquals(0, slide(help));
        Emulator.tap(50, 588);
        assertTrue(Emulator.waitFor(1000, () -> Emulator.current() == menu));
    }

    @Test
    public void d_textWrapsToItsWidthAndStandsByItsAnchor() throws Exception {
        Image image = Image.createImage(360, 200);
        Graphics g = image.getGraphics();
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE));

        // The trailing newline adds no empty third line.
        Vector lines = Util.wrapLines(g, "TAP A TAG TO HEAR\nPART OF THE RHYME.\n", 320);
        assertEquals(2, lines.size());
        assertEquals("PART OF THE RHYME.", lines.elementAt(1));
        String rhyme = new RhymeCatalog().pickRandom().getFullText().replace('\n', ' ');
        lines = Util.wrapLines(g, rhyme, 120);
        String joined = "";
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            // A line may be wider than 120 px only if it holds no space, that is, one word that
            // cannot be broken.
            assertTrue(line, line.indexOf(' ') < 0 || g.getFont().stringWidth(line) <= 120);
            joined += (i == 0 ? "" : " ") + line;
        }
        // Joining with single spaces gives back the rhyme, so wrapping drops only the spaces where
        // it breaks and keeps every word in order.
        assertEquals(rhyme, joined);

        // Two lines anchored at their bottom stand wholly above y 100.
        g.setColor(0x000000);
        Util.drawWrappedText(g, "TRY STARTING\nOVER.", 180, 100, 320,
                Graphics.HCENTER | Graphics.BOTTOM);
        int[] row = new int[360];
        boolean inkAbove = false;
        for (int y = 0; y < 200; y++) {
            image.getRGB(row, 0, 360, 0, y, 360, 1);
            for (int x = 0; x < 360; x++) {
                // The alpha byte is masked off, and any pixel other than white counts as ink on
                // the white mutable image.
                boolean ink = (row[x] & 0xffffff) != 0xffffff;
                assertTrue("ink at y " + y, !ink || y < 100);
                inkAbove |= ink;
            }
        }
        // At least one pixel must carry ink, so the check above cannot pass on an image where
        // nothing was drawn.
        assertTrue(inkAbove);
    }
}
