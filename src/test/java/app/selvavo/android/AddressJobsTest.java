/*
 * Robolectric tests for the saved-address screens: listing with tag icons, adding from the device
 * location, editing, and deleting after confirmation. userWith signs in a fresh user and creates
 * addresses directly through the service. addresses opens the list from the drawer, and listShows
 * waits until the list fragment is in place and shows the given text. field, error and icon read
 * an EditText's text, a TextInputLayout's error, and the resource an icon was created from.
 * returnResult passes a finished child's result back by hand wherever a screen must resume from
 * it.
 */
package app.selvavo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import app.selvavo.android.fragments.FragmentAddressScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {

    /**
     * The address text expected after confirming the location screen in both the add and edit
     * tests.
     */
    private static final String MG_ROAD = "MG Road, Shivaji Nagar, Bengaluru, Karnataka 560001, India";

    /** Signs a fresh user in with saved addresses (tag, lat, lng, flat, area, landmark, address each). */
    private static HomeActivity userWith(String... rows) {
        HomeActivity home = Flow.signIn(Flow.newUser(), Flow.PASSWORD);
        String userId = home.getSharedPreferences("UserPrefereces", 0).getString("user_id", "");
        // Steps through rows seven strings at a time, so the arguments must come in whole groups
        // of seven.
        for (int i = 0; i < rows.length; i += 7) {
            Flow.post("add_delivery_address", "user_id", userId, "address_tag", rows[i], "latitude", rows[i + 1],
                    "longitude", rows[i + 2], "flat_no", rows[i + 3], "area", rows[i + 4], "land_mark", rows[i + 5], "address", rows[i + 6]);
        }
        return home;
    }

    /** Drawer → Your address; waits until the list shows the given text. */
    private static ListView addresses(HomeActivity home, String text) {
        Flow.click(home, R.id.addressN);
        return listShows(home, text);
    }

    private static ListView listShows(HomeActivity home, String text) {
        // Requires both the address fragment in the content frame and the given text among the
        // list's row texts.
        Flow.waitUntil("the address list", () -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FragmentAddressScreen
                && Flow.texts(home.findViewById(R.id.lv)).contains(text));
        return (ListView) home.findViewById(R.id.lv);
    }

    private static String field(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private static CharSequence error(Activity activity, int layout) {
        return ((TextInputLayout) activity.findViewById(layout)).getError();
    }

    private static int icon(View row) {
        // Returns the drawable resource id the row's icon was created from, so it can be compared
        // against R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(R.id.img_address_type)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listShowsEachAddressWithItsTagAndIcon() {
        HomeActivity home = userWith("Home", "12.9756", "77.6066", "42", "Shivaji Nagar", "Metro", "42 MG Road",
                "office", "12.9668", "77.6020", "7", "Richmond Town", "Park", "7 Residency Road",
                "Gym", "12.9770", "77.5720", "3", "Majestic", "Bus stand", "3 Gandhi Nagar");
        ListView list = addresses(home, "3 Gandhi Nagar");
        // Expected icons: "Home" maps to homeaddd, lowercase "office" to suitt, and a tag outside
        // these, such as "Gym", to lmarkk.
        assertEquals(3, list.getChildCount());
        // Each row's text reads tag, address, then the EDIT and DELETE labels, one per line.
        assertEquals("Home\n42 MG Road\nEDIT\nDELETE\n", Flow.texts(list.getChildAt(0)));
        assertEquals(R.drawable.homeaddd, icon(list.getChildAt(0)));
        assertEquals(R.drawable.suitt, icon(list.getChildAt(1)));
        assertTrue(Flow.texts(list.getChildAt(2)).startsWith("Gym\n3 Gandhi Nagar"));
        assertEquals(R.drawable.lmarkk, icon(list.getChildAt(2)));
    }

    @Test
    public void addFillsTheDeviceLocationAndTheListShowsIt() {
        HomeActivity home = Flow.signIn(Flow.newUser(), Flow.PASSWORD);
        Flow.locate(12.9756, 77.6066);
        Flow.click(home, R.id.addressN);
        Flow.waitUntil("the address screen", () -> home.findViewById(R.id.add_new_address) != null);
        Flow.click(home, R.id.add_new_address);
        LocationActivity location = Flow.next(LocationActivity.class);
        Flow.click(location, R.id.confirm);
        AddAddressActivity add = Flow.next(AddAddressActivity.class);
        assertEquals(MG_ROAD, field(add, R.id.edt_address));

        // Saving checks house, area and landmark in that order, showing one field error per
        // attempt until all three are filled.
        Flow.click(add, R.id.footer);
        assertEquals("Please enter House/Flat No.", error(add, R.id.inputhouse));
        Flow.type(add, R.id.edt_dno, "12");
        Flow.click(add, R.id.footer);
        assertEquals("Please enter Area", error(add, R.id.inputarea));
        Flow.type(add, R.id.edt_area, "Shivaji Nagar");
        Flow.click(add, R.id.footer);
        assertEquals("Please enter landmark", error(add, R.id.inputlandmark));
        Flow.type(add, R.id.edt_landmark, "Near the metro");
        ((Spinner) add.findViewById(R.id.spn_mark)).setSelection(1);
        Flow.click(add, R.id.footer);
        Flow.waitUntil("the address to be saved", add::isFinishing);
        assertEquals("Address added successfully", ShadowToast.getTextOfLatestToast());
        // Results are passed up one level at a time. The add screen's result makes the location
        // screen finish, and then the location screen's result goes to home, whose list is
        // expected to show the new address.
        returnResult(location, add);
        assertTrue(location.isFinishing());
        returnResult(home, location);
        ListView list = listShows(home, MG_ROAD);
        assertEquals("Office\n" + MG_ROAD + "\nEDIT\nDELETE\n", Flow.texts(list.getChildAt(0)));
    }

    @Test
    public void editOpensTheRowsFieldsAndHomeShowsTheChange() {
        HomeActivity home = userWith("Home", "12.9756", "77.6066", "42", "Shivaji Nagar", "Metro", "42 MG Road");
        ListView list = addresses(home, "42 MG Road");
        // Editing starts from the row's edit control and passes through the location screen, just
        // as adding does.
        list.getChildAt(0).findViewById(R.id.edit_layout).performClick();
        LocationActivity location = Flow.next(LocationActivity.class);
        Flow.click(location, R.id.confirm);
        AddAddressActivity edit = Flow.next(AddAddressActivity.class);
        // The edit form is expected to be prefilled from the row's saved flat, area, landmark and
        // tag.
        assertEquals("42", field(edit, R.id.edt_dno));
        assertEquals("Shivaji Nagar", field(edit, R.id.edt_area));
        assertEquals("Metro", field(edit, R.id.edt_landmark));
        assertEquals("Home", ((Spinner) edit.findViewById(R.id.spn_mark)).getSelectedItem());

        Flow.type(edit, R.id.edt_dno, "43");
        ((Spinner) edit.findViewById(R.id.spn_mark)).setSelection(2);
        Flow.click(edit, R.id.footer);
        // Unlike adding, saving an edit is expected to open a new home screen.
        HomeActivity again = Flow.next(HomeActivity.class);
        assertEquals("Address updated successfully", ShadowToast.getTextOfLatestToast());
        list = listShows(again, MG_ROAD);
        // Still exactly one row, so the edit replaced the address rather than adding one, and its
        // text is now MG_ROAD.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Other\n" + MG_ROAD + "\nEDIT\nDELETE\n", Flow.texts(list.getChildAt(0)));
        assertEquals(R.drawable.lmarkk, icon(list.getChildAt(0)));
    }

    @Test
    public void deleteAfterConfirmRemovesTheRow() {
        HomeActivity home = userWith("Home", "12.9756", "77.6066", "42", "Shivaji Nagar", "Metro", "42 MG Road",
                "Office", "12.9668", "77.6020", "7", "Richmond Town", "Park", "7 Residency Road");
        ListView list = addresses(home, "7 Residency Road");
        list.getChildAt(0).findViewById(R.id.delete_lay).performClick();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to Delete?", shadowOf(dialog).getMessage());
        // Confirming removes the first row; waiting on the list's text covers the delete finishing
        // later.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Flow.waitUntil("the row to go", () -> Flow.texts(list).equals("Office\n7 Residency Road\nEDIT\nDELETE\n"));
        String userId = home.getSharedPreferences("UserPrefereces", 0).getString("user_id", "");
        // Reads the saved addresses back from the service, showing the delete reached the server
        // and not only the screen.
        String saved = Flow.post("user_delivery_address", "user_id", userId);
        assertTrue(saved, saved.contains("7 Residency Road") && !saved.contains("42 MG Road"));
    }

    /** Hands a finished child's result to the screen that started it, as the system does. */
    private static void returnResult(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }
}
