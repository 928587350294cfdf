/*
 * Wraps the list that a JSON response carries under the key "Table", binding each element as a
 * Tariffmodel, in the same shape as TripHistory.
 */
package com.product.jendrive.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class tariffList {
    /**
     * The list stays empty, not null, when the key is absent.
     */
    @SerializedName("Table")
    @Expose
    private List<Tariffmodel> table = new ArrayList<Tariffmodel>();

    /**
     *
     * @return
     * The table
     */
    public List<Tariffmodel> getTable() {
        return table;
    }

    /**
     *
     * @param table
     * The Table
     */
    public void setTable(List<Tariffmodel> table) {
        this.table = table;
    }
}
