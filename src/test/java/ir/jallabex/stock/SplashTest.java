/*
 * Checks that the splash screen starts LoginActivity and finishes itself about two seconds after
 * it appears, by moving the paused main looper's clock forward.
 */
package ir.jallabex.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import ir.jallabex.stock.activities.LoginActivity;
import ir.jallabex.stock.activities.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

public class SplashTest extends AppTest {

    @Test
    public void splashOpensLoginAfterTwoSeconds() {
        // Frames follow the clock on their own here, so the splash is on screen at once.
        ShadowChoreographer.setPaused(false);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // 1.9 s is just short of the delay, so nothing has started yet; 200 ms more brings the
        // clock to 2.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Frames are paused again before the checks, which undoes the static setting changed
        // above.
        ShadowChoreographer.setPaused(true);
        assertEquals(LoginActivity.class, next(splash).getClass());
        assertEquals(true, splash.isFinishing());
    }
}
