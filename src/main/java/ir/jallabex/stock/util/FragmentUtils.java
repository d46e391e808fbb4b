/*
 * Reports whether a fragment is usable: it must be non-null and attached to an activity, and that
 * activity must be neither finishing nor destroyed.
 */
package ir.jallabex.stock.util;

import android.app.Activity;
import android.app.Fragment;
import android.os.Build;

public class FragmentUtils {
    public static boolean isFragmentAlive(Fragment fragment) {
        if (fragment == null) {
            return false;
        }
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return false;
        }
        // The destroyed state can only be checked from API 17 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return !activity.isFinishing();
    }
}
