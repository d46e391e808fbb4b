// Stand-in for the Reprint fingerprint library's sensor (a device, not served). It reports no
// hardware and no registered fingerprint until a test says otherwise, and a test delivers what the
// sensor reads.
package com.github.ajalt.reprint.core;

import android.content.Context;

public class Reprint {

    private static boolean hardwarePresent;
    private static boolean fingerprintRegistered;
    private static AuthenticationListener listener;

    public static void initialize(Context context) {
    }

    public static boolean isHardwarePresent() {
        return hardwarePresent;
    }

    public static boolean hasFingerprintRegistered() {
        return fingerprintRegistered;
    }

    public static void authenticate(AuthenticationListener authenticationListener) {
        // Only keeps the listener. No sensor starts, so results come only from the test hooks
        // succeed and fail, which the library does not have.
        listener = authenticationListener;
    }

    public static void cancelAuthentication() {
        listener = null;
    }

    public static void setHardware(boolean present, boolean registered) {
        hardwarePresent = present;
        fingerprintRegistered = registered;
    }

    public static boolean isListening() {
        return listener != null;
    }

    public static void succeed() {
        listener.onSuccess(0);
    }

    public static void fail(AuthenticationFailureReason reason) {
        listener.onFailure(reason, false, reason.name(), 0, 0);
    }
}
