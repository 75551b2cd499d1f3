/*
 * Robolectric tests for the My Profile screen opened from the drawer and for the Change Password
 * screen it leads to, driven through the Flow helpers. Each test registers its own user with
 * Flow.newUser and opens the profile through profile(). It then checks screens, stored preferences
 * and, last, the service's reply to a login. toast() is the shared way to wait for a message, and
 * it clears what it matched, so each expected toast must appear after the previous check.
 */
package app.selvavo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import app.selvavo.android.fragments.FragmentMainScreen;
import app.selvavo.android.fragments.FragmentMyProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * String.valueOf turns "no toast yet" (null) into "null", so the wait never throws and ends
     * only on an exact match. The reset afterwards stops the next call from matching this same
     * toast.
     */
    private static void toast(String text) {
        Flow.waitUntil("toast " + text, () -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        ShadowToast.reset();
    }

    /** Signs in a fresh user and opens My Profile from the drawer header. */
    private static HomeActivity profile(String mobile) {
        HomeActivity home = Flow.signIn(mobile, Flow.PASSWORD);
        Flow.click(home, R.id.lproname);
        Flow.waitUntil("the profile", () -> home.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame) instanceof FragmentMyProfile);
        return home;
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void editedProfileIsSentAndShownInTheDrawer() {
        String mobile = Flow.newUser();
        HomeActivity home = profile(mobile);
        assertEquals("Test User", text(home, R.id.pro_name));
        assertEquals(mobile + "@mail.example", text(home, R.id.pro_email));
        assertEquals(mobile, text(home, R.id.pro_number));
        assertFalse(home.findViewById(R.id.pro_name).isEnabled());
        Flow.click(home, R.id.edittttt);
        assertTrue(home.findViewById(R.id.pro_name).isEnabled());
        // Editing enables the fields but leaves submit gone, so the test taps pro_update before
        // typing and submitting.
        assertEquals(View.GONE, home.findViewById(R.id.pro_submit).getVisibility());
        Flow.click(home, R.id.pro_update);
        Flow.type(home, R.id.pro_name, "Mira Das");
        Flow.type(home, R.id.pro_email, "mira@mail.example");
        Flow.click(home, R.id.pro_submit);
        toast("Profile updated");
        // A successful update restarts Home: the old activity is finishing, and the new one shows
        // the edited values in the drawer header and the profile, with editing off again.
        HomeActivity again = Flow.next(HomeActivity.class);
        assertTrue(home.isFinishing());
        assertEquals("Mira Das", text(again, R.id.user_name));
        assertEquals("mira@mail.example", text(again, R.id.user_Emailid));
        assertEquals("Mira Das", text(again, R.id.pro_name));
        assertFalse(again.findViewById(R.id.pro_name).isEnabled());
        // The original password must still log this mobile in after the profile change;
        // "status":"1" is the success marker matched in the reply.
        assertTrue(Flow.post("login", "mobile", mobile, "password", Flow.PASSWORD).contains("\"status\":\"1\""));
    }

    @Test
    public void changedMobileIsVerifiedWithItsCode() {
        String mobile = Flow.newUser();
        // nextInt(899999999) gives 0 to 899999998, so the suffix runs from 100000000 to 999999998
        // and always has nine digits; for example, 23 gives 7100000023.
        String fresh = "7" + (100000000 + new java.util.Random().nextInt(899999999));
        HomeActivity home = profile(mobile);
        String id = home.getSharedPreferences("UserPrefereces", 0).getString("user_id", "");
        Flow.click(home, R.id.pro_update);
        Flow.type(home, R.id.pro_number, fresh);
        Flow.click(home, R.id.pro_submit);
        // A changed number is not saved at once. Submitting opens verification, which keeps the
        // number, the expected code and the signed-in user id in the OTP preferences.
        ProfileLoginVerificationActivity verify = Flow.next(ProfileLoginVerificationActivity.class);
        SharedPreferences otp = verify.getSharedPreferences("OTP", 0);
        assertEquals(fresh, otp.getString("profilenum", ""));
        assertEquals(Flow.otp(fresh), otp.getString("code", ""));
        assertEquals(id, otp.getString("user_id", ""));
        assertTrue(((TextView) verify.findViewById(R.id.mobno)).getText().toString().startsWith(fresh));
        // A wrong code only raises a toast and leaves verify open, so the same activity then takes
        // the right code.
        Flow.type(verify, R.id.enterotp, "0000");
        Flow.click(verify, R.id.verify);
        toast("Invalid OTP");
        Flow.type(verify, R.id.enterotp, Flow.otp(fresh));
        Flow.click(verify, R.id.verify);
        HomeActivity again = Flow.next(HomeActivity.class);
        // Only the right code stores the new mobile and brings back Home with its main screen, and
        // the service then logs in the new number with the unchanged password.
        assertEquals(fresh, again.getSharedPreferences("UserPrefereces", 0).getString("user_mobile", ""));
        Flow.waitUntil("the home screen", () -> again.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame) instanceof FragmentMainScreen);
        assertTrue(Flow.post("login", "mobile", fresh, "password", Flow.PASSWORD).contains("\"status\":\"1\""));
    }

    /**
     * Fills all three fields every time, so no case inherits text from the one before. The one
     * ChangePassword instance is reused, so every rejected submit must leave it open.
     */
    private static void submit(ChangePassword screen, String old, String pass, String confirm) {
        Flow.type(screen, R.id.old_password, old);
        Flow.type(screen, R.id.new_password, pass);
        Flow.type(screen, R.id.conf_password, confirm);
        Flow.click(screen, R.id.submit);
    }

    @Test
    public void changedPasswordPassesTheChecksAndSignsInAlone() {
        String mobile = Flow.newUser();
        Flow.click(profile(mobile), R.id.change_password);
        ChangePassword screen = Flow.next(ChangePassword.class);
        // Six rejected cases each expect their own toast: mismatch, empty new password, four
        // characters against a minimum of five, empty old password, wrong old password, and old
        // equal to new. Only the last submit goes through.
        submit(screen, Flow.PASSWORD, "newpass1", "newpass2");
        toast("New and confirm password should be same");
        submit(screen, Flow.PASSWORD, "", "");
        toast("Please enter password");
        submit(screen, Flow.PASSWORD, "abcd", "abcd");
        toast("Please enter atleast 5 characters");
        submit(screen, "", "newpass1", "newpass1");
        toast("Required fields are missing");
        submit(screen, "wrongpass", "newpass1", "newpass1");
        toast("Existing password is wrong");
        submit(screen, Flow.PASSWORD, Flow.PASSWORD, Flow.PASSWORD);
        toast("Old Password and New Password is not be same");
        submit(screen, Flow.PASSWORD, "newpass1", "newpass1");
        HomeActivity home = Flow.next(HomeActivity.class);
        toast("You have been successfully changed your password");
        assertTrue(screen.isFinishing());

        // Logs out through the dialog's positive button, then shows that the old password is
        // refused and the new one signs in.
        Flow.click(home, R.id.logoutN);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoginActivity login = Flow.next(LoginActivity.class);
        Flow.type(login, R.id.mobileNum, mobile);
        Flow.type(login, R.id.password, Flow.PASSWORD);
        Flow.click(login, R.id.btn_login);
        toast("Invalid mobile number or password");
        Flow.signIn(mobile, "newpass1");
    }
}
