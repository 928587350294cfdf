package com.product.jendrive.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The replacement server's ride history, invoice and receipt rules. */
public class HistoryTest {

    private final DriveServer server;

    public HistoryTest() throws Exception {
        server = new DriveServer(0);
    }

    private JsonObject call(String name, String body) {
        return server.answer(name, JsonParser.parseString(body).getAsJsonObject(), "http://h").getAsJsonObject();
    }

    /** A booking kept under the customer, as the booking calls keep one; returns its job number. */
    private String book(String empId, String fields) {
        // The caller's fields come after the defaults, so a repeated member would replace the
        // default when Gson parses it; every booking here is priced at 180 unless completed with
        // another fare.
        return server.bookings.add(empId, JsonParser.parseString("{PickUpLoc:'Cubbon Park',PickUpLat:12.9763,PickUpLon:77.5929,"
                + "DropLoc:'Lalbagh',DropLat:12.9507,DropLon:77.5848,PickUpDate:'20-Dec-2026',PickUpTime:'9:30',VehicleType:'2',"
                + "TripType:'Local',Fare:'180'," + fields + "}").getAsJsonObject()).get("JobNo").getAsString();
    }

    private void complete(String jobNo, String fare) {
        // The steps run assign, start, complete in that order, and each must answer Status "true";
        // the fare goes with every step.
        for (String step : new String[]{"assign", "start", "complete"}) {
            assertEquals("true", server.trips.drive(JsonParser.parseString("{JobNo:'" + jobNo + "',Step:'" + step + "',Fare:'" + fare
                    + "'}").getAsJsonObject()).get("Status").getAsString());
        }
    }

    private static boolean ok(JsonObject row) {
        return row.get("Status").getAsString().equals("true");
    }

    @Test
    public void historyListsTheCustomersOwnBookingsNewestFirst() {
        // A customer with no bookings gets a failed Status row, not an empty array.
        assertFalse(ok(server.answer("Bookings_History", JsonParser.parseString("{EmpId:'1901'}").getAsJsonObject(), "http://h")
                .getAsJsonObject()));
        String later = book("1901", "JobType:'Advance',BookingType:'Personal',PaymentType:'Cash'");
        String now = book("1901", "JobType:'Current',BookingType:'Corporate',PaymentType:'Cash'");
        // The booking under 1902 must stay out of 1901's history, which therefore has two rows.
        book("1902", "JobType:'Current',BookingType:'Personal',PaymentType:'Cash'");
        complete(now, "212.4");
        JsonArray rows = server.answer("Bookings_History", JsonParser.parseString("{EmpId:'1901'}").getAsJsonObject(), "http://h")
                .getAsJsonArray();
        assertEquals(2, rows.size());
        JsonObject done = rows.get(0).getAsJsonObject(), open = rows.get(1).getAsJsonObject();
        // The booking added second comes first. Its fare of 212.4 shows as 212, and VehicleType 2
        // shows as Sedan. Completion sets JobStatus 9 with the message COMPLETED and gives it a
        // vehicle number.
        assertEquals(now, done.get("Jobno").getAsString());
        assertEquals("Corporate|Current|9|COMPLETED|212|Lalbagh|Sedan", done.get("BookingType").getAsString() + "|"
                + done.get("JobType").getAsString() + "|" + done.get("JobStatus").getAsInt() + "|" + done.get("TripMessage").getAsString()
                + "|" + done.get("TotalTripAmount").getAsString() + "|" + done.get("DropAddress").getAsString() + "|"
                + done.get("VehicleCategory").getAsString());
        assertFalse(done.get("VehicleNo").getAsString().isEmpty());
        // The open booking shows JobType Advance as "Advanced", status 0, the booked fare of 180,
        // and the pickup date and time joined by a space.
        assertEquals(later, open.get("Jobno").getAsString());
        assertEquals("Personal|Advanced|0|180|20-Dec-2026 9:30|Cubbon Park", open.get("BookingType").getAsString() + "|"
                + open.get("JobType").getAsString() + "|" + open.get("JobStatus").getAsInt() + "|"
                + open.get("TotalTripAmount").getAsString() + "|" + open.get("PickupDatetime").getAsString() + "|"
                + open.get("PickupAddress").getAsString());
    }

    @Test
    public void invoiceIsMadeOnlyForTheCustomersCompletedTrip() {
        String open = book("1903", "JobType:'Current',PaymentType:'Cash'");
        String done = book("1903", "JobType:'Current',PaymentType:'Cash'");
        complete(done, "250");
        // Each of these is refused: an unknown booking, another customer's trip, a trip not yet
        // completed and an email without '@'. None of them records an invoice.
        assertEquals("Booking not found", call("GetInvoice", "{BookingId:'999999',EmpId:'1903',EmailId:'a@b.in'}").get("Response").getAsString());
        assertFalse(ok(call("GetInvoice", "{BookingId:'" + done + "',EmpId:'1904',EmailId:'a@b.in'}")));
        assertFalse(ok(call("GetInvoice", "{BookingId:'" + open + "',EmpId:'1903',EmailId:'a@b.in'}")));
        assertFalse(ok(call("GetInvoice", "{BookingId:'" + done + "',EmpId:'1903',EmailId:'a.b.in'}")));
        assertTrue(server.history.invoices.isEmpty());
        // The valid request records one invoice, which owes the full fare of 250 as no advance was
        // paid.
        assertTrue(ok(call("GetInvoice", "{BookingId:'" + done + "',EmpId:'1903',EmailId:'a@b.in'}")));
        JsonObject invoice = server.history.invoices.get(0);
        assertEquals(done + "|a@b.in|250|250", invoice.get("JobNo").getAsString() + "|" + invoice.get("EmailId").getAsString() + "|"
                + invoice.get("TripFare").getAsString() + "|" + invoice.get("AmountToBePaid").getAsString());
    }

    @Test
    public void receiptOwesTheFareLessTheAdvanceAndLinksAWalletTripToItsPaymentPage() {
        String cash = book("1905", "JobType:'Current',PaymentType:'Cash'");
        String wallet = book("1905", "JobType:'Current',PaymentType:'Paytm',AdvPaidAmount:'50'");
        complete(cash, "300");
        complete(wallet, "300");
        // A cash trip owes its whole fare of 300, is unpaid and has an empty link.
        JsonObject receipt = server.history.receipt(server.bookings.job(cash), "http://h", new JsonObject());
        assertEquals("300|0|300|false|", receipt.get("TripFare").getAsString() + "|" + receipt.get("AdvPaidAmount").getAsString() + "|"
                + receipt.get("AmountToBePaid").getAsString() + "|" + receipt.get("PaymentStatus").getAsBoolean() + "|"
                + receipt.get("PaymentLink").getAsString());
        // The wallet trip owes 300 - 50 = 250 and links to the base URL + "/payment/" + job; once
        // PaidBy is set it owes 0, shows paid, and the link goes empty.
        receipt = server.history.receipt(server.bookings.job(wallet), "http://h", new JsonObject());
        assertEquals("250|http://h/payment/" + wallet, receipt.get("AmountToBePaid").getAsString() + "|" + receipt.get("PaymentLink").getAsString());
        server.bookings.job(wallet).addProperty("PaidBy", "Paytm");
        receipt = server.history.receipt(server.bookings.job(wallet), "http://h", new JsonObject());
        assertEquals("0|true|", receipt.get("AmountToBePaid").getAsString() + "|" + receipt.get("PaymentStatus").getAsBoolean() + "|"
                + receipt.get("PaymentLink").getAsString());
    }
}
