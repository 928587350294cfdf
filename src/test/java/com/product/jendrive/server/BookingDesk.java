package com.product.jendrive.server;

import com.google.gson.JsonObject;

/** Test side of the replacement server's booking store: what it keeps of a customer's bookings and favourites. */
public class BookingDesk {

    private final DriveServer server;

    public BookingDesk(DriveServer server) {
        this.server = server;
    }

    /** The customer's latest booking as the server keeps it. */
    public JsonObject lastJob(String empId) {
        synchronized (server) {
            return server.bookings.of(empId).get(0).deepCopy();
        }
    }

    public JsonObject job(String jobNo) {
        synchronized (server) {
            return server.bookings.job(jobNo).deepCopy();
        }
    }

    /** The customer's favourites string as the server keeps it. */
    public String favourites(String mobile) {
        synchronized (server) {
            return server.accounts.byMobile.get(mobile).get("Favourites");
        }
    }
}
