/*
 * Holds process-wide session state in static fields: a token, a locked flag and a logged-in flag,
 * reached through the instance that onCreate stores. onCreate clears that state and then runs the
 * settings, error-message and font initializers in that order.
 */
package ir.jallabex.stock.application;

import android.app.Application;

import ir.jallabex.stock.network.ApiCallback;

public class App extends Application {

    private static App instance;
    private static String token;
    private static boolean locked;
    private static boolean loggedIn;

    public static App getInstance() {
        return instance;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        App.token = token;
    }

    public void setLocked(boolean locked) {
        App.locked = locked;
    }

    public void setLoggedIn(boolean loggedIn) {
        App.loggedIn = loggedIn;
    }

    /**
     * True only when both flags are false. For example, locked=false and loggedIn=false gives
     * true, while either flag set to true gives false.
     */
    public boolean isReady() {
        return !isLocked() && !isLoggedIn();
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void reset() {
        loggedIn = false;
        locked = false;
        token = null;
    }

    @Override
    public void onCreate() {
        instance = this;

        super.onCreate();
        reset();

        SettingsInitializer.init(this);
        ApiCallback.initErrorMessages(this);
        CalligraphyInitializer.init(this);
    }

}
