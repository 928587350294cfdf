/*
 * Holds one vehicle model record (its id, name and description) together with the Response and
 * Status values of the reply. Gson binds each field to the JSON key in its @SerializedName. The
 * accessors use all-lowercase suffixes such as getmodelname, but Gson reads fields rather than
 * accessors, so these names do not affect the JSON.
 */
package com.product.jendrive.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VehicleModel {

    /**
     * ModelId is kept as a String, so ids are compared as text; "07" and "7" count as different
     * ids.
     */
    @SerializedName("ModelId")
    @Expose
    private String modelId;

    @SerializedName("ModelName")
    @Expose
    private String modelname;

    @SerializedName("ModelDescription")
    @Expose
    private String modeldescription;

    @SerializedName("Response")
    @Expose
    private String response;

    @SerializedName("Status")
    @Expose
    private String status;

    public String getmodeldescription() {
        return modeldescription;
    }

    public void setmodeldescription(String modeldescription) {
        this.modeldescription = modeldescription;
    }

    public String getmodelId() {
        return modelId;
    }

    public void setmodelId(String modelId) {
        this.modelId = modelId;
    }

    public String getmodelname() {
        return modelname;
    }

    public void setmodelname(String modelname) {
        this.modelname = modelname;
    }

    public String getresponse() {
        return response;
    }

    public void setresponse(String response) {
        this.response = response;
    }
    public String getstatus() {
        return status;
    }

    public void setstatus(String status) {
        this.status = status;
    }

}
