// Replacement server's ride history: the customer's stored bookings as the trips list reads them
// (Bookings_History), invoices of completed trips sent by mail (GetInvoice), and a completed trip's
// receipt data (fare, advance paid, amount to pay, payment link) for tracking's receipt.
package com.product.jendrive.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class History {

    private final DriveServer server;
    /** Invoices made, in order: the receipt of the job with JobNo and EmailId. */
    final List<JsonObject> invoices = new ArrayList<>();

    History(DriveServer server) {
        this.server = server;
    }

    /** Bookings_History: every booking of the customer (EmpId), newest first, as tracking sees it plus the list's fields. */
    JsonElement history(JsonObject body, String host) {
        List<JsonObject> jobs = server.bookings.of(DriveServer.text(body, "EmpId"));
        if (jobs.isEmpty()) {
            return DriveServer.row(false, "No trips yet");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject job : jobs) {
            JsonObject ask = new JsonObject();
            ask.add("JobNo", job.get("JobNo"));
            ask.add("EmpId", job.get("EmpId"));
            JsonObject row = server.trips.details(ask, host);
            row.addProperty("BookingType", text(job, "BookingType").equalsIgnoreCase("Corporate") ? "Corporate" : "Personal");
            row.addProperty("JobType", text(job, "JobType").equals("Current") ? "Current" : "Advanced");
            row.addProperty("DropAddress", row.get("DropOffAddress").getAsString());
            row.addProperty("TotalTripAmount", text(job, "Fare"));
            row.addProperty("PaymentStatus", String.valueOf(paid(job)));
            row.addProperty("CustomerRating", row.get("Rating").getAsDouble());
            rows.add(row);
        }
        return rows;
    }

    /** GetInvoice: the invoice of the customer's completed job (BookingId) made for the address EmailId and kept. */
    JsonObject invoice(JsonObject body) {
        JsonObject job = server.bookings.job(DriveServer.text(body, "BookingId"));
        if (job == null || !text(job, "EmpId").equals(DriveServer.text(body, "EmpId"))) {
            return DriveServer.row(false, "Booking not found");
        }
        if (Trips.state(job) != Trips.COMPLETED) {
            return DriveServer.row(false, "An invoice is made only for a completed trip");
        }
        String email = DriveServer.text(body, "EmailId");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return DriveServer.row(false, "Invalid email address");
        }
        JsonObject invoice = receipt(job, "", new JsonObject());
        invoice.add("JobNo", job.get("JobNo"));
        invoice.addProperty("EmailId", email);
        invoices.add(invoice);
        return DriveServer.row(true, "Invoice of booking " + text(job, "JobNo") + " sent to " + email);
    }

    /**
     * A trip's receipt: TripFare, AdvPaidAmount (paid at booking, if any), AmountToBePaid (nothing once paid),
     * PaymentStatus, PaymentType, and a PaymentLink (the payment page) when a wallet-booked trip is still due; added to the row.
     */
    JsonObject receipt(JsonObject job, String host, JsonObject receipt) {
        long fare = Math.round(number(job, "Fare"));
        long advance = Math.round(number(job, "AdvPaidAmount"));
        long due = paid(job) ? 0 : Math.max(0, fare - advance);
        String type = text(job, "PaymentType").isEmpty() ? text(job, "PaymetType") : text(job, "PaymentType");
        receipt.addProperty("TripFare", String.valueOf(fare));
        receipt.addProperty("AdvPaidAmount", String.valueOf(advance));
        receipt.addProperty("AmountToBePaid", String.valueOf(due));
        receipt.addProperty("PaymentStatus", paid(job));
        receipt.addProperty("PaymentType", paid(job) ? text(job, "PaidBy") : type);
        receipt.addProperty("PaymentLink", due > 0 && !type.equals("Cash") ? host + "/payment/" + text(job, "JobNo") : "");
        return receipt;
    }

    private static boolean paid(JsonObject job) {
        return !text(job, "PaidBy").isEmpty();
    }

    private static double number(JsonObject job, String key) {
        return text(job, key).isEmpty() ? 0 : Double.parseDouble(text(job, key));
    }

    private static String text(JsonObject object, String key) {
        return DriveServer.text(object, key);
    }
}
