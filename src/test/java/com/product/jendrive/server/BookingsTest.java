/*
 * Checks the server's booking rules: later bookings, long-term hire, fare estimates, models and
 * package tariffs, cancellation, and the pending-payment flag at login. Requests go through
 * answer, and row reads one object whether the answer is an array or not. Stored jobs are looked
 * up in server.bookings to see what a booking kept. Airport bookings are timed from the current
 * clock, so the lead-time checks hold whenever the test runs.
 */
package com.product.jendrive.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The replacement server's booking rules: later bookings, fares, package tariffs, cancellation. */
public class BookingsTest {

    private final DriveServer server;

    public BookingsTest() throws Exception {
        server = new DriveServer(0);
    }

    private JsonElement call(String name, String body) {
        return server.answer(name, JsonParser.parseString(body).getAsJsonObject(), "http://127.0.0.1");
    }

    private JsonObject row(String name, String body) {
        JsonElement answer = call(name, body);
        // Some calls answer with an array of rows and others with one object; an array gives its
        // first row.
        return answer.isJsonArray() ? answer.getAsJsonArray().get(0).getAsJsonObject() : answer.getAsJsonObject();
    }

    private static boolean ok(JsonObject row) {
        return row.get("Status").getAsString().equals("true");
    }

    /** A ride-later airport booking from Cubbon Park, hoursAhead from now, with extra JSON members. */
    private JsonObject bookAirport(double hoursAhead, String extra) {
        // hoursAhead becomes milliseconds, so 0.5 is 30 minutes from now and 3 is three hours.
        Date at = new Date(System.currentTimeMillis() + (long) (hoursAhead * 3600000));
        // Locale.ENGLISH keeps the month abbreviation English whatever the machine's locale. extra
        // is appended after PaymentType:'Cash', and a repeated member replaces the earlier one
        // when Gson parses it.
        return row("BookingWithWallets", "{EmpId:'1702',UserName:'Latha',MobileNo:'9817000702',PickUpLoc:'Cubbon Park',"
                + "PickUpLat:12.9763,PickUpLon:77.5929,DropLoc:'Airport',DropLat:'0',DropLon:'0',TripType:'Airport',"
                + "PickUpDate:'" + new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(at) + "',"
                + "PickUpTime:'" + new SimpleDateFormat("H:mm", Locale.ENGLISH).format(at) + "',VehicleType:'2',"
                + "VehicleModel:'Dzire',JobType:'Advance',Tariff:'0',PaymentType:'Cash'" + extra + "}");
    }

    @Test
    public void laterBookingKeepsTheRequestAndNeedsTheTripsLeadTime() {
        // Half an hour ahead is under the one-hour lead. An empty PaymentType overrides Cash and
        // is refused. Nine days ahead, 216 hours, also fails.
        assertEquals("Pickup time should be at least 01:00 (hh:mm) from now", bookAirport(0.5, "").get("Response").getAsString());
        assertEquals("PaymentType is required", bookAirport(3, ",PaymentType:''").get("Response").getAsString());
        assertFalse(ok(bookAirport(24 * 9, "")));
        JsonObject row = bookAirport(3, "");
        assertTrue(ok(row));
        JsonObject job = server.bookings.job(row.get("JobNo").getAsString());
        assertEquals("1702", job.get("EmpId").getAsString());
        assertEquals("Cubbon Park", job.get("PickUpLoc").getAsString());
        // 27.7 km to the nearest airport: 100 for the first 4 km, then 14 a km
        assertEquals("27.7", job.get("Distance").getAsString());
        // 27.7 - 4 = 23.7 km at 14 is 331.8; adding the 100 gives 431.8, which is stored as "431"
        // with the fraction dropped.
        assertEquals("431", job.get("Fare").getAsString());
    }

    @Test
    public void longTermHireNeedsAProjectAndAToDateAfterTheFromDate() {
        // day is tomorrow in yyyy-MM-dd. lth stops inside Todate's quotes, so each call appends a
        // to-date and closes the object; the member names keep the spellings the server reads.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date(System.currentTimeMillis() + 24 * 3600000L));
        String lth = "{EmpId:'1702',UserName:'Latha',MobileNo:'9817000702',PickupLoc:'Acme Tech Campus Block A',PickUPLat:12.9352,"
                + "PickUPLon:77.6245,PickUpDate:'" + day + "',PickUpTime:'9:00',VehicleType:'2',VehicleModel:'Dzire',ModelId:'201',"
                + "PaymetType:'Cash',JobCode:'ACME-KRM-01',Todate:'";
        // A to-date equal to the from-date is refused, and so is a job code the server does not
        // know.
        assertEquals("The to date should be after the from date", row("BookingForLTH", lth + day + "'}").get("Response").getAsString());
        assertEquals("Unknown job code", row("BookingForLTH", lth.replace("ACME-KRM-01", "NOPE-01") + "2099-01-01'}").get("Response").getAsString());
        JsonObject row = row("BookingForLTH", lth + "2099-01-01'}");
        assertTrue(row.get("Response").getAsString().endsWith("has been confirmed."));
        JsonObject job = server.bookings.job(row.get("JobNo").getAsString());
        // A long-term booking is stored with TripType "Lth", and its pickup goes under PickUpLoc,
        // the key other bookings use.
        assertEquals("Lth", job.get("TripType").getAsString());
        assertEquals("Acme Tech Campus Block A", job.get("PickUpLoc").getAsString());
        assertEquals(2, call("GetLthJobCode", "{}").getAsJsonArray().size());
        assertEquals("Ciaz", row("GetLTHModel", "{CategoryId:'2'}").getAsJsonArray("modelres").get(1).getAsJsonObject().get("ModelName").getAsString());
    }

