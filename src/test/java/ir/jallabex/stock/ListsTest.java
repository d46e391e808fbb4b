/*
 * Tests the main screen's list tabs for toolbar_trans, toolbar_amt and toolbar_news against the
 * stub server's seed data. It checks row texts, amount colour and arrow, a single item decoration,
 * rows that expand on click with a rotating icon, an empty-content label for empty lists, and a
 * retry box after a rejected load.
 */
package ir.jallabex.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.jallabex.stock.activities.MainActivity;
import ir.jallabex.stock.sinakashi.R;

import org.junit.Test;

public class ListsTest extends AppTest {

    static MainActivity openTab(int tab, int listId, int rows) throws Exception {
        MainActivity main = LoginTest.loginToMain();
        click(main, tab);
        // Rows arrive only after the server answers, so this waits for the list view to exist with
        // exactly the expected child count.
        waitFor(() -> main.findViewById(listId) != null && ((ViewGroup) main.findViewById(listId)).getChildCount() == rows);
        return main;
    }

    static View row(MainActivity main, int index) {
        // getChildAt counts attached views only, so an index matches its data position only while
        // all rows fit on screen.
        return ((ViewGroup) main.findViewById(R.id.recycler)).getChildAt(index);
    }

    /**
     * Checks a row's date, balance, amount, sign, state and colour, or its type when it has no amount.
     */
    static void assertRow(View row, String date, String balance, String amount, String sign, String state, int color) {
        assertEquals(date, text(row, R.id.title));
        assertEquals(balance, text(row, R.id.mande));
        assertEquals(amount, text(row, R.id.amount));
        assertEquals(sign, text(row, R.id.amount_sign));
        assertEquals(state, text(row, R.id.amount_state));
        // A colour of 0 skips the colour check, which is used for rows without an amount.
        if (color != 0) {
            assertEquals(color, ((TextView) row.findViewById(R.id.amount)).getCurrentTextColor());
        }
    }

    static void assertTogglesDetails(View row) throws InterruptedException {
        View details = row.findViewById(R.id.expandableLayout);
        View icon = row.findViewById(R.id.expand_icon);
        // Visibility flips at once on each click, but the icon reaches 180 or 0 degrees only as
        // animation frames run on the paused clock, hence the waits.
        assertEquals(View.GONE, details.getVisibility());
        row.performClick();
        assertEquals(View.VISIBLE, details.getVisibility());
        waitFor(() -> icon.getRotation() == 180f);
        row.performClick();
        assertEquals(View.GONE, details.getVisibility());
        waitFor(() -> icon.getRotation() == 0f);
    }

    static void click(MainActivity main, int tab) {
        main.findViewById(tab).performClick();
        // Runs the tab's fragment transaction now rather than on a later looper pass, so its views
        // exist right away.
        main.getFragmentManager().executePendingTransactions();
    }

    @Test
    public void transactionsShowEachRecordByItsRule() throws Exception {
        MainActivity main = openTab(R.id.toolbar_trans, R.id.recycler, 3);
        int green = ContextCompat.getColor(main, R.color.color_md_green_800);
        int red = ContextCompat.getColor(main, R.color.color_md_red_500);
        // The balance column follows the amounts: 2,500,000 minus the 120,000 of row 1 gives
        // 2,380,000, and row 2, which has no amount, leaves it unchanged.
        assertRow(row(main, 0), "1403/01/15", "2,500,000", "250,000", "{gmd_arrow_drop_down}", "خرید", green);
        assertRow(row(main, 1), "1403/02/10", "2,380,000", "120,000", "{gmd_arrow_drop_up}", "فروش", red);
        assertRow(row(main, 2), "1403/03/01", "2,380,000", "", "", "انتقال", 0);
        // Detail texts such as trans_price carry no thousands separator.
        assertEquals("1700", text(row(main, 1), R.id.trans_price));
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.recycler)).getItemDecorationCount());
        assertTogglesDetails(row(main, 0));
    }

    @Test
    public void chequesShowEachRecordByItsRule() throws Exception {
        MainActivity main = openTab(R.id.toolbar_amt, R.id.recycler, 3);
        int green = ContextCompat.getColor(main, R.color.color_md_green_800);
        int red = ContextCompat.getColor(main, R.color.color_md_red_500);
        // Here 500,000 minus the 200,000 of row 1 leaves 300,000, which row 2, with no amount,
        // keeps.
        assertRow(row(main, 0), "1403/04/01", "500,000", "500,000", "{gmd_arrow_drop_down}", "واریز", green);
        assertRow(row(main, 1), "1403/05/01", "300,000", "200,000", "{gmd_arrow_drop_up}", "برداشت", red);
        assertRow(row(main, 2), "1403/06/01", "300,000", "", "", "تعدیل", 0);
        assertEquals("778900", text(row(main, 1), R.id.amt_chkno));
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.recycler)).getItemDecorationCount());
        assertTogglesDetails(row(main, 1));
    }

    @Test
    public void newsShowsEachEntry() throws Exception {
        MainActivity main = openTab(R.id.toolbar_news, android.R.id.list, 2);
        View first = ((ViewGroup) main.findViewById(android.R.id.list)).getChildAt(0);
        assertEquals("مجمع عمومی عادی سالیانه برگزار می شود.", text(first, R.id.text1));
        assertEquals("1403/07/01", text(first, R.id.datetime));
    }

    @Test
    public void emptyListsShowTheNoContentLabel() throws Exception {
        server.load("src/test/resources/empty-lists.json");
        // Signs in as the user present in the empty-list data.
        MainActivity main = (MainActivity) next(LoginTest.signIn("2001", "p"));
        for (int tab : new int[]{R.id.toolbar_trans, R.id.toolbar_amt, R.id.toolbar_news}) {
            click(main, tab);
            waitFor(() -> main.findViewById(R.id.no_content_label) != null
                    && main.findViewById(R.id.no_content_label).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void failedLoadsRetry() throws Exception {
        // Without a session every tab's load is rejected and shows the retry button with the
        // session-expired text.
        MainActivity main = start(MainActivity.class, null);
        for (int tab : new int[]{R.id.toolbar_trans, R.id.toolbar_amt, R.id.toolbar_news}) {
            click(main, tab);
            waitFor(() -> main.findViewById(R.id.loading_box_try_btn).getVisibility() == View.VISIBLE);
            assertEquals("نشست شما به پایان رسیده است، دوباره وارد شوید.", text(main.getWindow().getDecorView(), R.id.loading_box_try_message));
        }
        // After signing in, retrying on the news tab, the last one clicked, loads its two entries
        // and hides the loading panel.
        LoginTest.signIn("1001", "secret1");
        main.findViewById(R.id.loading_box_try_btn).performClick();
        waitFor(() -> ((ViewGroup) main.findViewById(android.R.id.list)).getChildCount() == 2);
        assertTrue(main.findViewById(R.id.loading_box_panel).getVisibility() == View.GONE);
    }
}
