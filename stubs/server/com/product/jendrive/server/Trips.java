// Replacement server's trips: a booked job as tracking reads it (Get_BookingDetails), the driver's side
// that moves a job through its states (DriverJob: assign, arriving, arrived, start, complete) with the
// vehicle's position, customer-care call-backs and panic alerts for a booking.
package com.product.jendrive.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

class Trips {

    /** The app's numbers for the job states. */
    static final int BOOKED = 0, ASSIGNED = 1, ARRIVING = 3, ON_TRIP = 5, ARRIVED = 7, COMPLETED = 9, CANCELLED = 11;
    /** The store's job states (JobStatus) and the numbers and messages the app reads for them. */
    private static final String[] STATES = {"Booked", "Assigned", "Arriving", "Arrived", "OnTrip", "Completed", "Cancelled"};
    private static final int[] NUMBERS = {BOOKED, ASSIGNED, ARRIVING, ARRIVED, ON_TRIP, COMPLETED, CANCELLED};
    private static final String[] MESSAGES = {"DISPATCHING", "VEHICLE ASSIGNED", "ON THE WAY", "REACHED PICKUP", "ON TRIP", "COMPLETED", "CANCELLED"};
    /** Driver steps: the state it moves to and the states it may start from. */
    private static final String[][] STEPS = {
            {"assign", "Assigned", "Booked"},
            {"arriving", "Arriving", "Assigned"},
            {"arrived", "Arrived", "Assigned", "Arriving"},
            {"start", "OnTrip", "Assigned", "Arriving", "Arrived"},
            {"complete", "Completed", "OnTrip"},
    };

    private final DriveServer server;
    private final SecureRandom random = new SecureRandom();
    /** Customer-care call-back requests and panic alerts, each the request as sent. */
    final List<JsonObject> callBacks = new ArrayList<>();
    final List<JsonObject> panics = new ArrayList<>();

    Trips(DriveServer server) {
        this.server = server;
    }

    /** The app's number for the job's state. */
    static int state(JsonObject job) {
        return NUMBERS[index(job)];
    }

    private static int index(JsonObject job) {
        return java.util.Arrays.asList(STATES).indexOf(DriveServer.text(job, "JobStatus"));
    }

    /** Get_BookingDetails: the customer's job with its state, driver, vehicle, OTP, position and fare. */
    JsonObject details(JsonObject body, String host) {
        JsonObject job = own(body, "JobNo");
        if (job == null) {
            return DriveServer.row(false, "Booking not found");
        }
        JsonObject row = DriveServer.row(true, "Booking details");
        int state = index(job);
        row.addProperty("Jobno", job.get("JobNo").getAsString());
        row.addProperty("JobStatus", NUMBERS[state]);
        row.addProperty("JobMessage", MESSAGES[state]);
        row.addProperty("TripMessage", MESSAGES[state]);
        row.addProperty("PickupDatetime", text(job, "PickUpDate") + " " + text(job, "PickUpTime"));
        row.addProperty("TripType", text(job, "TripType"));
        row.addProperty("Tariff", text(job, "Tariff"));
        row.addProperty("ModelName", text(job, "VehicleModel"));
        row.addProperty("Pickuplat", point(job, "PickUpLat", "PickUPLat"));
        row.addProperty("Pickuplon", point(job, "PickUpLon", "PickUPLon"));
        row.addProperty("DropOfflat", point(job, "DropLat"));
        row.addProperty("DropOfflon", point(job, "DropLon"));
        row.addProperty("PickupAddress", text(job, "PickUpLoc").isEmpty() ? text(job, "PickupLoc") : text(job, "PickUpLoc"));
        row.addProperty("DropOffAddress", text(job, "DropLoc"));
        JsonObject category = category(job);
        row.addProperty("VehicleCategoryId", text(job, "VehicleType"));
        row.addProperty("VehicleCategory", category == null ? "" : category.get("CategoryName").getAsString());
        row.addProperty("VehicleIcon", category == null ? "" : DriveServer.image(host, category, "circle"));
        for (String key : new String[]{"VehicleNo", "DriverName", "DriverNo", "DriverRating", "OTP", "Direction"}) {
            row.addProperty(key, text(job, key));
        }
        row.addProperty("DriverImage", job.has("DriverColor") ? host + "/images/" + text(job, "DriverColor") + "-circle.png" : "");
        row.addProperty("VehicleLat", point(job, "VehicleLat"));
        row.addProperty("VehicleLon", point(job, "VehicleLon"));
        row.addProperty("Rating", job.has("Rating") ? job.get("Rating").getAsInt() : 0);
        row.addProperty("ReasonsForLowRating", text(job, "ReasonsForLowRating"));
        return server.history.receipt(job, host, row);
    }

