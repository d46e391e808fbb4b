/*
 * Runs the login screen, where the user signs in by typing credentials or by fingerprint with
 * credentials stored earlier. onCreate lays out the screen, then initViews prefills the stored
 * username and decides whether to arm Reprint through startFingerprint. Both paths end in doLogin,
 * which swaps the button for a spinner and sends the request with a LoginCallback. On success the
 * callback stores the token and username, may offer to keep the credentials for fingerprint use,
 * and then opens MainActivity. On failure it restores the button, and re-arms the fingerprint
 * listener if that listener was active.
 */
package ir.jallabex.stock.activities;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;

import com.pnikosis.materialishprogress.ProgressWheel;

import ir.jallabex.stock.application.App;
import ir.jallabex.stock.network.ApiCallback;
import ir.jallabex.stock.network.ApiResponse;
import ir.jallabex.stock.network.AuthApi;
import ir.jallabex.stock.model.CodeHolder;
import ir.jallabex.stock.prefs.AuthStorage;
import ir.jallabex.stock.prefs.Credentials;
import ir.jallabex.stock.sinakashi.R;
import ir.jallabex.stock.util.ActivityUtils;
import ir.jallabex.stock.util.ErrorMessages;
import ir.jallabex.stock.widget.MessageDialog;

import com.github.ajalt.reprint.core.AuthenticationFailureReason;
import com.github.ajalt.reprint.core.AuthenticationListener;
import com.github.ajalt.reprint.core.Reprint;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Login screen. The user either types a username and password, or logs in with stored credentials
 * after a successful Reprint callback. After a manual login the user may be offered storing them
 * for later.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Alias for this, used inside the anonymous listener classes, where this would name the
     * listener instead of the activity.
     */
    LoginActivity activity = this;

    private TextInputLayout usernameLayout;
    private TextInputLayout passwordLayout;
    private View fingerPanel;
    private View contentPanel;
    ProgressWheel progressWheel;
    Button loginButton;
    /**
     * Loaded in initViews only when fingerprint hardware and a registered finger exist, otherwise
     * stays null. The fingerprint success handler reads it, and onDisableFingerprintClick clears
     * it so a late success does not log in.
     */
    private Credentials savedCredentials = null;

    /**
     * True from startFingerprint until initViews or onDisableFingerprintClick resets it.
     * LoginCallback.onLoadingChanged reads it to decide whether to re-arm the sensor after a
     * failed request.
     */
    boolean fingerprintActive = false;

    public static void launch(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Anchored to contentPanel, so it can only be called after initViews has assigned that view.
     */
    private void showError(String message) {
        Snackbar.make(contentPanel, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Hides the login button and spins the wheel until LoginCallback restores them on error or
     * leaves the screen on success.
     */
    private void doLogin(String username, String password) {
        loginButton.setVisibility(View.GONE);
        progressWheel.setVisibility(View.VISIBLE);
        progressWheel.spin();
        // A request counts as using saved credentials only if the username matches the stored one
        // and fingerprint login is enabled. For example, with stored "u1" and fingerprint enabled,
        // typing "u1" gives true and no offer dialog follows, while typing "u2" gives false.
        boolean usingSavedCredentials = username.equals(AuthStorage.getUsername(this));
        if (usingSavedCredentials) {
            usingSavedCredentials = AuthStorage.isFingerprintEnabled(activity);
        }
        // The password travels with the callback so EnableFingerprintListener can store it if the
        // user accepts the offer.
        AuthApi.getInstance().getService().login(username, password)
                .enqueue(new LoginCallback(this, username, usingSavedCredentials, password));
    }

    /**
     * The fade restarts from onAnimationEnd, so it repeats while the activity is alive.
     */
    private void blinkView(View view) {
        AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(this,
                R.animator.anim_fade_in_out);
        set.setTarget(view);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Each pass restarts the same animator, so the fade loops until
                // ActivityUtils.isActivityAlive reports false, and then the chain stops.
                if (ActivityUtils.isActivityAlive(activity)) {
                    animator.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        set.start();
    }

    /**
     * Stored through AuthStorage, where a later initViews reads them back with getCredentials to
     * show the finger panel.
     */
    final void saveCredentials(String username, String password) {
        Credentials credentials = new Credentials();
        credentials.username = username;
        credentials.password = password;
        AuthStorage.saveCredentials(this, credentials);
    }

    /**
     * finish removes the login screen, so pressing back in MainActivity does not return here.
     */
    final void goToMain() {
        startActivity(new Intent(activity, MainActivity.class));
        finish();
    }

    /**
     * Prefills the stored username. The finger panel is shown only when Reprint.isHardwarePresent()
     * and Reprint.hasFingerprintRegistered() both hold and stored credentials exist. Every other
     * path calls Reprint.cancelAuthentication(), hides the panel and, if a username was prefilled,
     * moves focus to the password field.
     */
    private void initViews() {
        progressWheel = findViewById(R.id.progress);
        loginButton = findViewById(R.id.login);
        usernameLayout = findViewById(R.id.username);
        fingerPanel = findViewById(R.id.finger_panel);
        View icon = findViewById(R.id.finger_icon);
        contentPanel = findViewById(R.id.content_panel);
        blinkView(icon);
        passwordLayout = findViewById(R.id.password);
        // Masks the password text.
        passwordLayout.getEditText().setTransformationMethod(new PasswordTransformationMethod());
        String username = AuthStorage.getUsername(this);
        if (username != null) {
            usernameLayout.getEditText().setText(username);
        }

        // Reset before the checks below, which set it again only by way of startFingerprint.
        fingerprintActive = false;

        // Must run before the isHardwarePresent and hasFingerprintRegistered queries below.
        Reprint.initialize(activity);

        if (Reprint.isHardwarePresent()) {
            if (Reprint.hasFingerprintRegistered()) {
                // offer fingerprint login only when credentials were saved for it
                savedCredentials = AuthStorage.getCredentials(this);
                if (savedCredentials == null) {
                    Reprint.cancelAuthentication();
                    fingerPanel.setVisibility(View.GONE);
                    if (username != null) {
                        passwordLayout.requestFocus();
                    }
                } else {
                    // show finger panel
                    fingerPanel.setVisibility(View.VISIBLE);
                    startFingerprint();
                }
            } else {
                Reprint.cancelAuthentication();
                fingerPanel.setVisibility(View.GONE);
                if (username != null) {
                    passwordLayout.requestFocus();
                }
            }
        } else {
            Reprint.cancelAuthentication();
            fingerPanel.setVisibility(View.GONE);
            if (username != null) {
                passwordLayout.requestFocus();
            }
        }
    }

    /**
     * The flag is set first. LoginCallback.onLoadingChanged reads it to call this method again
     * after a request fails.
     */
    final void startFingerprint() {
        fingerprintActive = true;
        Reprint.authenticate(
                new AuthenticationListener() {
                    // Logs in only if saved credentials are still present, then stops listening so
                    // no second success fires while the request is in flight.
                    @Override
                    public void onSuccess(int moduleTag) {
                        // we got authentication, log in with the saved credentials
                        if (savedCredentials != null) {
                            doLogin(savedCredentials.username, savedCredentials.password);
                        }
                        Reprint.cancelAuthentication();
                    }

                    @Override
                    public void onFailure(AuthenticationFailureReason failureReason, boolean fatal, CharSequence errorMessage, int moduleTag, int errorCode) {
                        // don't show timeout errors
                        if (failureReason == AuthenticationFailureReason.TIMEOUT) {
                            return;
                        }
                        // A null message means nothing is shown for that failure reason.
                        String error = ErrorMessages.getFingerprintMessage(activity, failureReason);
                        if (error != null) {
                            showError(error);
                        }
                    }
                });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its fonts to views inflated by this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Both fields are checked before returning, so both errors can show at once. Input is trimmed,
     * so a value of only spaces counts as empty.
     */
    public void login(View sender) {
        String username = usernameLayout.getEditText().getText().toString().trim();
        String password = passwordLayout.getEditText().getText().toString().trim();
        boolean everythingIsOk = true;
        if (username.isEmpty()) {
            usernameLayout.setErrorEnabled(true);
            usernameLayout.setError(getString(R.string.my_message_validation_please_enter));
            everythingIsOk = false;
        } else {
            usernameLayout.setErrorEnabled(false);
            usernameLayout.setError(null);
        }

        if (password.isEmpty()) {
            passwordLayout.setErrorEnabled(true);
            passwordLayout.setError(getString(R.string.my_message_validation_please_enter));
            everythingIsOk = false;
        } else {
            passwordLayout.setErrorEnabled(false);
            passwordLayout.setError(null);
        }

        if (!everythingIsOk) return;

        doLogin(username, password);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.activity_login);
        initViews();
    }

    /**
     * A static nested class that keeps an explicit reference to the activity; the dialog listeners
     * below reach the activity through that reference.
     */
    static class LoginCallback extends ApiCallback<Void> {
        final LoginActivity activity;
        final String username;
        final boolean usingSaved;
        final String password;

        /**
         * Declining the offer opens the main screen without storing the credentials.
         */
        static class SkipFingerprintListener implements MessageDialog.DialogButtonListener {
            final LoginCallback callback;

            SkipFingerprintListener(LoginCallback callback) {
                this.callback = callback;
            }

            @Override
            public void onAction(MessageDialog dialog, View sender) {
                dialog.dismiss();
                callback.activity.goToMain();
            }
        }

        /**
         * Stores the typed credentials before leaving, so the next visit finds them and shows the
         * finger panel.
         */
        static class EnableFingerprintListener implements MessageDialog.DialogButtonListener {
            final LoginCallback callback;

            EnableFingerprintListener(LoginCallback callback) {
                this.callback = callback;
            }

            @Override
            public void onAction(MessageDialog dialog, View sender) {
                callback.activity.saveCredentials(callback.username, callback.password);
                dialog.dismiss();
                callback.activity.goToMain();
            }
        }

        LoginCallback(LoginActivity activity, String username, boolean usingSaved, String password) {
            this.activity = activity;
            this.username = username;
            this.usingSaved = usingSaved;
            this.password = password;
        }

        /**
         * Shows the server message and brings the button back in place of the spinner so the user
         * can try again.
         */
        @Override
        protected void onApiError(ApiResponse error) {
            activity.showError(error.message);
            activity.loginButton.setVisibility(View.VISIBLE);
            activity.progressWheel.setVisibility(View.GONE);
            activity.progressWheel.stopSpinning();
        }

        @Override
        protected void onSuccess(Void result) {
            CodeHolder holder = new CodeHolder();
            // The username is what saveUsername stores as the code.
            holder.code = username;
            // The token comes from ApiCallback.getCookie() and is put on App before the username
            // is saved.
            App.getInstance().setToken(getCookie());
            App.getInstance().setLocked(false);
            App.getInstance().setLoggedIn(false);
            // The result of saveUsername decides the outcome: only a successful save moves on, and
            // a failed save keeps the user on this screen.
            if (AuthStorage.saveUsername(activity, holder)) {
                // login was successful
                if (!usingSaved) {
                    // the code was typed in manually; offer fingerprint login for later visits
                    if (Reprint.isHardwarePresent()) {
                        if (Reprint.hasFingerprintRegistered()) {
                            // Only stops the animation; the wheel stays visible behind the dialog
                            // until the activity finishes.
                            activity.progressWheel.stopSpinning();
                            MessageDialog.DialogBuilder builder = MessageDialog.create(activity);
                            builder.setTitle("\u0648\u0631\u0648\u062f \u0628\u0627 \u0627\u062b\u0631 \u0627\u0646\u06af\u0634\u062a");
                            builder.setMessage("\u0622\u06cc\u0627 \u062a\u0645\u0627\u06cc\u0644 \u062f\u0627\u0631\u06cc\u062f \u062f\u0631 \u0645\u0631\u0627\u062c\u0639\u0627\u062a \u0628\u0639\u062f\u06cc \u062c\u0647\u062a \u0648\u0631\u0648\u062f\u060c \u0627\u0632 \u0633\u0646\u0633\u0648\u0631 \u0627\u062b\u0631 \u0627\u0646\u06af\u0634\u062a \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0646\u0645\u0627\u06cc\u06cc\u062f \u061f");
                            builder.setPositiveButton("\u0628\u0644\u0647",
                                    new EnableFingerprintListener(this));
                            builder.setNegativeButton("\u062a\u0645\u0627\u06cc\u0644\u06cc \u0646\u062f\u0627\u0631\u0645",
                                    new SkipFingerprintListener(this));
                            // Neither back nor an outside tap closes the dialog, so the user must
                            // press one of the two buttons, and each of them ends in goToMain.
                            builder.setCancelable(false);
                            builder.setCanceledOnTouchOutside(false);
                            builder.build().show();
                            AuthStorage.setFingerprintEnabled(activity, true);

                        } else {
                            activity.goToMain();
                        }
                    } else {
                        activity.goToMain();
                    }

                    Reprint.cancelAuthentication();
                } else {
                    activity.goToMain();
                }
            } else {
                // cannot store the code, show an error and let the user retry
                activity.showError(activity.getString(R.string.my_message_try_again));
                activity.loginButton.setVisibility(View.VISIBLE);
                activity.progressWheel.setVisibility(View.GONE);
                activity.progressWheel.stopSpinning();
            }
        }

        @Override
        protected void onLoadingChanged(boolean success) {
            // After a failed request that began while the fingerprint listener was armed, it arms
            // the listener again so the user can retry with a finger.
            if (activity.fingerprintActive && !success) {
                activity.startFingerprint();
            }
        }
    }

    /**
     * Clears stored auth and the fingerprint flag, hides the panel, and resets fingerprintActive
     * so later failed requests no longer re-arm the sensor.
     */
    public void onDisableFingerprintClick(View sender) {
        AuthStorage.clearAuth(this);
        AuthStorage.setFingerprintEnabled(activity, false);
        savedCredentials = null;
        fingerPanel.setVisibility(View.GONE);
        fingerprintActive = false;
    }

}
