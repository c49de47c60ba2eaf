/*
 * Listens to the phone's NFC reader (JSR 257) and queues each tag touch, with its time, while it
 * is not paused. The game takes the touches one by one, waiting for them where it needs to.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.contactless.DiscoveryManager;
import javax.microedition.contactless.TargetListener;
import javax.microedition.contactless.TargetProperties;
import javax.microedition.contactless.TargetType;

public final class InputSensor implements TargetListener {

    private static InputSensor instance = null;

    /** Touches not yet taken, oldest first. */
    private Vector events = new Vector();
    private boolean paused = false;

    private InputSensor() {
    }

    /** Gives the sensor, registered with the reader on first use where the phone has NFC. */
    public static synchronized InputSensor getInstance() {
        if (instance == null) {
            instance = new InputSensor();
            if (isAvailable()) {
                try {
                    DiscoveryManager.getInstance().addTargetListener(instance, TargetType.NDEF_TAG);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return instance;
    }

    /** True where the phone has the NFC API, which sets microedition.contactless.version. */
    public static boolean isAvailable() {
        return System.getProperty("microedition.contactless.version") != null;
    }

    /** Called by the reader when tags are touched; queues a touch of the first. */
    public synchronized void targetDetected(TargetProperties[] targets) {
        if (!paused && targets.length > 0) {
            events.addElement(new TouchEvent(targets[0].getUid(), System.currentTimeMillis()));
            notifyAll();
        }
    }

    public synchronized void resume() {
        paused = false;
    }

    public synchronized void pause() {
        paused = true;
    }

    /** Drops the touches not yet taken. */
    public synchronized void clearEvents() {
        events.removeAllElements();
    }

    /** Ends a wait in nextEvent at once. */
    public synchronized void wake() {
        notifyAll();
    }

    public synchronized int pendingCount() {
        return events.size();
    }

    /**
     * Takes the oldest touch, waiting up to timeoutMs for one when none is queued (0: not at all);
     * null when none came. The kind is the one the game asks for; touches are the only kind here.
     */
    public synchronized TouchEvent nextEvent(int kind, long timeoutMs) {
        if (events.isEmpty() && timeoutMs > 0) {
            try {
                wait(timeoutMs);
            } catch (InterruptedException e) {
                // An interrupt ends the wait like a wake.
            }
        }
        if (events.isEmpty()) {
            return null;
        }
        TouchEvent event = (TouchEvent) events.elementAt(0);
        events.removeElementAt(0);
        return event;
    }
}
