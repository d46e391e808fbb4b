// Stand-in for the Reprint fingerprint library (a device, not served): the authentication listener.
package com.github.ajalt.reprint.core;

public interface AuthenticationListener {

    /**
     * A fingerprint was recognised.
     */
    void onSuccess(int moduleTag);

    void onFailure(AuthenticationFailureReason failureReason, boolean fatal, CharSequence errorMessage, int moduleTag, int errorCode);
}
