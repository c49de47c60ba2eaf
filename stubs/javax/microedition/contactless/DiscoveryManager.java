/*
 * Stand-in for the phone's NFC reader (JSR 257's DiscoveryManager), which this machine lacks: it
 * reports one tag touch for each line typed on standard input, the line being the tag's id. Only
 * what the game calls is here.
 */
package javax.microedition.contactless;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class DiscoveryManager {

    private static DiscoveryManager instance = null;

    private DiscoveryManager() {
    }

    public static synchronized DiscoveryManager getInstance() {
        if (instance == null) {
            instance = new DiscoveryManager();
        }
        return instance;
    }

    /** Starts reading tag ids from standard input for the listener. */
    public void addTargetListener(final TargetListener listener, TargetType type) {
        Thread reader = new Thread() {
            public void run() {
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
                try {
                    for (String line = in.readLine(); line != null; line = in.readLine()) {
                        final String uid = line.trim();
                        if (uid.length() > 0) {
                            listener.targetDetected(new TargetProperties[] {
                                new TargetProperties() {
                                    public String getUid() {
                                        return uid;
                                    }
                                }
                            });
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        reader.setDaemon(true);
        reader.start();
    }
}
