/*
 * A non-cancelable, title-less progress dialog sized to its content, which closes only when code
 * dismisses it.
 */
package ir.jallabex.stock.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

import ir.jallabex.stock.sinakashi.R;

public class WaitingDialog extends Dialog {

    public WaitingDialog(Context context) {
        super(context);
        // Any error during setup is swallowed, so the dialog may appear without this styling.
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            requestWindowFeature(Window.FEATURE_PROGRESS);
            setContentView(R.layout.dialog_waiting);
            Window window = getWindow();
            if (window != null) {
                // getWindow can return null, so the size is set only when a window exists.
                window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        } catch (Throwable ignored) {
        }
    }
}
