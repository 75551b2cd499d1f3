/*
 * Robolectric tests that sign in for real and then drive the home, filter and search screens
 * through the Flow helpers. They check the restaurant list that a location fix produces, how
 * filters and sorting reshape it, how pull-to-refresh reloads it, and how tapping a row opens that
 * restaurant's menu screen. Rows are read through the list's adapter instead of the laid-out
 * children, and every wait polls with Flow.waitUntil while the main looper runs, so replies from
 * the service are delivered. A started screen is only recorded until Flow.next opens its intent as
 * a new activity, so an older HomeActivity stays alive with its own rows.
 */
package app.selvavo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.selvavo.android.fragments.FragmentHomee;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {
    /**
     * The four names, in the order the home list shows them at the point 12.9716, 77.5946 with no
     * filter; tests compare whole lists against this, so a missing, extra or reordered row fails.
     */
    static final List<String> ALL = Arrays.asList("Spice Route Kitchen", "Dragon Bowl", "Dosa Corner", "Pizza Piazza");

    /**
     * Builds data row i fresh from the adapter, offset by the header count: with one header, row 0
     * is adapter position 1. A null convertView means no view is recycled, and the returned view
     * is not attached to the list.
     */
    static View row(ListView list, int i) {
        ListAdapter a = list.getAdapter();
        return a.getView(list.getHeaderViewsCount() + i, null, list);
    }

    /** The first visible text of each row, once the list holds rows. */
    static List<String> names(ListView list) {
        // The count must exceed the header count, so a list with no adapter, or with only headers,
        // keeps the wait going instead of yielding an empty list.
        Flow.waitUntil("rows", () -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        List<String> out = new ArrayList<>();
        // Flow.texts skips views that are not visible, so each name is the first visible TextView
        // of its row in depth-first order.
        for (int i = 0; i < list.getAdapter().getCount() - list.getHeaderViewsCount(); i++)
            out.add(Flow.texts(row(list, i)).split("\n")[0]);
        return out;
    }

    static List<String> restaurants(HomeActivity home) {
        return names((ListView) home.findViewById(R.id.home_list));
    }

    /**
     * Depth-first search that returns the first TextView, in child order, whose text equals the
     * string exactly, or null; contentEquals also matches spanned text.
     */
    static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * When no view carries the text, withText returns null and this throws a NullPointerException
     * instead of failing an assertion.
     */
    static void press(Activity a, String text) {
        withText(a.getWindow().getDecorView(), text).performClick();
    }

    /**
     * The drawable resource id that the ImageView was created from, read through Robolectric's
     * shadow, so tests can tell which icon a screen shows.
     */
    static int image(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The cuisines arrive from the service after the filter screen starts, so this waits for at
     * least one row before returning.
     */
    static FilterActivity filters(HomeActivity home) {
        Flow.click(home, R.id.img_filterI);
        FilterActivity filter = Flow.next(FilterActivity.class);
        ListView list = filter.findViewById(R.id.list);
        Flow.waitUntil("cuisines", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return filter;
    }

    /** The restaurant's menu screen starts and loads that restaurant's menu. */
    static FragmentHomee opens(String id, String name) {
        // Flow.next skips started screens of other classes until a FragmentHomee is recorded.
        FragmentHomee menu = Flow.next(FragmentHomee.class);
        assertEquals(id, menu.getIntent().getStringExtra("id"));
        assertEquals(name, menu.getIntent().getStringExtra("name"));
        // Passes once the menu screen has saved JSON into CategoryPrefereces whose "name" matches
        // the restaurant, which shows that its menu reply was received; the empty default keeps
        // the check false until then.
        Flow.waitUntil("the menu of " + name, () -> menu.getSharedPreferences("CategoryPrefereces", 0)
                .getString("category", "").contains("\"name\":\"" + name + "\""));
        return menu;
    }

    /**
     * Runs pending main-looper tasks first, so a toast posted by a click or a reply is shown
     * before the latest text is read; null if no toast has been shown since the last reset.
     */
    static String toast() {
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void gpsFixSetsTheDeliveryPointAndHomeReloadsForIt() {
        HomeActivity home = Flow.at(Flow.signIn(), 12.9716, 77.5946);
        SharedPreferences point = home.getSharedPreferences("tax_spf", 0);
        String address = "Residency Road, Richmond Town, Bengaluru, Karnataka 560025, India";
        // The fix and its address are stored as strings in tax_spf, under the keys to_lat and
        // to_laon exactly as the app writes them.
        assertEquals(address, point.getString("formatted_address", ""));
        assertEquals("12.9716", point.getString("to_lat", ""));
        assertEquals("77.5946", point.getString("to_laon", ""));
        assertEquals(ALL, restaurants(home));
        assertEquals(address, ((TextView) home.findViewById(R.id.title)).getText().toString());

        // The reset lets the wait below match only a toast raised by the far fix, not one left
        // from earlier.
        ShadowToast.reset();
        HomeActivity far = Flow.at(home, 12.60, 77.90);
        assertEquals("Hosur Road, Electronic City, Bengaluru, Karnataka 560100, India",
                far.getSharedPreferences("tax_spf", 0).getString("formatted_address", ""));
        Flow.waitUntil("the empty answer", () -> "No restaurants around you.".equals(toast()));
        // With no restaurants the list gets no adapter at all, rather than an empty one.
        assertNull(((ListView) far.findViewById(R.id.home_list)).getAdapter());

        // Offline, the icon only tells so, and its progress dialog does not stay over the screen.
        shadowOf((ConnectivityManager) far.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Flow.click(far, R.id.gpslocation);
        assertEquals("Check internet connection", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeShowsRowsBannersRefreshesAndOpensARestaurant() {
        drawn(this::browse);
    }

    /** Runs a job with drawn views: the pull's spinner calls back from a drawn view animation. */
    private static void drawn(Runnable job) {
        ShadowView.setUseRealViewAnimations(true);
        ShadowView.setUseRealDrawTraversals(true);
        try {
            job.run();
        } finally {
            ShadowView.setUseRealViewAnimations(false);
            ShadowView.setUseRealDrawTraversals(false);
        }
    }

    private void browse() {
        HomeActivity home = Flow.at(Flow.signIn(), 12.9716, 77.5946);
        ListView list = home.findViewById(R.id.home_list);
        assertEquals(ALL, restaurants(home));
        View spice = row(list, 0);
        // Flow.texts puts each visible text on its own line, so the row reads as name, cuisines,
        // rating, time and " mins".
        assertEquals("Spice Route Kitchen\nNorth Indian, Mughlai\n4.4\n35\n mins\n", Flow.texts(spice));
        int[] band = {R.id.costone, R.id.costtwo, R.id.costthree, R.id.costfour};
        // Four price icons: for this restaurant the first three are red and the fourth grey, so i
        // < 3 picks rupeered.
        for (int i = 0; i < 4; i++)
            assertEquals(i < 3 ? R.drawable.rupeered : R.drawable.rupgrey,
                    shadowOf(((ImageView) spice.findViewById(band[i])).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, spice.findViewById(R.id.favv).getVisibility());
        View closed = row(list, 3);
        assertEquals(View.GONE, closed.findViewById(R.id.restaurantavailable).getVisibility());
        assertEquals(View.VISIBLE, closed.findViewById(R.id.restaurantunavailable).getVisibility());
        assertNotNull(((ImageView) closed.findViewById(R.id.restarunt_imags)).getColorFilter());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // The loop above drains every activity start recorded so far, so the null check after this
        // click can only catch a start that the click itself caused; a closed restaurant must
        // start none.
        closed.performClick();
        assertEquals("Restaurant Not Available", toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        ViewPager banners = home.findViewById(R.id.pager);
        assertEquals(2, banners.getAdapter().getCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.titles).getVisibility());

        pull(home);
        assertEquals(ALL, restaurants(home));

        // Row 2 is Dosa Corner, whose id is "3"; opening its menu also stores its name as r_name
        // in CartPreference.
        row(list, 2).performClick();
        assertEquals("Dosa Corner", opens("3", "Dosa Corner").getSharedPreferences("CartPreference", 0).getString("r_name", ""));
    }

    /** Pulls the home list down and waits for it to reload. */
    private static void pull(HomeActivity home) {
        ListView list = home.findViewById(R.id.home_list);
        // A reload is detected by identity: the refresh must set a new adapter instance, so
        // updating the old one in place would time out.
        ListAdapter before = list.getAdapter();
        View swipe = home.findViewById(R.id.swipeToRefresh);
        long t = SystemClock.uptimeMillis();
        // A finger drag: down at y 50, moves every 20 pixels from 60 to 600, each timed y
        // milliseconds after the down, then up at 600 after 700 ms, a 550-pixel pull.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 600; y += 20)
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        Flow.waitUntil("the list to reload", () -> {
            // Each poll advances the looper clock 20 ms, so the spinner's animation and delayed
            // posts progress; the list must also be visible again.
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            return list.getAdapter() != before && list.getVisibility() == View.VISIBLE;
        });
    }

    /** How many times the stand-in service was asked for a service. */
    static long asked(String service) {
        // Reads the whole log named by the stub.log property on every call. The trailing space
        // after the path stops "restaurants" from matching a longer service name with the same
        // prefix; an unreadable log fails the test.
        try (java.util.stream.Stream<String> lines = Files.lines(Paths.get(System.getProperty("stub.log")))) {
            return lines.filter(l -> l.contains("/api/services/" + service + " ")).count();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void leavingHomeBeforeItsRestaurantsArriveIsQuiet() {
        // The GPS icon restarts home with an intent carrying "from". That home is built and
        // destroyed at once, then the test lets its restaurants request reach the log and allows
        // two seconds for a reply to reach the destroyed screen; it passes if nothing throws.
        HomeActivity home = Flow.at(Flow.signIn(), 12.9716, 77.5946);
        assertEquals(ALL, restaurants(home));
        Flow.click(home, R.id.gpslocation);
        // A one-element array lets the lambda hand the intent it found back out.
        Intent[] again = new Intent[1];
        Flow.waitUntil("home to restart", () -> (again[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && again[0].hasExtra("from"));
        long before = asked("restaurants");
        // The user leaves the new home at once, before its restaurants' reply.
        Robolectric.buildActivity(HomeActivity.class, again[0]).create().start().pause().stop().destroy();
        Flow.waitUntil("the request", () -> asked("restaurants") > before);
        // No assertion follows: the wait only keeps the looper running for two seconds of real
        // time, so a late reply is handled.
        long replied = System.currentTimeMillis() + 2000;
        Flow.waitUntil("its reply", () -> System.currentTimeMillis() > replied);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void filterByCuisineShowsTheFilteredListPullsItAndResetRestoresAll() {
        drawn(this::filterByCuisine);
    }

    private void filterByCuisine() {
        // all keeps the first home, so its rows can be checked after a filtered home has started.
        HomeActivity home = Flow.at(Flow.signIn(), 12.9716, 77.5946), all = home;
        assertEquals(ALL, restaurants(home));
        FilterActivity filter = filters(home);
        ListView cuisines = filter.findViewById(R.id.list);
        List<String> names = names(cuisines);
        assertEquals(Arrays.asList("Chinese", "Continental", "Fast Food", "Healthy", "Italian", "Mughlai",
                "North Indian", "South Indian", "Thai"), names);
        // Tapping the Chinese row ticks it; Apply then saves check "1" and the chosen cuisines as
        // a JSON array.
        row(cuisines, names.indexOf("Chinese")).performClick();
        press(filter, "Apply");
        SharedPreferences prefs = filter.getSharedPreferences("FilterPrefereces", 0);
        assertEquals("1", prefs.getString("check", ""));
        assertEquals("[\"Chinese\"]", prefs.getString("filter", ""));
        home = Flow.next(HomeActivity.class);
        assertEquals(Arrays.asList("Dragon Bowl"), restaurants(home));
        // The filter icon turns to filterssyes while a filter is saved, and back to filterss after
        // the reset.
        assertEquals(R.drawable.filterssyes, image(home, R.id.img_filterI));
        pull(home);
        assertEquals(Arrays.asList("Dragon Bowl"), restaurants(home));
        assertEquals(ALL, restaurants(all)); // the home behind keeps its own rows

        filter = filters(home);
        cuisines = filter.findViewById(R.id.list);
        // Row 0 is Chinese, the first name in the sorted list, shown ticked from the saved filter.
        assertEquals(android.R.drawable.checkbox_on_background, shadowOf(((ImageView) row(cuisines, 0)
                .findViewById(R.id.filter_tick)).getDrawable()).getCreatedFromResId());
        press(filter, "Reset");
        assertEquals("", prefs.getString("check", ""));
        // Reset stores check as "" and removes filter, so the "NONE" default comes back.
        assertEquals("NONE", prefs.getString("filter", "NONE"));
        // Back asks through an alert dialog, and its positive button starts a new home.
        Flow.click(filter, R.id.back);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        home = Flow.next(HomeActivity.class);
        assertEquals(ALL, restaurants(home));
        assertEquals(R.drawable.filterss, image(home, R.id.img_filterI));
    }

    @Test
    public void sortByRatingClearAndPriceBand() {
        HomeActivity home = Flow.at(Flow.signIn(), 12.9716, 77.5946);
        FilterActivity filter = filters(home);
        // Apply with no option chosen only toasts and starts no screen.
        press(filter, "Apply");
        assertEquals("Please check Options", toast());
        Flow.click(filter, R.id.deliverytime_filter);
        press(filter, "Apply");
        home = Flow.next(HomeActivity.class);
        // The deliverytime_filter option brings the rows back in this order, with Dosa Corner
        // first.
        assertEquals(Arrays.asList("Dosa Corner", "Spice Route Kitchen", "Dragon Bowl", "Pizza Piazza"), restaurants(home));

        filter = filters(home);
        SharedPreferences prefs = filter.getSharedPreferences("FilterPrefereces", 0);
        press(filter, "Clear");
        // Clear stores clr as 0 and check as "".
        assertEquals(0, prefs.getInt("clr", -1));
        assertEquals("", prefs.getString("check", ""));
        Flow.click(filter, R.id.back);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        home = Flow.next(HomeActivity.class);
        assertEquals(ALL, restaurants(home));

        filter = filters(home);
        // The minones band leaves only Dosa Corner and stores min as "1"; applying again with that
        // choice still saved gives the same single row.
        Flow.click(filter, R.id.minones);
        press(filter, "Apply");
        home = Flow.next(HomeActivity.class);
        assertEquals(Arrays.asList("Dosa Corner"), restaurants(home));
        filter = filters(home);
        // prefs came from an earlier filter screen, yet it reads the same named store that the
        // latest Apply wrote.
        assertEquals("1", prefs.getString("min", ""));
        press(filter, "Apply");
        home = Flow.next(HomeActivity.class);
        assertEquals(Arrays.asList("Dosa Corner"), restaurants(home));
    }

    /** Live Volley request threads, in every test so far. */
    static long dispatchers() {
        // Counts every live Volley NetworkDispatcher thread in the JVM, including threads left by
        // earlier tests, so callers compare a count before and after instead of an absolute
        // number.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof com.android.volley.NetworkDispatcher).count();
    }

    @Test
    public void searchShowsTrendingThenMatchesAndOpensTheRestaurant() throws InterruptedException {
        HomeActivity home = Flow.at(Flow.signIn(), 12.9716, 77.5946);
        Flow.click(home, R.id.img_searchI);
        Search search = Flow.next(Search.class);
        ListView trending = search.findViewById(R.id.listview1);
        // Six trending rows are shown before anything is typed.
        assertEquals(6, names(trending).size());
        ListView results = search.findViewById(R.id.resultlist);

        Flow.type(search, R.id.edt_search, "pizza");
        assertEquals(View.GONE, search.findViewById(R.id.trendinglayout).getVisibility());
        // Each search result's first visible text is its restaurant, so three matches read as the
        // same name, and row 1 is marked unavailable.
        assertEquals(Arrays.asList("Pizza Piazza", "Pizza Piazza", "Pizza Piazza"), names(results));
        View closed = row(results, 1);
        assertEquals(View.VISIBLE, closed.findViewById(R.id.resnotavail).getVisibility());
        closed.performClick();
        assertEquals("Restaurant Not Available", toast());

        Flow.type(search, R.id.edt_search, "zzz");
        Flow.waitUntil("no match", () -> "No items are available".equals(toast()));

        // A typo mended before its answer is shown: no more request threads, and its miss stays unshown.
        ShadowToast.reset();
        // "dosaa" is typed, two seconds of real time pass without running the looper, then "dosa"
        // replaces it; the dispatcher thread count must not grow.
        long threads = dispatchers();
        Flow.type(search, R.id.edt_search, "dosaa");
        Thread.sleep(2000);
        Flow.type(search, R.id.edt_search, "dosa");
        assertEquals(threads, dispatchers());
        // Waits for three results whose row 1 starts with Dosa Corner and Masala Dosa, then checks
        // that no toast for the "dosaa" miss was ever shown.
        Flow.waitUntil("dosa results", () -> results.getAdapter().getCount() == 3
                && Flow.texts(row(results, 1)).startsWith("Dosa Corner\nMasala Dosa"));
        assertNull(ShadowToast.getTextOfLatestToast());
        row(results, 1).performClick();
        opens("3", "Dosa Corner");
    }
}
