/*
 * Drives the ride-later tab through AppRunner the way a user taps it, then checks each booking
 * both on screen and in the job the server stored, read through ServerDesk. A test logs in and
 * works through three cover flows in order: trip type on fancyCoverFlow, vehicle on
 * fancyCoverFlow2 and pickup on fancyCoverFlow3. After each one it answers the dialog that opens,
 * then picks a payment and books. The helpers all read the shared dashboard field, so open or
 * another login must run before pick, text or payAndBook.
 */
package com.product.jendrive.DashboardFragment.Slide;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.product.jendrive.AppRunner;
import com.product.jendrive.Home.YourDrivesActivity;
import com.product.jendrive.ListExpandable.Child;
import com.product.jendrive.R;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.server.ServerDesk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static com.product.jendrive.AppRunner.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The ride-later dashboard: trip type, vehicle, pickup, estimate, payment, booking and its confirmation. */
@RunWith(RobolectricTestRunner.class)
public class DashboardLaterBookingTest {

    /**
     * JUnit builds a new instance for each test, so every test gets its own runner and desk.
     */
    private final AppRunner runner;
    /**
     * Reads the jobs as the server keeps them, so a booking is checked at its source and not only
     * by what the screen shows.
     */
    private final ServerDesk desk;
    /**
     * Set by open or by the login at the top of a test; every helper below reads it.
     */
    private Activity dashboard;

    public DashboardLaterBookingTest() throws Exception {
        runner = new AppRunner();
        // The desk talks to the server that AppRunner.server() returns, which is the one the app
        // books against.
        desk = new ServerDesk(AppRunner.server());
    }

    /** Logs in, goes to the Ride later tab and steps through its tutorial. */
    private void open(String mobile, String password) throws Exception {
        dashboard = runner.dashboard(mobile, password);
        // rideLater needs the dashboard returned by the login, so the two calls must run in this
        // order.
        runner.rideLater(dashboard);
    }

    private void pick(int coverFlow, int position) throws Exception {
        // Chooses the item at this position (0 is the first) on the given cover flow; the caller
        // then answers whatever dialog it opens.
        runner.pick(dashboard, coverFlow, position);
    }

    /** Ticks the radio button of a row in the dialog's list and taps its Select (btnskip). */
    private void choose(int list, int position) throws Exception {
        // The row is found by child index, which matches the list position only while the row is
        // among the visible children.
        ListView rows = dialog().findViewById(list);
        rows.getChildAt(position).findViewById(R.id.radionbtn).performClick();
        // The pause lets the radio click take effect before Select is tapped.
        runner.settle(300);
        runner.tapDialog(R.id.btnskip);
    }

    /** An airport trip (to or from it, by the radio button) in the vehicle category at this position. */
    private void airport(int direction, int category) throws Exception {
        // Position 0 of the first cover flow is the airport trip type, whose dialog holds the to
        // and from radio buttons.
        pick(R.id.fancyCoverFlow, 0);
        ((RadioButton) dialog().findViewById(direction)).setChecked(true);
        // btn_select closes the trip dialog; the vehicle dialog is closed with its own
        // btn_select_vehicle.
        runner.tapDialog(R.id.btn_select);
        pick(R.id.fancyCoverFlow2, category);
        runner.tapDialog(R.id.btn_select_vehicle);
    }

    private String text(int id) {
        // Reads a view of the dashboard, not of a dialog, so it suits the fields that each step
        // fills in.
        return ((TextView) dashboard.findViewById(id)).getText().toString();
    }

    /** The customer's latest booking as the server keeps it. */
    private JsonObject lastJob(String empId) {
        // lastJobOf gives the newest job number for the employee id, and job returns that job's
        // stored fields.
        return desk.job(desk.lastJobOf(empId));
    }

