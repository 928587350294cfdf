/*
 * Checks trip handling on a server that is never started. Bookings go straight into the booking
 * store, are read back through Get_BookingDetails and are moved through DriverJob steps by
 * ServerDesk.drive. One test walks a job through its states and checks the status code, message,
 * driver, OTP and vehicle position after each step, plus the steps that are refused. Others check
 * that panic alerts need the customer's own booking, and that route distances and times follow
 * from the two points.
 */
package com.product.jendrive.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The replacement server's trip rules: a job's states as the driver moves it, what tracking reads, routes and times. */
public class TripsTest {

    private final DriveServer server;
    /**
     * Wraps the same server so the tests can play the driver through DriverJob calls.
     */
    private final ServerDesk desk;

    public TripsTest() throws Exception {
        server = new DriveServer(0);
        desk = new ServerDesk(server);
    }

    private JsonObject call(String name, String body) {
        return server.answer(name, JsonParser.parseString(body).getAsJsonObject(), "http://host").getAsJsonObject();
    }

    /** A ride now from Cubbon Park to Lalbagh for Asha (1001), as the dashboard books it. */
    private String book() {
        JsonObject request = JsonParser.parseString("{EmpId:'1001',UserName:'Asha Rao',MobileNo:'9876543210',PickUpLat:12.9763,"
                + "PickUpLon:77.5929,PickUpLoc:'Cubbon Park',DropLat:'12.9507',DropLon:'77.5848',DropLoc:'Lalbagh',"
                + "TripType:'Meter Tariff',PickUpDate:'17-Dec-2026',PickUpTime:'9:30',VehicleType:'2',JobType:'Current',PaymentType:'Cash'}")
                .getAsJsonObject();
        // Adds the booking through the store rather than through the BookingWithWallets call that
        // ServerDesk.book uses. The stored object carries the new JobNo.
        return server.bookings.add("1001", request).get("JobNo").getAsString();
    }

    private JsonObject details(String jobNo) {
        // Looks the booking up by both EmpId and JobNo, so another customer's id is refused.
        return call("Get_BookingDetails", "{EmpId:'1001',JobNo:'" + jobNo + "'}");
    }

    @Test
    public void theDriverMovesAJobThroughItsStatesInOrder() {
        String job = book();
        JsonObject booked = details(job);
        // The codes seen here are 0 booked, 1 assigned, 7 arrived, 5 on trip and 9 completed. They
        // do not rise with the steps, so the tests compare exact values.
        assertEquals(0, booked.get("JobStatus").getAsInt());
        assertEquals("DISPATCHING", booked.get("JobMessage").getAsString());
        // VehicleType '2' in the booking comes back as the category "Sedan".
        assertEquals("Sedan", booked.get("VehicleCategory").getAsString());
        assertEquals("Booking not found", call("Get_BookingDetails", "{EmpId:'1002',JobNo:'" + job + "'}").get("Response").getAsString());

        // The driver is named by name here; the name resolves to driver number 9845000002.
        desk.drive(job, "assign", "Imran Khan");
        JsonObject assigned = details(job);
        assertEquals(1, assigned.get("JobStatus").getAsInt());
        assertEquals("9845000002", assigned.get("DriverNo").getAsString());
        // A four-digit trip OTP appears once a driver is assigned.
        assertTrue(assigned.get("OTP").getAsString().matches("\\d{4}"));
        assertEquals(12.9943, assigned.get("VehicleLat").getAsDouble(), 1e-9);
        // The same driver can't take a second job while on this one; another driver can.
        String second = book();
        // Naming a driver who is on a job is refused. A null driver picks the first free one, here
        // a different driver.
        assertEquals("No driver available", call("DriverJob", "{JobNo:'" + second + "',Step:'assign',Driver:'9845000002'}").get("Response").getAsString());
        desk.drive(second, "assign", null);
        assertEquals("Manjunath S", details(second).get("DriverName").getAsString());

        desk.drive(job, "arriving", null);
        JsonObject arriving = details(job);
        assertEquals("ON THE WAY", arriving.get("JobMessage").getAsString());
        // The vehicle starts at 12.9943. The pickup is at 12.9763, so 12.9853 is exactly halfway:
        // (12.9943 + 12.9763) / 2.
        assertEquals(12.9853, arriving.get("VehicleLat").getAsDouble(), 1e-9);
        assertEquals("180", arriving.get("Direction").getAsString()); // heading south, to the pickup
        // Completing is refused while the job is arriving; the message names the job and its
        // state.
        assertEquals("Job " + job + " is Arriving: cannot complete",
                call("DriverJob", "{JobNo:'" + job + "',Step:'complete',Fare:'200'}").get("Response").getAsString());
        desk.drive(job, "arrived", null);
        assertEquals(7, details(job).get("JobStatus").getAsInt());
        desk.drive(job, "start", null);
        assertEquals(5, details(job).get("JobStatus").getAsInt());
        // A complete step without a Fare is refused, even from the on-trip state.
        assertEquals("Fare is required to complete a trip", call("DriverJob", "{JobNo:'" + job + "',Step:'complete'}").get("Response").getAsString());

        // The fare "186.4" comes back as "186" in both TripFare and AmountToBePaid.
        desk.drive(job, "complete", "186.4");
        JsonObject completed = details(job);
        assertEquals(9, completed.get("JobStatus").getAsInt());
        assertEquals("COMPLETED", completed.get("TripMessage").getAsString());
        assertEquals("186", completed.get("TripFare").getAsString());
        assertEquals("186", completed.get("AmountToBePaid").getAsString());
        assertEquals(0, completed.get("Rating").getAsInt());
        // On completion the vehicle sits at the drop latitude, 12.9507.
        assertEquals(12.9507, completed.get("VehicleLat").getAsDouble(), 1e-9);
        // The driver is free again.
        desk.drive(book(), "assign", "9845000002");
    }

