/*
 * Walks the ride-now tab for newly registered customers: wait for the GPS pickup, set a drop
 * through the search screen, open the fare estimate and book. Checks read the screen text gathered
 * by AppRunner and, for a guest booking, the job the server stored. fareEstimate closes its screen
 * and sets runner.current back to the dashboard, so later taps and reads go to the dashboard.
 */
package com.product.jendrive.DashboardFragment.Slide;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.product.jendrive.AppRunner;
import com.product.jendrive.Home.FareEstimateActivity;
import com.product.jendrive.Home.TrackTripActivity;
import com.product.jendrive.R;
import com.product.jendrive.server.ServerDesk;
import com.product.jendrive.utils.SharedPref;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.product.jendrive.AppRunner.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The ride-now tab: the drop by search, the fare estimate, Book Now, the confirmation and on to tracking. */
@RunWith(RobolectricTestRunner.class)
public class RideNowTest {

    private final AppRunner runner;
    private Activity dashboard;

    public RideNowTest() throws Exception {
        runner = new AppRunner();
    }

    /** Registers the customer, logs in and waits for the pickup (the GPS fix, near Cubbon Park). */
    private void logIn(String mobile) throws Exception {
        dashboard = runner.newCustomer(mobile, "Nisha Rao", "nisha123");
        // Waits up to 10 s for the pickup, whose address near the GPS fix contains Kasturba Road.
        final TextView pickup = dashboard.findViewById(R.id.txt_pickup_address);
        assertTrue(runner.waitFor(10000, () -> pickup.getText().toString().contains("Kasturba Road")));
    }

    private Activity tap(int id) throws Exception {
        // Clicks a dashboard view and returns the activity it starts, waiting up to 5000 ms.
        dashboard.findViewById(id).performClick();
        return runner.follow(5000);
    }

    /** Picks the drop by the search; the search's result goes back to the dashboard. */
    private void pickDrop(String text) throws Exception {
        dashboard.findViewById(R.id.txt_drop_address).performClick();
        // The result of the search goes back to the dashboard as the drop address.
        runner.search(dashboard, text);
    }

    private String fareEstimate() throws Exception {
        Activity estimate = tap(R.id.btn_fareestimate);
        assertTrue(estimate instanceof FareEstimateActivity);
        final TextView fare = estimate.findViewById(R.id.txt_approxfare);
        // Waits up to 5 s for the fare to begin with Rs., then reads the whole screen.
        runner.waitFor(5000, () -> fare.getText().toString().startsWith("Rs."));
        String text = runner.screenText();
        estimate.finish();
        // The screen is finished and runner.current is reset by hand, so screenText and later
        // steps see the dashboard again.
        runner.current = dashboard;
        return text;
    }

    @Test
    public void aRideNowIsEstimatedBookedConfirmedAndTracked() throws Exception {
        logIn("9818000801");
        // With no drop yet, the estimate screen shows the invalid-drop notice instead of a fare.
        assertTrue(fareEstimate().contains("* Invalid Drop Address to show Estimated Fare"));

        pickDrop("Lal");
        String estimate = fareEstimate();
        assertTrue(estimate, estimate.contains("Lalbagh Road, Mavalli") && estimate.contains("Rs.")
                && estimate.contains("Approximate traveltime:"));

        dashboard.findViewById(R.id.btn_ridenow).performClick();
        assertTrue(runner.waitFor(10000, () -> runner.screenText().contains("has been confirmed")));
        String confirmed = runner.screenText();
        // The whole text, across lines because of (?s), is replaced by the digits after "Your
        // booking Id"; for example "... Your booking Id 5203 has been confirmed." gives 5203. If
        // nothing matches, the text is left whole and the digit check below fails.
        String jobNo = confirmed.replaceAll("(?s).*Your booking Id (\\d+).*", "$1");

        Activity tracking = tap(R.id.btn_viewdetails);
        assertTrue(tracking instanceof TrackTripActivity);
        assertTrue(runner.waitFor(10000, () -> runner.screenText().contains("DISPATCHING")));
        // The number is checked last; on failure the assertion message is the text that was
        // extracted.
        assertTrue(jobNo, jobNo.matches("\\d+"));
    }

    @Test
    public void aRideNowBookedForSomeoneElseCarriesTheirNameAndNumber() throws Exception {
        logIn("9818000802");
        runner.drawer(dashboard, 1);
        Dialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.input_emg_contact_name)).setText("Ravi Menon");
        ((EditText) dialog.findViewById(R.id.input_emg_contact_mobile)).setText("9000000009");
        dialog.findViewById(R.id.bookfornow).performClick();
        // The name and number are filled in and bookfornow chosen before txt_book confirms them;
        // the dashboard then shows "Booking for name (number)".
        dialog.findViewById(R.id.txt_book).performClick();
        runner.settle(500);
        assertTrue(runner.screenText().contains("Booking for Ravi Menon (9000000009)"));

        pickDrop("Lal");
        dashboard.findViewById(R.id.btn_ridenow).performClick();
        assertTrue(runner.waitFor(10000, () -> runner.screenText().contains("has been confirmed")));
        ServerDesk desk = new ServerDesk(AppRunner.server());
        // The EmpId saved at login finds this customer's newest job on the server.
        JsonObject job = desk.job(desk.lastJobOf(new SharedPref(dashboard).getString("EmpId")));
        assertEquals("Ravi Menon", job.get("UserName").getAsString());
        assertEquals("9000000009", job.get("MobileNo").getAsString());
    }
}
