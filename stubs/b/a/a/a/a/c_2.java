// Stand-in for the fingerprint sensor (a device, not served). It reports no hardware and no
// registered fingerprint until a test says otherwise, and a test delivers what the sensor reads.
package b.a.a.a.a;

import android.content.Context;

public class c_2 {

    private static boolean hardwarePresent;
    private static boolean fingerprintRegistered;
    private static b_2 listener;

    public static void a(Context context) {
    }

    public static boolean c() {
        return hardwarePresent;
    }

    public static boolean b() {
        return fingerprintRegistered;
    }

    public static void a(b_2 authenticationListener) {
        listener = authenticationListener;
    }

    public static void a() {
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
        listener.a(0);
    }

    public static void fail(a_2 reason) {
        listener.a(reason, false, reason.name(), 0, 0);
    }
}
