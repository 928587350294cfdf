/*
 * Wraps the Table array of a response: Gson fills table with Offersmodel items, and the list
 * starts empty, so getTable returns an empty list rather than null when Table is missing.
 */
package com.product.jendrive.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OffersList {
    @SerializedName("Table")
    @Expose
    private List<Offersmodel> table = new ArrayList<>();

    /**
     *
     * @return
     * The table
     */
    public List<Offersmodel> getTable() {
        return table;
    }

    /**
     *
     * @param table
     * The Table
     */
    public void setTable(List<Offersmodel> table) {
        this.table = table;
    }

}
