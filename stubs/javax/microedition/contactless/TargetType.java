/*
 * Stand-in for the NFC API (JSR 257) that the phone provides and this machine lacks: only what the
 * game calls. The kind of tag that a listener waits for.
 */
package javax.microedition.contactless;

public final class TargetType {

    public static final TargetType NDEF_TAG = new TargetType();

    private TargetType() {
    }
}
