/*
 * Holds a vehicle model's id and name, filled by Gson from the JSON keys ModelId and ModelName
 * into lth_-prefixed fields; both stay null when their key is missing.
 */
package com.product.jendrive.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LthVehicleModel {
    @SerializedName("ModelId")
    @Expose
    private String lth_ModelId;

    @SerializedName("ModelName")
    @Expose
    private String lth_ModelName;


    public String getlth_ModelId() {
        return lth_ModelId;
    }

    /**
     *
     * @param lth_ModelId
     * The ModelId
     */
    public void setlth_ModelId(String lth_ModelId) {
        this.lth_ModelId = lth_ModelId;
    }

    /**
     *
     * @return
     * The ModelName
     */
    public String getlth_ModelName() {
        return lth_ModelName;
    }

    public void setlth_ModelName(String lth_ModelName) {
        this.lth_ModelName = lth_ModelName;
    }

}
