package com.product.jendrive.Home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.product.jendrive.AppRunner;
import com.product.jendrive.DashboardFragment.SlidingMenuActivity;
import com.product.jendrive.Home.model.ReceiptActivity;
import com.product.jendrive.R;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.payuwallet.PaymentOptionsActivity;
import com.product.jendrive.server.ServerDesk;
import com.product.jendrive.utils.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static com.product.jendrive.Home.HomeSteps.dialog;
import static com.product.jendrive.Home.HomeSteps.tap;
import static com.product.jendrive.Home.HomeSteps.toast;
import static com.product.jendrive.Home.HomeSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Your Drives from the drawer: the trips the server keeps, by tab; open, cancel, and the invoice by mail. */
@RunWith(RobolectricTestRunner.class)
public class YourDrivesActivityTest {

    /** Books for the customer through the server's booking call: a ride now to Lalbagh, or a later airport trip 3 hours on. */
    private static String book(String empId, String mobile, boolean later, String bookingType, String payment) throws Exception {
        Date at = new Date(System.currentTimeMillis() + (later ? 3 * 3600000L : 0));
        return new ServerDesk(AppRunner.server()).book("{EmpId:'" + empId + "',UserName:'Rider',MobileNo:'" + mobile + "',BookingType:'"
                + bookingType + "',PickUpLoc:'Cubbon Park',PickUpLat:12.9763,PickUpLon:77.5929,"
                + (later ? "DropLoc:'Kempegowda Airport',DropLat:13.1989,DropLon:77.7068,TripType:'Airport',JobType:'Advance',"
                : "DropLoc:'Lalbagh Botanical Garden',DropLat:12.9507,DropLon:77.5848,TripType:'Meter Tariff',JobType:'Current',")
                + "PickUpDate:'" + new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(at) + "',PickUpTime:'"
                + new SimpleDateFormat("H:mm", Locale.ENGLISH).format(at) + "',VehicleType:'2',VehicleModel:'Dzire',Tariff:'0',"
                + "PaymentType:'" + payment + "'}");
    }

    /** Logs in and opens Your Drives from the drawer (position 2). */
    private static Activity yourDrives(AppRunner runner, String mobile, String password) throws Exception {
        return yourDrives(runner, HomeSteps.logIn(runner, mobile, password));
    }

    private static Activity yourDrives(AppRunner runner, SlidingMenuActivity dashboard) throws Exception {
        HomeSteps.drawer(dashboard, 2);
        Activity drives = runner.follow(10000);
        assertTrue("Your Drives expected, got " + drives, drives instanceof YourDrivesActivity);
        return drives;
    }

