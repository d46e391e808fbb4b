/*
 * Tests the profile edit screen: opening it pre-filled from the main screen, choosing ostan, city
 * and bank in server-fed picker dialogs, showing field errors before anything is sent, confirming
 * through a two-button dialog, and seeing the saved values back on the main screen. Helpers reach
 * the EditText in each TextInputLayout, open a field's picker and wait for its AlertDialog, and
 * click an entry by its label.
 */
package ir.jallabex.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;

import ir.jallabex.stock.activities.EditUserActivity;
import ir.jallabex.stock.activities.MainActivity;
import ir.jallabex.stock.model.ShareholderProfile;
import ir.jallabex.stock.sinakashi.R;
import ir.jallabex.stock.widget.MessageDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class EditTest extends AppTest {

    static EditText field(EditUserActivity edit, int id) {
        return (EditText) ((android.support.design.widget.TextInputLayout) edit.findViewById(id)).getEditText();
    }

    static EditUserActivity editProfile(ShareholderProfile profile) {
        // Starts the edit screen directly, with the profile as its "user" extra, without going
        // through the main screen.
        return start(EditUserActivity.class, new Intent(app(), EditUserActivity.class).putExtra("user", profile));
    }

    static AlertDialog openPicker(EditUserActivity edit, int id) throws InterruptedException {
        // Clearing first means the wait below matches only a dialog opened by this click, not one
        // left from an earlier picker.
        ShadowDialog.reset();
        field(edit, id).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Opens the picker of that field and returns the names it offers, after picking the one named.
     */
    static String pick(EditUserActivity edit, int id, String name) throws InterruptedException {
        AlertDialog picker = openPicker(edit, id);
        ListAdapter items = picker.getListView().getAdapter();
        StringBuilder names = new StringBuilder();
        int chosen = -1;
        for (int i = 0; i < items.getCount(); i++) {
            // Every label is followed by ';', so two entries A and B give "A;B;".
            names.append(items.getItem(i)).append(';');
            if (items.getItem(i).toString().equals(name)) {
                chosen = i;
            }
        }
        picker.getListView().performItemClick(null, chosen, 0);
        return names.toString();
    }

    @Test
    public void editsTheProfileThroughPickersAndConfirmation() throws Exception {
        // Signs in first so that the main screen's profile request carries a session.
        LoginTest.signIn("1001", "secret1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View root = main.getWindow().getDecorView();
        // A shown name means the profile has arrived, so the edit button can pass it on.
        waitFor(() -> !text(root, R.id.user_info_name).isEmpty());
        main.findViewById(R.id.user_info_edit).performClick();
        // Paused as it would be when covered by the edit screen, and resumed later so it reloads.
        controller.pause();
        EditUserActivity edit = (EditUserActivity) next(main);
        assertEquals("09121234567", field(edit, R.id.user_info_mobile).getText().toString());
        // The edit field holds the sheba without the IR prefix that the main screen shows.
        assertEquals("120170000000123456789012", field(edit, R.id.user_info_sheba).getText().toString());
        // With no key listener the field cannot be typed into; it is set only by its picker.
        assertNull(field(edit, R.id.user_info_ostan).getKeyListener());

        // Before any change, the city list is the one for the profile's current ostan.
        assertEquals("تهران;شمیرانات;", pick(edit, R.id.user_info_city, "شمیرانات"));
        pick(edit, R.id.user_info_ostan, "اصفهان");
        // Picking another ostan clears the chosen city, and the next city list follows the new
        // ostan.
        assertEquals("", field(edit, R.id.user_info_city).getText().toString());
        assertEquals("اصفهان;کاشان;", pick(edit, R.id.user_info_city, "کاشان"));
        assertEquals("ملی;ملت;", pick(edit, R.id.user_info_bank, "ملت"));
        field(edit, R.id.user_info_mobile).setText("09350000000");

        edit.onEditClicked(null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof MessageDialog);
        // button2 declines and the screen stays open; the second attempt accepts with button1.
        confirm.findViewById(R.id.button2).performClick();
        assertFalse(edit.isFinishing());
        edit.onEditClicked(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        waitFor(edit::isFinishing);
        assertEquals(edit.getString(R.string.my_message_success_edit), ShadowToast.getTextOfLatestToast());

        // Resuming makes the main screen reload the profile, so the new values appear once the
        // server answers.
        controller.resume();
        waitFor(() -> "09350000000".equals(text(root, R.id.user_info_mobile)));
        assertEquals("اصفهان", text(root, R.id.user_info_ostan));
        assertEquals("کاشان", text(root, R.id.user_info_city));
        assertEquals("ملت", text(root, R.id.user_info_bank));
        assertEquals("IR120170000000123456789012", text(root, R.id.user_info_sheba));
    }

    @Test
    public void invalidFieldsShowErrorsFocusTheFirstAndSendNothing() {
        EditUserActivity edit = editProfile(new ShareholderProfile());
        View root = edit.getWindow().getDecorView();
        field(edit, R.id.user_info_city).performClick();
        assertEquals(edit.getString(R.string.my_message_select_ostan_first), ShadowToast.getTextOfLatestToast());

        // All three are rejected: the address text, a three-digit postal code, and a 25-digit
        // sheba, one digit longer than the accepted 24-digit one.
        type(root, R.id.user_info_address, "short address");
        type(root, R.id.user_info_postalcode, "123");
        type(root, R.id.user_info_sheba, "1234567890123456789012345");
        // Reset so the null check at the end proves that no confirmation dialog opened.
        ShadowDialog.reset();
        edit.onEditClicked(null);
        for (int id : new int[]{R.id.user_info_mobile, R.id.user_info_address, R.id.user_info_postalcode,
                R.id.user_info_sheba, R.id.user_info_bank}) {
            assertNotNull(error(root, id));
        }
        assertNull(error(root, R.id.user_info_tel));
        // Both the focus and the toast go to mobile, the first invalid field.
        assertTrue(field(edit, R.id.user_info_mobile).hasFocus());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(edit.getString(R.string.label_mobile)));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aBankIsRequiredAndAnEmptyShebaIsSentEmpty() throws Exception {
        LoginTest.signIn("1001", "secret1");
        ShareholderProfile profile = new ShareholderProfile();
        // Only mobile is filled, so the bank is the one required field still blank.
        profile.mobile = "09121234567";
        EditUserActivity edit = editProfile(profile);
        ShadowDialog.reset();
        edit.onEditClicked(null);
        assertNotNull(error(edit.getWindow().getDecorView(), R.id.user_info_bank));
        assertNull(ShadowDialog.getLatestDialog());

        // Once a bank is picked the form passes, so a blank address, postal code and sheba are all
        // accepted.
        pick(edit, R.id.user_info_bank, "ملت");
        edit.onEditClicked(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        waitFor(edit::isFinishing);
        View root = start(MainActivity.class, null).getWindow().getDecorView();
        waitFor(() -> "ملت".equals(text(root, R.id.user_info_bank)));
        assertEquals("", text(root, R.id.user_info_sheba));
    }

    @Test
    public void emptyServerListsOpenEmptyPickers() throws Exception {
        // Swaps in data with empty lists; the reset in startApp restores the seed data for the
        // next test.
        server.load("src/test/resources/empty-lists.json");
        LoginTest.signIn("2001", "p");
        ShareholderProfile profile = new ShareholderProfile();
        // Setting provinceId lets the city picker open instead of asking for an ostan first.
        profile.provinceId = 1;
        EditUserActivity edit = editProfile(profile);
        for (int id : new int[]{R.id.user_info_ostan, R.id.user_info_city, R.id.user_info_bank}) {
            assertEquals(0, openPicker(edit, id).getListView().getAdapter().getCount());
        }
    }
}
