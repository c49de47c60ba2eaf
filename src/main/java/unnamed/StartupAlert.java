/*
 * The alert that the MIDlet makes at its start. It blocks the game on a phone without NFC: it then
 * says that the game needs NFC and stays until it is dismissed.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.midlet.MIDlet;

public final class StartupAlert extends Alert {

    public StartupAlert(MIDlet midlet) {
        super(midlet.getAppProperty("MIDlet-Name"),
                "This game is played by tapping NFC tags, and this phone has no NFC.",
                null, AlertType.ERROR);
        setTimeout(Alert.FOREVER);
    }

    /** True on a phone without NFC, where the game can't be played. */
    public boolean isBlocking() {
        return !InputSensor.isAvailable();
    }
}
