/*
 * Stand-in for the NFC API (JSR 257) that the phone provides and this machine lacks: only what the
 * game calls. A touched tag, known by its id.
 */
package javax.microedition.contactless;

public interface TargetProperties {

    String getUid();
}
