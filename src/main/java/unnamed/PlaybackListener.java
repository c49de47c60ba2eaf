/*
 * Called by the AudioManager's thread at a short interval while it is enabled and active, so that
 * a screen can react to input while a sound plays.
 */
package unnamed;

public interface PlaybackListener {

    void onPlaybackTick();
}
