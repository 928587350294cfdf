package com.product.jendrive.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One trip type of the login details ("TripType"). BookingInterval is the lead time in
 * minutes, kept as the string the server sends.
 */
public class TripTypeList {

    @SerializedName("TripId")
    @Expose
    private String tripId;

    @SerializedName("TripName")
    @Expose
    private String tripName;

    @SerializedName("TripImage")
    @Expose
    private String tripImage;

    @SerializedName("BookingInterval")
    @Expose
    private String bookingInterval;

    public String getTripId() {
        return tripId;
    }

    public String getTripName() {
        return tripName;
    }

    public String getTripImage() {
        return tripImage;
    }

    public String getBookingInterval() {
        return bookingInterval;
    }

}
