package app.selvavo.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Drives the app's own screens in job tests: starts, waits for replies, follows started screens. */
public final class Flow {
    public static final String MOBILE = "9876543210";
    public static final String PASSWORD = "secret123";

    private Flow() {
    }

    /** Runs the main looper, with the service's replies, until the condition holds (at most 40 s). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 40000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("Timed out waiting for " + what);
    }

    /** Lets time pass on the main looper, for delayed posts such as the splash pause. */
    public static void pass(long seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** Creates, starts and resumes the screen that an intent names. */
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            @SuppressWarnings("unchecked")
            T activity = (T) Robolectric.buildActivity(type, intent).setup().get();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the app to start a screen and opens it. */
    public static <T extends Activity> T next() {
        Intent[] started = new Intent[1];
        waitUntil("a screen to start", () ->
                (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return open(started[0]);
    }

    /** Waits for the app to start a screen of the given class, skipping others, and opens it. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent[] started = new Intent[1];
        waitUntil(type.getSimpleName() + " to start", () -> {
            started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return started[0] != null && started[0].getComponent() != null
                    && started[0].getComponent().getClassName().equals(type.getName());
        });
        return open(started[0]);
    }

    /** The launcher screen, as the manifest names it. */
    public static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(intent);
        return open(intent);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
    }

    /** The visible texts under a view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The last text message that the stand-in service logged for a mobile, matched by a pattern. */
    public static String lastMessage(String mobile, String pattern) {
        try {
            List<String> lines = Files.readAllLines(Paths.get(System.getProperty("stub.log")));
            Pattern p = Pattern.compile("SMS to " + mobile + ": " + pattern);
            for (int i = lines.size() - 1; i >= 0; i--) {
                Matcher m = p.matcher(lines.get(i));
                if (m.find()) return m.group(1);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no message for " + mobile);
    }

    public static String otp(String mobile) {
        return lastMessage(mobile, "Your OTP is (\\d+)");
    }

    /** Launch, then sign in with mobile and password and the code from the server's log; returns Home. */
    public static HomeActivity signIn(String mobile, String password) {
        launch();
        pass(3);
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.mobileNum, mobile);
        type(login, R.id.password, password);
        click(login, R.id.btn_login);
        LoginVerificationActivity verify = next(LoginVerificationActivity.class);
        type(verify, R.id.enterotp, otp(mobile));
        click(verify, R.id.verify);
        return next(HomeActivity.class);
    }

    public static HomeActivity signIn() {
        return signIn(MOBILE, PASSWORD);
    }

    /** Posts a form to the stand-in service, as a fixture outside the job under test. */
    public static String post(String service, String... pairs) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < pairs.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(pairs[i]).append('=')
                        .append(java.net.URLEncoder.encode(pairs[i + 1], "UTF-8"));
            }
            java.net.HttpURLConnection c = (java.net.HttpURLConnection)
                    new java.net.URL("http://www.foodorder.example/api/services/" + service).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(form.toString().getBytes("UTF-8"));
            return new String(c.getInputStream().readAllBytes(), "UTF-8");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Registers and verifies a new user with the service (password PASSWORD); returns the mobile. */
    public static String newUser() {
        String mobile = "7" + (100000000 + new java.util.Random().nextInt(899999999));
        post("register", "name", "Test User", "mobile", mobile, "email", mobile + "@mail.example", "password", PASSWORD);
        post("verifyotp", "mobilenumber", mobile, "otp", otp(mobile));
        return mobile;
    }

    /** The header's GPS icon with a device fix at the point; returns the Home it restarts. */
    public static HomeActivity at(HomeActivity home, double latitude, double longitude) {
        locate(latitude, longitude);
        click(home, R.id.gpslocation);
        return next(HomeActivity.class);
    }

    /** Gives the device a location fix, as its GPS would. */
    public static void locate(double latitude, double longitude) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
    }
}
