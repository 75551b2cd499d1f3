/*
 * Robolectric tests for an order after it is placed: the success screen of a card order, tracking
 * with its driver, calls and map, and tracking closing into the rating screen. order() places the
 * order with the service and keeps its id, total, expected driver and placement time in fields
 * that sleepUntil and later checks read, so it must run first. Tracking screens are opened only
 * through track(), which collects each screen's poll timer for stopPolls. Map state is read by
 * reflection through get().
 */
package app.selvavo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class TrackingJobsTest {
    private final List<Timer> timers = new ArrayList<>();
    private String orderId, grandTotal, driver;
    private long placed;

    @After
    public void stopPolls() {
        // Cancels each collected poll so a timer started in one test does not run on into the
        // next; null entries are skipped.
        for (Timer t : timers) if (t != null) t.cancel();
    }

    /** Places an order for the signed-in user with the service, as a fixture. */
    private void order(HomeActivity home, String mode) {
        String user = home.getSharedPreferences("UserPrefereces", 0).getString("user_id", "");
        // Two of item 101 at 220, paid by the given mode. The latitude and longitude are the ones
        // mapShowsTheRoute expects for the second marker.
        String reply = Flow.post("addorder_items", "user_id", user, "establishment_id", "1",
                "items", "[{\"items_id\":\"101\",\"price\":\"220\",\"quantity\":\"2\"}]", "delivery_address", "42 MG Road",
                "latitude", "12.9756", "longitude", "77.6066", "payment_mode", mode, "wallet_status", "0", "coupon_code", "null");
        // The timestamp is taken after the reply, so sleepUntil offsets count from when the
        // service answered.
        placed = System.currentTimeMillis();
        orderId = field(reply, "order_id");
        grandTotal = field(reply, "grand_total");
        // parseInt throws on a non-numeric id. Id 57 is odd and expects the second name; 58
        // expects the first.
        driver = Integer.parseInt(orderId) % 2 == 0 ? "Ravi Kumar" : "Meena Das";
    }

    private static String field(String json, String name) {
        // Matches only quoted string values and returns the first match: {"order_id":"57"} gives
        // 57, while an unquoted number fails the assertion, which prints the whole reply.
        Matcher m = Pattern.compile("\"" + name + "\":\"([^\"]*)\"").matcher(json);
        assertTrue(json, m.find());
        return m.group(1);
    }

    private void sleepUntil(long millisAfterOrder) throws InterruptedException {
        // With placed at 10000, a 3300 offset and now at 12500, this sleeps 800 ms. A moment
        // already past gives 0, because Thread.sleep rejects negative delays.
        Thread.sleep(Math.max(0, placed + millisAfterOrder - System.currentTimeMillis()));
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean photo(android.app.Activity a, int id) {
        Drawable d = ((ImageView) a.findViewById(id)).getDrawable();
        // True only for a bitmap exactly 64 pixels wide; any other drawable, or none, gives false.
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 64;
    }

    /** Signs a fresh user in, places an order, and opens tracking from Home's bar once the order is on its way. */
    private HomeActivity homeWithOrderOnItsWay() throws InterruptedException {
        order(Flow.signIn(Flow.newUser(), Flow.PASSWORD), "COD");
        // Granted before the relaunch, so the screens opened after it find the permission held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        sleepUntil(3300);
        Flow.launch();
        Flow.pass(3);
        HomeActivity home = Flow.next(HomeActivity.class);
        Flow.waitUntil("the order bar", () -> home.findViewById(R.id.snackbar).getVisibility() == View.VISIBLE);
        return home;
    }

    private Track_opage track(HomeActivity home) {
        Flow.click(home, R.id.snackbar);
        Track_opage track = Flow.next(Track_opage.class);
        // Registered before any assertion can fail, so stopPolls cancels the timer even when the
        // test stops early.
        timers.add(track.timer);
        return track;
    }

    private static boolean stopped(Timer timer) {
        // Timer.schedule throws IllegalStateException once the timer is cancelled, so scheduling a
        // no-op tells a stopped timer from a live one, on which the no-op just runs.
        try {
            timer.schedule(new java.util.TimerTask() {
                public void run() {
                }
            }, 0);
            return false;
        } catch (IllegalStateException cancelled) {
            return true;
        }
    }

    /** Waits for the tracking map's route; the markers are at the restaurant and the customer. */
    private static void mapShowsTheRoute(Track_opage track) throws ReflectiveOperationException {
        Object map = get(track.getSupportFragmentManager().findFragmentById(R.id.track_map), "map");
        List<?> markers = (List<?>) get(map, "markers"), routes = (List<?>) get(map, "polylines");
        // Markers are checked only once the route has arrived.
        Flow.waitUntil("the route", () -> routes.size() == 1);
        assertEquals(2, markers.size());
        assertEquals("12.975,77.592", get(markers.get(0), "position").toString());
        assertEquals("12.9756,77.6066", get(markers.get(1), "position").toString());
        assertTrue(((List<?>) get(routes.get(0), "points")).size() > 2);
    }

    private static String dial(Track_opage track, int button) {
        Flow.click(track, R.id.callicon);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        Flow.pass(0);
        // getNextStartedActivity removes the intent it returns, so the second dial reads its own
        // call and not the first.
        return shadowOf(track).getNextStartedActivity().getDataString();
    }

    private static Object get(Object o, String name) throws ReflectiveOperationException {
        // getDeclaredField searches only the object's own class, so a field declared in a
        // superclass throws NoSuchFieldException.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void paidOrderGetsItsDriverAndContinuesHome() {
        HomeActivity home = Flow.signIn(Flow.newUser(), Flow.PASSWORD);
        order(home, "pay by card");
        // commit writes synchronously, so the total and id are stored before the success screen
        // opens; this order never went through checkout.
        home.getSharedPreferences("CartPreference", 0).edit().putString("GrandTotal", grandTotal).putString("OrderId", orderId).commit();
        OrderSuccessActivity done = Flow.open(new Intent(home, OrderSuccessActivity.class));
        assertEquals("Rs." + grandTotal, text(done, R.id.total));
        assertEquals(orderId, text(done, R.id.orderno2));
        Flow.waitUntil("the driver", () -> done.findViewById(R.id.driver_layout).getVisibility() == View.VISIBLE);
        assertEquals(driver, text(done, R.id.drivername));
        Flow.waitUntil("the driver's photo", () -> photo(done, R.id.driverimage));

        Flow.click(done, R.id.map_restaurant);
        Flow.next(MapRestaurantActivity.class);
        Flow.click(done, R.id.continue_layout);
        // Continuing returns to Home tagged as coming from the success screen, and it empties
        // CartPreference.
        assertEquals("OrderSuccessActivity", Flow.next(HomeActivity.class).getIntent().getStringExtra("from"));
        assertTrue(home.getSharedPreferences("CartPreference", 0).getAll().isEmpty());
    }

    @Test
    public void trackingShowsTheDriverCallsAndMap() throws Exception {
        HomeActivity home = homeWithOrderOnItsWay();
        Track_opage first = track(home);
        Flow.waitUntil("the driver", () -> Flow.texts(first).contains(driver + " is on his way to pick up the order."));
        assertEquals(grandTotal, text(first, R.id.torest_cost));
        // Flow.pass(1) runs inside the wait so pending work moves on between checks; any of the
        // four status images may carry the photo.
        Flow.waitUntil("the driver's photo", () -> {
            Flow.pass(1);
            return photo(first, R.id.im_process) || photo(first, R.id.atres) || photo(first, R.id.im_dispatch) || photo(first, R.id.im_delivered);
        });
        assertEquals("tel:5550100101", dial(first, DialogInterface.BUTTON_POSITIVE));
        // The positive choice dials one fixed number, and the negative one dials a number that
        // depends on the driver.
        assertEquals(driver.startsWith("Ravi") ? "tel:5550100201" : "tel:5550100202", dial(first, DialogInterface.BUTTON_NEGATIVE));
        mapShowsTheRoute(first);
        Flow.click(first, R.id.track_backL);
        assertTrue(first.isFinishing());

        Track_opage again = track(home);
        // Destroying the first screen must stop its timer while the second screen's timer keeps
        // running.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(first);
        assertTrue(stopped(first.timer));
        assertFalse(stopped(again.timer));
        mapShowsTheRoute(again);
    }

    @Test
    public void deliveredOrderClosesTrackingAndIsRated() throws Exception {
        Track_opage track = track(homeWithOrderOnItsWay());
        // After the driver line the test just waits for RateUs. Tracking must finish on its own,
        // showing its closing text with its timer stopped.
        Flow.waitUntil("the driver", () -> Flow.texts(track).contains(driver + " is on his way"));
        RateUs rate = Flow.next(RateUs.class);
        assertTrue(track.isFinishing());
        assertTrue(Flow.texts(track).contains("Happy eating!."));
        assertTrue(stopped(track.timer));
        assertEquals(orderId, rate.getIntent().getStringExtra("order_id"));
        assertEquals("1", rate.getIntent().getStringExtra("esh_id"));

        Flow.click(rate, R.id.sub_rating);
        // Submitting without ratings only toasts and opens no dialog; the delivery rating is
        // required first, then the restaurant rating.
        assertEquals("Please rate our delivery experince", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Flow.click(rate, R.id.rated_four);
        Flow.click(rate, R.id.sub_rating);
        assertEquals("Please rate our restaurant experince", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Flow.click(rate, R.id.re_five);
        Flow.type(rate, R.id.comments, "Hot and on time");
        Flow.click(rate, R.id.sub_rating);
        assertEquals("rating", Flow.next(HomeActivity.class).getIntent().getStringExtra("from"));
        String user = rate.getSharedPreferences("UserPrefereces", 0).getString("user_id", "");
        // Afterwards the service's order history must mark the order as rated.
        assertTrue(Flow.post("user_order_history", "user_id", user).contains("\"rating_status\":\"1\""));
    }
}