    /**
     * DriverJob, the driver's side: JobNo, Step (assign, arriving, arrived, start, complete), the vehicle's
     * position Lat/Lon (by default 2 km north of the pickup when assigned, the pickup when arrived or starting,
     * the drop (if any) when completing, half way when arriving), Driver (a driver's number or name, else the first free
     * driver), Fare (required to complete).
     */
    JsonObject drive(JsonObject body) {
        JsonObject job = server.bookings.job(DriveServer.text(body, "JobNo"));
        String stepName = DriveServer.text(body, "Step");
        String[] step = null;
        for (String[] s : STEPS) {
            step = s[0].equals(stepName) ? s : step;
        }
        if (job == null || step == null) {
            return DriveServer.row(false, job == null ? "Booking not found" : "Unknown step " + stepName);
        }
        if (!java.util.Arrays.asList(step).subList(2, step.length).contains(text(job, "JobStatus"))) {
            return DriveServer.row(false, "Job " + job.get("JobNo").getAsString() + " is " + text(job, "JobStatus") + ": cannot " + stepName);
        }
        double fare = 0;
        if (stepName.equals("complete")) {
            try {
                fare = Double.parseDouble(DriveServer.text(body, "Fare"));
            } catch (NumberFormatException e) {
                return DriveServer.row(false, "Fare is required to complete a trip");
            }
        }
        if (stepName.equals("assign")) {
            JsonObject driver = freeDriver(DriveServer.text(body, "Driver"));
            if (driver == null) {
                return DriveServer.row(false, "No driver available");
            }
            for (String key : new String[]{"DriverName", "DriverNo", "DriverRating", "VehicleNo"}) {
                job.add(key, driver.get(key));
            }
            job.addProperty("DriverColor", driver.get("color").getAsString().substring(1));
            job.addProperty("OTP", String.format("%04d", random.nextInt(10000)));
        }
        double pickLat = point(job, "PickUpLat", "PickUPLat"), pickLon = point(job, "PickUpLon", "PickUPLon");
        double lat = stepName.equals("assign") ? pickLat + 0.018 : pickLat;
        double lon = pickLon;
        if (stepName.equals("complete")) {
            boolean drop = point(job, "DropLat") != 0;
            lat = drop ? point(job, "DropLat") : point(job, "VehicleLat");
            lon = drop ? point(job, "DropLon") : point(job, "VehicleLon");
        } else if (stepName.equals("arriving")) {
            lat = (point(job, "VehicleLat") + pickLat) / 2;
            lon = (point(job, "VehicleLon") + pickLon) / 2;
        }
        if (body.has("Lat") && body.has("Lon")) {
            lat = body.get("Lat").getAsDouble();
            lon = body.get("Lon").getAsDouble();
        }
        if (job.has("VehicleLat") && (lat != point(job, "VehicleLat") || lon != point(job, "VehicleLon"))) {
            job.addProperty("Direction", String.valueOf(Math.round(Routes.bearing(point(job, "VehicleLat"), point(job, "VehicleLon"), lat, lon))));
        }
        job.addProperty("VehicleLat", lat);
        job.addProperty("VehicleLon", lon);
        job.addProperty("JobStatus", step[1]);
        if (stepName.equals("complete")) {
            job.addProperty("Fare", String.valueOf(Math.round(fare)));
        }
        return DriveServer.row(true, "Job " + job.get("JobNo").getAsString() + " " + MESSAGES[index(job)]);
    }

    /** Contact_CustomerCare: a call-back request for one of the customer's bookings. */
    JsonObject callBack(JsonObject body) {
        return alert(body, callBacks, "Our customer care will call you back on " + DriveServer.text(body, "MobileNo") + " shortly");
    }

    /** GetPanicStatus: a panic alert from one of the customer's bookings, with where the customer is. */
    JsonObject panic(JsonObject body) {
        return alert(body, panics, "Panic alert received; help is on the way");
    }

    private JsonObject alert(JsonObject body, List<JsonObject> list, String response) {
        if (own(body, "BookingId") == null) {
            return DriveServer.row(false, "Booking not found");
        }
        list.add(body);
        return DriveServer.row(true, response);
    }

    /** The job the body names under the key, if it is the body's customer's. */
    private JsonObject own(JsonObject body, String key) {
        JsonObject job = server.bookings.job(DriveServer.text(body, key));
        return job != null && text(job, "EmpId").equals(DriveServer.text(body, "EmpId")) ? job : null;
    }

    /** The named driver (by number or name), or without a name the first free one; null if not free (on an open job). */
    private JsonObject freeDriver(String wanted) {
        for (JsonElement e : server.seed.getAsJsonArray("Drivers")) {
            JsonObject driver = e.getAsJsonObject();
            if (!wanted.isEmpty() && !wanted.equals(text(driver, "DriverNo")) && !wanted.equals(text(driver, "DriverName"))) {
                continue;
            }
            boolean busy = false;
            for (JsonObject job : server.bookings.jobs.values()) {
                busy |= !text(job, "JobStatus").matches("Completed|Cancelled")
                        && text(job, "DriverName").equals(text(driver, "DriverName"));
            }
            if (!busy) {
                return driver;
            }
        }
        return null;
    }

    private JsonObject category(JsonObject job) {
        for (JsonElement e : server.seed.getAsJsonArray("Categories")) {
            if (text(e.getAsJsonObject(), "CategoryId").equals(text(job, "VehicleType"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(JsonObject object, String key) {
        return DriveServer.text(object, key);
    }

    /** A coordinate the job holds under the first key present (as a number or text); 0 when absent. */
    private static double point(JsonObject job, String... keys) {
        for (String key : keys) {
            if (!text(job, key).isEmpty()) {
                return Double.parseDouble(text(job, key));
            }
        }
        return 0;
    }
}
