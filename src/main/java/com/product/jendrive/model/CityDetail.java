package com.product.jendrive.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One city of the login details ("CityDetails").
 */
public class CityDetail {

    @SerializedName("CityName")
    @Expose
    private String cityName;

    public String getCityName() {
        return cityName;
    }

}
