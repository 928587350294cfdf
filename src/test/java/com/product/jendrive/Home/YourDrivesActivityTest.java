/*
 * Checks Your Drives against jobs booked directly through ServerDesk before the app is opened.
 * Each test builds its own AppRunner and opens the list from the dashboard with
 * HomeSteps.yourDrives. HomeSteps.row finds a job's row by its booking id and gives null when the
 * row is not in the current tab. The two text overloads read a TextView from a row or from a whole
 * screen.
 */
package com.product.jendrive.Home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.product.jendrive.AppRunner;
import com.product.jendrive.DashboardFragment.SlidingMenuActivity;
import com.product.jendrive.R;
import com.product.jendrive.payuwallet.PaymentOptionsActivity;
import com.product.jendrive.server.ServerDesk;
import com.product.jendrive.utils.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.product.jendrive.AppRunner.dialog;
import static com.product.jendrive.AppRunner.tap;
import static com.product.jendrive.AppRunner.type;
import static com.product.jendrive.Home.HomeSteps.receipt;
import static com.product.jendrive.Home.HomeSteps.row;
import static com.product.jendrive.Home.HomeSteps.yourDrives;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Your Drives from the drawer: the trips the server keeps, by tab; open, cancel, and the invoice by mail. */
@RunWith(RobolectricTestRunner.class)
public class YourDrivesActivityTest {

