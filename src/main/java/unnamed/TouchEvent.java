/*
 * One touch of an NFC tag, as the InputSensor queues it: the tag's id and the time of the touch.
 */
package unnamed;

public final class TouchEvent {

    private String tagId;
    private long time;

    public TouchEvent(String tagId, long time) {
        this.tagId = tagId;
        this.time = time;
    }

    /** The id of the touched tag, or null when the reader gave none. */
    public String getTagId() {
        return tagId;
    }

    /** The time of the touch, in ms as System.currentTimeMillis gives it. */
    public long getTime() {
        return time;
    }
}
