/*
 * Plays the push host. Every test starts logged in on the dashboard, hands a JSON payload to
 * AppRunner.push and inspects the Notification returned. It reads title and text from the extras
 * and fires the content intent to see which activity opens. Cases cover a plain push opening the
 * splash with its message as an extra, and a bill reminder that opens ReminderDialogClass without
 * a tap. Further cases cover activityToBeOpened values leading to login or splash, and payloads
 * lacking a title or a body.
 */
package com.product.jendrive.onesignal;

import android.app.Activity;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.product.jendrive.AppRunner;
import com.product.jendrive.DashboardFragment.SlidingMenuActivity;
import com.product.jendrive.authentication.LoginActivity;
import com.product.jendrive.authentication.SplashScreen;
import com.product.jendrive.utils.ReminderDialogClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.product.jendrive.AppRunner.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushes reach the app through its notification extender (the test plays the push host), with the user logged in. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    private AppRunner runner;

    @Before
    public void startLoggedIn() throws Exception {
        runner = new AppRunner();
        runner.dashboard("9876543210", "asha123");
    }

    /**
     * Returns null rather than the text "null" when the key is absent, which pushWithFieldsMissing
     * depends on.
     */
    private static String text(Notification shown, String key) {
        CharSequence value = shown.extras.getCharSequence(key);
        return value == null ? null : value.toString();
    }

    /**
     * send() fires the PendingIntent as a tap would. follow then yields the started activity, or
     * null when none starts, as the title-only case asserts.
     */
    private Activity tap(Notification shown) throws Exception {
        shown.contentIntent.send();
        return runner.follow(3000);
    }

    @Test
    public void pushIsShownFromItsTitleAndText() throws Exception {
        Intent extender = new Intent("com.onesignal.NotificationExtender").setPackage("com.product.jendrive");
        // The manifest must declare exactly one service in this package for the extender action.
        assertEquals(1, RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(extender, 0).size());

        Notification shown = AppRunner.push("{\"title\":\"Drive update\",\"body\":\"Your driver is 5 minutes away\"}");
        assertEquals("Drive update", text(shown, Notification.EXTRA_TITLE));
        assertEquals("Your driver is 5 minutes away", text(shown, Notification.EXTRA_TEXT));
        // A plain push must open nothing by itself before it is tapped.
        assertNull(runner.nextStarted(500));

        Activity opened = tap(shown);
        assertTrue(opened instanceof SplashScreen);
        assertEquals("Your driver is 5 minutes away", opened.getIntent().getStringExtra("NotificationMessage"));
        assertTrue(runner.follow(15000) instanceof SlidingMenuActivity);
    }

    @Test
    public void billReminderShowsTheReminderDialog() throws Exception {
        Notification shown = AppRunner.push("{\"title\":\"Reminder\",\"body\":\"Your Bill Amount Rs 250 is due\"}");
        assertEquals("Your Bill Amount Rs 250 is due", text(shown, Notification.EXTRA_TEXT));

        // Unlike the plain push, this one opens a screen with no tap.
        Activity reminder = runner.follow(3000);
        assertTrue(reminder instanceof ReminderDialogClass);
        String screen = runner.screenText();
        assertTrue(screen, screen.contains("Reminder") && screen.contains("Your Bill Amount Rs 250 is due"));
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(reminder.isFinishing());
    }

    @Test
    public void tappingAPushOpensTheScreenTheHandlerChooses() throws Exception {
        // The variables are named after the screen each push is expected to open:
        // "AnotherActivity" leads to login, and "MainActivity" leads to the splash.
        Notification login = AppRunner.push("{\"title\":\"Offer\",\"body\":\"20% off\",\"launchURL\":\"http://127.0.0.1/offer\","
                + "\"additionalData\":{\"activityToBeOpened\":\"AnotherActivity\"}}");
        Notification start = AppRunner.push("{\"title\":\"Trip\",\"bigPicture\":\"http://127.0.0.1/trip.png\","
                + "\"additionalData\":{\"activityToBeOpened\":\"MainActivity\"}}");
        assertEquals("Offer", text(login, Notification.EXTRA_TITLE));
        assertEquals("Trip", text(start, Notification.EXTRA_TITLE));

        assertTrue(tap(login) instanceof LoginActivity);
        assertTrue(tap(start) instanceof SplashScreen);
    }

    @Test
    public void pushWithFieldsMissing() throws Exception {
        Notification titleOnly = AppRunner.push("{\"title\":\"Just a title\"}");
        assertEquals("Just a title", text(titleOnly, Notification.EXTRA_TITLE));
        assertNull(text(titleOnly, Notification.EXTRA_TEXT));
        // With no body, tapping starts no activity, so follow returns null.
        assertNull(tap(titleOnly));

        Notification bodyOnly = AppRunner.push("{\"body\":\"No title here\"}");
        assertNull(text(bodyOnly, Notification.EXTRA_TITLE));
        assertEquals("No title here", text(bodyOnly, Notification.EXTRA_TEXT));
    }
}
