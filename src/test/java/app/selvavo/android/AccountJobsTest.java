/*
 * Robolectric tests that drive the account screens end to end: sign-up with code verification,
 * rejected sign-ins, code resend, password reset, logout and the double-back exit. Each test
 * starts either from login(), which launches the app through Flow and takes the LoginActivity it
 * reaches, or from Flow's helpers that create and sign in a user. Screens are then driven by
 * typing into and clicking view ids. Outcomes are checked through shared preferences, the latest
 * toast, dialogs, and whether an activity is finishing.
 */
package app.selvavo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.design.widget.TextInputLayout;

import app.selvavo.android.fragments.FragmentMainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Shared entry point for tests that start signed out: it launches the app, calls Flow.pass(3),
     * and then expects LoginActivity to be the next screen.
     */
    private static LoginActivity login() {
        Flow.launch();
        Flow.pass(3);
        return Flow.next(LoginActivity.class);
    }

    private static void toast(String text) {
        // Polls until the newest toast has exactly this text; String.valueOf turns no toast into
        // "null", so the check doesn't throw.
        Flow.waitUntil("toast " + text, () -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    private static SharedPreferences prefs(android.app.Activity a, String name) {
        return a.getSharedPreferences(name, 0);
    }

    @Test
    public void signUpVerifiesTheCodeAndOpensHome() {
        // A random 10-digit number: "8" followed by 100000000 to 999999998, so each run most
        // likely registers a number not used before.
        String mobile = "8" + (100000000 + new java.util.Random().nextInt(899999999));
        Flow.click(login(), R.id.signup);
        RegistrationActivity reg = Flow.next(RegistrationActivity.class);
        Flow.type(reg, R.id.reg_name, "Ravi New");
        Flow.type(reg, R.id.reg_mobilenumber, mobile);
        Flow.type(reg, R.id.reg_email, "ravi@mail.example");
        Flow.type(reg, R.id.reg_password, "pass1234");
        Flow.click(reg, R.id.reg_sub);
        LoginVerificationActivity verify = Flow.next(LoginVerificationActivity.class);
        Flow.type(verify, R.id.enterotp, Flow.otp(mobile));
        Flow.click(verify, R.id.verify);
        HomeActivity home = Flow.next(HomeActivity.class);
        // Sign-up must have stored the name, email, mobile number and a login flag of "1", plus
        // some non-empty user id.
        SharedPreferences user = prefs(home, "UserPrefereces");
        assertEquals("Ravi New", user.getString("user", ""));
        assertEquals("ravi@mail.example", user.getString("user_email", ""));
        assertEquals(mobile, user.getString("user_mobile", ""));
        assertEquals("1", user.getString("isLogin", ""));
        assertFalse(user.getString("user_id", "").isEmpty());
    }

    @Test
    public void signInRejectsAWrongPasswordAndShortOrWrongCodes() {
        String mobile = Flow.newUser();
        LoginActivity login = login();
        Flow.type(login, R.id.mobileNum, mobile);
        Flow.type(login, R.id.password, "wrong");
        Flow.click(login, R.id.btn_login);
        toast("Invalid mobile number or password");
        Flow.type(login, R.id.password, Flow.PASSWORD);
        Flow.click(login, R.id.btn_login);
        LoginVerificationActivity verify = Flow.next(LoginVerificationActivity.class);
        // A two-digit entry gets a prompt to enter the code, while a complete but wrong "0000"
        // gets "Invalid OTP". Afterwards the screen is still open and isLogin is still unset.
        Flow.type(verify, R.id.enterotp, "12");
        Flow.click(verify, R.id.verify);
        toast("Please enter otp.");
        Flow.type(verify, R.id.enterotp, "0000");
        Flow.click(verify, R.id.verify);
        toast("Invalid OTP");
        assertFalse(verify.isFinishing());
        assertEquals("", prefs(verify, "UserPrefereces").getString("isLogin", ""));
    }

    @Test
    public void resendAfterTheCountdownIssuesANewCodeThatVerifies() {
        String mobile = Flow.newUser();
        LoginActivity login = login();
        Flow.type(login, R.id.mobileNum, mobile);
        Flow.type(login, R.id.password, Flow.PASSWORD);
        Flow.click(login, R.id.btn_login);
        LoginVerificationActivity verify = Flow.next(LoginVerificationActivity.class);
        // Resend starts disabled and is enabled after Flow.pass(31). Clicking it disables it again
        // while a new countdown runs.
        assertFalse(verify.findViewById(R.id.resend).isEnabled());
        Flow.pass(31);
        assertTrue(verify.findViewById(R.id.resend).isEnabled());
        Flow.click(verify, R.id.resend);
        Flow.waitUntil("the countdown to restart", () -> !verify.findViewById(R.id.resend).isEnabled());
        // The code is read only after the resend, so a successful verify shows that the newer code
        // is accepted.
        String code = Flow.otp(mobile);
        Flow.type(verify, R.id.enterotp, code);
        Flow.click(verify, R.id.verify);
        Flow.next(HomeActivity.class);
    }

    @Test
    public void forgotPasswordSendsANewPasswordThatSignsIn() {
        String mobile = Flow.newUser();
        Flow.click(login(), R.id.forgot);
        ForgotPasswordActivity forgot = Flow.next(ForgotPasswordActivity.class);
        // Five digits produce an error on the field itself rather than a toast.
        Flow.type(forgot, R.id.mobileNum, "98765");
        Flow.click(forgot, R.id.btn_login);
        assertEquals("Please enter 10 digit mobile no",
                String.valueOf(((TextInputLayout) forgot.findViewById(R.id.inputmobilenumber)).getError()));
        // A well-formed number that isn't registered gets a toast, and the screen stays open.
        Flow.type(forgot, R.id.mobileNum, "6000000000");
        Flow.click(forgot, R.id.btn_login);
        toast("Mobile number not registered");
        assertFalse(forgot.isFinishing());
        Flow.type(forgot, R.id.mobileNum, mobile);
        Flow.click(forgot, R.id.btn_login);
        Flow.waitUntil("the screen to close", forgot::isFinishing);
        // Signing in with the password taken from the last message sent to this number shows that
        // the reset worked.
        Flow.signIn(mobile, Flow.lastMessage(mobile, "Your new password is (\\w+)"));
    }

    @Test
    public void logoutClearsTheUserAndFiltersAndOpensLogin() {
        HomeActivity home = Flow.signIn(Flow.newUser(), Flow.PASSWORD);
        // A value is planted in the filter prefs so the test can show that logout clears that file
        // too.
        prefs(home, "FilterPrefereces").edit().putString("profile_image", "x.png").commit();
        Flow.click(home, R.id.logoutN);
        // Confirms the logout dialog with its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Flow.next(LoginActivity.class);
        assertTrue(prefs(home, "UserPrefereces").getAll().isEmpty());
        assertTrue(prefs(home, "FilterPrefereces").getAll().isEmpty());
        assertTrue(home.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesSignedIn() {
        HomeActivity home = Flow.signIn(Flow.newUser(), Flow.PASSWORD);
        Flow.waitUntil("the home list", () -> home.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame) instanceof FragmentMainScreen);
        // The first back only warns. After Flow.pass(3) a second back still doesn't exit, so the
        // two-second window has lapsed. A third press straight after does exit, and the login flag
        // stays "1".
        home.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        Flow.pass(3);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertEquals("1", prefs(home, "UserPrefereces").getString("isLogin", ""));
    }
}
