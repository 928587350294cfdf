package com.product.jendrive.ListExpandable.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Vehicle models of a category, under the key "Table". The empty list is only a default; a
 * JSON null for the key leaves null.
 */
public class CarModel {

    @SerializedName("Table")
    @Expose
    private List<Table> table = new ArrayList<>();

    public List<Table> getTable() {
        return table;
    }

}
