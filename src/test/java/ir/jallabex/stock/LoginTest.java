/*
 * Tests the login screen. Blank input is stopped before sending, and a wrong password shows the
 * server's message and restores the login button. A right password opens the main screen with a
 * session token and keeps the username for later, and an unauthorized call from the main screen
 * sends the user back to login. login only types and clicks; signIn also waits for the screen to
 * finish.
 */
package ir.jallabex.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import ir.jallabex.stock.activities.LoginActivity;
import ir.jallabex.stock.activities.MainActivity;
import ir.jallabex.stock.application.App;
import ir.jallabex.stock.sinakashi.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    /**
     * Returns right after the click while the request may still be running; callers wait on
     * whatever result they need.
     */
    static LoginActivity login(String username, String password) {
        LoginActivity login = start(LoginActivity.class, null);
        type(login.getWindow().getDecorView(), R.id.username, username);
        type(login.getWindow().getDecorView(), R.id.password, password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    /**
     * Logs in through the screen and waits until it leaves, so later calls carry the session.
     */
    static LoginActivity signIn(String username, String password) throws InterruptedException {
        LoginActivity login = login(username, password);
        waitFor(login::isFinishing);
        return login;
    }

    static MainActivity loginToMain() throws InterruptedException {
        return (MainActivity) next(signIn("1001", "secret1"));
    }

    @Test
    public void blankFieldsShowBothErrorsAndSendNothing() {
        // A username of only spaces counts as blank.
        LoginActivity login = login("  ", "");
        View root = login.getWindow().getDecorView();
        assertNotNull(error(root, R.id.username));
        assertNotNull(error(root, R.id.password));
        // The button still shown and the progress hidden mean that no request started.
        assertEquals(View.VISIBLE, login.findViewById(R.id.login).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndLoginButton() throws Exception {
        LoginActivity login = login("1001", "wrong");
        // The button hides while the request runs and returns after it fails.
        assertEquals(View.GONE, login.findViewById(R.id.login).getVisibility());
        waitFor(() -> login.findViewById(R.id.login).getVisibility() == View.VISIBLE);
        waitFor(() -> login.findViewById(R.id.snackbar_text) != null);
        assertEquals("کد سهامداری یا کلمه عبور اشتباه است.", text(login.getWindow().getDecorView(), R.id.snackbar_text));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void rightPasswordOpensMainKeepsUsernameAndSession() throws Exception {
        MainActivity main = loginToMain();
        assertTrue(App.getInstance().getToken().startsWith("SID="));
        // The profile loads only with the session's cookie.
        waitFor(() -> "علی".equals(text(main.getWindow().getDecorView(), R.id.user_info_name)));
        // A new login screen comes pre-filled with the last username.
        LoginActivity again = start(LoginActivity.class, null);
        assertEquals("1001", input(again.getWindow().getDecorView(), R.id.username));
    }

    @Test
    public void unauthorizedCallOpensLoginWithMessage() throws Exception {
        // With no session, the main screen's first request is unauthorized.
        start(MainActivity.class, null);
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("نشست شما به پایان رسیده است، دوباره وارد شوید.", ShadowToast.getTextOfLatestToast());
        // The app is also left in its locked state.
        assertTrue(App.getInstance().isLocked());
    }
}
