package com.product.jendrive.ListExpandable.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One vehicle model row of a CarModel answer. Status is compared with the string "true" and
 * Response carries the server's message when it is not.
 */
public class Table {

    @SerializedName("ModelId")
    @Expose
    private String modelId;

    @SerializedName("ModelName")
    @Expose
    private String modelName;

    @SerializedName("ModelDescription")
    @Expose
    private String modelDescription;

    @SerializedName("Status")
    @Expose
    private String status;

    @SerializedName("Response")
    @Expose
    private String response;

    public String getModelId() {
        return modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public String getModelDescription() {
        return modelDescription;
    }

    public String getStatus() {
        return status;
    }

    public String getResponse() {
        return response;
    }

}
