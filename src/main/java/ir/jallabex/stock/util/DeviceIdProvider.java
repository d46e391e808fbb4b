/*
 * Static helpers: reading the platform's ANDROID_ID and caching it in
 * SettingsInitializer.deviceKey, grouping number strings by thousands, and turning dp into pixels.
 */
package ir.jallabex.stock.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import ir.jallabex.stock.application.SettingsInitializer;

import java.util.Locale;

public class DeviceIdProvider {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void initialize(Context context, boolean force) {
        // Without force, an existing key is kept; force re-reads the setting.
        if (force || SettingsInitializer.deviceKey == null) {
            SettingsInitializer.deviceKey = getDeviceId(context);
        }
    }

    /**
     * Groups the digits of a whole number by thousands; any other text comes back as it is.
     */
    public static String formatNumber(String value) {
        try {
            // Locale.US fixes the comma separator, so "2500000" gives "2,500,000"; decimals,
            // blanks and null fail parseLong.
            return String.format(Locale.US, "%,d", Long.parseLong(value));
        } catch (NumberFormatException e) {
            return value;
        }
    }

    public static int dpToPx(int dp, Activity activity) {
        // For example, 10 dp at density 1.5 rounds to 15 px.
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }
}
