package com.product.jendrive.server;

import com.google.gson.JsonObject;

/**
 * Test side of the replacement server: the text messages its OTP gateway would deliver, and plain
 * account calls made to it as another client would (to check what the server accepts).
 */
public class ServerDesk {

    private final DriveServer server;

    public ServerDesk(DriveServer server) {
        this.server = server;
    }

    /** The OTP last sent to this mobile number, as the user reads it in the SMS; null if none. */
    public String otpSentTo(String mobile) {
        synchronized (server) {
            String[] otp = server.accounts.otps.get(mobile);
            return otp == null ? null : otp[0];
        }
    }

    /** The favourite places the server keeps for this customer (the login row's "Favourites"). */
    public String favouritesOf(String mobile) {
        synchronized (server) {
            return server.accounts.byMobile.get(mobile).get("Favourites");
        }
    }

    /** Whether the server lets this mobile number and password log in. */
    public boolean logsIn(String mobile, String password) {
        JsonObject body = new JsonObject();
        body.addProperty("UserName", mobile);
        body.addProperty("Password", password);
        return call("LoginUser", body).get("Status").getAsString().equals("true");
    }

    /** Signs a customer up through the server's own OTP and registration calls. */
    public void register(String mobile, String name, String email, String password) {
        JsonObject otp = new JsonObject();
        otp.addProperty("OtpType", "REGISTRTAION");
        otp.addProperty("MobileNo", mobile);
        otp.addProperty("EmailId", email);
        call("Getotp", otp);
        JsonObject body = new JsonObject();
        body.addProperty("UserName", name);
        body.addProperty("Password", password);
        body.addProperty("EmailId", email);
        body.addProperty("MobileNo", mobile);
        if (!call("RegisterUser", body).get("Status").getAsString().equals("true")) {
            throw new IllegalStateException("could not register " + mobile);
        }
    }

    /** The OTP a wallet provider ("Mobikwik") last sent to this number, as its SMS reads; null if none. */
    public String walletOtpSentTo(String provider, String mobile) {
        synchronized (server) {
            for (String[] otp : server.wallets.otps.values()) {
                if (otp[1].equals(provider + ":" + mobile)) {
                    return otp[0];
                }
            }
            return null;
        }
    }

    /** A live Mobikwik token for this number, as linking the wallet leaves it (linking itself: PaymentOptionsActivityTest). */
    public String mobikwikToken(String mobile) {
        synchronized (server) {
            return server.wallets.newToken("Mobikwik:" + mobile);
        }
    }

    /** The balance the wallet provider holds for this number. */
    public double walletBalance(String provider, String mobile) {
        synchronized (server) {
            return server.wallets.balance(provider + ":" + mobile);
        }
    }

    /** The job number of the customer's latest booking; null if none. */
    public String lastJobOf(String empId) {
        synchronized (server) {
            return server.bookings.of(empId).isEmpty() ? null : server.bookings.of(empId).get(0).get("JobNo").getAsString();
        }
    }

    /**
     * Plays the driver: moves the job one step ("assign", "arriving", "arrived", "start", "complete") through
     * the server's DriverJob call; for "assign" {@code driver} names the driver (number or name, null for the
     * first free one), for "complete" it is the fare. Returns the answer's Response; throws if refused.
     */
    public String drive(String jobNo, String step, String driverOrFare) {
        JsonObject body = new JsonObject();
        body.addProperty("JobNo", jobNo);
        body.addProperty("Step", step);
        if (driverOrFare != null) {
            body.addProperty(step.equals("complete") ? "Fare" : "Driver", driverOrFare);
        }
        JsonObject row = call("DriverJob", body);
        if (!row.get("Status").getAsString().equals("true")) {
            throw new IllegalStateException(row.get("Response").getAsString());
        }
        return row.get("Response").getAsString();
    }

    /**
     * Books through the server's booking call (BookingWithWallets) as the dashboard sends it: a ride now from Cubbon Park
     * to Lalbagh in cash, hoursAhead from now, with the JSON members in {@code extra} added or replacing; returns the job number.
     */
    public String book(String empId, String mobile, int hoursAhead, String extra) {
        JsonObject body = com.google.gson.JsonParser.parseString("{UserName:'Rider',PickUpLat:12.9763,PickUpLon:77.5929,"
                + "PickUpLoc:'Cubbon Park',DropLat:'12.9507',DropLon:'77.5848',DropLoc:'Lalbagh Botanical Garden',TripType:'Meter Tariff',"
                + "VehicleType:'2',JobType:'Current',PaymentType:'Cash'}").getAsJsonObject();
        java.util.Date at = new java.util.Date(System.currentTimeMillis() + hoursAhead * 3600000L);
        body.addProperty("PickUpDate", new java.text.SimpleDateFormat("dd-MMM-yyyy", java.util.Locale.ENGLISH).format(at));
        body.addProperty("PickUpTime", new java.text.SimpleDateFormat("H:mm", java.util.Locale.ENGLISH).format(at));
        body.addProperty("EmpId", empId);
        body.addProperty("MobileNo", mobile);
        com.google.gson.JsonParser.parseString("{" + extra + "}").getAsJsonObject().entrySet().forEach(e -> body.add(e.getKey(), e.getValue()));
        JsonObject row = call("BookingWithWallets", body);
        if (!row.get("Status").getAsString().equals("true")) {
            throw new IllegalStateException(row.get("Response").getAsString());
        }
        return row.get("JobNo").getAsString();
    }

    /** A copy of the stored job (the booking's fields and its state); null if none. */
    public JsonObject job(String jobNo) {
        synchronized (server) {
            JsonObject job = server.bookings.job(jobNo);
            return job == null ? null : job.deepCopy();
        }
    }

    /** How many panic alerts the server has for this booking. */
    public int panicAlerts(String jobNo) {
        synchronized (server) {
            return (int) server.trips.panics.stream().filter(p -> p.get("BookingId").getAsString().equals(jobNo)).count();
        }
    }

    /** Plays the driver through a whole trip: assigned, on trip, completed with this fare. */
    public void completeTrip(String jobNo, String fare) {
        drive(jobNo, "assign", null);
        drive(jobNo, "start", null);
        drive(jobNo, "complete", fare);
    }

    private JsonObject call(String name, JsonObject body) {
        return server.answer(name, body, "http://127.0.0.1:" + server.port()).getAsJsonObject();
    }
}