    /** Books for the customer through the server's booking call: a ride now to Lalbagh, or a later airport trip 3 hours on. */
    private static String book(String empId, String mobile, boolean later, String bookingType) throws Exception {
        // Builds the extra fields as one quoted list. A personal later trip gives
        // BookingType:'Personal' plus the airport drop, TripType, JobType Advance and Dzire, three
        // hours ahead; a ride now sends only BookingType.
        return new ServerDesk(AppRunner.server()).book(empId, mobile, later ? 3 : 0, "BookingType:'" + bookingType + "'" + (later
                ? ",DropLoc:'Kempegowda Airport',DropLat:13.1989,DropLon:77.7068,TripType:'Airport',JobType:'Advance',VehicleModel:'Dzire'" : ""));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void personalAndCorporateTripsShowInTheirTabsAndATripOpensTracking() throws Exception {
        // Booked before the app opens, so the list's first load already holds both jobs.
        String later = book("1901", "9819000901", true, "Personal");
        String now = book("1901", "9819000901", false, "Corporate");
        AppRunner runner = new AppRunner();
        Activity drives = yourDrives(runner, runner.dashboard("9819000901", "nisha123"));
        assertTrue(drives.findViewById(R.id.tabs_layout).isShown());
        View row = row(runner, drives, later);
        assertEquals("Kempegowda Airport", text(row, R.id.txt_advanced_destination));
        assertEquals("DISPATCHING", text(row, R.id.txt_track));
        // The corporate ride is absent from the default tab, which shows the personal one.
        assertNull(row(runner, drives, now));

        tap(drives, R.id.txt_tab_corporate);
        // After switching tabs, the corporate row must show Cubbon Park to Lalbagh Botanical
        // Garden in a Sedan.
        row = row(runner, drives, now);
        assertEquals("Cubbon Park|Lalbagh Botanical Garden|Sedan", text(row, R.id.txt_pickup_address) + "|"
                + text(row, R.id.txt_drop_address) + "|" + text(row, R.id.txt_vehicle_category));
        // Tapping a row must start tracking for that job id.
        row.performClick();
        Intent track = runner.nextStarted(5000);
        assertEquals(TrackTripActivity.class.getName(), track.getComponent().getClassName());
        assertEquals(now, track.getStringExtra("jobId"));
    }

    @Test
    public void anUpcomingTripIsCancelledWithAReason() throws Exception {
        String later = book("1901", "9819000901", true, "Personal");
        AppRunner runner = new AppRunner();
        Activity drives = yourDrives(runner, runner.dashboard("9819000901", "nisha123"));
        row(runner, drives, later).findViewById(R.id.btn_canceltrip).performClick();
        // Waits until the reason dialog, with its btnskip button, is showing.
        assertTrue(runner.waitFor(10000, () -> dialog().isShowing() && dialog().findViewById(R.id.btnskip) != null));
        assertTrue(runner.screenText(), runner.screenText().contains("Reason for Cancel\nDriver is late\nChanged my plans\n"));
        ListView reasons = dialog().findViewById(R.id.list_reason);
        // Index 1 is Changed my plans, the second line under Reason for Cancel; the server must
        // store that text.
        reasons.getAdapter().getView(1, null, reasons).findViewById(R.id.radionbtn).performClick();
        tap(dialog(), R.id.btnskip);
        runner.toast("Booking " + later + " has been cancelled");
        assertEquals("Changed my plans", new ServerDesk(AppRunner.server()).job(later).get("CancelReason").getAsString());
        // The row turns CANCELLED once the list reloads. The lambda cannot throw the checked
        // InterruptedException that row declares, so it is rethrown unchecked.
        assertTrue(runner.waitFor(10000, () -> {
            try {
                return text(row(runner, drives, later), R.id.txt_track).equals("CANCELLED");
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }));
    }

    @Test
    public void theInvoiceOfACompletedTripGoesToAValidAddress() throws Exception {
        AppRunner runner = new AppRunner();
        SlidingMenuActivity dashboard = runner.newCustomer("9019000902", "Tara", "tara123");
        // EmpId comes from the preferences written at registration, so the job belongs to this new
        // customer.
        String job = book(new SharedPref(dashboard).getString("EmpId"), "9019000902", false, "Personal");
        new ServerDesk(AppRunner.server()).completeTrip(job, "240");
        Activity drives = yourDrives(runner, dashboard);
        // This customer has no tabs.
        assertFalse(drives.findViewById(R.id.tabs_layout).isShown());
        View row = row(runner, drives, job);
        assertEquals("COMPLETED|240", text(row, R.id.txt_track) + "|" + text(row, R.id.txt_amout));
        row.findViewById(R.id.img_email).performClick();
        // The dialog offers the mobile number at example.com; "tara@" is refused with a toast
        // before the full address is accepted.
        assertTrue(runner.screenText(), runner.screenText().contains("9019000902@example.com"));
        type(dialog(), R.id.input_email, "tara@");
        tap(dialog(), R.id.btn_send);
        runner.toast("Please enter valid email");
        type(dialog(), R.id.input_email, "tara@example.com");
        tap(dialog(), R.id.btn_send);
        runner.toast("Invoice of booking " + job + " sent to tara@example.com");
    }

    @Test
    public void aCompletedTripsReceiptShowsTheFareAndAmountToPayPayOpensThePaymentOptionsAndBackTheDashboard() throws Exception {
        String cash = book("1901", "9819000901", false, "Personal");
        new ServerDesk(AppRunner.server()).completeTrip(cash, "240");
        AppRunner runner = new AppRunner();
        Activity receipt = receipt(runner, yourDrives(runner, runner.dashboard("9819000901", "nisha123")), cash);
        // A completed cash ride must show a fare and amount of 240, not paid yet.
        assertEquals("240|240|Cash|Not paid yet", text(receipt, R.id.txt_receipt_tripfare) + "|" + text(receipt, R.id.txt_receipt_amount)
                + "|" + text(receipt, R.id.txt_receipt_paymenttype) + "|" + text(receipt, R.id.txt_receipt_status));
        tap(receipt, R.id.btn_receipt_pay);
        Intent pay = runner.nextStarted(5000);
        assertEquals(PaymentOptionsActivity.class.getName(), pay.getComponent().getClassName());
        // Pay passes the 240 on as the amount to be paid.
        assertEquals("240", pay.getStringExtra("AmountToBePaid"));
        receipt.onBackPressed();
        // Back from the receipt leads to the dashboard, not to Your Drives.
        assertTrue(runner.follow(5000) instanceof SlidingMenuActivity);
    }

    /**
     * Same as the View overload, but for a whole screen.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
