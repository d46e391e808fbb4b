/*
 * Tests the main screen's tab host: it opens on the profile tab, and switching tabs changes the
 * fragment, the title and the active icon colour. Refresh reloads the current tab, a new main
 * screen reopens the last tab, and back asks for confirmation before finishing.
 */
package ir.jallabex.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import ir.jallabex.stock.activities.MainActivity;
import ir.jallabex.stock.fragments.NewsListFragment;
import ir.jallabex.stock.fragments.UserInfoFragment;
import ir.jallabex.stock.sinakashi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MainTest extends AppTest {

    static Object tab(MainActivity main) {
        // The current tab is the fragment placed in fragment_place.
        return main.getFragmentManager().findFragmentById(R.id.fragment_place);
    }

    static boolean loaded(MainActivity main) {
        // A tab counts as loaded when its loading panel is gone.
        return main.findViewById(R.id.loading_box_panel).getVisibility() == View.GONE;
    }

    @Test
    public void tabsSwitchRefreshAndReopenOnTheLastOne() throws Exception {
        LoginTest.signIn("1001", "secret1");
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = first.get();
        assertTrue(tab(main) instanceof UserInfoFragment);
        assertEquals(main.getString(R.string.title_stockholder), text(main.getWindow().getDecorView(), R.id.toolbar_title));

        main.findViewById(R.id.toolbar_news).performClick();
        waitFor(() -> tab(main) instanceof NewsListFragment && loaded(main));
        assertEquals(main.getString(R.string.title_news), text(main.getWindow().getDecorView(), R.id.toolbar_title));
        int active = ContextCompat.getColor(main, R.color.color_icon_active_light);
        assertEquals(active, ((TextView) main.findViewById(R.id.toolbar_news_icon)).getCurrentTextColor());
        assertFalse(active == ((TextView) main.findViewById(R.id.toolbar_stockholder_icon)).getCurrentTextColor());

        main.findViewById(R.id.toolbar_refresh).performClick();
        // Refresh shows the panel again at once, before the reload completes.
        assertFalse(loaded(main));
        waitFor(() -> loaded(main));

        // The new instance starts with no saved state, so reopening on news shows that the last
        // tab is kept outside the activity's instance state.
        first.pause().stop().destroy();
        assertTrue(tab(start(MainActivity.class, null)) instanceof NewsListFragment);
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        MainActivity main = LoginTest.loginToMain();
        main.onBackPressed();
        // button2 dismisses the dialog and keeps the screen; button1 confirms and finishes it.
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        assertTrue(main.isFinishing());
    }
}
