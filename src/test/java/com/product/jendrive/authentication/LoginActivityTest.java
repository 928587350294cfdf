/*
 * Drives the login screen under Robolectric through an AppRunner. The first test submits the form
 * three times: with a short number, with an empty password and with a wrong password, and checks
 * the toast or dialog that each one raises. It then logs in and expects the dashboard, and logs in
 * a second user whose open trip leads to trip tracking with its job id. The second test swaps the
 * ConnectivityManager's active network for a disconnected one, broadcasts CONNECTIVITY_ACTION and
 * expects an alert. It then restores the saved network and expects that alert to close. Each test
 * builds its own AppRunner.
 */
package com.product.jendrive.authentication;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.product.jendrive.AppRunner;
import com.product.jendrive.DashboardFragment.SlidingMenuActivity;
import com.product.jendrive.Home.TrackTripActivity;
import com.product.jendrive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen: checks, the server's answer, where the user lands, and the connectivity alert. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void loginChecksTheFormThenLandsOnDashboardOrOpenTrip() throws Exception {
        AppRunner runner = new AppRunner();
        LoginActivity login = AccountSteps.openLogin(runner);

        // Nine digits fail the length check on the form, so the refusal arrives as the latest
        // toast.
        AppRunner.logIn(login, "987654321", "asha123");
        assertEquals("Mobile Number should be 10 digits", ShadowToast.getTextOfLatestToast());
        AppRunner.logIn(login, "9876543210", "");
        assertEquals("Enter Password", ShadowToast.getTextOfLatestToast());
        // A six-character password passes the form checks, so the refusal comes back as a dialog.
        // The test polls until a dialog with a title view exists before reading it.
        AppRunner.logIn(login, "9876543210", "asha12");
        assertTrue(runner.waitFor(10000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.titel_textview) != null));
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("Invalid Mobile Number or Password",
                ((TextView) refused.findViewById(R.id.titel_textview)).getText().toString());
        // The readnow button is what dismisses the refusal dialog.
        refused.findViewById(R.id.readnow).performClick();
        assertFalse(refused.isShowing());

        // Only the correct pair is accepted, and the next screen followed must be the dashboard.
        AppRunner.logIn(login, "9876543210", "asha123");
        assertTrue(runner.follow(15000) instanceof SlidingMenuActivity);

        // Ravi's login row names an open trip (RatingDetails "1|5001"): he lands on its tracking.
        AppRunner.logIn(runner.launch(LoginActivity.class, new Intent()), "9123456780", "ravi123");
        // nextStarted yields the intent rather than the activity, so its target class and extras
        // can be read.
        Intent next = runner.nextStarted(15000);
        assertEquals(TrackTripActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5001", next.getStringExtra("jobId"));
    }

    @Test
    public void connectivityAlertShowsWhileOffline() throws Exception {
        AppRunner runner = new AppRunner();
        LoginActivity login = AccountSteps.openLogin(runner);
        ConnectivityManager manager = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved here so the same info can be put back later, bringing the app online again.
        NetworkInfo online = manager.getActiveNetworkInfo();

        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        // Changing the shadow alone tells the activity nothing. The broadcast reaches its
        // receiver, and idling the main looper delivers it before the assertions run.
        login.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertTrue(runner.screenText().contains("No internet connection. Please check your network settings and try again."));

        // Restoring the saved info and broadcasting again must close the very alert instance kept
        // in alert.
        shadowOf(manager).setActiveNetworkInfo(online);
        login.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alert.isShowing());
    }
}
