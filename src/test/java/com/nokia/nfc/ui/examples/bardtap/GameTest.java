/*
 * The game as the player drives it, from a start with scores stored: the level menu comes after
 * the splash, tags touched through the InputSensor play their fragments, an early touch asks for
 * the choice again, a broken order asks to start over, the rhyme rebuilt in order scores, and the
 * results keep the best score of each level, and choosing a level again while the game runs sets
 * that level up.
 */
package com.nokia.nfc.ui.examples.bardtap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.DataStore;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {

    /** The game, started on a record store that already holds a score for EASY and HARD. */
    public static class WithScores extends MainMIDlet {
        public void startApp() {
            DataStore store = new DataStore(RhymeGameCanvas.getStoreId());
            store.open();
            store.setHighScore("n=4,l=0", 0);
            store.setHighScore("n=4,l=2", 7);
            store.close();
            super.startApp();
        }
    }

    private static RhymeGameCanvas game;

    @BeforeClass
    public static void startGame() {
        Emulator.start(WithScores.class.getName(), true);
    }

    private static DataStore scores() {
        return MainMIDlet.getInstance().getDataStore();
    }

    private static boolean is(String field) throws Exception {
        return ((Boolean) Emulator.get(game, field)).booleanValue();
    }

    private static int number(String field) throws Exception {
        return ((Integer) Emulator.get(game, field)).intValue();
    }

    /** Chooses EASY and waits for the round to take touches, with tag i holding fragment i. */
    private static void playEasy() throws Exception {
        Emulator.tap(180, 200);
        game = Emulator.waitForCurrent(2000, RhymeGameCanvas.class);
        assertTrue(Emulator.waitFor(6000, () -> is("active")));
        Emulator.set(game, "shuffledCards", new int[] {0, 1, 2, 3});
        // The screen shows its buttons on the background (once the game thread's redraw is done).
        assertTrue(Emulator.waitFor(1000, () -> {
            Image screen = Image.createImage(360, 640);
            Emulator.display().paint(screen.getGraphics());
            int[] button = new int[1];
            int[] background = new int[1];
            screen.getRGB(button, 0, 1, 50, 588, 1, 1);
            screen.getRGB(background, 0, 1, 180, 500, 1, 1);
            return button[0] != background[0];
        }));
    }

    /** Touches the tags one by one, each late enough to cut the fragment before it short. */
    private static void touch(String tags) throws Exception {
        for (int i = 0; i < tags.length(); i++) {
            Emulator.touchTag(tags.substring(i, i + 1));
            Thread.sleep(2000);
        }
    }

    @Test
    public void a_storedScoresStartAtTheLevelMenu() throws Exception {
        assertTrue(Emulator.waitForCurrent(10000, LevelMenuCanvas.class) != null);
    }

    @Test
    public void b_touchedTagsAreTakenOrAskedAgain() throws Exception {
        playEasy();
        Emulator.touchTag("a");
        Thread.sleep(400);
        Emulator.touchTag("b");
        assertTrue(Emulator.waitFor(1500, () -> is("wrongChoice")));
        // The early touch is dropped once the fragment has played.
        assertTrue(Emulator.waitFor(5000, () -> !is("answering")));
        Thread.sleep(500);

        // Fragments 0, 1, 0, 2, 3 leave 1, 0, 2, 3: every fragment, out of order.
        touch("bacd");
        assertTrue(Emulator.waitFor(5000, () -> is("tryAgain")));
        assertEquals(0, number("score"));
    }

    @Test
    public void c_aRhymeRebuiltInOrderScores() throws Exception {
        touch("abc");
        Emulator.touchTag("d");
        assertTrue(Emulator.waitFor(8000, () -> number("score") == 1));
    }

    @Test
    public void d_resultsKeepTheBestScoreOfEachLevel() throws Exception {
        Emulator.set(game, "timeLimit", Integer.valueOf(0));
        assertTrue(Emulator.waitFor(30000, () -> scores().getHighScore("n=4,l=0") == 1));
        assertTrue(Emulator.waitFor(5000, () -> number("state") == 8));
        assertTrue(is("newHighScore"));

        Emulator.tap(138, 588);
        assertTrue(Emulator.waitForCurrent(3000, LevelMenuCanvas.class) != null);
        playEasy();
        assertEquals(1, number("highScore"));
        Emulator.set(game, "timeLimit", Integer.valueOf(0));
        assertTrue(Emulator.waitFor(5000, () -> number("state") == 8));
        assertFalse(is("newHighScore"));
        assertEquals(1, scores().getHighScore("n=4,l=0"));
        assertEquals(7, scores().getHighScore("n=4,l=2"));
    }

    /** Chooses the level as the level menu does, while the game thread is still running. */
    private static void choose(int level) throws Exception {
        Emulator.set(MainMIDlet.getInstance().getLevelMenu(), "selectedLevel", Integer.valueOf(level));
        MainMIDlet.getInstance().showGameScreen();
    }

    @Test
    public void e_startingAgainSetsUpTheChosenLevel() throws Exception {
        // In a round, in the instructions and in the results, start restarts from INIT (1).
        choose(1);
        assertTrue(Emulator.waitFor(6000, () -> is("active")));
        choose(2);
        assertTrue(Emulator.waitFor(2000, () -> number("state") == 2));
        assertEquals(2, number("difficulty"));
        choose(1);
        assertTrue(Emulator.waitFor(8000, () -> is("active")));
        assertEquals(1, number("difficulty"));

        Emulator.set(game, "timeLimit", Integer.valueOf(0));
        assertTrue(Emulator.waitFor(5000, () -> number("state") == 7));
        choose(0);
        assertTrue(Emulator.waitFor(8000, () -> is("active")));
        assertEquals(0, number("difficulty"));
    }
}
