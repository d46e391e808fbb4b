// Stand-in for the expandable layout library (not served): a LinearLayout that shows or hides itself.
package com.github.aakira.expandablelayout;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ExpandableLinearLayout extends LinearLayout {

    private boolean expanded;
    private ExpandableLayoutListenerAdapter listener;

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setExpanded(false);
    }

    public void setInRecyclerView(boolean inRecyclerView) {
    }

    public void setInterpolator(TimeInterpolator interpolator) {
    }

    public void setListener(ExpandableLayoutListenerAdapter listener) {
        this.listener = listener;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Opens and closes at once by switching visibility, where the library animates the size;
        // this stub also ignores the interpolator and recycler-view settings.
        setVisibility(expanded ? VISIBLE : GONE);
    }

    /**
     * Toggles: tells the listener before closing (onPreClose) or before opening (onPreOpen).
     */
    public void toggle() {
        if (listener != null) {
            if (expanded) {
                listener.onPreClose();
            } else {
                listener.onPreOpen();
            }
        }
        setExpanded(!expanded);
    }
}
