/*
 * Shows the splash logo fading in and, 2000 ms after onCreate, opens LoginActivity once. If the
 * activity is paused when the timer fires, navigation is deferred with pendingNavigation and done
 * in onResume. The navigated flag makes sure only one LoginActivity is started even if both paths
 * fire.
 */
package ir.jallabex.stock.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;

import ir.jallabex.stock.sinakashi.R;
import ir.jallabex.stock.util.DeviceIdProvider;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SplashActivity extends AppCompatActivity {

    private boolean paused = false;
    private boolean navigated = false;
    private boolean pendingNavigation = false;

    /**
     * Guarded by navigated and synchronized, so a second call returns without starting another
     * activity.
     */
    private synchronized void navigateToLogin() {
        if (navigated) return;
        navigated = true;
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceIdProvider.initialize(this,true);
        setContentView(R.layout.activity_splash);
        final View imageView = findViewById(R.id.image);
        imageView.post(new Runnable() {
            @Override
            public void run() {
                // Fades from 0 to 1 over 1000 ms after a 250 ms offset, finishing at 1250 ms,
                // before the 2000 ms timer. fillAfter keeps the image opaque afterwards.
                AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                alphaAnimation.setDuration(1000);
                alphaAnimation.setStartOffset(250);
                alphaAnimation.setFillAfter(true);
                imageView.startAnimation(alphaAnimation);
            }
        });
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Starting an activity while paused is deferred, and onResume picks up the flag
                // set here.
                if (!paused) {
                    navigateToLogin();
                } else {
                    pendingNavigation = true;
                }
            }
        }, 2000);

    }

    @Override
    protected void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        paused = false;
        super.onResume();
        if (!navigated && pendingNavigation) {
            navigateToLogin();
        }
    }
}
