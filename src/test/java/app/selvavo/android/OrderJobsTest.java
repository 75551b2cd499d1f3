/*
 * Walks the order path from cart to placed order under Robolectric: cart sums, quantity changes,
 * coupons, the wallet, delivery addresses, the payment choice and the order summary. A cart is
 * built in one of two ways. menuCart adds items through the menu. storedCart writes CART rows and
 * CartPreference values directly, and the cart is then opened from the home cart bar. Addresses
 * are posted to add_delivery_address before the cart reads them. pay picks the single address,
 * then waits for the delivery charge and for the availability reply before any payment button is
 * pressed.
 */
package app.selvavo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import app.selvavo.android.adapter.AddressAdapter;
import app.selvavo.android.bean.AddressBean;
import app.selvavo.android.bean.Expand;
import app.selvavo.android.db.OhrisAppDatabase;
import app.selvavo.android.fragments.FragmentHomee;
import app.selvavo.android.util.AppConstants;

import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    private static final String SPICE = "Spice Route Kitchen";

    /** The app's statics as a new process has them (tests share one JVM). */
    @Before
    public void freshProcess() {
        // The chained assignment sets all three to the string "0". coupon gets the string "null",
        // not a null reference.
        AppConstants.block = AppConstants.value = AppConstants.del_value = "0";
        AppConstants.coupon = "null";
        AppConstants.balance = 0;
        AddressAdapter.isAddressSelected = false;
        // Without this, the cart's static address list would carry an earlier test's addresses
        // into the count that addresses waits for.
        InCartActivity.addlist.clear();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String texts(Activity activity, int... ids) {
        StringBuilder out = new StringBuilder();
        // Values are joined with single spaces and no leading space, so the expected strings read
        // like "504.00 24.00 96.00 418.00".
        for (int id : ids) out.append(out.length() == 0 ? "" : " ").append(text(activity, id));
        return out.toString();
    }

    private static void sums(InCartActivity cart, String expected) {
        // The order is subtotal, tax, discount, grand total.
        assertEquals(expected, texts(cart, R.id.SUBTTOT, R.id.cart_tax, R.id.disc, R.id.grandtotals));
    }

    private static void confirmClear(Activity cart) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to clear the cart?", shadowOf(dialog).getMessage());
        // The pass lets the clearing run before the CART table is counted and the cart is expected
        // to be finishing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Flow.pass(0);
        assertEquals(0, cartRows());
        assertTrue(cart.isFinishing());
    }

    private static void toastIs(String message) {
        Flow.waitUntil(message, () -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // This looks once at the rows currently laid out, with no waiting. It fails at once,
            // with the list's texts in the message.
            if (Flow.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in\n" + Flow.texts(list));
    }

    private static void tap(Activity cart, String item, int button) {
        // The passes run before and after the click, so the list is laid out for the lookup and
        // the click's update has run before the caller asserts.
        Flow.pass(0);
        row((ListView) cart.findViewById(R.id.cart_list), item).findViewById(button).performClick();
        Flow.pass(0);
    }

    private static int cartRows() {
        // Reads the CART table through the application context, so it still works after the cart
        // activity has finished.
        return new OhrisAppDatabase(RuntimeEnvironment.getApplication()).getItems().getCount();
    }

    private static String uid(Activity activity) {
        return activity.getSharedPreferences("UserPrefereces", 0).getString("user_id", "");
    }

    private static void address(Activity activity, String tag, String lat, String lng, String text) {
        // Posts straight to the service with fixed flat, area and landmark values. The result is
        // one more saved address for the signed-in user, which the cart then lists.
        Flow.post("add_delivery_address", "user_id", uid(activity),
                "address_tag", tag, "latitude", lat, "longitude", lng, "flat_no", "5", "area", "Area", "land_mark", "Mark", "address", text);
    }

    /** Signs in, sets the delivery point from the header's GPS icon, opens Spice Route's menu, adds the items, opens the cart. */
    private static InCartActivity menuCart(String mobile, String address, String... items) {
        HomeActivity first = Flow.signIn(mobile, Flow.PASSWORD);
        // A null address skips the post.
        if (address != null) address(first, "Home", "12.9756", "77.6066", address);
        HomeActivity home = Flow.at(first, 12.9716, 77.5946);
        Flow.waitUntil("restaurants", () -> Flow.texts(home).contains(SPICE));
        row((ListView) home.findViewById(R.id.home_list), SPICE).performClick();
        FragmentHomee menu = Flow.next(FragmentHomee.class);
        Flow.waitUntil("the menu", () -> Flow.texts(menu).contains("Paneer Tikka"));
        for (String item : items) {
            // A pass before each plus lets the previous tap settle. Tapping the same item twice
            // must raise its quantity to 2.
            Flow.pass(0);
            row((ListView) menu.findViewById(R.id.restaurant_list), item).findViewById(R.id.plus).performClick();
        }
        Flow.click(menu, R.id.cartlayout);
        return Flow.next(InCartActivity.class);
    }

    /** For jobs after the menu: the CART rows and CartPreference values the menu writes ("id,category,name,price,qty,packing"). */
    private static HomeActivity storedCart(String mobile, String restaurant, String name, String lat, String lng, String... items) {
        OhrisAppDatabase db = new OhrisAppDatabase(RuntimeEnvironment.getApplication());
        for (String item : items) {
            // Fields go by position: "301,31,Masala Dosa,70,1,5" gives id 301, category 31, name
            // Masala Dosa, price 70, quantity 1 and packaging 5. A name containing a comma would
            // shift every later field.
            String[] f = item.split(",");
            Expand e = new Expand();
            e.items_id = f[0]; e.item_category_id = f[1]; e.item_name = f[2]; e.price = f[3]; e.count = f[4];
            // Every row gets GST 5 and discount 0 and belongs to the given restaurant.
            e.packaging_charges = f[5]; e.establishment_id = restaurant; e.restname = name; e.gst_value = "5"; e.discount = "0";
            db.insertsItem(e);
        }
        // commit writes synchronously, unlike apply, so the values are in place before sign-in and
        // before the cart reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("CartPreference", 0).edit().putString("r_name", name)
                .putString("r_eshid", restaurant).putString("latitude", lat).putString("longitude", lng)
                .putString("tax_value", "5.0").putString("discount", "0").putString("distance", "8.0").commit();
        HomeActivity home = Flow.signIn(mobile, Flow.PASSWORD);
        // Each stored cart gets this one home address, so pay finds exactly one unless a test
        // posts more.
        address(home, "Home", "12.9756", "77.6066", "5 MG Road");
        return home;
    }

    private static InCartActivity cartBar(HomeActivity home) {
        Flow.click(home, R.id.cartlayouthome);
        return Flow.next(InCartActivity.class);
    }

    private static ListView addresses(InCartActivity cart, int count) {
        ListView list = cart.findViewById(R.id.lisview_cart);
        // Waits for exactly count addresses, then opens the list with the down arrow so its rows
        // are laid out for clicks.
        Flow.waitUntil("addresses", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        Flow.click(cart, R.id.downarrow);
        Flow.pass(0);
        return list;
    }

    /** Chooses the cart's one address, waits for its delivery charge, continues to payment. */
    private static PaymentActivity pay(InCartActivity cart) {
        addresses(cart, 1).getChildAt(0).performClick();
        // The charge text ends in .00 once a delivery charge has come back for the chosen address.
        Flow.waitUntil("the delivery charge", () -> text(cart, R.id.d_charge).endsWith(".00"));
        Flow.click(cart, R.id.continue_layouts);
        return paying(Flow.next(PaymentActivity.class));
    }

    /** Waits for the restaurantAvailability reply that Continue checks. */
    private static PaymentActivity paying(PaymentActivity pay) {
        // status stays null until the reply arrives, so callers press payment buttons only after
        // it is set.
        Flow.waitUntil("restaurantAvailability", () -> pay.status != null);
        return pay;
    }

    private static void hand(Activity parent, Activity child) {
        // Robolectric does not route a finished activity's result back to its caller. This hands
        // the child's result code and data to the parent, keyed by the child's intent.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    @Test
    public void cartShowsTheAppsSumsAndTheLastItemToZeroEmptiesIt() {
        InCartActivity cart = menuCart(Flow.MOBILE, null, "Paneer Tikka", "Chicken Seekh Kebab");
        Flow.waitUntil("the wallet", () -> cart.findViewById(R.id.wallet).getVisibility() == View.VISIBLE);
        assertEquals(SPICE, text(cart, R.id.restnam));
        assertEquals("100.00", text(cart, R.id.balance));
        assertEquals("10.0", text(cart, R.id.charge));
        // The expected tax is 5% of the item prices: 220 + 260 = 480, and 5% of that is 24. The
        // subtotal 504 is 480 + 24, and the discount 96 is 20% of 480.
        sums(cart, "504.00 24.00 96.00 418.00");

        tap(cart, "Paneer Tikka", R.id.plus);
        assertTrue(Flow.texts(cart.findViewById(R.id.cart_list)).startsWith("Paneer Tikka\n-\n2\n+\n220\n"));
        // With Paneer Tikka at 2 the items come to 700, giving tax 35, subtotal 735 and discount
        // 140.
        sums(cart, "735.00 35.00 140.00 505.00");
        tap(cart, "Chicken Seekh Kebab", R.id.minus);
        assertEquals(1, cartRows());
        // Minus on Chicken Seekh Kebab at quantity 1 removes its row. Paneer Tikka alone at 440
        // gives tax 22 and discount 88.
        sums(cart, "462.00 22.00 88.00 284.00");

        // These two taps take Paneer Tikka from 2 to 0, and the last one brings up the clear-cart
        // question.
        tap(cart, "Paneer Tikka", R.id.minus);
        tap(cart, "Paneer Tikka", R.id.minus);
        confirmClear(cart);
    }

    @Test
    public void cartAddressSetsTheChargeAndIsCheckedOnContinue() {
        InCartActivity cart = menuCart(Flow.newUser(), "5 MG Road", "Paneer Tikka", "Paneer Tikka", "Chicken Seekh Kebab");
        // This second address, at the far point, is the one later refused on Continue.
        address(cart, "Other", "12.8450", "77.6600", "3 Hosur Road");
        Flow.click(cart, R.id.continue_layouts);
        // Continue with no address chosen only shows a toast.
        assertEquals("Please select delivery address..!", ShadowToast.getTextOfLatestToast());

        Flow.click(cart, R.id.downarrow);
        Flow.click(cart, R.id.addnew_address);
        LocationActivity location = Flow.next(LocationActivity.class);
        Flow.click(location, R.id.confirm);
        AddAddressActivity add = Flow.next(AddAddressActivity.class);
        Flow.type(add, R.id.edt_dno, "9");
        Flow.type(add, R.id.edt_area, "Richmond Town");
        Flow.type(add, R.id.edt_landmark, "Park");
        Flow.click(add, R.id.footer);
        Flow.waitUntil("the address to be saved", add::isFinishing);
        // Results pass back up the chain: the add-address screen to the location screen, then the
        // location screen to the cart. Resuming the cart makes it show three addresses.
        hand(location, add);
        hand(cart, location);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(cart);
        ListView list = addresses(cart, 3);
        // The third address is the one just saved. It starts with Residency Road followed by the
        // area typed in.
        assertTrue(((AddressBean) list.getAdapter().getItem(2)).delivery_address.startsWith("Residency Road, Richmond Town"));

        ConnectivityManager net = cart.getSystemService(ConnectivityManager.class);
        NetworkInfo online = net.getActiveNetworkInfo();
        // With no active network, choosing an address opens no dialog. The saved network info is
        // put back afterwards.
        shadowOf(net).setActiveNetworkInfo(null);
        list.getChildAt(0).performClick();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertFalse(shown != null && shown.isShowing());
        shadowOf(net).setActiveNetworkInfo(online);
        list.getChildAt(1).performClick();
        Flow.click(cart, R.id.continue_layouts);
        // The Hosur Road address can be chosen, but Continue refuses it.
        assertEquals("Cannot deliver to this address", ShadowToast.getTextOfLatestToast());
        Flow.click(cart, R.id.downarrow);
        Flow.pass(0);
        list.getChildAt(0).performClick();
        // Back on 5 MG Road, the delivery charge is 28.00 and the address's latitude is stored as
        // cus_lat.
        Flow.waitUntil("the delivery charge", () -> text(cart, R.id.d_charge).equals("28.00"));
        assertEquals("5 MG Road", text(cart, R.id.add_tag));
        Flow.click(cart, R.id.downarrow);
        Flow.pass(0);
        assertEquals("12.9756", cart.getSharedPreferences("CartPreference", 0).getString("cus_lat", ""));
        sums(cart, "735.00 36.00 140.00 634.00");
        Flow.click(cart, R.id.continue_layouts);
        // The payment screen's total matches the cart's grand total of 634.00.
        assertEquals("Rs.634.00", text(Flow.next(PaymentActivity.class), R.id.total));
    }

    @Test
    public void couponTakesItsAmountOffAndLocksTheQuantities() {
        InCartActivity cart = menuCart(Flow.newUser(), null, "Paneer Tikka", "Paneer Tikka", "Chicken Seekh Kebab");
        // Without a coupon, the grand total for subtotal 735 and discount 140 is 605.00.
        sums(cart, "735.00 35.00 140.00 605.00");
        Flow.type(cart, R.id.edt_coupon, "WELCOME50");
        Flow.click(cart, R.id.apply);
        toastIs("Coupon applied successfully");
        // WELCOME50 adds 50 to the discount, taking it from 140 to 190, and takes 50 off the
        // total, from 605 to 555.
        assertEquals("190.00 555.00", texts(cart, R.id.disc, R.id.grandtotals));
        tap(cart, "Paneer Tikka", R.id.plus);
        // While a coupon is applied, plus is refused with a toast, and the quantity and total stay
        // unchanged.
        assertEquals("Coupon applied", ShadowToast.getTextOfLatestToast());
        assertEquals("555.00", text(cart, R.id.grandtotals));
        assertTrue(Flow.texts(cart.findViewById(R.id.cart_list)).startsWith("Paneer Tikka\n-\n2\n"));

        Flow.click(cart, R.id.clear_all);
        confirmClear(cart);
    }

    @Test
    public void aWalletCoveringTheOrderLeavesThePackagingAndACouponTakesOffTheShownTotal() {
        // One Masala Dosa at 70 with packaging 5, delivered to a second address at the
        // restaurant's own coordinates.
        HomeActivity home = storedCart(Flow.MOBILE, "3", "Dosa Corner", "12.9790", "77.5850", "301,31,Masala Dosa,70,1,5");
        address(home, "Other", "12.9790", "77.5850", "8 Kempegowda Road");
        InCartActivity cart = cartBar(home);
        Flow.waitUntil("the wallet", () -> cart.findViewById(R.id.wallet).getVisibility() == View.VISIBLE);
        ListView list = cart.findViewById(R.id.lisview_cart);
        Flow.waitUntil("the addresses", () -> list.getAdapter() != null);
        Flow.click(cart, R.id.downarrow);
        // Scrolling to the last address lays out its row, since row only sees the rows currently
        // shown.
        list.setSelection(list.getAdapter().getCount() - 1);
        Flow.pass(0);
        row(list, "8 Kempegowda Road").performClick();
        Flow.waitUntil("the delivery charge", () -> text(cart, R.id.d_charge).equals("15.00"));
        // With the wallet drawn on, the shown total falls to 5.00 while the stored grandtotal
        // stays 90.
        assertEquals("5.00", text(cart, R.id.grandtotals));
        assertEquals("90", cart.getSharedPreferences("CartPreference", 0).getString("grandtotal", ""));
        tap(cart, "Masala Dosa", R.id.plus);
        // A second dosa raises the shown total to 68.00, and going back to one restores 5.00.
        assertEquals("68.00", text(cart, R.id.grandtotals));
        tap(cart, "Masala Dosa", R.id.minus);
        assertEquals("5.00", text(cart, R.id.grandtotals));

        tap(cart, "Masala Dosa", R.id.plus);
        Flow.type(cart, R.id.edt_coupon, "WELCOME50");
        Flow.click(cart, R.id.apply);
        toastIs("Coupon applied successfully");
        // The coupon's 50 comes off the shown 68.00, leaving 18.00.
        assertEquals("18.00", text(cart, R.id.grandtotals));
    }

    @Test
    public void couponRefusalsShowTheAppsMessages() {
        HomeActivity home = storedCart(Flow.newUser(), "1", SPICE, "12.9750", "77.5920", "101,11,Paneer Tikka,220,1,10");
        // An earlier order for this user has already used WELCOME50, so the last pair expects that
        // code to be refused.
        Flow.post("addorder_items", "user_id", uid(home),
                "establishment_id", "3", "items", "[{\"items_id\":\"301\",\"price\":\"70\",\"quantity\":\"1\"}]",
                "coupon_code", "WELCOME50", "latitude", "12.9756", "longitude", "77.6066", "payment_mode", "COD");
        InCartActivity cart = cartBar(home);
        assertEquals("241.00", text(cart, R.id.grandtotals));
        // These are pairs of a code and its expected toast, read two at a time by the loop.
        String[] codes = {"OLD20", "Date Expired", "FEAST100", "Cost is less than Coupon value ", "NOPE",
                "This is not a valid promo code", "WELCOME50", "Coupon already added."};
        for (int i = 0; i < codes.length; i += 2) {
            Flow.type(cart, R.id.edt_coupon, codes[i]);
            Flow.click(cart, R.id.apply);
            toastIs(codes[i + 1]);
        }
        // No refused code changes the total.
        assertEquals("241.00", text(cart, R.id.grandtotals));
    }

    @Test
    public void addressFromTheHeaderLeadsToTheSummaryAndPayment() {
        HomeActivity home = storedCart(Flow.newUser(), "1", SPICE, "12.9750", "77.5920",
                "101,11,Paneer Tikka,220,2,10", "102,11,Chicken Seekh Kebab,260,1,10");
        // The header title opens the address chooser, not the cart.
        Flow.click(home, R.id.title);
        AddressnewActivity choose = Flow.next(AddressnewActivity.class);
        ListView list = choose.findViewById(R.id.lv);
        Flow.waitUntil("the addresses", () -> Flow.texts(list).contains("5 MG Road"));
        Flow.click(choose, R.id.continue_layout);
        assertEquals("Please select delivery address..!", ShadowToast.getTextOfLatestToast());
        list.getChildAt(0).performClick();
        Flow.click(choose, R.id.continue_layout);

        OrderDetailsActivity summary = Flow.next(OrderDetailsActivity.class);
        assertTrue(Flow.texts(summary.findViewById(R.id.cart_list)).startsWith("Paneer Tikka\nRs. 220.00\n2\nRs. 440.00\n"));
        assertEquals("(2 in total)", text(summary, R.id.count));
        // Items 440 + 260 = 700, no discount, delivery 28 and tax 35 (5% of 700) add up to 763.
        assertEquals("700.00 0.00 28.00 35.00 763.00",
                texts(summary, R.id.sub_total, R.id.discount, R.id.delevery_charges, R.id.tax, R.id.grand_total));
        Flow.click(summary, R.id.continue_layout);
        PaymentActivity pay = paying(Flow.next(PaymentActivity.class));
        Flow.click(pay, R.id.cod_layout);
        Flow.click(pay, R.id.continue_layout);
        OrderData placed = Flow.next(OrderData.class);
        assertEquals("5 MG Road", text(placed, R.id.cust_add));
        // Placing the order leaves the CART table empty.
        assertEquals(0, cartRows());
    }

    @Test
    public void cashOnDeliveryPlacesTheOrderAndEmptiesTheCart() {
        InCartActivity cart = menuCart(Flow.newUser(), "5 MG Road", "Paneer Tikka", "Paneer Tikka", "Chicken Seekh Kebab");
        PaymentActivity pay = pay(cart);
        assertEquals("Rs.634.00", text(pay, R.id.total));
        // 634 is below the limit stated in this text, so cash on delivery goes through.
        assertEquals("COD not available for orders above Rs.1000", text(pay, R.id.codtext).trim());
        Flow.click(pay, R.id.cod_layout);
        Flow.click(pay, R.id.continue_layout);
        OrderData placed = Flow.next(OrderData.class);
        Flow.waitUntil("the items", () -> Flow.texts(placed).contains("Chicken Seekh Kebab"));
        // The placed-order screen shows each item's line total (2 × 220 = 440) and then 634.00,
        // before the delivery address.
        assertTrue(Flow.texts(placed), Flow.texts(placed).contains(SPICE + "\nPaneer Tikka\n\n440.00\nChicken Seekh Kebab\n\n260.00\n634.00\n"
                + "Delivery Address\n5 MG Road\n"));
        assertEquals(0, cartRows());
    }

    @Test
    public void aMenuFromSearchLeadsOnToTheDeliveryChargeAndTheOrder() {
        // The home address is posted after the delivery point is set. The menu is then reached
        // from search instead of the restaurant list.
        HomeActivity home = Flow.at(Flow.signIn(Flow.newUser(), Flow.PASSWORD), 12.9716, 77.5946);
        address(home, "Home", "12.9756", "77.6066", "5 MG Road");
        Flow.click(home, R.id.img_searchI);
        Search search = Flow.next(Search.class);
        Flow.type(search, R.id.edt_search, "noodles");
        ListView results = search.findViewById(R.id.resultlist);
        Flow.waitUntil("Hakka Noodles", () -> Flow.texts(results).contains("Hakka Noodles"));
        row(results, "Hakka Noodles").performClick();
        FragmentHomee menu = Flow.next(FragmentHomee.class);
        Flow.waitUntil("the menu", () -> Flow.texts(menu).contains("Hakka Noodles"));
        row((ListView) menu.findViewById(R.id.restaurant_list), "Hakka Noodles").findViewById(R.id.plus).performClick();
        Flow.click(menu, R.id.cartlayout);
        InCartActivity cart = Flow.next(InCartActivity.class);
        PaymentActivity pay = pay(cart);
        // This is the delivery charge for the searched item's restaurant to 5 MG Road.
        assertEquals("26.00", text(cart, R.id.d_charge));
        Flow.click(pay, R.id.cod_layout);
        Flow.click(pay, R.id.continue_layout);
        Flow.next(OrderData.class);
        assertEquals(0, cartRows());
    }

    @Test
    public void codAboveTheLimitAndAClosedRestaurantAreRefused() {
        // Four pizzas at 320 make 1280, above the 1000 limit for cash on delivery.
        HomeActivity home = storedCart(Flow.newUser(), "4", "Pizza Piazza", "12.9600", "77.5800", "402,41,Pepperoni Pizza,320,4,20");
        PaymentActivity pay = pay(cartBar(home));
        Flow.click(pay, R.id.cod_layout);
        Flow.click(pay, R.id.continue_layout);
        assertEquals("COD not available for this amount", ShadowToast.getTextOfLatestToast());
        Flow.click(pay, R.id.payu_layout);
        Flow.click(pay, R.id.continue_layout);
        // Card payment for the same cart is refused with the drivers-busy message, and the cart
        // keeps its row.
        assertEquals("Drivers are busy.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, cartRows());
    }

    @Test
    public void cardPaymentUnpaidSaysSoAndPaidShowsTheSuccess() {
        HomeActivity home = storedCart(Flow.newUser(), "1", SPICE, "12.9750", "77.5920", "101,11,Paneer Tikka,220,2,10");
        PaymentActivity pay = pay(cartBar(home));
        Flow.click(pay, R.id.payu_layout);
        Flow.click(pay, R.id.continue_layout);
        Paymentgateway gateway = Flow.next(Paymentgateway.class);
        // By default the payment flow reports no payment, and the gateway screen finishes.
        Flow.waitUntil("the payment result", gateway::isFinishing);
        assertEquals("Payment did not go through", ShadowToast.getTextOfLatestToast());
        assertEquals(1, cartRows());

        // This static switch makes the payment report success. finally resets it so later tests in
        // the same JVM see the unpaid default.
        PayUmoneyFlowManager.paid = true;
        try {
            Flow.click(pay, R.id.continue_layout);
            Flow.next(Paymentgateway.class);
            OrderSuccessActivity success = Flow.next(OrderSuccessActivity.class);
            // The success screen shows the order id that was stored in CartPreference.
            assertEquals(pay.getSharedPreferences("CartPreference", 0).getString("OrderId", ""), text(success, R.id.orderno2));
            assertEquals(0, cartRows());
        } finally {
            PayUmoneyFlowManager.paid = false;
        }
    }
}
