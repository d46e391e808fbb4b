/*
 * Hosts the main screen, showing one of four fragments in R.id.fragment_place, chosen from toolbar
 * clicks. shouldHandleClick routes each toolbar button to a show method, which replaces the
 * fragment with a new instance and pushes it on the back stack. onBackStackChanged then syncs the
 * toolbar title, the selected bottom tab and the refresh button with whatever fragment is showing.
 * The selected tab is written to preferences in onDestroy, and on a fresh create restoreFragment
 * reopens the matching fragment, falling back to the stockholder fragment.
 */
package ir.jallabex.stock.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import ir.jallabex.stock.application.App;
import ir.jallabex.stock.fragments.AmtListFragment;
import ir.jallabex.stock.fragments.NewsListFragment;
import ir.jallabex.stock.fragments.Refreshable;
import ir.jallabex.stock.fragments.TransactionListFragment;
import ir.jallabex.stock.fragments.UserInfoFragment;
import ir.jallabex.stock.sinakashi.R;
import ir.jallabex.stock.toolbar.BottomToolbarMain;
import ir.jallabex.stock.toolbar.ClickFilter;
import ir.jallabex.stock.toolbar.MainToolbar;
import ir.jallabex.stock.widget.MessageDialog;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends AppCompatActivity implements ClickFilter, FragmentManager.OnBackStackChangedListener {

    private MainToolbar toolbarController;

    /**
     * Source of truth for the selected tab, both when it is saved in onDestroy and when
     * onBackStackChanged updates it.
     */
    private BottomToolbarMain navigationState;

    /**
     * Uses popBackStackImmediate so the pops finish synchronously, before the caller commits its
     * new transaction.
     */
    private void clearBackStack() {
        FragmentManager manager = getFragmentManager();
        for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
            manager.popBackStackImmediate();
        }
    }

    private Fragment currentFragment() {
        FragmentManager manager = getFragmentManager();
        return manager.findFragmentById(R.id.fragment_place);
    }

    /**
     * Returns null when the current fragment does not implement Refreshable or when the container
     * is empty.
     */
    private Refreshable currentRefreshable() {
        Fragment fragment = currentFragment();
        Refreshable refreshable = null;
        if (fragment instanceof Refreshable) {
            refreshable = (Refreshable) fragment;
        }
        return refreshable;
    }

    private void setupToolbar() {
        toolbarController = new MainToolbar(this);

        toolbarController.setTitle(R.string.app_name);
    }

    private void setupNavigationState() {
        navigationState = new BottomToolbarMain(this);
    }

    private void setupExtras() {

    }

    private boolean isLoggedIn() {
        return true;
    }

    /**
     * A null tab returns without writing, which leaves any earlier saved value in place. apply()
     * writes asynchronously, and exceptions are swallowed so onDestroy always goes on to super.
     */
    private void saveNavigationState() {
        try {
            Enum activeTab = navigationState.getSelectedTab();
            if (activeTab == null) return;
            SharedPreferences pref = getApplicationContext().getSharedPreferences("setting", MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("state", activeTab.toString());
            editor.apply();
        } catch (Throwable e) {
        }
    }

    /**
     * Does nothing if the same fragment type is already showing or the activity is finishing. Each
     * call pushes a back-stack entry, which onBackPressed counts. The other three show methods
     * follow the same pattern.
     */
    private void showAmtFragment() {
        try {
            Fragment fragment = currentFragment();
            boolean shouldShow = !(fragment instanceof AmtListFragment);
            if (!shouldShow) return;
            if (isFinishing()) return;
            FragmentManager manager = getFragmentManager();
            FragmentTransaction tr = manager.beginTransaction();
            tr.replace(R.id.fragment_place, AmtListFragment.newInstance());
            tr.addToBackStack(null);
            tr.commit();
        } catch (Throwable e) {
        }
    }

    /**
     * Compares the saved string with each Tab name, ignoring case. A missing or unknown value, or
     * any exception, falls through to the stockholder fragment below.
     */
    private void restoreFragment() {
        try {
            SharedPreferences pref = getApplicationContext().getSharedPreferences("setting", MODE_PRIVATE);
            String activeTabString = pref.getString("state", null);
            if (activeTabString != null) {
                if (BottomToolbarMain.Tab.Amt.name().equalsIgnoreCase(activeTabString)) {
                    showAmtFragment();
                    return;
                } else if (BottomToolbarMain.Tab.Trans.name().equalsIgnoreCase(activeTabString)) {
                    showTransFragment();
                    return;
                } else if (BottomToolbarMain.Tab.News.name().equalsIgnoreCase(activeTabString)) {
                    showNewsFragment();
                    return;
                } else if (BottomToolbarMain.Tab.Stockholder.name().equalsIgnoreCase(activeTabString)) {
                    showStockholderFragment();
                    return;
                }
            }
        } catch (Throwable e) {
        }
        showStockholderFragment();
    }

    private void showNewsFragment() {
        try {
            Fragment fragment = currentFragment();
            boolean shouldShow = !(fragment instanceof NewsListFragment);
            if (!shouldShow) return;
            if (isFinishing()) return;
            FragmentManager manager = getFragmentManager();
            FragmentTransaction tr = manager.beginTransaction();
            tr.replace(R.id.fragment_place, NewsListFragment.newInstance());
            tr.addToBackStack(null);
            tr.commit();
        } catch (Throwable e) {
        }
    }

    private void showStockholderFragment() {
        try {
            Fragment fragment = currentFragment();
            boolean shouldShow = !(fragment instanceof UserInfoFragment);
            if (!shouldShow) return;
            if (isFinishing()) return;
            FragmentManager manager = getFragmentManager();
            FragmentTransaction tr = manager.beginTransaction();
            tr.replace(R.id.fragment_place, UserInfoFragment.newInstance());
            tr.addToBackStack(null);
            tr.commit();
        } catch (Throwable e) {
        }
    }

    private void showTransFragment() {
        try {
            Fragment fragment = currentFragment();
            boolean shouldShow = !(fragment instanceof TransactionListFragment);
            if (!shouldShow) return;
            if (isFinishing()) return;
            FragmentManager manager = getFragmentManager();
            FragmentTransaction tr = manager.beginTransaction();
            tr.replace(R.id.fragment_place, TransactionListFragment.newInstance());
            tr.addToBackStack(null);
            tr.commit();
        } catch (Throwable e) {
        }
    }

    @Override
    public boolean shouldHandleClick(View sender) {
        int id = sender.getId();
        if (id == R.id.toolbar_refresh) {
            Refreshable refreshable = currentRefreshable();
            if (refreshable != null) {
                refreshable.refresh();
            }
        } else if (id == R.id.toolbar_amt) {
            clearBackStack();
            showAmtFragment();
        } else if (id == R.id.toolbar_trans) {
            clearBackStack();
            showTransFragment();
        } else if (id == R.id.toolbar_stockholder) {
            clearBackStack();
            showStockholderFragment();
        } else if (id == R.id.toolbar_news) {
            clearBackStack();
            showNewsFragment();
        }
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        FragmentManager manager = getFragmentManager();
        // With more than one entry there is an earlier fragment to go back to. With a single
        // entry, popping would leave the container empty, so the user is asked to confirm exiting
        // instead.
        if (manager.getBackStackEntryCount() > 1) {
            super.onBackPressed();
        } else {
            MessageDialog.DialogBuilder builder = MessageDialog.create(this);
            builder.setTitle("\u062e\u0631\u0648\u062c \u0627\u0632 \u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631");
            builder.setMessage("\u0622\u06cc\u0627 \u0634\u0645\u0627 \u0645\u0637\u0645\u0626\u0646 \u0647\u0633\u062a\u06cc\u062f\u061f");
            builder.setPositiveAction(new MessageDialog.DialogButtonListener() {
                @Override
                public void onAction(MessageDialog dialog, View sender) {
                    dialog.dismiss();
                    MainActivity.this.finish();
                }
            });
            builder.setNegativeAction(new MessageDialog.DialogButtonListener() {
                @Override
                public void onAction(MessageDialog dialog, View sender) {
                    dialog.dismiss();
                }
            });
            builder.setCancelable(true);
            builder.build().show();
        }
    }

    @Override
    public void onBackStackChanged() {
        // For a null or unknown fragment it returns early, leaving the title, tab and refresh
        // button as they were.
        Fragment fragment = currentFragment();
        if (fragment instanceof AmtListFragment) {
            toolbarController.setTitle(R.string.title_amt);
            navigationState.selectTab(BottomToolbarMain.Tab.Amt);
        } else if (fragment instanceof TransactionListFragment) {
            toolbarController.setTitle(R.string.title_trans);
            navigationState.selectTab(BottomToolbarMain.Tab.Trans);
        } else if (fragment instanceof NewsListFragment) {
            toolbarController.setTitle(R.string.title_news);
            navigationState.selectTab(BottomToolbarMain.Tab.News);
        } else if (fragment instanceof UserInfoFragment) {
            toolbarController.setTitle(R.string.title_stockholder);
            navigationState.selectTab(BottomToolbarMain.Tab.Stockholder);
        } else {
            return;
        }
        toolbarController.setRefreshVisible(fragment instanceof Refreshable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (!isLoggedIn()) {
            LoginActivity.launch(this);
            finish();
            return;
        }
        setupToolbar();
        setupNavigationState();
        setupExtras();
        // Registered before restoreFragment, so the first commit also triggers onBackStackChanged
        // and sets the title and tab.
        getFragmentManager().addOnBackStackChangedListener(this);
        // On recreation the FragmentManager restores the fragments itself, so restoring here as
        // well would add a duplicate entry.
        if (savedInstanceState == null) {
            restoreFragment();
        }
    }

    @Override
    protected void onDestroy() {
        saveNavigationState();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Leaves the screen whenever App reports it is not ready at resume time.
        if (!App.getInstance().isReady()) {
            finish();
        }
    }
}
