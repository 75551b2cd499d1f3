/*
 * Opens three entries of the signed-in home drawer and checks what each screen shows: the contact
 * entries, the about text and the wallet balance. Each test goes through shows, which clicks the
 * entry and waits for the expected text before the screen is read.
 */
package app.selvavo.android;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoJobsTest {

    private static String shows(HomeActivity home, int drawerEntry, String text) {
        Flow.click(home, drawerEntry);
        Flow.waitUntil(text, () -> Flow.texts(home).contains(text));
        return Flow.texts(home);
    }

    @Test
    public void contactUsListsTheEntriesNameAndValue() {
        String screen = shows(Flow.signIn(), R.id.call_HellocurryN, "support@orders.example");
        // Each entry's name and value are adjacent texts, so they appear on consecutive lines.
        assertTrue(screen, screen.contains("E-mail\nsupport@orders.example"));
        assertTrue(screen, screen.contains("Phone\n5550100100"));
    }

    @Test
    public void aboutShowsTheServicesText() {
        shows(Flow.signIn(), R.id.about_HelloCurryN, "We deliver food from the best restaurants near you");
    }

    @Test
    public void walletShowsTheUsersBalance() {
        shows(Flow.signIn(), R.id.refund_layout, "Wallet balance: Rs. 100.00");
    }
}
