package com.product.jendrive.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One row of OffersList's "Table". Status and Response are the fields every Table row carries;
 * nothing reads them yet.
 */
public class Offersmodel {

    @SerializedName("Status")
    @Expose
    private String status;

    @SerializedName("Response")
    @Expose
    private String response;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

}
