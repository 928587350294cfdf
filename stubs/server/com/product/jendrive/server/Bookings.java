// Replacement server's booking store: each booking the booking calls accept is kept under its customer
// with a new job number; ride history, tracking, receipts and cancellation read and change it here.
package com.product.jendrive.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Bookings {

    private final DriveServer server;
    /** Bookings by job number, in booking order: the request's own fields plus JobNo, EmpId and JobStatus. */
    final Map<String, JsonObject> jobs = new LinkedHashMap<>();
    private int nextJobNo = 5101;

    Bookings(DriveServer server) {
        this.server = server;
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
}
