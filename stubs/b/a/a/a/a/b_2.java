// Stand-in for the fingerprint library (a device, not served): the authentication listener.
package b.a.a.a.a;

public interface b_2 {

    /**
     * A fingerprint was recognised.
     */
    void a(int emptyFingerprintId);

    void a(a_2 failureReason, boolean fatal, CharSequence errorMessage, int moduleTag, int errorCode);
}
