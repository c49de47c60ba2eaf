/*
 * The start on a phone without NFC: the startup alert says that the game needs NFC and blocks it,
 * and dismissing the alert ends the MIDlet without setting up the game.
 */
package com.nokia.nfc.ui.examples.bardtap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

import unnamed.StartupAlert;

public class BlockingStartTest {

    @Test
    public void withoutNfcTheAlertBlocksAndItsDismissEndsTheGame() throws Exception {
        Thread startApp = Emulator.start(MainMIDlet.class.getName(), false);
        StartupAlert alert = Emulator.waitForCurrent(5000, StartupAlert.class);
        assertTrue(alert.isBlocking());
        assertTrue(alert.getString().indexOf("NFC") >= 0);
        assertEquals(Alert.FOREVER, alert.getTimeout());
        assertTrue(startApp.isAlive());

        Emulator.display().commandAction(Alert.DISMISS_COMMAND, alert);
        startApp.join(5000);
        assertFalse(startApp.isAlive());
        assertNull(MainMIDlet.getInstance());
    }
}
