/*
 * Signs in with Flow's fixed account and checks that the session is stored in UserPrefereces and
 * that the main screen loads. It then launches the app again and expects Home to open without a
 * new sign-in.
 */
package app.selvavo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import app.selvavo.android.fragments.FragmentMainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInJobTest {

    @Test
    public void signInWithTheCodeOpensHomeAndIsKept() {
        HomeActivity home = Flow.signIn();
        SharedPreferences user = home.getSharedPreferences("UserPrefereces", 0);
        assertEquals("1", user.getString("isLogin", ""));
        assertEquals("Asha Rao", user.getString("user", ""));
        assertEquals(Flow.MOBILE, user.getString("user_mobile", ""));
        assertEquals("1", user.getString("user_id", ""));
        Flow.waitUntil("the home screen", () -> home.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame) instanceof FragmentMainScreen);

        // The relaunch must skip sign-in because the session above is still stored.
        Flow.launch();
        Flow.pass(3);
        Flow.next(HomeActivity.class);
    }
}
