/*
 * Holds a tariff result decoded by Gson from the keys Status, Response, Tariff and TariffName, all
 * kept as strings. Missing keys leave null, and the accessors read and write the fields unchanged.
 */
package com.product.jendrive.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Tariffmodel {

    @SerializedName("Status")
    @Expose
    private String Status;
    @SerializedName("Response")
    @Expose

    private String Response;

    @SerializedName("Tariff")
    @Expose
    private String tariff;

    @SerializedName("TariffName")
    @Expose
    private String tariffName;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getResponse() {
        return Response;
    }

    public void setResponse(String response) {
        Response = response;
    }

    public String getTariffName() {
        return tariffName;
    }

    public void setTariffName(String tariffName) {
        this.tariffName = tariffName;
    }

    public String getTariff() {
        return tariff;
    }

    public void setTariff(String tariff) {
        this.tariff = tariff;
    }

}
