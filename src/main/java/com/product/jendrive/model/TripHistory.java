/*
 * Wraps the list of past trips that a JSON response carries under the key "Table", binding each
 * element as a TripList.
 */
package com.product.jendrive.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TripHistory {

    /**
     * The list starts out empty, so it stays empty rather than null when the key is missing.
     */
    @SerializedName("Table")
    @Expose
    private List<TripList> table = new ArrayList<TripList>();

    /**
     * 
     * @return
     *     The table
     */
    public List<TripList> getTable() {
        return table;
    }

    /**
     * 
     * @param table
     *     The Table
     */
    public void setTable(List<TripList> table) {
        this.table = table;
    }

}
