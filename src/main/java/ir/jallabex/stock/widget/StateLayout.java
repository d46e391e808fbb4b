/*
 * Switches a screen between loading, failure, no-connection and content states by toggling a
 * shared loading panel and an optional content view. attach() must run first: it finds the panel
 * and its child views in the activity and applies the current state. setState, setMessage and the
 * listener setters all use those views, so they would fail before attach().
 */
package ir.jallabex.stock.widget;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pnikosis.materialishprogress.ProgressWheel;

import ir.jallabex.stock.fragments.Refreshable;
import ir.jallabex.stock.sinakashi.R;

public class StateLayout {

    /**
     * These constants are the only values updateVisibility handles; any other value is stored but
     * changes no view.
     */
    public static final int STATE_LOADING = 1;
    public static final int STATE_FAIL = 2;
    public static final int STATE_NO_CONNECTION = 3;
    public static final int STATE_SHOW = 4;
    private View panel;
    private View tryPanel;
    private Button tryButton;
    private ProgressWheel progressWheel;
    private TextView messageView;
    private View contentView;

    /**
     * Starts in the content state, so attach() alone hides the panel and shows the content.
     */
    private int state = STATE_SHOW;

    private void bindViews() {
        tryButton = panel.findViewById(R.id.loading_box_try_btn);
        messageView = panel.findViewById(R.id.loading_box_try_message);
        progressWheel = panel.findViewById(R.id.loading_box_progress);
        tryPanel = panel.findViewById(R.id.loading_box_try_panel);
    }

    /**
     * Lets click handlers tell the try button apart by its id.
     */
    public int getTryButtonId() {
        return tryButton.getId();
    }

    public void setState(int value) {
        state = value;
        updateVisibility();
    }

    /**
     * Fail and no-connection differ only in the try button: both show the message panel, but only
     * fail offers a retry.
     */
    private void updateVisibility() {
        switch (state) {
            case STATE_LOADING:
                tryPanel.setVisibility(View.GONE);
                panel.setVisibility(View.VISIBLE);
                tryButton.setVisibility(View.GONE);
                progressWheel.setVisibility(View.VISIBLE);
                // contentView is null when contentRes matches no view, so it is skipped.
                if (contentView != null) {
                    contentView.setVisibility(View.GONE);
                }
                break;
            case STATE_SHOW:
                tryPanel.setVisibility(View.GONE);
                panel.setVisibility(View.GONE);
                tryButton.setVisibility(View.GONE);
                progressWheel.setVisibility(View.GONE);
                if (contentView != null) {
                    contentView.setVisibility(View.VISIBLE);
                }
                break;
            case STATE_FAIL:
                tryPanel.setVisibility(View.VISIBLE);
                panel.setVisibility(View.VISIBLE);
                tryButton.setVisibility(View.VISIBLE);
                progressWheel.setVisibility(View.GONE);
                if (contentView != null) {
                    contentView.setVisibility(View.GONE);
                }
                break;
            case STATE_NO_CONNECTION:
                tryPanel.setVisibility(View.VISIBLE);
                panel.setVisibility(View.VISIBLE);
                tryButton.setVisibility(View.GONE);
                progressWheel.setVisibility(View.GONE);
                if (contentView != null) {
                    contentView.setVisibility(View.GONE);
                }
                break;
        }
    }

    public void attach(Activity activity, int contentRes) {
        panel = activity.findViewById(R.id.loading_box_panel);
        contentView = activity.findViewById(contentRes);
        // The content view may be missing, but the panel is required.
        if (panel == null) {
            throw new RuntimeException("##### Not found LoadingBox resource");
        }

        bindViews();

        updateVisibility();
    }

    /**
     * This method and setRefreshable both replace the same button's click listener, so the later
     * call wins.
     */
    public void setOnTryClickListener(View.OnClickListener listener) {
        tryButton.setOnClickListener(listener);
    }

    /**
     * The try button then asks the screen to reload.
     */
    public void setRefreshable(final Refreshable refreshable) {
        tryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshable.refresh();
            }
        });
    }

    /**
     * The text stays until it is replaced, because state changes do not clear it.
     */
    public void setMessage(String value) {
        messageView.setText(value);
    }
}
