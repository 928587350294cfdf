/*
 * Gson-mapped pair of Strings read from the JSON keys "postalCode" and "slectedAddress"; the keys
 * must match that exact spelling, and a key missing from the JSON leaves its field null.
 */
package com.product.jendrive.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GoogleAddress {

    @SerializedName("postalCode")
    @Expose
    private String postalCode;

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getSlectedAddress() {
        return slectedAddress;
    }

    public void setSlectedAddress(String slectedAddress) {
        this.slectedAddress = slectedAddress;
    }

    @SerializedName("slectedAddress")
    @Expose
    private String slectedAddress;

}
