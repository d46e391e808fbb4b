// Stand-in for the core library's context holder (not served): keeps the application context.
package lib.core.context;

import android.content.Context;

public class ContextInitializer {

    public static Context context;

    public static void init(Context context) {
        ContextInitializer.context = context;
    }
}
