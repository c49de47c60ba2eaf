/*
 * Runs the thread that ticks the game's PlaybackListener about every 100 ms while it is enabled
 * and active, and tells whether the phone can play sound at all.
 */
package unnamed;

public final class AudioManager implements Runnable {

    /** Time between two ticks, in ms. */
    private static final long TICK_MS = 100L;

    private static AudioManager instance = null;

    private boolean enabled = false;
    private boolean active = false;
    private PlaybackListener listener = null;
    private Thread thread = null;

    private AudioManager() {
    }

    public static synchronized AudioManager getInstance() {
        if (instance == null) {
            instance = new AudioManager();
        }
        return instance;
    }

    /** True where the phone has the media API (MMAPI), which sets microedition.media.version. */
    public static boolean isAvailable() {
        return System.getProperty("microedition.media.version") != null;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    /** Starts the ticking thread, once. */
    public synchronized void start() {
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    public void run() {
        while (true) {
            PlaybackListener target = listener;
            if (enabled && active && target != null) {
                target.onPlaybackTick();
            }
            Util.sleep(TICK_MS);
        }
    }
}