    @Test
    public void fareComesFromTheDistanceAndTheCategorysRates() {
        String estimate = "{PickUpLat:'12.9763',PickUpLon:'77.5929',VehicleCategory:'1',TypeofTrip:";
        // An outstation estimate with no drop coordinates has no distance to price.
        assertEquals("Select location to get Fare", row("EstimateRideForBooking", estimate + "'Outstation'}").get("Response").getAsString());
        JsonObject airport = row("EstimateRideForBooking", estimate + "'Airport',DropLat:'0',DropLon:'0'}");
        assertEquals("27.7 Km", airport.get("TotalDistance").getAsString());
        // The estimate uses category 1, which charges 80 for the first 4 km and then 12 a km: 80 +
        // 23.7 × 12 = 364.4, shown as Rs. 364. The booking above used category 2's higher rates
        // for the same 27.7 km.
        assertEquals("Rs. 364", airport.get("TotalFare").getAsString());
        // to Lalbagh (3.0 km) and back: 80 for the first 4 km, then 12 a km
        assertEquals("Rs. 103", row("EstimateRideForBooking", estimate + "'Outstation',DropLat:'12.9507',DropLon:'77.5848'}").get("TotalFare").getAsString());
    }

    @Test
    public void modelsAndPackagesFollowTheCategoryAndTripType() {
        // Category 1 offers two models for Package trips and one for Outstation; an unknown
        // category gets a failed Status row.
        assertEquals(2, call("Vehicle_ModelDetails", "{VehicleCategory:'1',TripType:'Package'}").getAsJsonArray().size());
        assertEquals(1, call("Vehicle_ModelDetails", "{VehicleCategory:'1',TripType:'Outstation'}").getAsJsonArray().size());
        assertFalse(ok(row("Vehicle_ModelDetails", "{VehicleCategory:'9',TripType:'Airport'}")));
        // VehicleCategoryId joins a category and a model id with '|'; category 2 with model 201
        // has two packages.
        assertEquals(2, call("GetNewPackageTariff", "{VehicleCategoryId:'2|201'}").getAsJsonArray().size());
        // Packages are joined with '#', each being its name, '|', and its comma-separated terms;
        // the second package's Fare:1600 matches packageFare for the same name.
        assertEquals("4 Hrs 40 Km|Fare:900,Km:40,Hrs:4,ExtraKm:12,Night:25#8 Hrs 80 Km|Fare:1600,Km:80,Hrs:8,ExtraKm:12,Night:25",
                row("GetNewPackageTariff", "{VehicleCategoryId:'1|null'}").get("Tariff").getAsString());
        assertEquals(1600, server.fleet.packageFare("City Hatchback", "8 Hrs 80 Km"), 0);
    }

    @Test
    public void onlyTheCustomerCancelsAnOpenBookingWithAReason() {
        String jobNo = bookAirport(3, "").get("JobNo").getAsString();
        // Reasons come back as one '|'-separated string.
        assertEquals("Driver is late", row("Cancellation_Reasons", "{}").get("Reasons").getAsString().split("\\|")[0]);
        // Another customer's EmpId cannot cancel, and neither can an empty reason. The owner with
        // a reason can cancel once, which leaves the job Cancelled, so a second cancel fails.
        assertFalse(ok(row("Cancel_Booking", "{JobNo:'" + jobNo + "',EmpId:'1001',CancelReason:'Driver is late'}")));
        assertFalse(ok(row("Cancel_Booking", "{JobNo:'" + jobNo + "',EmpId:'1702',CancelReason:''}")));
        assertTrue(ok(row("Cancel_Booking", "{JobNo:'" + jobNo + "',EmpId:'1702',CancelReason:'Driver is late'}")));
        assertEquals("Cancelled", server.bookings.job(jobNo).get("JobStatus").getAsString());
        assertFalse(ok(row("Cancel_Booking", "{JobNo:'" + jobNo + "',EmpId:'1702',CancelReason:'Driver is late'}")));
    }

    @Test
    public void anUnpaidWalletFareStaysPendingAtLogin() {
        // The customer behind this login already has a completed wallet fare that is unpaid, so
        // login flags it and gives its job number.
        JsonObject login = row("LoginUser", "{UserName:'9817000701',Password:'kiran123'}");
        assertEquals("true", login.get("PaymentPendingStatus").getAsString());
        String jobNo = login.get("PaymentPendingJobno").getAsString();
        // Pay-now with only an EmpId fails; setting PaidBy on the job is what clears the flag at
        // the next login.
        assertFalse(ok(row("PendingPaymentPayNow", "{EmpId:'1701'}")));
        server.bookings.job(jobNo).addProperty("PaidBy", "Paytm");
        assertEquals("false", row("LoginUser", "{UserName:'9817000701',Password:'kiran123'}").get("PaymentPendingStatus").getAsString());
    }
}
