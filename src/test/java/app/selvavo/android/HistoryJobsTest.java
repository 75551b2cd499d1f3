/*
 * Robolectric tests for order history, order details with tracking, and reorder. Each test
 * registers a fresh account and adds a delivery address. Orders are placed by posting forms
 * straight to the service through Flow.post, and delivered polls the service until an order
 * reports driver status 4, so the screens under test only read what already exists. The tests then
 * open the drawer's Previous orders list and check the rows' visible texts, the detail, tracking
 * and rating screens, and the local cart database that a reorder rewrites.
 */
package app.selvavo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;

import app.selvavo.android.bean.ItemsBean;
import app.selvavo.android.db.OhrisAppDatabase;
import app.selvavo.android.fragments.FragmentHomee;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryJobsTest {
    /**
     * Restaurant 1's items as JSON: item 101 at 220 twice and item 103 at 180 once, 620 in items
     * before the charges that the screens add.
     */
    private static final String SPICE = "[{\"items_id\":\"101\",\"price\":\"220\",\"quantity\":\"2\"},{\"items_id\":\"103\",\"price\":\"180\",\"quantity\":\"1\"}]";
    private static final String ADDRESS = "12 Test Street, Bengaluru";

    /** A fresh account, signed in, with one delivery address; returns Home. */
    private static HomeActivity signedIn() {
        // A fresh account per test keeps orders placed by other tests out of its history.
        HomeActivity home = Flow.signIn(Flow.newUser(), Flow.PASSWORD);
        Flow.post("add_delivery_address", "user_id", user(home), "address_tag", "Home", "area", "Shivaji Nagar", "latitude", "12.9716",
                "longitude", "77.5946", "flat_no", "12", "land_mark", "Near the park", "address", ADDRESS);
        return home;
    }

    private static String user(HomeActivity home) {
        return home.getSharedPreferences("UserPrefereces", 0).getString("user_id", "");
    }

    /** Places a cash order with the service; returns its id. */
    private static String order(HomeActivity home, String restaurant, String items) {
        String reply = Flow.post("addorder_items", "user_id", user(home), "establishment_id", restaurant, "delivery_address", ADDRESS,
                "latitude", "12.9716", "longitude", "77.5946", "payment_mode", "COD", "addtional_instructions", "Ring twice", "items", items);
        // The dotall regex keeps only the digits of "order_id"; if the reply has no such field,
        // replaceAll leaves the whole reply, and that is returned as the id.
        return reply.replaceAll("(?s).*\"order_id\":\"(\\d+)\".*", "$1");
    }

    private static void delivered(String order) throws InterruptedException {
        // Polls up to 60 times, one second apart; if status 4 never arrives it returns without
        // failing, so a later assertion reports it.
        for (int i = 0; i < 60 && !Flow.post("orderdetails", "order_id", order).contains("\"drv_status\":\"4\""); i++) Thread.sleep(1000);
    }

    /** Drawer → Previous orders; waits for the rows. */
    private static ListView history(HomeActivity home, int rows) {
        Flow.click(home, R.id.prev_OrdersN);
        // Counts laid-out child views, not adapter rows, so the wait ends only once that many rows
        // are on screen.
        Flow.waitUntil("the orders", () -> ((ListView) home.findViewById(R.id.listview)).getChildCount() == rows);
        return home.findViewById(R.id.listview);
    }

    @Test
    public void historyListsOrdersWithReorderOnDeliveredOnes() throws Exception {
        HomeActivity home = signedIn();
        Flow.click(home, R.id.prev_OrdersN);
        // The empty history raises a toast; the toast count is saved so that the list with orders
        // can be shown to raise none.
        Flow.waitUntil("no orders", () -> "No orders found".equals(ShadowToast.getTextOfLatestToast()));
        int toasts = ShadowToast.shownToastCount();

        delivered(order(home, "1", SPICE));
        order(home, "3", "[{\"items_id\":\"301\",\"price\":\"70\",\"quantity\":\"1\"}]");
        ListView list = history(home, 2);
        String date = LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        // Child 0 is the newest order (Dosa Corner) and child 1 is the delivered one; only the
        // delivered order shows REORDER.
        String live = Flow.texts(list.getChildAt(0)), done = Flow.texts(list.getChildAt(1));
        assertEquals("Dosa Corner\n" + date + "\nMasala Dosa\n1\n70.00\n106.00\nDETAILS\n", live);
        assertEquals("Spice Route Kitchen\n" + date + "\nPaneer Tikka\n2\n220.00\nDal Makhani\n1\n180.00\n706.00\nDETAILS\nREORDER\n", done);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void detailsShowTheTappedOrderAndTrackFollowsIt() throws Exception {
        HomeActivity home = signedIn();
        String last = order(home, "3", "[{\"items_id\":\"301\",\"price\":\"70\",\"quantity\":\"1\"}]");
        // The other order's id is stored as OrderId before the tapped order is placed, so the
        // details, the cost shown by tracking and the RateUs order_id must follow the tapped row
        // rather than the stored id.
        home.getSharedPreferences("CartPreference", 0).edit().putString("OrderId", last).commit();
        String tapped = order(home, "1", SPICE);
        history(home, 2).getChildAt(0).findViewById(R.id.order_individual).performClick();

        OrderDetailActivity detail = Flow.next(OrderDetailActivity.class);
        String shown = Flow.texts(detail);
        for (String part : new String[]{"Spice Route Kitchen\n", "Paneer Tikka\n(2)\n220.00\n440.00\n", "Dal Makhani\n(1)\n180.00\n180.00\n",
                "Sub Total\n620.00\n", "Taxes\n1.00\n", "Delivery Charges\n19.00\n", "Packaging Charges\n35.00\n", "Grand Total\n706.00\n",
                "Payment Mode\nCOD\nInstructions\nRing twice\nDelivery Address\n" + ADDRESS + "\nTrack Order\n"})
            assertTrue(shown, shown.contains(part));
        // The wallet row stays hidden for a cash (COD) order.
        assertEquals(View.GONE, detail.findViewById(R.id.walet_layout).getVisibility());

        Flow.click(detail, R.id.track);
        Track_opage track = Flow.next(Track_opage.class);
        assertEquals("706", Flow.texts(track.findViewById(R.id.torest_cost)).trim());
        RateUs rate = Flow.next(RateUs.class);
        assertEquals(tapped, rate.getIntent().getStringExtra("order_id"));
    }

    @Test
    public void reorderReplacesTheCartAndOpensItReadyToPay() throws Exception {
        // Clears the static cart field, so the reorder runs without any menu having been opened.
        FragmentHomee.carty = null; // as a new process has it: no menu opened yet
        HomeActivity home = signedIn();
        String id = order(home, "1", SPICE);
        // A dosa from restaurant 3 in the local cart makes the reorder from restaurant 1 ask
        // before it replaces the cart.
        ItemsBean dosa = new ItemsBean();
        dosa.establishment_id = "3";
        dosa.items_id = "301";
        dosa.count = "1";
        OhrisAppDatabase cart = new OhrisAppDatabase(home);
        cart.insertItem(dosa);
        delivered(id);

        history(home, 1).getChildAt(0).findViewById(R.id.reorder).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Previous items are different Restaurant,You wanted to delete previous items?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        InCartActivity incart = Flow.next(InCartActivity.class);
        StringBuilder rows = new StringBuilder();
        Cursor c = cart.getItems();
        while (c.moveToNext()) rows.append(c.getString(0)).append('/').append(c.getString(2)).append('x').append(c.getString(5)).append(' ');
        // Each row prints columns 0, 2 and 5; the expected text holds only restaurant 1's items
        // 101 twice and 103 once, with the dosa gone.
        assertEquals("1/101x2 1/103x1 ", rows.toString());
        String shown = Flow.texts(incart);
        for (String part : new String[]{"Spice Route Kitchen\n", "Delivery Charge\n19.00\n", "Grand Total\n706.00\n", ADDRESS + "\n"})
            assertTrue(shown, shown.contains(part));
        Flow.click(incart, R.id.continue_layouts);
        assertTrue(Flow.texts(Flow.next(PaymentActivity.class)).contains("Rs.706.00"));
        // Clearing needs the dialog's positive button, and Flow.pass(0) runs the posted tasks
        // before the screen and the emptied table are checked.
        Flow.click(incart, R.id.clear_all);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Flow.pass(0);
        assertTrue(incart.isFinishing());
        assertEquals(0, cart.getItems().getCount());
    }
}
