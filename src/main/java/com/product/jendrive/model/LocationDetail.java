package com.product.jendrive.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One fixed location of the login details ("LocationDetails"), with the image shown on the
 * location slide.
 */
public class LocationDetail {

    @SerializedName("Name")
    @Expose
    private String name;

    @SerializedName("ImagePath")
    @Expose
    private String imagePath;

    public String getName() {
        return name;
    }

    public String getImagePath() {
        return imagePath;
    }

}