    /** The trip row with this job number, scrolled into view once the list has it; null if it doesn't come. */
    private static View row(AppRunner runner, Activity drives, String jobNo) throws InterruptedException {
        View[] found = new View[1];
        int[] next = new int[1];
        runner.waitFor(10000, () -> {
            RecyclerView list = drives.findViewById(R.id.triphistory_list);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (((TextView) list.getChildAt(i).findViewById(R.id.txt_id)).getText().toString().equals(jobNo)) {
                    found[0] = list.getChildAt(i);
                }
            }
            if (found[0] == null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                list.scrollToPosition(next[0]++ % list.getAdapter().getItemCount());
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void personalAndCorporateTripsShowInTheirTabsAndATripOpensTracking() throws Exception {
        String later = book("1901", "9819000901", true, "Personal", "Cash");
        String now = book("1901", "9819000901", false, "Corporate", "Cash");
        AppRunner runner = new AppRunner();
        Activity drives = yourDrives(runner, "9819000901", "nisha123");
        assertTrue(drives.findViewById(R.id.tabs_layout).isShown());
        View row = row(runner, drives, later);
        assertEquals("Kempegowda Airport", text(row, R.id.txt_advanced_destination));
        assertEquals("DISPATCHING", text(row, R.id.txt_track));
        assertNull(row(runner, drives, now));

        tap(drives, R.id.txt_tab_corporate);
        row = row(runner, drives, now);
        assertEquals("Cubbon Park|Lalbagh Botanical Garden|Sedan", text(row, R.id.txt_pickup_address) + "|"
                + text(row, R.id.txt_drop_address) + "|" + text(row, R.id.txt_vehicle_category));
        row.performClick();
        Intent track = runner.nextStarted(5000);
        assertEquals(TrackTripActivity.class.getName(), track.getComponent().getClassName());
        assertEquals(now, track.getStringExtra("jobId"));
    }

    @Test
    public void anUpcomingTripIsCancelledWithAReason() throws Exception {
        String later = book("1901", "9819000901", true, "Personal", "Cash");
        AppRunner runner = new AppRunner();
        Activity drives = yourDrives(runner, "9819000901", "nisha123");
        row(runner, drives, later).findViewById(R.id.btn_canceltrip).performClick();
        assertTrue(runner.waitFor(10000, () -> dialog().isShowing() && dialog().findViewById(R.id.btnskip) != null));
        assertTrue(runner.screenText(), runner.screenText().contains("Reason for Cancel\nDriver is late\nChanged my plans\n"));
        tap(dialog(), R.id.btnskip);
        toast(runner, "Booking " + later + " has been cancelled");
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
        SlidingMenuActivity dashboard = HomeSteps.logIn(runner, "9019000902", "Tara", "tara123");
        String job = book(new SharedPref(dashboard).getString("EmpId"), "9019000902", false, "Personal", "Cash");
        new ServerDesk(AppRunner.server()).completeTrip(job, "240");
        Activity drives = yourDrives(runner, dashboard);
        assertFalse(drives.findViewById(R.id.tabs_layout).isShown());
        View row = row(runner, drives, job);
        assertEquals("COMPLETED|240", text(row, R.id.txt_track) + "|" + text(row, R.id.txt_amout));
        row.findViewById(R.id.img_email).performClick();
        assertTrue(runner.screenText(), runner.screenText().contains("9019000902@example.com"));
        type(dialog(), R.id.input_email, "tara@");
        tap(dialog(), R.id.btn_send);
        toast(runner, "Please enter valid email");
        type(dialog(), R.id.input_email, "tara@example.com");
        tap(dialog(), R.id.btn_send);
        toast(runner, "Invoice of booking " + job + " sent to tara@example.com");
    }

    @Test
    public void aCompletedTripsReceiptShowsTheFareAndAmountToPayPayOpensThePaymentOptionsAndBackTheDashboard() throws Exception {
        String cash = book("1901", "9819000901", false, "Personal", "Cash");
        new ServerDesk(AppRunner.server()).completeTrip(cash, "240");
        AppRunner runner = new AppRunner();
        Activity receipt = receipt(runner, yourDrives(runner, "9819000901", "nisha123"), cash);
        assertEquals("240|240|Cash|Not paid yet", text(receipt, R.id.txt_receipt_tripfare) + "|" + text(receipt, R.id.txt_receipt_amount)
                + "|" + text(receipt, R.id.txt_receipt_paymenttype) + "|" + text(receipt, R.id.txt_receipt_status));
        tap(receipt, R.id.btn_receipt_pay);
        Intent pay = runner.nextStarted(5000);
        assertEquals(PaymentOptionsActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("240", pay.getStringExtra("AmountToBePaid"));
        receipt.onBackPressed();
        assertTrue(runner.follow(5000) instanceof SlidingMenuActivity);
    }

    @Test
    public void payOnTheReceiptOfAWalletTripOpensItsPaymentPage() throws Exception {
        String wallet = book("1901", "9819000901", false, "Personal", "Paytm");
        new ServerDesk(AppRunner.server()).completeTrip(wallet, "180");
        AppRunner runner = new AppRunner();
        Activity receipt = receipt(runner, yourDrives(runner, "9819000901", "nisha123"), wallet);
        assertEquals("180", text(receipt, R.id.txt_receipt_amount));
        tap(receipt, R.id.btn_receipt_pay);
        Intent pay = runner.nextStarted(5000);
        assertEquals(PaymentwebviewActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(AppConstants.SERVER_URL + "/payment/" + wallet, pay.getStringExtra("webLink"));
    }

    /** Taps the completed trip's row; tracking finds it completed and unrated and leaves for its receipt. */
    private static Activity receipt(AppRunner runner, Activity drives, String jobNo) throws Exception {
        View row = row(runner, drives, jobNo);
        assertTrue(runner.screenText(), row != null);
        row.performClick();
        assertTrue(runner.follow(5000) instanceof TrackTripActivity);
        assertTrue(runner.waitFor(10000, () -> runner.exited));
        Activity receipt = runner.follow(5000);
        assertTrue("receipt expected, got " + receipt, receipt instanceof ReceiptActivity);
        return receipt;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
