/*
 * The timing that the fragments and the whole rhymes rest on where no sound plays: a fragment
 * blocks for its part of the rhyme, the audio ticks reach their listener while it plays and an
 * interrupt ends it at once, and a sound's length is counted from its frames.
 */
package com.nokia.nfc.ui.examples.bardtap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.AudioManager;
import unnamed.Media;

public class QuoteTest {

    private final Quote quote = new Quote("jackjill.amr", "audio/amr", "jackjill.jpg",
            new String[] {"Jack and Jill\nwent up the hill,\n", "To fetch a pail of water;\n",
                "Jack fell down,\nand broke his crown,\n", "And Jill came\ntumbling after."},
            new int[] {1000, 1600, 2000, 9000}, "", "Jack and Jill", "", "");

    private volatile boolean playing = false;

    @Test
    public void aFragmentBlocksForItsPartUntilATickInterruptsIt() {
        long start = System.currentTimeMillis();
        quote.playSlice(4, 1);
        long took = System.currentTimeMillis() - start;
        assertTrue("took " + took, took >= 590 && took < 900);

        final Thread player = Thread.currentThread();
        AudioManager audio = AudioManager.getInstance();
        audio.setListener(() -> {
            if (playing) {
                player.interrupt();
            }
        });
        audio.setEnabled(true);
        audio.setActive(true);
        audio.start();
        start = System.currentTimeMillis();
        playing = true;
        quote.playSlice(4, 3);
        playing = false;
        took = System.currentTimeMillis() - start;
        Thread.interrupted();
        assertTrue("took " + took, took < 500);
    }

    @Test
    public void soundLengthsAreCountedFromTheirFrames() {
        assertEquals(9311, Media.getDuration("/quotes/jackjill.amr", "audio/amr"), 30);
        assertEquals(1500, Media.getDuration("/gameend.mp3", "audio/mp3"), 100);
    }
}
