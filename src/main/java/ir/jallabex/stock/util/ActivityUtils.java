/*
 * Reports whether an activity can still be used, treating finishing or destroyed activities as
 * dead.
 */
package ir.jallabex.stock.util;

import android.app.Activity;
import android.os.Build;

public class ActivityUtils {
    public static boolean isActivityAlive(Activity activity) {
        // The destroyed state can only be checked from API 17 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return !activity.isFinishing();
    }
}
