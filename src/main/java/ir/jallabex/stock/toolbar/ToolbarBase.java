/*
 * Base for a top toolbar. The constructor finds the host's Toolbar, inflates a layout, attaches
 * one shared click listener to each id from getClickableIds and keeps the toolbar_title view. It
 * then adds the layout to the Toolbar, installs the Toolbar as the support action bar and calls
 * onViewCreated last. A click reaches onItemClicked unless the host implements ClickFilter and
 * declines it.
 */
package ir.jallabex.stock.toolbar;

import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ir.jallabex.stock.sinakashi.R;

public abstract class ToolbarBase<T extends android.support.v7.app.AppCompatActivity> {
    private final T host;
    private final int layoutId;
    private final Toolbar toolbar;
    private TextView titleView = null;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (host instanceof ClickFilter && !((ClickFilter) host).shouldHandleClick(v))
                return;
            onItemClicked(v);
        }
    };

    public ToolbarBase(T host, int layoutId) {
        this(host, layoutId, R.id.toolbar);
    }

    public ToolbarBase(T host, int layoutId, int toolbarResId) {
        this.host = host;
        this.toolbar = host.findViewById(toolbarResId);
        this.layoutId = layoutId;

        if (this.toolbar == null)
            throw new RuntimeException("##### Not found toolbar");

        // The subclass hooks run from inside this constructor, before the subclass's field
        // initializers, so a subclass field given an explicit initializer would overwrite what
        // onViewCreated stored in it.
        setupView();
    }

    private void setupView() {
        View view = LayoutInflater.from(host).inflate(layoutId, null);

        int clickableIds[] = getClickableIds();
        if (clickableIds != null) {
            for (int i : clickableIds) {
                View itemView = view.findViewById(i);
                if (itemView != null) {
                    itemView.setOnClickListener(clickListener);
                }
            }
        }

        // Looked up in the inflated layout rather than in the Toolbar, and left null when the
        // layout has no toolbar_title view.
        titleView = view.findViewById(R.id.toolbar_title);
        toolbar.addView(view);
        host.setSupportActionBar(toolbar);

        // Called only after the view has been added and host.setSupportActionBar has run.
        onViewCreated(view);
    }

    protected abstract void onViewCreated(View view);
    protected abstract int[] getClickableIds();
    protected abstract void onItemClicked(View view);

    /**
     * Takes a string resource id and does nothing when the layout has no title view.
     */
    public void setTitle(int title) {
        if (titleView != null)
            titleView.setText(title);
    }
}
