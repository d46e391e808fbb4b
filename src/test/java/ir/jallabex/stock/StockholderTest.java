/*
 * Drives the shareholder screens against the test server: the profile on MainActivity, the
 * change-password dialog and the about screen. Screens opened with no session are expected to fail
 * their load and show the retry button. After a login through LoginTest, each test waits for the
 * views to fill before it reads their texts. The password test changes the password the server
 * stores and ends by signing in with the new one.
 */
package ir.jallabex.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import ir.jallabex.stock.activities.AboutUsActivity;
import ir.jallabex.stock.activities.LoginActivity;
import ir.jallabex.stock.activities.MainActivity;
import ir.jallabex.stock.sinakashi.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StockholderTest extends AppTest {

    static boolean tryShown(android.app.Activity activity) {
        // A visible retry button on the loading box is how these tests tell that a load failed.
        return activity.findViewById(R.id.loading_box_try_btn).getVisibility() == View.VISIBLE;
    }

    @Test
    public void showsProfileAndRetriesAFailedLoad() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        // No one has logged in yet, so the load is expected to fail; the text checked is the
        // message StubServer sends when a request has no session.
        waitFor(() -> tryShown(main));
        View root = main.getWindow().getDecorView();
        assertEquals("نشست شما به پایان رسیده است، دوباره وارد شوید.", text(root, R.id.loading_box_try_message));

        LoginTest.signIn("1001", "secret1");
        // With a session now in place, retry reloads the profile; the name filling in marks the
        // end of the load.
        main.findViewById(R.id.loading_box_try_btn).performClick();
        waitFor(() -> !text(root, R.id.user_info_name).isEmpty());
        // The balance is expected grouped by commas in thousands.
        assertEquals("1,234,567 \u0631\u064a\u0627\u0644", text(root, R.id.user_info_mande));
        assertEquals("\u0645\u0631\u06a9\u0632\u06cc (\u06a9\u062f 12)", text(root, R.id.user_info_branch));
        // Each pair holds the expected text and a view id. The id is kept as a string so that one
        // array can hold both, and it is parsed back below.
        String[][] fields = {{"SH-1001", "" + R.id.user_info_stockcode}, {"رضایی", "" + R.id.user_info_family},
                {"350", "" + R.id.user_info_stockcount}, {"4521", "" + R.id.user_info_id_code},
                {"0012345678", "" + R.id.user_info_national_code}, {"حسن", "" + R.id.user_info_father},
                {"تهران", "" + R.id.user_info_birthplace}, {"کارگزاری نمونه", "" + R.id.user_info_agent},
                {"02188776655", "" + R.id.user_info_tel}, {"09121234567", "" + R.id.user_info_mobile},
                {"ali@example.com", "" + R.id.user_info_email}, {"1234567890", "" + R.id.user_info_postalcode},
                {"1234567890", "" + R.id.user_info_accno}, {"IR120170000000123456789012", "" + R.id.user_info_sheba},
                {"تهران", "" + R.id.user_info_ostan}, {"تهران", "" + R.id.user_info_city}, {"ملی", "" + R.id.user_info_bank}};
        for (String[] field : fields) {
            assertEquals(field[0], text(root, Integer.parseInt(field[1])));
        }
    }

    /**
     * Types into the dialog's own views, which are found through its decor view, then submits with
     * ok.
     */
    static void changePassword(Dialog dialog, String current, String password, String repeat) {
        type(dialog.getWindow().getDecorView(), R.id.password_current, current);
        type(dialog.getWindow().getDecorView(), R.id.password_new, password);
        type(dialog.getWindow().getDecorView(), R.id.password_new_repeat, repeat);
        dialog.findViewById(R.id.ok).performClick();
    }

    @Test
    public void changesPasswordAfterItsChecks() throws Exception {
        MainActivity main = LoginTest.loginToMain();
        waitFor(() -> !text(main.getWindow().getDecorView(), R.id.user_info_name).isEmpty());
        main.findViewById(R.id.user_info_changepass).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();

        // A blank current password, a single space as the new one and an empty repeat each leave
        // an error on their own field, so whitespace alone is refused.
        changePassword(dialog, "", " ", "");
        assertNotNull(error(root, R.id.password_current));
        assertNotNull(error(root, R.id.password_new));
        assertNotNull(error(root, R.id.password_new_repeat));
        // A repeat that differs gives its own error, and the action panel stays visible, unlike
        // the wrong-password case below.
        changePassword(dialog, "secret1", "new-pass", "other");
        assertEquals("\u062a\u06a9\u0631\u0627\u0631 \u06a9\u0644\u0645\u0647 \u0639\u0628\u0648\u0631 \u0627\u0634\u062a\u0628\u0627\u0647 \u0627\u0633\u062a.", error(root, R.id.password_new_repeat).toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.action_panel).getVisibility());

        changePassword(dialog, "wrong", "new-pass", "new-pass");
        // The panel hides once all checks pass. The text awaited next is StubServer's reply to a
        // wrong current password, and the dialog stays open.
        assertEquals(View.GONE, dialog.findViewById(R.id.action_panel).getVisibility());
        waitFor(() -> !text(root, R.id.error).isEmpty());
        assertEquals("کلمه عبور فعلی اشتباه است.", text(root, R.id.error));
        assertTrue(dialog.isShowing());

        changePassword(dialog, "secret1", "new-pass", "new-pass");
        // With the right password the dialog closes and a toast confirms the change.
        waitFor(() -> !dialog.isShowing());
        assertEquals("\u06a9\u0644\u0645\u0647 \u0639\u0628\u0648\u0631 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u062a\u063a\u06cc\u06cc\u0631 \u06a9\u0631\u062f", ShadowToast.getTextOfLatestToast());
        // Logging in with the old password is expected to leave the login button showing; after
        // that, the new password is used to sign in.
        LoginActivity old = LoginTest.login("1001", "secret1");
        waitFor(() -> old.findViewById(R.id.login).getVisibility() == View.VISIBLE);
        LoginTest.signIn("1001", "new-pass");
    }

    @Test
    public void aboutShowsTheServersBlocksAndRetries() throws Exception {
        AboutUsActivity about = start(AboutUsActivity.class, null);
        // AboutUs also needs a session on StubServer, so opening it before logging in ends in the
        // retry box.
        waitFor(() -> tryShown(about));

        MainActivity main = LoginTest.loginToMain();
        waitFor(() -> !text(main.getWindow().getDecorView(), R.id.user_info_name).isEmpty());
        main.findViewById(R.id.user_info_about).performClick();
        AboutUsActivity shown = (AboutUsActivity) next(main);
        waitFor(() -> !text(shown.getWindow().getDecorView(), R.id.text1).isEmpty());
        // Blocks are expected to be separated by blank lines, with the phone numbers joined by a
        // comma and a space.
        assertEquals("شرکت نمونه در سال ۱۳۵۰ تاسیس شد.\n\nآدرس:\nتهران، خیابان ولیعصر\n\nایمیل:\ninfo@example.com\n\n"
                + "تلفن:\n02111111111, 02122222222\n\n", text(shown.getWindow().getDecorView(), R.id.text1));

        // Now that a session exists, retry on the first about screen loads as well.
        about.findViewById(R.id.loading_box_try_btn).performClick();
        waitFor(() -> !text(about.getWindow().getDecorView(), R.id.text1).isEmpty());
    }
}
