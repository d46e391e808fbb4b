/*
 * Base for the app's Robolectric tests. Each test begins with animation frames paused, both
 * fingerprint hardware flags off, fresh server data, a set ANDROID_ID and settings initialized
 * again; the app finds the server through the stock.server system property. Static helpers drive
 * the main looper while polling conditions, start activities, follow started intents, and fill or
 * read TextInputLayout and TextView fields by id.
 */
package ir.jallabex.stock;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.TextView;

import com.github.ajalt.reprint.core.Reprint;

import ir.jallabex.stock.application.SettingsInitializer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import server.StubServer;

/**
 * Runs the app under Robolectric against the stub server, which starts once on 127.0.0.1 and is
 * reset to its seed data before every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static so the server outlives test instances: JUnit builds a new instance for each test
     * method, so an instance field would start a server every time.
     */
    static StubServer server;

    @Before
    public void startApp() throws Exception {
        // The blinking finger icon animates forever: frames advance only with the clock.
        ShadowChoreographer.setPaused(true);
        Reprint.setHardware(false, false);
        if (server == null) {
            server = new StubServer(0, "stubs/server/data.json");
            System.setProperty("stock.server", "http://127.0.0.1:" + server.getPort() + "/");
        } else {
            server.reset();
        }
        // A phone has an ANDROID_ID before the app starts.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        SettingsInitializer.init(app());
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper until the condition holds, while the server answers on other threads.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 500 rounds, each of 10 ms on the looper clock plus 10 ms of real sleep, so
        // about 5 s of each before giving up.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            // Idling runs only main-thread work; the real sleep lets other threads, such as the
            // server's, make progress.
            Thread.sleep(10);
        }
        // A final check lets a condition that became true during the last sleep still pass.
        assertTrue("timed out", condition.getAsBoolean());
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The next activity the app started, opened as it would be.
     */
    static Activity next(Activity from) {
        // The intent may come from the activity or from the application context, so both are
        // checked; if neither started one, the next line throws a NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(app()).getNextStartedActivity();
        }
        try {
            // Reusing the intent carries its extras into the new activity.
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void type(View root, int id, String text) {
        ((TextInputLayout) root.findViewById(id)).getEditText().setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String input(View root, int id) {
        return ((TextInputLayout) root.findViewById(id)).getEditText().getText().toString();
    }

    static CharSequence error(View root, int id) {
        return ((TextInputLayout) root.findViewById(id)).getError();
    }
}
