/*
 * Gson model for the JSON key "Table"; the list starts empty, so an instance built without that
 * key returns an empty list rather than null.
 */
package com.product.jendrive.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AvalibaleVehicles {

    @SerializedName("Table")
    @Expose
    private List<CurrentVehiclesList> table = new ArrayList<CurrentVehiclesList>();

    public List<CurrentVehiclesList> getTable() {
        return table;
    }

    public void setTable(List<CurrentVehiclesList> table) {
        this.table = table;
    }

}
