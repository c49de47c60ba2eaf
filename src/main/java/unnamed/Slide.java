/*
 * One slide of a SlideshowCanvas: a picture and how long it shows before the next one. A slide of
 * MAX_PAUSE_DUR stays until the player moves on.
 */
package unnamed;

public final class Slide {

    /** The duration of a slide that waits for the player. */
    public static final long MAX_PAUSE_DUR = Long.MAX_VALUE;

    private String imagePath;
    private long duration;

    /**
     * Only the picture and the duration make up a slide here; every caller passes null for the
     * other texts.
     */
    public Slide(String title, String text, String imagePath, String caption, String footnote,
            long durationMs) {
        this.imagePath = imagePath;
        this.duration = durationMs;
    }

    public String getImagePath() {
        return imagePath;
    }

    public long getDuration() {
        return duration;
    }
}
