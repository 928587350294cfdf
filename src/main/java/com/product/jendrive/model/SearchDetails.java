/*
 * Holds a search response decoded by Gson: a record count, a status string and a list of Detail
 * items, under the keys RecCount, Status and Details.
 */
package com.product.jendrive.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchDetails {

    @SerializedName("RecCount")
    @Expose
    private Integer recCount;

    @SerializedName("Status")
    @Expose
    private String status;

    /**
     * Unlike the other list models, details starts as null, so getDetails returns null when
     * Details is absent; recCount is a boxed Integer and is null in the same case.
     */
    @SerializedName("Details")
    @Expose
    private List<Detail> details = null;

    public List<Detail> getDetails() {
        return details;
    }

    public void setDetails(List<Detail> details) {
        this.details = details;
    }

    public Integer getRecCount() {
        return recCount;
    }

    public void setRecCount(Integer recCount) {
        this.recCount = recCount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
