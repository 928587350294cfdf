package com.product.jendrive.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One match of the location lookup answered as SearchData ("Data").
 */
public class Datum {

    @SerializedName("Location")
    @Expose
    private String location;

    public String getLocation() {
        return location;
    }

}
