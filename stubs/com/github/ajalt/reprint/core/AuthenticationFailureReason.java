// Stand-in for the Reprint fingerprint library (a device, not served): the failure reasons the
// app names.
package com.github.ajalt.reprint.core;

public enum AuthenticationFailureReason {
    NO_HARDWARE,
    HARDWARE_UNAVAILABLE,
    NO_FINGERPRINTS_REGISTERED,
    SENSOR_FAILED,
    LOCKED_OUT,
    AUTHENTICATION_FAILED,
    TIMEOUT
}
