// Stand-in for the fingerprint library (a device, not served): the failure reasons the app names.
package b.a.a.a.a;

public enum a_2 {
    NO_HARDWARE,
    HARDWARE_UNAVAILABLE,
    NO_FINGERPRINTS_REGISTERED,
    SENSOR_FAILED,
    LOCKED_OUT,
    AUTHENTICATION_FAILED,
    TIMEOUT
}
