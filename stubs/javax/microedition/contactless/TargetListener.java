/*
 * Stand-in for the NFC API (JSR 257) that the phone provides and this machine lacks: only what the
 * game calls. The reader calls targetDetected when tags are touched.
 */
package javax.microedition.contactless;

public interface TargetListener {

    void targetDetected(TargetProperties[] targets);
}
