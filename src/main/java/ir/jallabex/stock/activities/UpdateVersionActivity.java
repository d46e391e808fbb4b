/*
 * Shows an update notice whose text and download link come from the intent extras "message" and
 * "url". The message falls back to built-in text when it is missing or empty. The action button
 * opens the link in whatever app handles ACTION_VIEW; with no link, the button's label changes and
 * pressing it only closes the screen.
 */
package ir.jallabex.stock.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ir.jallabex.stock.sinakashi.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class UpdateVersionActivity extends AppCompatActivity {

    private String message;
    private String url;

    /**
     * Reads both extras. An empty or missing message is replaced with default text, while a
     * missing url stays null and is handled by download and onCreate.
     */
    private boolean parseIntent() {
        boolean result = false;
        Intent intent = getIntent();
        if (intent != null) {
            message = getIntent().getStringExtra("message");
            url = getIntent().getStringExtra("url");
            if (message == null || message.isEmpty())
                message = "\u0644\u0637\u0641\u0627 \u0646\u0633\u062e\u0647 \u062c\u062f\u06cc\u062f \u0631\u0627 \u062f\u0631\u06cc\u0627\u0641\u062a \u0648 \u0646\u0635\u0628 \u0646\u0645\u0627\u06cc\u06cc\u062f.";
            result = message != null;
        }
        return result;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * With no url, the button acts as a close button. Otherwise it hands the link to another app
     * and this screen stays open.
     */
    public void download(View sender) {
        if (url == null || url.isEmpty()) {
            finish();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_version);
        if (!parseIntent()) {
            finish();
            return;
        }
        Button action = findViewById(R.id.action);
        TextView messageTextView = findViewById(R.id.message);
        messageTextView.setText(message);
        // Relabels the button when there is no link, matching download's close-only behaviour.
        if (url == null || url.isEmpty()) action.setText("\u062e\u0631\u0648\u062c");
    }
}
