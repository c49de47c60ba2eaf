/*
 * Test helper: starts a MIDlet in a headless MicroEmulator inside the test's JVM, as the README's
 * start does but with a record store in memory, then taps the emulated screen, touches tags as the
 * NFC reader would, and reads or sets a screen's private state.
 */
package com.nokia.nfc.ui.examples.bardtap;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.microedition.contactless.TargetProperties;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Headless;

import unnamed.InputSensor;

final class Emulator {

    private Emulator() {
    }

    /**
     * Starts the MIDlet on a thread of its own, which runs startApp; nfc tells whether the phone
     * has the NFC API.
     */
    static Thread start(final String midletClass, boolean nfc) {
        if (nfc) {
            System.setProperty("microedition.contactless.version", "1.0");
        } else {
            System.clearProperty("microedition.contactless.version");
        }
        Thread starter = new Thread(() -> Headless.main(new String[] {"--appclassloader", "system",
            "--resizableDevice", "360", "640", "--propertiesjad", "bardtap.jad", midletClass}));
        starter.start();
        return starter;
    }

    /** The emulated display, or null while the MIDlet is not yet made. */
    static DisplayAccess display() {
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        MIDletContext context = midlet == null ? null : MIDletBridge.getMIDletContext(midlet);
        MIDletAccess access = context == null ? null : context.getMIDletAccess();
        return access == null ? null : access.getDisplayAccess();
    }

    static Displayable current() {
        return display() == null ? null : display().getCurrent();
    }

    static void tap(int x, int y) {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
    }

    static void touchTag(String id) {
        TargetProperties tag = () -> id;
        InputSensor.getInstance().targetDetected(new TargetProperties[] {tag});
    }

    /** Waits up to ms for the condition; tells whether it came. */
    static boolean waitFor(long ms, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
        return true;
    }

    /** Waits up to ms for a screen of the given type to be current, and gives it. */
    static <T> T waitForCurrent(long ms, Class<T> type) throws Exception {
        waitFor(ms, () -> type.isInstance(current()));
        return type.cast(current());
    }

    static Object get(Object owner, String name) throws Exception {
        return field(owner, name).get(owner);
    }

    static void set(Object owner, String name, Object value) throws Exception {
        field(owner, name).set(owner, value);
    }

    private static Field field(Object owner, String name) throws NoSuchFieldException {
        for (Class<?> type = owner.getClass(); ; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                if (type.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }
}
