package ir.jallabex.stock.toolbar;

import android.view.View;

// Returning false keeps the toolbar from handling the click.
public interface ClickFilter {
    /**
     * Checked on every click, before the toolbar's onItemClicked runs.
     */
    boolean shouldHandleClick(View v);
}
