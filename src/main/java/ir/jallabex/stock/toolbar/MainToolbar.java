/*
 * Top toolbar built on ToolbarBase from the toolbar_main layout, with a refresh view that can be
 * shown or hidden; its clicks are wired, but onItemClicked takes no action for them.
 */
package ir.jallabex.stock.toolbar;

import android.view.View;

import ir.jallabex.stock.sinakashi.R;

public final class MainToolbar extends ToolbarBase {

    private View refreshView;

    public MainToolbar(android.support.v7.app.AppCompatActivity home) {
        super(home, R.layout.toolbar_main);
    }

    @Override
    protected void onViewCreated(View view) {
        refreshView = view.findViewById(R.id.toolbar_refresh);
    }

    /**
     * Relies on onViewCreated having cached the view, which the base constructor guarantees.
     * Passing false uses GONE, so the hidden view also gives up its layout space.
     */
    public void setRefreshVisible(boolean visible) {
        refreshView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int[] getClickableIds() {
        return new int[]{
                R.id.toolbar_refresh
        };
    }

    @Override
    protected void onItemClicked(View v) {
        switch (v.getId()) {
            case R.id.toolbar_refresh:
                break;
        }
    }
}
