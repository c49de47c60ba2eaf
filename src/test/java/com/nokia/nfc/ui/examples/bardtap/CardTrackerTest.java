/*
 * CardTracker's index rule: each distinct tag is numbered in the order of its first touch since
 * the last reset and keeps its number; an event without a tag id has none.
 */
package com.nokia.nfc.ui.examples.bardtap;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.CardTracker;
import unnamed.TouchEvent;

public class CardTrackerTest {

    private static int touch(CardTracker tracker, String tag) {
        return tracker.cardIndexOf(new TouchEvent(tag, System.currentTimeMillis()));
    }

    @Test
    public void tagsAreNumberedInTheOrderOfTheirFirstTouch() {
        CardTracker tracker = new CardTracker();
        assertEquals(0, touch(tracker, "04:a2"));
        assertEquals(1, touch(tracker, "04:b7"));
        assertEquals(0, touch(tracker, "04:a2"));
        assertEquals(2, touch(tracker, "04:c1"));
        assertEquals(-1, touch(tracker, null));
        assertEquals(3, touch(tracker, "04:d9"));

        tracker.reset();
        assertEquals(0, touch(tracker, "04:c1"));
        assertEquals(1, touch(tracker, "04:a2"));
    }
}
