/*
 * Builds a title-less modal message dialog from a fixed layout with a title, a message and two
 * buttons. create() makes one dialog up front and returns an anonymous builder whose setters write
 * straight into that dialog's views and flags, so each call takes effect at once. build() only
 * hands back the same instance without showing it. Button clicks go to a listener that receives
 * the dialog, which leaves dismissal to the caller.
 */
package ir.jallabex.stock.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import ir.jallabex.stock.sinakashi.R;

public class MessageDialog extends Dialog {

    public MessageDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.alert_dialog);
        // A tap outside does not close the dialog by default, and the builder can change this.
        setCanceledOnTouchOutside(false);
    }

    public static DialogBuilder create(final Context context) {
        return new DialogBuilder() {
            // The dialog is created once per create() call, so setters called after build() still
            // change the returned dialog.
            MessageDialog dialog = new MessageDialog(context);

            @Override
            public DialogBuilder setTitle(String value) {
                TextView textView = dialog.findViewById(uk.co.chrisjenx.calligraphy.R.id.title);
                textView.setText(value);
                return this;
            }

            @Override
            public DialogBuilder setMessage(String value) {
                TextView textView = dialog.findViewById(R.id.message);
                textView.setText(value);
                return this;
            }

            @Override
            public DialogBuilder setCancelable(boolean value) {
                dialog.setCancelable(value);
                return this;
            }

            @Override
            public DialogBuilder setCanceledOnTouchOutside(boolean value) {
                dialog.setCanceledOnTouchOutside(value);
                return this;
            }

            @Override
            public DialogBuilder setPositiveAction(DialogButtonListener listener) {
                // Uses a fixed Persian label for the confirming button.
                return setPositiveButton("بله", listener);
            }

            @Override
            public DialogBuilder setNegativeAction(DialogButtonListener listener) {
                return setNegativeButton("خیر", listener);
            }

            @Override
            public DialogBuilder setPositiveButton(String value, final DialogButtonListener listener) {
                Button button1 = dialog.findViewById(R.id.button1);
                button1.setText(value);

                // The click does not dismiss the dialog; the listener gets the dialog so it can
                // call dismiss itself, and it is invoked without a null check, so one must always
                // be passed.
                button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAction(dialog, v);
                    }
                });

                return this;
            }

            @Override
            public DialogBuilder setNegativeButton(String value, final DialogButtonListener listener) {
                // Same wiring as the positive button, applied to the second button.
                Button button2 = dialog.findViewById(R.id.button2);
                button2.setText(value);

                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAction(dialog, v);
                    }
                });

                return this;
            }

            @Override
            public MessageDialog build() {
                return dialog;
            }
        };
    }

    /**
     * Every setter returns the builder so calls can be chained before build().
     */
    public interface DialogBuilder {
        DialogBuilder setTitle(String value);

        DialogBuilder setMessage(String value);

        DialogBuilder setCancelable(boolean value);

        DialogBuilder setCanceledOnTouchOutside(boolean value);

        DialogBuilder setPositiveAction(DialogButtonListener listener);

        DialogBuilder setNegativeAction(DialogButtonListener listener);

        DialogBuilder setPositiveButton(String value, DialogButtonListener listener);

        DialogBuilder setNegativeButton(String value, DialogButtonListener listener);

        MessageDialog build();
    }

    public interface DialogButtonListener {
        void onAction(MessageDialog dialog, View clickedButton);
    }
}
