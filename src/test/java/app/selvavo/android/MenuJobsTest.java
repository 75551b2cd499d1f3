/*
 * Drives the restaurant list and menu screen under Robolectric: opening a menu, tapping plus and
 * minus, switching the filters, marking favourites and checking offers. The helpers chain
 * together. home signs in, sets the delivery point and waits for the restaurant list. menu clicks
 * a restaurant row and takes the next FragmentHomee. tap presses a button inside a menu row. cart
 * reads the CART table back as id=quantity pairs so it can be compared with what the screen shows.
 * Every test starts through home, so the restaurants it sees depend on the point that home sets.
 */
package app.selvavo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.selvavo.android.bean.Expand;
import app.selvavo.android.db.OhrisAppDatabase;
import app.selvavo.android.fragments.FragmentHomee;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

    /** Signs in, sets the delivery point with the header's GPS icon and waits for the restaurants. */
    private static HomeActivity home(String mobile, double latitude, double longitude, String restaurant) {
        // The delivery point decides which restaurants are listed. The wait keeps callers from
        // reading the list before the named restaurant has loaded.
        HomeActivity home = Flow.at(Flow.signIn(mobile, Flow.PASSWORD), latitude, longitude);
        Flow.waitUntil(restaurant, () -> Flow.texts(home).contains(restaurant));
        return home;
    }

    private static HomeActivity home(String mobile) {
        // This is the default point, at which Spice Route Kitchen is expected to be listed.
        return home(mobile, 12.9716, 77.5946, "Spice Route Kitchen");
    }

    /** The shown row of a list whose texts contain the text. */
    private static View row(Activity activity, int list, String text) {
        // This is a one-element array because the lambda cannot assign a captured local. It ends
        // up holding the matching row, since the wait only stops once the check returns true.
        View[] found = new View[1];
        Flow.waitUntil(text, () -> {
            ListView l = activity.findViewById(list);
            // Only the child views currently laid out are searched, so an item outside the shown
            // rows keeps the wait going.
            for (int i = 0; i < l.getChildCount(); i++)
                if (Flow.texts(found[0] = l.getChildAt(i)).contains(text)) return true;
            return false;
        });
        return found[0];
    }

    private static FragmentHomee menu(HomeActivity home, String restaurant) {
        row(home, R.id.home_list, restaurant).performClick();
        return Flow.next(FragmentHomee.class);
    }

    private static void tap(FragmentHomee menu, String item, int button) {
        row(menu, R.id.restaurant_list, item).findViewById(button).performClick();
        // Gives the click's follow-up work a pass before the caller reads the cart or the
        // counters.
        Flow.pass(1);
    }

    /** The CART table as "ItemId=ItemQuantity" pairs. */
    private static String cart(Activity activity) {
        StringBuilder out = new StringBuilder();
        // Column 2 holds the item id and column 5 the quantity. Rows come in the cursor's order,
        // so the expected strings list them that way. An empty table gives an empty string once
        // trimmed.
        Cursor c = new OhrisAppDatabase(activity).getItems();
        while (c.moveToNext()) out.append(c.getString(2)).append('=').append(c.getString(5)).append(' ');
        return out.toString().trim();
    }

    private static int image(View view) {
        // Images are compared by the resource id the drawable was created from, which the
        // Robolectric shadow records.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private static void drawer(HomeActivity home, int entry, String shows) {
        Flow.click(home, entry);
        // Some entries answer with a toast instead of a screen, so a latest toast equal to the
        // text also ends the wait.
        Flow.waitUntil(shows, () -> Flow.texts(home).contains(shows) || shows.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void menuShowsTheRestaurantAndFillsTheCart() {
        FragmentHomee menu = menu(home(Flow.MOBILE), "Spice Route Kitchen");
        row(menu, R.id.restaurant_list, "Paneer Tikka");
        assertTrue(Flow.texts(menu), Flow.texts(menu).startsWith("Spice Route Kitchen\n4.4\n35\n"));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.restarunt_image_sub).getVisibility());
        assertEquals(R.drawable.rupeewhite, image(menu.findViewById(R.id.r_three)));
        assertEquals(R.drawable.rupeeegrey, image(menu.findViewById(R.id.r_four)));

        tap(menu, "Paneer Tikka", R.id.plus);
        tap(menu, "Paneer Tikka", R.id.plus);
        tap(menu, "Chicken Seekh Kebab", R.id.plus);
        // Two plus taps on Paneer Tikka and one on Chicken Seekh Kebab give quantities 2 and 1 for
        // ids 101 and 102.
        assertEquals("101=2 102=1", cart(menu));
        assertTrue(Flow.texts(menu), Flow.texts(menu).contains("Paneer Tikka\n220\n-\n2\n+\nChicken Seekh Kebab\n260\n-\n1\n+"));
        // The badge counts rows, not units. Three units in two rows show 2, and after the Paneer
        // Tikka row drops out it shows 1.
        assertEquals("2", ((TextView) menu.findViewById(R.id.fragcart)).getText().toString());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.cart_only).getVisibility());
        tap(menu, "Paneer Tikka", R.id.minus);
        assertEquals("101=1 102=1", cart(menu));
        tap(menu, "Paneer Tikka", R.id.minus);
        // Minus at quantity 1 removes the row instead of leaving 101=0.
        assertEquals("102=1", cart(menu));
        assertEquals("1", ((TextView) menu.findViewById(R.id.fragcart)).getText().toString());

        Flow.click(menu, R.id.on);
        // The switch at R.id.on leaves only veg items, and the wait ends once no Chicken text
        // remains.
        Flow.waitUntil("veg items only", () -> !Flow.texts(menu).contains("Chicken"));
        Flow.click(menu, R.id.hamberg);
        ListView jump = menu.findViewById(R.id.list_cus);
        View course = row(menu, R.id.list_cus, "Main Course");
        // Picking Main Course in the jump list closes that list and brings Dal Makhani into view.
        // The second click on the switch then brings Chicken Seekh Kebab back.
        jump.performItemClick(course, jump.indexOfChild(course), 0);
        assertEquals(View.GONE, menu.findViewById(R.id.hamberglayout).getVisibility());
        row(menu, R.id.restaurant_list, "Dal Makhani");
        Flow.click(menu, R.id.on);
        row(menu, R.id.restaurant_list, "Chicken Seekh Kebab");

        Flow.click(menu, R.id.cartlayout);
        InCartActivity incart = Flow.next(InCartActivity.class);
        assertTrue(Flow.texts(incart), Flow.texts(incart).contains("Chicken Seekh Kebab"));
    }

    @Test
    public void anItemOfAnotherRestaurantAsksFirstAndEmptiesTheCart() {
        HomeActivity home = home(Flow.MOBILE);
        tap(menu(home, "Spice Route Kitchen"), "Paneer Tikka", R.id.plus);
        FragmentHomee menu = menu(home, "Dragon Bowl");
        tap(menu, "Hot and Sour Soup", R.id.plus);
        // Adding from Dragon Bowl while the cart holds Spice Route's item raises a question. No
        // keeps the old cart. Yes empties it without adding the tapped item, so a third tap is
        // needed to get 201=1.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.no).performClick();
        assertEquals("101=1", cart(menu));
        tap(menu, "Hot and Sour Soup", R.id.plus);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertEquals("", cart(menu));
        tap(menu, "Hot and Sour Soup", R.id.plus);
        assertEquals("201=1", cart(menu));
    }

    @Test
    public void clearingACartThatHeldThisMenusItemsZeroesTheirCounts() {
        HomeActivity home = home(Flow.MOBILE);
        OhrisAppDatabase db = new OhrisAppDatabase(home);
        // Rows from two restaurants, the second being Paneer Tikka at count 2, are written before
        // the menu opens, so the menu starts from this stored cart.
        for (String[] row : new String[][]{{"2", "21", "201", "120", "1"}, {"1", "11", "101", "220", "2"}}) {
            Expand e = new Expand();
            e.establishment_id = row[0]; e.item_category_id = row[1]; e.items_id = row[2]; e.price = row[3]; e.count = row[4];
            db.insertsItem(e);
        }
        FragmentHomee menu = menu(home, "Spice Route Kitchen");
        tap(menu, "Paneer Tikka", R.id.plus);
        // Clearing here also resets Paneer Tikka's count, so the next plus gives 1, not 3.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertEquals("", cart(menu));
        tap(menu, "Paneer Tikka", R.id.plus);
        assertEquals("101=1", cart(menu));
    }

    @Test
    public void favouritesAreMarkedListedAndOpenTheMenu() {
        HomeActivity home = home(Flow.newUser());
        row(home, R.id.home_list, "Spice Route Kitchen").findViewById(R.id.favv).performClick();
        Flow.pass(1);
        // Tapping the heart in the restaurant list swaps its image for the filled heart.
        assertEquals(R.drawable.heartyfill, image(row(home, R.id.home_list, "Spice Route Kitchen").findViewById(R.id.favv)));
        String user = home.getSharedPreferences("UserPrefereces", 0).getString("user_id", "");
        // Restaurant 4, Pizza Piazza, is added through the service so the favourites list holds a
        // restaurant that cannot be opened.
        Flow.post("addfavourates", "user_id", user, "restaurant_id", "4", "type", "1");
        drawer(home, R.id.favor, "12 Museum Road");
        View closed = row(home, R.id.list_fav, "Pizza Piazza");
        // That restaurant is drawn at half opacity, and clicking it only shows a toast.
        assertEquals(0.5f, closed.getAlpha(), 0);
        closed.performClick();
        assertEquals("Restaurant Not Available", ShadowToast.getTextOfLatestToast());

        row(home, R.id.list_fav, "Spice Route Kitchen").performClick();
        FragmentHomee menu = Flow.next(FragmentHomee.class);
        row(menu, R.id.restaurant_list, "Paneer Tikka");
        // Opened from favourites, the menu's heart starts as marked, and clicking it switches it
        // to the other drawable.
        assertEquals(R.drawable.wishlistwhite, image(menu.findViewById(R.id.fav_fill)));
        Flow.click(menu, R.id.fav_fill);
        assertEquals(R.drawable.wishlwhite, image(menu.findViewById(R.id.fav_fill)));
        Flow.pass(1);
        // Type 2 for restaurant 4, together with the heart switched off for Spice Route, leaves
        // the list empty, which the last wait checks.
        Flow.post("addfavourates", "user_id", user, "restaurant_id", "4", "type", "2");
        drawer(home, R.id.favor, "No favourites added.");
    }

    @Test
    public void theHeartTappedBeforeTheMenuArrivesAddsTheFavourite() {
        HomeActivity home = home(Flow.newUser());
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add); // the menu's reply is still on its way
        FragmentHomee menu = menu(home, "Dragon Bowl");
        Flow.click(menu, R.id.fav_fill);
        assertEquals(R.drawable.wishlistwhite, image(menu.findViewById(R.id.fav_fill)));
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.SERIAL_EXECUTOR);
        // The held menu reply runs only after the heart tap, so the test checks that the early tap
        // still reaches the favourites list.
        held.forEach(AsyncTask.SERIAL_EXECUTOR::execute);
        Flow.click(home, R.id.favor);
        row(home, R.id.list_fav, "Dragon Bowl");
    }

    @Test
    public void offersListTheDealsAndOpenTheMenuWithTheDiscount() {
        HomeActivity home = home(Flow.MOBILE);
        drawer(home, R.id.Ldiscount, "20% off on starters");
        // Each offer line follows its restaurant's name.
        assertTrue(Flow.texts(home), Flow.texts(home).contains("Dragon Bowl\nFree soup above 400"));
        row(home, R.id.listoffers, "Spice Route Kitchen").performClick();
        FragmentHomee menu = Flow.next(FragmentHomee.class);
        // Opening a menu from an offer stores the offer's percentage. 20% of Paneer Tikka's 220
        // gives the 44.00 the cart shows.
        assertEquals("20", menu.getSharedPreferences("CartPreference", 0).getString("discount", ""));
        tap(menu, "Paneer Tikka", R.id.plus);
        Flow.click(menu, R.id.cartlayout);
        InCartActivity incart = Flow.next(InCartActivity.class);
        assertEquals("44.00", ((TextView) incart.findViewById(R.id.disc)).getText().toString());
    }

    @Test
    public void offersFarFromTheRestaurantsAreNotFound() {
        // At this other point Green Leaf Cafe is listed, but the offers entry reports none.
        drawer(home(Flow.MOBILE, 12.8450, 77.6600, "Green Leaf Cafe"), R.id.Ldiscount, "No offers found.");
    }
}
