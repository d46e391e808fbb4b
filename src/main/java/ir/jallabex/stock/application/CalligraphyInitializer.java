/*
 * Gives the shared context helper the application context, then installs a default font
 * configuration that reads font paths from the fontPath attribute.
 */
package ir.jallabex.stock.application;

import android.content.Context;

import ir.jallabex.stock.sinakashi.R;

import lib.core.context.ContextInitializer;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class CalligraphyInitializer {
    static void init(Context context) {
        ContextInitializer.init(context.getApplicationContext());
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setFontAttrId(R.attr.fontPath).build()
        );
    }
}
