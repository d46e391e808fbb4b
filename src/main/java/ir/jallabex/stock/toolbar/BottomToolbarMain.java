/*
 * Four-tab bottom bar (Stockholder, Trans, Amt and News) built on BottomToolbar. onViewCreated
 * caches an icon and a label TextView for each tab. selectTab paints the chosen tab's pair in the
 * active color and every other pair in the inactive color, and it records the choice for
 * getSelectedTab. Clicks on the four tab containers are wired, but onItemClicked ignores them.
 */
package ir.jallabex.stock.toolbar;

import android.view.View;
import android.widget.TextView;

import ir.jallabex.stock.sinakashi.R;

public final class BottomToolbarMain extends BottomToolbar {

    public enum Tab {
        Stockholder,
        Trans,
        Amt,
        News
    }

    private TextView stockholderIcon;
    private TextView amtIcon;
    private TextView transIcon;
    private TextView newsIcon;

    private TextView stockholderLabel;
    private TextView amtLabel;
    private TextView transLabel;
    private TextView newsLabel;

    /**
     * Null until selectTab is first called, and getSelectedTab returns it as it stands.
     */
    private Tab selectedTab;

    private int activeColor;
    private int inactiveColor;

    public BottomToolbarMain(android.support.v7.app.AppCompatActivity activity) {
        super(activity, R.layout.toolbar_bottom_main);

        // These lines run after super() has already inflated the layout and called onViewCreated,
        // so the two colors are still 0 inside that hook and must not be used there.
        this.activeColor = android.support.v4.content.ContextCompat.getColor(activity, R.color.color_icon_active_light);
        this.inactiveColor = android.support.v4.content.ContextCompat.getColor(activity, R.color.color_icon_inactive_light);
    }

    @Override
    protected void onViewCreated(View view) {
        // Called from the base constructor. If an id is absent from toolbar_bottom_main, its field
        // stays null, and selectTab then throws a NullPointerException when it sets that view's
        // color.
        stockholderIcon = view.findViewById(R.id.toolbar_stockholder_icon);
        amtIcon = view.findViewById(R.id.toolbar_amt_icon);
        transIcon = view.findViewById(R.id.toolbar_trans_icon);
        newsIcon = view.findViewById(R.id.toolbar_news_icon);

        stockholderLabel = view.findViewById(R.id.toolbar_stockholder_label);
        amtLabel = view.findViewById(R.id.toolbar_amt_label);
        transLabel = view.findViewById(R.id.toolbar_trans_label);
        newsLabel = view.findViewById(R.id.toolbar_news_label);
    }

    /**
     * Precondition: tab must be non-null, because a switch on a null enum throws a
     * NullPointerException. Each case writes all eight views, so no earlier selection has to be
     * cleared first. Example: selectTab(Tab.News) leaves only newsIcon and newsLabel in the active
     * color.
     */
    public void selectTab(Tab tab) {
        selectedTab = tab;

        switch (tab) {
            case Amt:
                stockholderIcon.setTextColor(inactiveColor);
                amtIcon.setTextColor(activeColor);
                transIcon.setTextColor(inactiveColor);
                newsIcon.setTextColor(inactiveColor);

                stockholderLabel.setTextColor(inactiveColor);
                amtLabel.setTextColor(activeColor);
                transLabel.setTextColor(inactiveColor);
                newsLabel.setTextColor(inactiveColor);
                break;

            case Trans:
                stockholderIcon.setTextColor(inactiveColor);
                amtIcon.setTextColor(inactiveColor);
                transIcon.setTextColor(activeColor);
                newsIcon.setTextColor(inactiveColor);

                stockholderLabel.setTextColor(inactiveColor);
                amtLabel.setTextColor(inactiveColor);
                transLabel.setTextColor(activeColor);
                newsLabel.setTextColor(inactiveColor);
                break;

            case News:
                stockholderIcon.setTextColor(inactiveColor);
                amtIcon.setTextColor(inactiveColor);
                transIcon.setTextColor(inactiveColor);
                newsIcon.setTextColor(activeColor);

                stockholderLabel.setTextColor(inactiveColor);
                amtLabel.setTextColor(inactiveColor);
                transLabel.setTextColor(inactiveColor);
                newsLabel.setTextColor(activeColor);
                break;

            case Stockholder:
                stockholderIcon.setTextColor(activeColor);
                amtIcon.setTextColor(inactiveColor);
                transIcon.setTextColor(inactiveColor);
                newsIcon.setTextColor(inactiveColor);

                stockholderLabel.setTextColor(activeColor);
                amtLabel.setTextColor(inactiveColor);
                transLabel.setTextColor(inactiveColor);
                newsLabel.setTextColor(inactiveColor);
                break;

            // No current constant reaches this branch, since each of the four has its own case; it
            // would catch a new Tab constant added without a case and leave every tab inactive.
            default:
                stockholderIcon.setTextColor(inactiveColor);
                amtIcon.setTextColor(inactiveColor);
                transIcon.setTextColor(inactiveColor);
                newsIcon.setTextColor(inactiveColor);

                stockholderLabel.setTextColor(inactiveColor);
                amtLabel.setTextColor(inactiveColor);
                transLabel.setTextColor(inactiveColor);
                newsLabel.setTextColor(inactiveColor);
        }
    }

    @Override
    protected int[] getClickableIds() {
        // The base class attaches its listener to these container views, which are separate from
        // the icon and label views cached in onViewCreated. The order of the ids has no effect.
        return new int[]{
                R.id.toolbar_news,
                R.id.toolbar_amt,
                R.id.toolbar_trans,
                R.id.toolbar_stockholder,
        };
    }

    public Tab getSelectedTab() {
        return selectedTab;
    }

    /**
     * Tab clicks end here with no effect, so the highlight changes only when the public selectTab
     * is called.
     */
    @Override
    protected void onItemClicked(View view) {

    }
}
