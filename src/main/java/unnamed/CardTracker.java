/*
 * Numbers the tags that the player touches: each distinct tag gets the next index, 0, 1, 2, ...,
 * in the order in which it is first touched since the last reset, and keeps it.
 */
package unnamed;

import java.util.Vector;

public final class CardTracker {

    /** Tag ids in the order of their first touch. */
    private Vector tagIds = new Vector();

    public void reset() {
        tagIds.removeAllElements();
    }

    /** Gives the index of the event's tag, or -1 for an event without a tag id. */
    public int cardIndexOf(TouchEvent event) {
        String tagId = event.getTagId();
        if (tagId == null) {
            return -1;
        }
        int index = tagIds.indexOf(tagId);
        if (index < 0) {
            tagIds.addElement(tagId);
            index = tagIds.size() - 1;
        }
        return index;
    }
}
