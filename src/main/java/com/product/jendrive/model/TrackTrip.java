/*
 * Wraps a response's Table array: Gson fills table with TripDetailsList items, and the initial
 * empty list keeps getTable non-null when Table is missing.
 */
package com.product.jendrive.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TrackTrip {

    @SerializedName("Table")
    @Expose
    private List<TripDetailsList> table = new ArrayList<>();

    public List<TripDetailsList> getTable() {
        return table;
    }

    public void setTable(List<TripDetailsList> table) {
        this.table = table;
    }

}
