package ir.jallabex.stock.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ir.jallabex.stock.util.DeviceIdProvider;

public class SpacingItemDecoration extends RecyclerView.n {

    private final int spacing;

    public SpacingItemDecoration(Activity context, int spacing) {
        this.spacing = DeviceIdProvider.dpToPx(spacing, context);
    }

    // No top offset for the first item, spacing for all the others
    @Override
    public void a(Rect outRect, View view, RecyclerView parent, RecyclerView.a0 state) {
        outRect.top = parent.e(view) == 0 ? 0 : spacing;
    }
}
