/*
 * Base for a bottom bar that inflates a layout into a container view in the activity. The
 * constructor finds the container, inflates the layout, attaches one shared click listener to each
 * id that getClickableIds lists, adds the view and only then calls onViewCreated. Each click is
 * first offered to the activity if it implements ClickFilter, and it reaches onItemClicked only
 * when the activity accepts it.
 */
package ir.jallabex.stock.toolbar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.jallabex.stock.sinakashi.R;

public abstract class BottomToolbar {
    private final Activity activity;
    private final int layoutId;
    private final ViewGroup container;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (activity instanceof ClickFilter && !((ClickFilter) activity).shouldHandleClick(v))
                return;
            onItemClicked(v);
        }
    };

    public BottomToolbar(Activity activity, int layoutId) {
        this(activity, layoutId, R.id.toolbar_bottom);
    }

    public BottomToolbar(Activity activity, int layoutId, int containerResId) {
        this.activity = activity;
        this.container = activity.findViewById(containerResId);
        this.layoutId = layoutId;

        if (this.container == null)
            throw new RuntimeException("##### Not found bottom toolbar");

        // The subclass hooks run inside this constructor, before the subclass's own field
        // initializers and constructor body, so a subclass field given an explicit initializer
        // would overwrite anything that onViewCreated stored.
        setupView();
    }

    private void setupView() {
        View view = LayoutInflater.from(activity).inflate(layoutId, null);

        int clickableIds[] = getClickableIds();
        if (clickableIds != null) {
            for (int i : clickableIds) {
                View itemView = view.findViewById(i);
                // Ids that are missing from the inflated layout are skipped silently and get no
                // listener.
                if (itemView != null) {
                    itemView.setOnClickListener(clickListener);
                }
            }
        }

        container.addView(view);

        onViewCreated(view);
    }

    protected abstract void onViewCreated(View view);
    protected abstract int[] getClickableIds();
    protected abstract void onItemClicked(View view);
}