    @Test
    public void callBacksAndPanicAlertsNeedTheCustomersOwnBooking() {
        String job = book();
        String alert = "{EmpId:'1001',MobileNo:'9876543210',BookingId:'" + job + "',Latitude:12.97,Longitude:77.59}";
        // Both calls accept the booking's own customer; the same alert sent as 1002 is refused.
        assertEquals("true", call("Contact_CustomerCare", alert).get("Status").getAsString());
        assertEquals("true", call("GetPanicStatus", alert).get("Status").getAsString());
        assertEquals("false", call("GetPanicStatus", alert.replace("1001", "1002")).get("Status").getAsString());
        // The refused alert is not stored, so exactly one panic and one call-back are kept.
        assertEquals(1, server.trips.panics.size());
        assertEquals(1, server.trips.callBacks.size());
    }

    @Test
    public void routesAndTimesAreComputedFromThePoints() {
        // Cubbon Park to Lalbagh: about 2.98 km in a straight line, at 24 km/h about 7.4 minutes.
        JsonObject directions = server.places.answer("directions/json",
                JsonParser.parseString("{origin:'12.9763,77.5929',destination:'12.9507,77.5848'}").getAsJsonObject());
        JsonObject leg = directions.getAsJsonArray("routes").get(0).getAsJsonObject().getAsJsonArray("legs").get(0).getAsJsonObject();
        // 2979 m is shown as "3.0 km", to one decimal.
        assertEquals("3.0 km", leg.getAsJsonObject("distance").get("text").getAsString());
        assertEquals(2979, leg.getAsJsonObject("distance").get("value").getAsInt());
        // 24 km/h is about 6.67 m/s, so 2979 m takes about 447 s, shown as "7 mins".
        assertEquals("7 mins", leg.getAsJsonObject("duration").get("text").getAsString());
        JsonObject step = leg.getAsJsonArray("steps").get(0).getAsJsonObject();
        // The step polyline encodes only the two end points, so it is a single straight segment.
        assertEquals(Routes.encode(new double[]{12.9763, 77.5929}, new double[]{12.9507, 77.5848}),
                step.getAsJsonObject("polyline").get("points").getAsString());
        // A fixed expected string pins the encoder's exact output.
        assertEquals("{lenAszqxM~~Crq@", Routes.encode(new double[]{12.9763, 77.5929}, new double[]{12.9507, 77.5848}));

        // Destinations split on "|" give one element each in the single origin's row; index 1 is
        // the second destination.
        JsonObject matrix = server.places.answer("distancematrix/json",
                JsonParser.parseString("{origins:'12.9763,77.5929',destinations:'12.9507,77.5848|13.1989,77.7068'}").getAsJsonObject());
        JsonObject toAirport = matrix.getAsJsonArray("rows").get(0).getAsJsonObject().getAsJsonArray("elements").get(1).getAsJsonObject();
        assertEquals("1 hour 9 mins", toAirport.getAsJsonObject("duration").get("text").getAsString());
        // A place name as origin, with no destination, gives INVALID_REQUEST.
        assertEquals("INVALID_REQUEST", server.places.answer("directions/json", JsonParser.parseString("{origin:'Cubbon'}")
                .getAsJsonObject()).get("status").getAsString());

        // Routes.duration reads the start and end from the JSON and returns "metres|seconds".
        // These are the same 2979 and 447 as the directions leg.
        assertEquals("2979|447", Routes.duration(JsonParser.parseString("{Lat:'12.9763',Lon:'77.5929',EndLat:'12.9507',EndLon:'77.5848'}")
                .getAsJsonObject()));
    }
}
