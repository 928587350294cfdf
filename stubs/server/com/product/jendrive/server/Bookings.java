// Replacement server's booking store: each booking the booking calls accept is kept under its customer
// with a new job number; ride history, tracking, receipts and cancellation read and change it here.
package com.product.jendrive.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Bookings {

    private final DriveServer server;
    /** Bookings by job number, in booking order: the request's own fields plus JobNo, EmpId and JobStatus. */
    final Map<String, JsonObject> jobs = new LinkedHashMap<>();
    private int nextJobNo = 5101;

    Bookings(DriveServer server) {
        this.server = server;
        for (JsonElement e : server.seed.getAsJsonArray("Jobs")) {
            JsonObject seeded = e.getAsJsonObject();
            add(seeded.get("EmpId").getAsString(), seeded).add("JobStatus", seeded.get("JobStatus"));
        }
    }

    /** Keeps a booking under the customer and returns it with its new job number. */
    JsonObject add(String empId, JsonObject request) {
        JsonObject job = request.deepCopy();
        String jobNo = String.valueOf(nextJobNo++);
        job.addProperty("JobNo", jobNo);
        job.addProperty("EmpId", empId);
        job.addProperty("JobStatus", "Booked");
        jobs.put(jobNo, job);
        return job;
    }

    JsonObject job(String jobNo) {
        return jobs.get(jobNo);
    }

    /** The customer's bookings, newest first. */
    List<JsonObject> of(String empId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject job : jobs.values()) {
            if (job.get("EmpId").getAsString().equals(empId)) {
                list.add(0, job);
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- booking calls

    /** A pickup up to this long inside the trip type's booking interval still passes (the picker's time ages while the user books). */
    private static final long GRACE_MILLIS = 5 * 60 * 1000L;

    /**
     * BookingWithWallets: a ride-later booking (JobType "Advance") or a ride-now one; stored with its Fare
     * (rupees) and Distance (km). Refused: a missing field the app sends, an unknown customer, vehicle or package,
     * a later pickup inside the trip type's booking interval or beyond the advance-booking days.
     */
    JsonObject book(JsonObject body) {
        boolean later = DriveServer.text(body, "JobType").equals("Advance");
        String missing = missing(body, "EmpId", "UserName", "MobileNo", "PickUpLoc", "PickUpLat", "PickUpLon", "TripType",
                "PickUpDate", "PickUpTime", "VehicleType", "PaymentType");
        if (missing == null && later) {
            missing = missing(body, "VehicleModel", "DropLoc");
        }
        if (missing != null) {
            return DriveServer.row(false, missing + " is required");
        }
        JsonObject refused = refusal(body, later ? tripInterval("TripName", DriveServer.text(body, "TripType")) : null,
                DriveServer.text(body, "PickUpDate") + " " + DriveServer.text(body, "PickUpTime"), "dd-MMM-yyyy H:mm");
        if (refused != null) {
            return refused;
        }
        String tripType = DriveServer.text(body, "TripType");
        double km = km(body, "PickUpLat", "PickUpLon", tripType);
        double fare = tripType.equals("Package")
                ? server.fleet.packageFare(DriveServer.text(body, "Tariff"), DriveServer.text(body, "VehicleModel"))
                : server.fleet.fare(DriveServer.text(body, "VehicleType"), Math.max(km, 0));
        if (fare < 0) {
            return DriveServer.row(false, "No such vehicle or package");
        }
        JsonObject job = add(DriveServer.text(body, "EmpId"), body);
        job.addProperty("Fare", String.valueOf(Math.round(fare)));
        job.addProperty("Distance", String.format(Locale.ROOT, "%.1f", Math.max(km, 0)));
        JsonObject row = DriveServer.row(true, "Booking confirmed");
        row.addProperty("JobNo", job.get("JobNo").getAsString());
        row.addProperty("VehicleAssignStatus", "false");
        row.addProperty("Message", "Your booking Id " + job.get("JobNo").getAsString() + " has been confirmed.");
        return row;
    }

    /**
     * BookingForLTH: a long-term hire from a project's pickup point, PickUpDate to Todate ("yyyy-MM-dd"), billed to
     * the company. Stored also under the ride-later key spellings. The app reads the reply whole, not as a Table row.
     */
    JsonObject bookLth(JsonObject body) {
        String missing = missing(body, "EmpId", "UserName", "MobileNo", "PickupLoc", "PickUPLat", "PickUPLon", "PickUpDate",
                "PickUpTime", "Todate", "VehicleType", "VehicleModel", "ModelId", "JobCode", "PaymetType");
        if (missing != null) {
            return DriveServer.row(false, missing + " is required");
        }
        boolean known = false;
        for (JsonElement project : server.fleet.jobCodes()) {
            known |= project.getAsJsonObject().get("JobCode").getAsString().equals(DriveServer.text(body, "JobCode"));
        }
        if (!known) {
            return DriveServer.row(false, "Unknown job code");
        }
        if (DriveServer.text(body, "Todate").compareTo(DriveServer.text(body, "PickUpDate")) <= 0) {
            return DriveServer.row(false, "The to date should be after the from date");
        }
        JsonObject refused = refusal(body, tripInterval("TripId", "18"),
                DriveServer.text(body, "PickUpDate") + " " + DriveServer.text(body, "PickUpTime"), "yyyy-MM-dd H:mm");
        if (refused != null) {
            return refused;
        }
        JsonObject job = add(DriveServer.text(body, "EmpId"), body);
        job.addProperty("TripType", "Lth");
        job.add("PickUpLoc", body.get("PickupLoc"));
        job.add("PickUpLat", body.get("PickUPLat"));
        job.add("PickUpLon", body.get("PickUPLon"));
        job.add("PaymentType", body.get("PaymetType"));
        job.addProperty("Fare", "0");
        JsonObject row = DriveServer.row(true, "Your booking Id " + job.get("JobNo").getAsString() + " has been confirmed.");
        row.addProperty("JobNo", job.get("JobNo").getAsString());
        return row;
    }

    /** EstimateRideForBooking: distance, time and fare by the category's rates; no drop (but to/from the airport) gives no fare. */
    JsonObject estimate(JsonObject body) {
        double km = km(body, "PickUpLat", "PickUpLon", DriveServer.text(body, "TypeofTrip"));
        long fare = server.fleet.fare(DriveServer.text(body, "VehicleCategory"), km);
        if (km < 0 || fare < 0) {
            return DriveServer.row(false, km < 0 ? "Select location to get Fare" : "Unknown vehicle category");
        }
        JsonObject row = DriveServer.row(true, "Fare estimated");
        row.addProperty("TotalDistance", String.format(Locale.ROOT, "%.1f Km", km));
        row.addProperty("TotalTime", Math.round(km * 1000 / Routes.METRES_PER_SECOND / 60) + " Mins");
        row.addProperty("TotalFare", "Rs. " + fare);
        return row;
    }

    /** PendingPaymentPayNow: the billing stand-in takes no payment, so a pending job stays pending. */
    JsonObject payPending(JsonObject body) {
        JsonObject job = pendingPayment(DriveServer.text(body, "EmpId"));
        return DriveServer.row(false, job == null ? "No payment is pending"
                : "Payment for Job No " + job.get("JobNo").getAsString() + " was not received; it is still pending");
    }

    /** The customer's completed job whose fare (not cash) is not paid yet, or null. */
    JsonObject pendingPayment(String empId) {
        for (JsonObject job : of(empId)) {
            if (DriveServer.text(job, "JobStatus").equals("Completed") && DriveServer.text(job, "PaidBy").isEmpty()
                    && !DriveServer.text(job, "PaymentType").equals("Cash")) {
                return job;
            }
        }
        return null;
    }

    JsonObject cancellationReasons() {
        JsonObject row = DriveServer.row(true, "Reasons");
        row.add("Reasons", server.seed.get("CancellationReasons"));
        return row;
    }

    /** Cancel_Booking: the customer's own booking, not yet cancelled or completed, with a reason. */
    JsonObject cancel(JsonObject body) {
        JsonObject job = job(DriveServer.text(body, "JobNo"));
        if (job == null || !job.get("EmpId").getAsString().equals(DriveServer.text(body, "EmpId"))) {
            return DriveServer.row(false, "Booking not found");
        }
        String status = job.get("JobStatus").getAsString();
        if (status.equals("Cancelled") || status.equals("Completed")) {
            return DriveServer.row(false, "Booking " + job.get("JobNo").getAsString() + " is already " + status.toLowerCase(Locale.ROOT));
        }
        if (DriveServer.text(body, "CancelReason").isEmpty()) {
            return DriveServer.row(false, "Select a reason to cancel");
        }
        job.addProperty("JobStatus", "Cancelled");
        job.addProperty("CancelReason", DriveServer.text(body, "CancelReason"));
        return DriveServer.row(true, "Booking " + job.get("JobNo").getAsString() + " has been cancelled");
    }

    private static String missing(JsonObject body, String... keys) {
        for (String key : keys) {
            if (DriveServer.text(body, key).isEmpty()) {
                return key;
            }
        }
        return null;
    }

    /** Refusal row for an unknown customer, or a pickup (when interval is given) too early or too far ahead. */
    private JsonObject refusal(JsonObject body, String interval, String pickup, String format) {
        if (server.accounts.byEmpId(DriveServer.text(body, "EmpId")) == null) {
            return DriveServer.row(false, "Customer not found");
        }
        if (interval == null) {
            return null;
        }
        long at;
        try {
            at = new SimpleDateFormat(format, Locale.ENGLISH).parse(pickup).getTime();
        } catch (ParseException e) {
            return DriveServer.row(false, "Invalid pickup date or time");
        }
        String[] hm = interval.split(":");
        long lead = (Long.parseLong(hm[0]) * 60 + Long.parseLong(hm[1])) * 60000L;
        long now = System.currentTimeMillis();
        if (at < now + lead - GRACE_MILLIS) {
            return DriveServer.row(false, "Pickup time should be at least " + interval + " (hh:mm) from now");
        }
        if (at > now + server.seed.get("AdvanceBookingDuration").getAsLong() * 24 * 3600000L) {
            return DriveServer.row(false, "Bookings can be made only " + server.seed.get("AdvanceBookingDuration").getAsInt() + " days ahead");
        }
        return null;
    }

    /** The BookingInterval ("hh:mm") of the seed's trip type whose key has this value ("00:00" if none). */
    private String tripInterval(String key, String value) {
        for (JsonElement e : server.seed.getAsJsonArray("TripTypes")) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject().get("BookingInterval").getAsString();
            }
        }
        return "00:00";
    }

    /**
     * Trip distance in km from the request's pickup to its drop (DropLat/DropLon), or -1 without both. An airport
     * trip's missing end is the airport nearest the other end; an outstation trip is a round trip.
     */
    private double km(JsonObject body, String latKey, String lngKey, String tripType) {
        JsonObject pickup = point(body, latKey, lngKey);
        JsonObject drop = point(body, "DropLat", "DropLon");
        if (tripType.equals("Airport") && (pickup == null) != (drop == null)) {
            JsonObject known = pickup == null ? drop : pickup;
            JsonObject airport = null;
            for (JsonElement e : server.seed.getAsJsonArray("Places")) {
                JsonObject place = e.getAsJsonObject();
                if (place.get("Name").getAsString().contains("Airport") && (airport == null
                        || metres(known, place) < metres(known, airport))) {
                    airport = place;
                }
            }
            pickup = pickup == null ? airport : pickup;
            drop = drop == null ? airport : drop;
        }
        if (pickup == null || drop == null) {
            return -1;
        }
        return metres(pickup, drop) / 1000 * (tripType.equals("Outstation") ? 2 : 1);
    }

    private static double metres(JsonObject from, JsonObject to) {
        return Places.metres(from.get("Lat").getAsDouble(), from.get("Lng").getAsDouble(), to);
    }

    /** {Lat, Lng} of two request keys holding numbers or numeric strings; null if absent, not numeric, or 0,0. */
    private static JsonObject point(JsonObject body, String latKey, String lngKey) {
        try {
            double lat = Double.parseDouble(DriveServer.text(body, latKey));
            double lng = Double.parseDouble(DriveServer.text(body, lngKey));
            if (lat == 0 && lng == 0) {
                return null;
            }
            JsonObject point = new JsonObject();
            point.addProperty("Lat", lat);
            point.addProperty("Lng", lng);
            return point;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
