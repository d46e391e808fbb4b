/*
 * Caches the device id from DeviceIdProvider in a static field each time init runs.
 */
package ir.jallabex.stock.application;

import android.content.Context;

import ir.jallabex.stock.util.DeviceIdProvider;

public class SettingsInitializer {

    public static String deviceKey;

    public static void init(Context context) {
        deviceKey = DeviceIdProvider.getDeviceId(context);
    }
}
