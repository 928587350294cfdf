/*
 * Robolectric tests that drive the customer dashboard's drawer through an AppRunner, checking the
 * screen or dialog each entry brings up. Each test builds its own runner and reaches a
 * SlidingMenuActivity, either by registering a customer or by logging in. It then opens drawer
 * entries by index and matches the screen text. Entries are addressed by position (8 About, 4
 * Offers, 7 support), so reordering the drawer breaks these tests. The last test checks the
 * back-twice exit against the main looper's clock.
 */
package com.product.jendrive.Home;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.product.jendrive.AppRunner;
import com.product.jendrive.DashboardFragment.SlidingMenuActivity;
import com.product.jendrive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.product.jendrive.AppRunner.dialog;
import static com.product.jendrive.AppRunner.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard's drawer items without a server call of their own (about, offers, notification tray, helpdesk) and its back-twice exit. */
@RunWith(RobolectricTestRunner.class)
public class DrawerItemsTest {

    @Test
    public void aboutOffersAndTheNotificationTrayShowWhatTheCodeGivesThem() throws Exception {
        AppRunner runner = new AppRunner();
        // Each test registers its own mobile number, so the accounts the tests create don't meet.
        SlidingMenuActivity dashboard = runner.newCustomer("9011000021", "Omar Ali", "omar123");
        runner.drawer(dashboard, 8);
        runner.follow(10000);
        // The screen text is both the failure message and the subject, so a failing check prints
        // what was shown. The trailing newline makes the label end its line.
        assertTrue(runner.screenText(), runner.screenText().contains("About\n"));
        assertTrue(runner.screenText(), runner.screenText().contains("Version 1.0\n"));

        runner.drawer(dashboard, 4);
        runner.follow(10000);
        // Offers for a new customer shows its empty message right under the title.
        assertTrue(runner.screenText(), runner.screenText().contains("Offers\nNothing new right now\n"));

        // The dashboard's title hides its notification entry (notify_layout GONE); its listener still opens the tray.
        dashboard.getSupportActionBar().getCustomView().findViewById(R.id.notify_layout).performClick();
        runner.follow(10000);
        // The tray's empty state reads the same as Offers, with its own title above it.
        assertTrue(runner.screenText(), runner.screenText().contains("Notifications\nNothing new right now\n"));
    }

    @Test
    public void helpdeskCallsOrMailsSupportAndOffersAreOnlyForPersonalTrips() throws Exception {
        AppRunner runner = new AppRunner();
        // This test logs in to an existing account instead of registering one, and then switches
        // to ride later.
        SlidingMenuActivity dashboard = runner.dashboard("9876543210", "asha123");
        runner.rideLater(dashboard);
        runner.drawer(dashboard, 4);
        // Before the switch is set to Personal, Offers answers with this dialog and no Offers
        // screen opens. The dialog is dismissed so the next taps reach the dashboard.
        assertTrue(runner.screenText(), runner.screenText().contains("Offers available only for Personal trips"));
        dialog().dismiss();
        // The title bar's switch to Personal; each label on one line, whole, inside the bar.
        ((ToggleButton) dashboard.findViewById(R.id.toggle)).setChecked(true);
        // A short settle lets the switch's change be laid out before the labels are measured.
        runner.settle(300);
        // Receives each label's x and y in the window from getLocationInWindow.
        int[] at = new int[2];
        for (int id : new int[]{R.id.txt_corporate, R.id.txt_personal}) {
            TextView label = dashboard.findViewById(id);
            label.getLocationInWindow(at);
            assertEquals(1, label.getLineCount());
            assertEquals(0, label.getLayout().getEllipsisCount(0));
            // The label's left x plus its width must not pass the toolbar's right edge.
            assertTrue(at[0] + label.getWidth() <= dashboard.findViewById(R.id.toolbar).getRight());
        }
        runner.drawer(dashboard, 4);
        runner.follow(10000);
        // With Personal set, the same drawer entry now opens the Offers screen.
        assertTrue(runner.screenText(), runner.screenText().contains("Offers\nNothing new right now\n"));

        runner.drawer(dashboard, 7);
        assertTrue(runner.screenText(), runner.screenText().contains("Customer Support\n18001234567\n"));
        // The send button leads to a dial intent carrying the support number; the number is only
        // dialled, not called.
        tap(dialog(), R.id.btn_send);
        Intent call = runner.nextStarted(5000);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:18001234567", call.getDataString());

        runner.drawer(dashboard, 7);
        tap(dialog(), R.id.sendtomail);
        // Mail is started through a chooser, so the real ACTION_SEND intent is unwrapped from its
        // EXTRA_INTENT extra.
        Intent mail = runner.nextStarted(5000).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@helpdesk.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Employee in Emergency situation", mail.getStringExtra(Intent.EXTRA_TEXT));
        // Sending the mail also finishes the dashboard.
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheDashboard() throws Exception {
        AppRunner runner = new AppRunner();
        SlidingMenuActivity dashboard = runner.newCustomer("9011000022", "Ria Sen", "ria12345");
        dashboard.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // The first back only shows the prompt. Idling 2100 ms moves past the two-second window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        dashboard.onBackPressed();
        // This back falls outside the window, so it only arms the prompt again.
        assertFalse(dashboard.isFinishing());
        dashboard.onBackPressed();
        // The third back follows straight after the second, inside the window, so it finishes the
        // dashboard.
        assertTrue(dashboard.isFinishing());
    }
}