    /** Picks the payment mode (the first of the list) and taps Book Now. */
    private void payAndBook() throws Exception {
        // Payment is chosen before Book Now. The 2000 ms pause gives the booking time to reach the
        // server before the test reads the job.
        dashboard.findViewById(R.id.btn_payment).performClick();
        runner.settle(300);
        choose(R.id.payment_list, 0);
        dashboard.findViewById(R.id.btn_booknow).performClick();
        runner.settle(2000);
    }

    @Test
    public void anAirportTripIsBookedConfirmedAndCancelled() throws Exception {
        open("9817000702", "latha123");
        pick(R.id.fancyCoverFlow, 0);
        ((RadioButton) dialog().findViewById(R.id.radioButton_gotoairport)).setChecked(true);
        runner.tapDialog(R.id.btn_select);
        // Read right after the trip dialog, because the job's pickup date and time, joined by one
        // space, must equal this text.
        String when = text(R.id.txt_datetime);
        pick(R.id.fancyCoverFlow2, 1);
        // The vehicle at position 1 lists two groups in its expandable list.
        assertEquals(2, ((ExpandableListView) dialog().findViewById(R.id.expandableListView)).getExpandableListAdapter().getGroupCount());
        runner.tapDialog(R.id.btn_select_vehicle);
        assertEquals("Dzire", text(R.id.modelname_type));
        pick(R.id.fancyCoverFlow3, 0);
        // With the drop set by the search, the estimate for this route reads Rs. 431.
        runner.search(dashboard, "Cubbon");
        assertEquals("Rs. 431", text(R.id.estimationfare));
        payAndBook();
        JsonObject job = lastJob("1702");
        // This confirmation has two spaces before "has", while the long-term hire test matches
        // one, so each text is matched exactly as that screen shows it.
        assertTrue(runner.screenText().contains("Your booking Id " + job.get("JobNo").getAsString() + "  has been confirmed."));
        assertEquals(when, job.get("PickUpDate").getAsString() + " " + job.get("PickUpTime").getAsString());
        // A go-to-airport trip stores its drop as Airport, and this account's booking type is
        // Corporate.
        assertEquals("Airport", job.get("DropLoc").getAsString());
        assertEquals("Corporate", job.get("BookingType").getAsString());

        // Cancelling opens a list of reasons; row 1 is the one the server then records as the
        // cancel reason.
        dashboard.findViewById(R.id.btn_cancelbooking).performClick();
        runner.settle(1500);
        choose(R.id.list_reason, 1);
        assertEquals("Booking " + job.get("JobNo").getAsString() + " has been cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals("Changed my plans", desk.job(job.get("JobNo").getAsString()).get("CancelReason").getAsString());
        // After the cancel, the first cover flow shows again, ready for a new booking.
        assertTrue(dashboard.findViewById(R.id.fancyCoverFlow).isShown());
    }

    @Test
    public void anOutstationTripFromAFavouriteGoesOnToRideHistory() throws Exception {
        open("9817000703", "vikram123");
        pick(R.id.fancyCoverFlow, 1);
        // Two days from today. The job's date is later checked against this same Calendar in
        // dd-MMM-yyyy form.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 2);
        ((DatePicker) dialog().findViewById(R.id.datepicker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        TimePicker time = dialog().findViewById(R.id.timepicker);
        time.setCurrentHour(10);
        time.setCurrentMinute(30);
        ((EditText) dialog().findViewById(R.id.eddays)).setText("2");
        // The outstation popup is kept here because the search opened next changes what dialog()
        // returns, and its btn_select must still be tapped afterwards.
        Dialog popup = dialog();
        runner.tapDialog(R.id.eddestination);
        runner.search(dashboard, "Lalbagh");
        popup.findViewById(R.id.btn_select).performClick();
        runner.settle(1500);
        pick(R.id.fancyCoverFlow2, 0);
        runner.tapDialog(R.id.btn_select_vehicle);
        pick(R.id.fancyCoverFlow3, 2);
        // Pickup position 2 opens the favourites screen, and follow waits up to 5000 ms for it to
        // start.
        Activity favourites = runner.follow(5000);
        ((ListView) favourites.findViewById(R.id.favourites_list)).performItemClick(null, 0, 0);
        // Returns from the favourites screen to the dashboard with the chosen favourite, whose
        // name and latitude later show in the job.
        runner.handBack(dashboard, favourites);
        assertFalse(dashboard.findViewById(R.id.coupontext).isShown());
        payAndBook();
        JsonObject job = lastJob("1703");
        // An outstation job stores its date as dd-MMM-yyyy in English, while the long-term hire
        // stores yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(day.getTime()), job.get("PickUpDate").getAsString());
        assertEquals("10:30", job.get("PickUpTime").getAsString());
        assertTrue(job.get("DropLoc").getAsString().startsWith("Lalbagh"));
        // Name and latitude are joined so that one assertion checks both the favourite's place and
        // its coordinates.
        assertEquals("MG Road Metro Station|12.9755", job.get("PickUpLoc").getAsString() + "|" + job.get("PickUpLat").getAsString());

        dashboard.findViewById(R.id.btn_viewdetails).performClick();
        // View details starts the ride history screen, and nextStarted waits up to 3000 ms for the
        // intent that starts it.
        assertEquals(YourDrivesActivity.class.getName(), runner.nextStarted(3000).getComponent().getClassName());
    }

    @Test
    public void aPersonalPackageTripBooksTheTariffGroupPicked() throws Exception {
        open("9817000702", "latha123");
        ((ToggleButton) dashboard.findViewById(R.id.toggle)).setChecked(true);
        runner.settle(300);
        assertTrue(dashboard.findViewById(R.id.mapButton).isShown());
        pick(R.id.fancyCoverFlow, 2);
        runner.tapDialog(R.id.btn_select);
        pick(R.id.fancyCoverFlow2, 0);
        runner.tapDialog(R.id.btn_select_vehicle);
        ExpandableListView packages = dialog().findViewById(R.id.expand_list);
        ExpandableListAdapter groups = packages.getExpandableListAdapter();
        // There are two tariff groups. Group 1 has one package, whose name begins with its fare of
        // 1600 and its 80 km.
        assertEquals(2, groups.getGroupCount());
        assertEquals(1, groups.getChildrenCount(1));
        assertTrue(((Child) groups.getChild(1, 0)).getName().startsWith("Fare:1600,Km:80"));
        // Clicks group 1 at flat position 1. After Select, the dashboard shows 8 Hrs 80 Km, and
        // the job carries that group's tariff and the fare 1600.
        packages.performItemClick(groups.getGroupView(1, false, null, packages), 1, 1);
        runner.tapDialog(R.id.btn_select);
        assertEquals("8 Hrs 80 Km", text(R.id.modelname_type));
        pick(R.id.fancyCoverFlow3, 1);
        payAndBook();
        JsonObject job = lastJob("1702");
        assertEquals("City Hatchback", job.get("Tariff").getAsString());
        assertEquals("1600", job.get("Fare").getAsString());
        assertEquals("Personal", job.get("BookingType").getAsString());
        // Even a personal booking stores CorporateId 21 for this account.
        assertEquals("21", job.get("CorporateId").getAsString());
    }

    @Test
    public void aLongTermHireFromAProjectIsConfirmed() throws Exception {
        open("9817000702", "latha123");
        pick(R.id.fancyCoverFlow, 3);
        Dialog popup = dialog();
        // The from-date field opens a DatePickerDialog, which dialog() then returns; popup is kept
        // so its Select can still be tapped.
        popup.findViewById(R.id.et_fromdate).performClick();
        runner.settle(300);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 2);
        DatePickerDialog from = (DatePickerDialog) dialog();
        from.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The positive button confirms the date and closes the picker, back to the popup.
        from.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runner.settle(300);
        popup.findViewById(R.id.btn_select).performClick();
        runner.settle(1500);
        pick(R.id.fancyCoverFlow2, 1);
        runner.tapDialog(R.id.btn_select);
        assertEquals("Dzire", text(R.id.modelname_type));
        pick(R.id.fancyCoverFlow3, 3);
        // Pickup position 3 opens a dialog of sites, and Select places the chosen site's address
        // on the dashboard.
        runner.tapDialog(R.id.btn_select);
        assertEquals("Acme Tech Campus Block A, Koramangala", text(R.id.txt_googleaddress));
        payAndBook();
        JsonObject job = lastJob("1702");
        assertTrue(runner.screenText().contains("Your booking Id " + job.get("JobNo").getAsString() + " has been confirmed."));
        // The job carries the vehicle's model id 201 and the site's job code.
        assertEquals("201", job.get("ModelId").getAsString());
        assertEquals("ACME-KRM-01", job.get("JobCode").getAsString());
        // A long-term hire stores its pickup date as yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(day.getTime()), job.get("PickUpDate").getAsString());
    }

    @Test
    public void aLongTermHireTheServerRefusesIsNotShownAsConfirmed() throws Exception {
        open("9817000702", "latha123");
        // The newest job before the attempt. It must be the same at the end, which shows that no
        // job was stored.
        String before = desk.lastJobOf("1702");
        pick(R.id.fancyCoverFlow, 3);
        Dialog popup = dialog();
        // The from-date is 40 days ahead and the to-date 35, so the to-date falls 5 days before
        // the from-date.
        date(popup, R.id.et_fromdate, 40);
        date(popup, R.id.et_todate, 35); // before the from-date
        popup.findViewById(R.id.btn_select).performClick();
        runner.settle(1500);
        pick(R.id.fancyCoverFlow2, 1);
        runner.tapDialog(R.id.btn_select);
        pick(R.id.fancyCoverFlow3, 3);
        runner.tapDialog(R.id.btn_select);
        payAndBook();
        // The refusal shows in a dialog titled Invalid with the server's message, not as a
        // confirmation.
        assertEquals("The to date should be after the from date", ((TextView) dialog().findViewById(R.id.titel_textview)).getText().toString());
        assertEquals("Invalid", ((TextView) dialog().findViewById(R.id.titel)).getText().toString());
        assertEquals(before, desk.lastJobOf("1702"));
    }

    /** Taps the date field of the popup and picks the day this many days from today. */
    private void date(Dialog popup, int field, int days) throws Exception {
        // The same steps as the from-date above: open the picker, set the day, confirm. Each 300
        // ms pause lets a dialog open or close before the next one is read.
        popup.findViewById(field).performClick();
        runner.settle(300);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        DatePickerDialog picker = (DatePickerDialog) dialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runner.settle(300);
    }

    @Test
    public void theCurrentLocationPickupShowsItsAddressAndTheEstimateFromThere() throws Exception {
        AppConstants.googleselectedaddress = "googleselectedaddress"; // as a new process starts it; earlier tests left an address
        dashboard = runner.newCustomer("9817000711", "Nisha Das", "nisha123");
        runner.rideLater(dashboard);
        airport(R.id.radioButton_gotoairport, 1);
        pick(R.id.fancyCoverFlow3, 1);
        // The current-location pickup shows the street address of the place nearest the GPS fix,
        // not raw coordinates.
        assertEquals("Kasturba Road, Sampangi Rama Nagar, Bengaluru, Karnataka 560001, India", text(R.id.txt_googleaddress));
        assertEquals("Rs. 437", text(R.id.estimationfare)); // from the GPS fix 12.9716,77.5946 (Cubbon Park's 12.9763,77.5929 gives Rs. 431)
        payAndBook();
        dashboard.findViewById(R.id.imgrefresh).performClick(); // a new Ride later screen
        runner.later(1000);
        // The second round repeats the same steps and must again give Rs. 437, so after a refresh
        // the pickup still starts from the GPS fix.
        airport(R.id.radioButton_gotoairport, 1);
        pick(R.id.fancyCoverFlow3, 1);
        assertEquals("Rs. 437", text(R.id.estimationfare));
    }

    @Test
    public void aSwipeClearsTheLaterStepsAndRefreshResets() throws Exception {
        open("9817000704", "anil123");
        airport(R.id.radioButton_gotoairport, 0);
        pick(R.id.fancyCoverFlow3, 0);
        runner.search(dashboard, "Cubbon");
        // Swiping the vehicle category strip clears the later steps and leaves only the first
        // toolbar view shown.
        swipe(R.id.scroll_vehiclecategory);
        assertTrue(dashboard.findViewById(R.id.toolbar_view_one).isShown());
        assertFalse(dashboard.findViewById(R.id.toolbar_view_two).isShown() || dashboard.findViewById(R.id.toolbar_view_three).isShown());
        // Refresh then hides the first toolbar view as well.
        dashboard.findViewById(R.id.imgrefresh).performClick();
        runner.settle(1500);
        assertFalse(dashboard.findViewById(R.id.toolbar_view_one).isShown());
    }

    @Test
    public void aPendingPaymentIsPromptedAndStaysUnpaid() throws Exception {
        open("9817000701", "kiran123");
        // This account has a pending payment for job 5101, so a dialog shows right after login.
        Dialog pending = dialog();
        assertTrue(((TextView) pending.findViewById(R.id.tv_pendingjobno)).getText().toString().endsWith("5101"));
        // Tapping Pay leaves the job unpaid, and a toast says so.
        pending.findViewById(R.id.btn_pay).performClick();
        runner.settle(1500);
        assertEquals("Payment for Job No 5101 was not received; it is still pending", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLaterRideBookedForSomeoneElseCarriesTheirNameAndMobile() throws Exception {
        // Logs in without rideLater, because booking for someone else starts from the drawer; the
        // tutorial is skipped after that dialog.
        dashboard = runner.dashboard("9817000703", "vikram123");
        runner.settle(500);
        // Drawer item 1 opens the dialog for booking others.
        runner.drawer(dashboard, 1);
        Dialog others = dialog();
        ((EditText) others.findViewById(R.id.input_emg_contact_name)).setText("Ravi Guest");
        ((RadioButton) others.findViewById(R.id.bookforlater)).setChecked(true);
        ((EditText) others.findViewById(R.id.input_emg_contact_mobile)).setText("98450");
        // Three tries: a 5-digit number is refused as invalid, the login number itself is refused
        // next, and only the third, different 10-digit number is accepted.
        others.findViewById(R.id.txt_book).performClick();
        assertEquals("Enter valid Mobile number", ShadowToast.getTextOfLatestToast());
        ((EditText) others.findViewById(R.id.input_emg_contact_mobile)).setText("9817000703");
        others.findViewById(R.id.txt_book).performClick();
        assertEquals("Login number cannot be used for booking others", ShadowToast.getTextOfLatestToast());
        ((EditText) others.findViewById(R.id.input_emg_contact_mobile)).setText("9845012345");
        others.findViewById(R.id.txt_book).performClick();
        runner.later(1000);
        runner.skipTutorial(dashboard);
        // Coming from the airport stores the pickup as Airport, the reverse of the first test,
        // where Airport is the drop.
        airport(R.id.radioButton_comingfromairport, 2);
        pick(R.id.fancyCoverFlow3, 0);
        runner.search(dashboard, "Forum");
        payAndBook();
        JsonObject job = lastJob("1703");
        // The job carries the guest's name and number, not the account's.
        assertEquals("Ravi Guest", job.get("UserName").getAsString());
        assertEquals("9845012345", job.get("MobileNo").getAsString());
        assertEquals("Airport", job.get("PickUpLoc").getAsString());

        dashboard.findViewById(R.id.imgrefresh).performClick();
        runner.later(1000);
        // Refresh returns to the first cover flow.
        assertTrue(dashboard.findViewById(R.id.fancyCoverFlow).isShown());
    }

    /** Swipes the view from right to left. */
    private void swipe(int id) throws Exception {
        View view = dashboard.findViewById(id);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 250, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 50, 20, 0));
        runner.settle(1500);
    }
}
