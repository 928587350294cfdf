package com.product.jendrive.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One place of the server location search (SearchDetails "Details"). The coordinates are
 * boxed, so a missing key gives null, which String.valueOf turns into "null".
 */
public class Detail {

    @SerializedName("Latitude")
    @Expose
    private Double latitude;

    @SerializedName("Longitude")
    @Expose
    private Double longitude;

    @SerializedName("Address")
    @Expose
    private String address;

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

}
