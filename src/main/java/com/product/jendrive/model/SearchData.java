package com.product.jendrive.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The location lookup answer: a match count and the matches. Reccount is a primitive, so a
 * missing key reads as 0 (no matches); Data stays null when absent.
 */
public class SearchData {

    @SerializedName("Reccount")
    @Expose
    private int reccount;

    @SerializedName("Data")
    @Expose
    private List<Datum> data = null;

    public int getReccount() {
        return reccount;
    }

    public List<Datum> getData() {
        return data;
    }

}
