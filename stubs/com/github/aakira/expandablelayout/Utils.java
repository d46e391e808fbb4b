// Stand-in for the expandable layout library's Utils (not served).
package com.github.aakira.expandablelayout;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;

public class Utils {

    /**
     * The type is ignored: every call gives an accelerate-decelerate interpolator.
     */
    public static TimeInterpolator createInterpolator(int type) {
        return new AccelerateDecelerateInterpolator();
    }
}
