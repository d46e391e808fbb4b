/*
 * A RecyclerView decoration that puts a fixed vertical gap above every item except the adapter's
 * first one.
 */
package ir.jallabex.stock.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ir.jallabex.stock.util.DeviceIdProvider;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public SpacingItemDecoration(Activity context, int spacing) {
        // The spacing argument is in dp and is converted to pixels once here.
        this.spacing = DeviceIdProvider.dpToPx(spacing, context);
    }

    // No top offset for the first item, spacing for all the others
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view with no adapter position gets -1 here, so it also gets the gap.
        outRect.top = parent.getChildAdapterPosition(view) == 0 ? 0 : spacing;
    }
}
