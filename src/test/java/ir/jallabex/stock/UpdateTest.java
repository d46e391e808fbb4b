/*
 * Checks the update prompt. When a login gets the unsupported-version reply, UpdateVersionActivity
 * opens, and its button opens the download address. After that, the main screens finish as soon as
 * they start. Without an address, the same button only closes the prompt.
 */
package ir.jallabex.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import ir.jallabex.stock.activities.AboutUsActivity;
import ir.jallabex.stock.activities.EditUserActivity;
import ir.jallabex.stock.activities.MainActivity;
import ir.jallabex.stock.activities.UpdateVersionActivity;
import ir.jallabex.stock.application.SettingsInitializer;
import ir.jallabex.stock.model.ShareholderProfile;
import ir.jallabex.stock.sinakashi.R;

import org.junit.Test;

public class UpdateTest extends AppTest {

    @Test
    public void unsupportedVersionOpensUpdatePromptAndClosesScreens() throws Exception {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "old-device-1");
        // The device id is set first, and then SettingsInitializer.init runs; the login below is
        // expected to get the server's unsupported-version reply.
        SettingsInitializer.init(app());
        LoginTest.login("1001", "secret1");
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        // The prompt is started from the application, not from an activity, so its intent is read
        // from the application's shadow and launched by hand.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        UpdateVersionActivity update = start(UpdateVersionActivity.class, intent);
        assertEquals("این نسخه دیگر پشتیبانی نمی شود، لطفا نسخه جدید را نصب نمایید.", text(update.getWindow().getDecorView(), R.id.message));
        update.findViewById(R.id.action).performClick();
        Intent view = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:9905/download/stock.apk", view.getDataString());

        // After the prompt, each screen finishes as soon as it starts. EditUserActivity is given
        // its user extra, here an empty ShareholderProfile.
        assertTrue(start(MainActivity.class, null).isFinishing());
        assertTrue(start(AboutUsActivity.class, null).isFinishing());
        Intent edit = new Intent(app(), EditUserActivity.class).putExtra("user", new ShareholderProfile());
        assertTrue(start(EditUserActivity.class, edit).isFinishing());
    }

    @Test
    public void withoutAddressTheButtonExits() {
        // With no extras at all, the message and button text differ from the case above, and the
        // button finishes the activity.
        UpdateVersionActivity update = start(UpdateVersionActivity.class, new Intent(app(), UpdateVersionActivity.class));
        assertEquals("\u0644\u0637\u0641\u0627 \u0646\u0633\u062e\u0647 \u062c\u062f\u06cc\u062f \u0631\u0627 \u062f\u0631\u06cc\u0627\u0641\u062a \u0648 \u0646\u0635\u0628 \u0646\u0645\u0627\u06cc\u06cc\u062f.", text(update.getWindow().getDecorView(), R.id.message));
        assertEquals("\u062e\u0631\u0648\u062c", text(update.getWindow().getDecorView(), R.id.action));
        update.findViewById(R.id.action).performClick();
        assertTrue(update.isFinishing());
    }
}
