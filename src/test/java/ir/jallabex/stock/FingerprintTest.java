/*
 * Tests fingerprint sign-in. After a manual login with both hardware flags on, a dialog offers to
 * keep the credentials: button1 stores them in a form without the plain password, button2 stores
 * nothing, and both go on to the main screen. Later login screens show the finger panel only with
 * both flags on and credentials stored, and they react to readings sent through Reprint.fail and
 * Reprint.succeed.
 */
package ir.jallabex.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.github.ajalt.reprint.core.AuthenticationFailureReason;
import com.github.ajalt.reprint.core.Reprint;

import ir.jallabex.stock.activities.LoginActivity;
import ir.jallabex.stock.activities.MainActivity;
import ir.jallabex.stock.prefs.AuthStorage;
import ir.jallabex.stock.prefs.Credentials;
import ir.jallabex.stock.sinakashi.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class FingerprintTest extends AppTest {

    static Dialog offerAfterManualLogin() throws InterruptedException {
        Reprint.setHardware(true, true);
        LoginTest.login("1001", "secret1");
        // The offer appears only after the login response, so this waits for any dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    static void enableFingerprint() throws InterruptedException {
        offerAfterManualLogin().findViewById(R.id.button1).performClick();
        // Reset so that later checks of the latest dialog see only new ones.
        ShadowDialog.reset();
    }

    /**
     * Writes credentials directly, as if fingerprint had been enabled before; the password may be
     * one the server rejects.
     */
    static void storeCredentials(String password) {
        Credentials credentials = new Credentials();
        credentials.username = "1001";
        credentials.password = password;
        AuthStorage.saveCredentials(app(), credentials);
    }

    static boolean panelShown(LoginActivity login) {
        return login.findViewById(R.id.finger_panel).getVisibility() == View.VISIBLE;
    }

    @Test
    public void yesStoresEncryptedCredentialsAndOpensMain() throws Exception {
        Dialog offer = offerAfterManualLogin();
        offer.findViewById(R.id.button1).performClick();
        String stored = app().getSharedPreferences("user-info", Context.MODE_PRIVATE).getString("auth", null);
        // The raw stored string must not hold the plain password, while getCredentials still
        // returns it.
        assertFalse(stored.contains("secret1"));
        Credentials credentials = AuthStorage.getCredentials(app());
        assertEquals("1001", credentials.username);
        assertEquals("secret1", credentials.password);
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noOpensMainAndStoresNothing() throws Exception {
        Dialog offer = offerAfterManualLogin();
        offer.findViewById(R.id.button2).performClick();
        assertNull(AuthStorage.getCredentials(app()));
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sensorReadingLogsInWithStoredCredentials() throws Exception {
        enableFingerprint();
        LoginActivity login = start(LoginActivity.class, null);
        assertTrue(panelShown(login));
        Reprint.fail(AuthenticationFailureReason.TIMEOUT);
        // An always-true condition idles the looper for one 10 ms step, which is enough for the
        // timeout to be handled without any snackbar.
        waitFor(() -> true);
        assertNull(login.findViewById(R.id.snackbar_text));
        Reprint.fail(AuthenticationFailureReason.LOCKED_OUT);
        waitFor(() -> login.findViewById(R.id.snackbar_text) != null);
        assertEquals(login.getString(R.string.my_fingerprint_message_locked_out), text(login.getWindow().getDecorView(), R.id.snackbar_text));
        // A success logs in with the stored credentials and finishes without a new offer dialog.
        Reprint.succeed();
        waitFor(login::isFinishing);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class, next(login).getClass());
    }

    @Test
    public void sensorListensAgainAfterFailedLogin() throws Exception {
        enableFingerprint();
        storeCredentials("changed-on-server");
        LoginActivity login = start(LoginActivity.class, null);
        Reprint.succeed();
        // Listening stops once a reading succeeds, and it resumes only after the login with the
        // rejected password fails.
        assertFalse(Reprint.isListening());
        waitFor(Reprint::isListening);
        assertFalse(login.isFinishing());
    }

    @Test
    public void disableForgetsCredentialsAndHidesPanel() {
        Reprint.setHardware(true, true);
        storeCredentials("secret1");
        LoginActivity login = start(LoginActivity.class, null);
        login.onDisableFingerprintClick(null);
        assertFalse(panelShown(login));
        assertNull(AuthStorage.getCredentials(app()));
    }

    @Test
    public void panelAndOfferNeedHardwareFingerprintAndCredentials() throws Exception {
        storeCredentials("secret1");
        // Covers three cases: with the first flag off, the panel stays hidden despite stored
        // credentials; with the second flag off, login proceeds with no offer; with both flags on
        // but no credentials, the panel stays hidden.
        Reprint.setHardware(false, true);
        assertFalse(panelShown(start(LoginActivity.class, null)));
        Reprint.setHardware(true, false);
        LoginActivity login = LoginTest.login("1001", "secret1");
        assertFalse(panelShown(login));
        waitFor(login::isFinishing);
        assertNull(ShadowDialog.getLatestDialog());
        AuthStorage.clearAuth(app());
        Reprint.setHardware(true, true);
        assertFalse(panelShown(start(LoginActivity.class, null)));
    }
}
