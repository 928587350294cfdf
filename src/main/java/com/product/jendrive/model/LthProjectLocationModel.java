/*
 * Carries one project location decoded by Gson: address, city and state names with their ids, a
 * job code with its id, and a pickup latitude and longitude. Fields and accessors carry an lth_
 * prefix, but the @SerializedName values such as City and PickupLat are the JSON keys, so the
 * prefix never appears in the data.
 */
package com.product.jendrive.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LthProjectLocationModel {
    @SerializedName("Address")
    @Expose
    private String lth_Address;

    @SerializedName("City")
    @Expose
    private String lth_City;

    @SerializedName("CityId")
    @Expose
    private String lth_CityId;


    @SerializedName("JobCodeID")
    @Expose
    private String lth_JobCodeID;

    @SerializedName("JobCode")
    @Expose
    private String lth_JobCode;

    /**
     * PickupLat and PickupLon are primitive doubles, so a missing key leaves 0.0, which reads the
     * same as a real coordinate of zero.
     */
    @SerializedName("PickupLat")
    @Expose
    private double lth_PickupLat;

    @SerializedName("PickupLon")
    @Expose
    private double lth_PickupLon;

    @SerializedName("State")
    @Expose
    private String lth_State;

    @SerializedName("StateId")
    @Expose
    private String lth_StateId;


    /**
     * Accessor names are get or set followed by the field name, for example getlth_CityId. Gson
     * ignores them and binds through the field annotations.
     */
    public String getlth_CityId() {
        return lth_CityId;
    }

    public void setlth_CityId(String lth_CityId) {
        this.lth_CityId = lth_CityId;
    }

    public String getlth_JobCodeID() {
        return lth_JobCodeID;
    }

    public void setlth_JobCodeID(String lth_JobCodeID) {
        this.lth_JobCodeID = lth_JobCodeID;
    }

    public String getlth_JobCode() {
        return lth_JobCode;
    }

    public void setlth_JobCode(String lth_JobCode) {
        this.lth_JobCode = lth_JobCode;
    }

    public double getlth_PickupLat() {
        return lth_PickupLat;
    }

    public void setlth_PickupLat(double lth_PickupLat) {
        this.lth_PickupLat = lth_PickupLat;
    }

    public double getlth_PickupLon() {
        return lth_PickupLon;
    }

    public String getlth_State() {
        return lth_State;
    }

    public void setlth_State(String lth_State) {
        this.lth_State = lth_State;
    }

    /**
     *
     * @return
     * The stateId
     */
    public String getlth_StateId() {
        return lth_StateId;
    }

    /**
     *
     * @param lth_StateId
     * The StateId
     */
    public void setlth_StateId(String lth_StateId) {
        this.lth_StateId = lth_StateId;
    }

    public String getlth_City() {
        return lth_City;
    }

    public void setlth_City(String lth_City) {
        this.lth_City = lth_City;
    }

    public String getlth_Address() {
        return lth_Address;
    }

    public void setlth_Address(String lth_Address) {
        this.lth_Address = lth_Address;
    }

    /**
     * setlth_PickupLon sits apart from getlth_PickupLon at 863. Together with setlth_PickupLat, it
     * is the only way to change the coordinates after parsing.
     */
    public void setlth_PickupLon(double lth_PickupLon) {
        this.lth_PickupLon = lth_PickupLon;
    }


}
