/*
 * A named sound with a picture, played as feedback: the game plays it and draws its picture when
 * a rhyme has been rebuilt, and waits for its length.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class FeedbackSound {

    private String imagePath;
    private String soundPath;
    private String mimeType;

    public FeedbackSound(String name, String imagePath, String soundPath, String mimeType) {
        this.imagePath = imagePath;
        this.soundPath = soundPath;
        this.mimeType = mimeType;
    }

    public void play() {
        Media.play(soundPath, mimeType);
    }

    public Image getImage() {
        return ResourceLoader.loadImage(imagePath);
    }

    /** Gives the sound's length in ms. */
    public long getLength() {
        return Media.getDuration(soundPath, mimeType);
    }
}
