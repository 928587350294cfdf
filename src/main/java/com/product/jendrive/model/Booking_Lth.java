/*
 * Holds one shared set of trip values in public static fields: trip type, dates, pickup time and
 * place, destination, job code, vehicle model and city. Every getter is static, so a caller can
 * read without an instance. The setters are a mix, and the instance ones still assign the static
 * fields through this, so every Booking_Lth object writes the same single copy. Nothing is
 * initialised, so unset strings read null and unset numbers read 0.0.
 */
package com.product.jendrive.model;

public class Booking_Lth {


    public static void settriptype(String triptype) {
        Booking_Lth.triptype = triptype;
    }

    public static String gettriptype() {
        return triptype;
    }

    /**
     * Dates and the pickup time are stored as given, as Strings; nothing here parses or checks
     * them, so their format depends entirely on the caller.
     */
    public static void setlth_fromdate(String lth_fromdate) {
        Booking_Lth.lth_fromdate = lth_fromdate;
    }

    public static String getlth_fromdate() {
        return lth_fromdate;
    }
    public static String lth_fromdate;

    public static void setlth_pickuptime(String lth_pickuptime) {
        Booking_Lth.lth_pickuptime = lth_pickuptime;
    }

    public static String getlth_pickuptime() {
        return lth_pickuptime;
    }

    public static String lth_pickuptime;

    public static String triptype;



    public static double getlth_NoofDays() {
        return lth_NoofDays;
    }

    /**
     * Instance setter for a static field; calling it on any Booking_Lth object changes the value
     * that the static getlth_NoofDays returns everywhere.
     */
    public void setlth_NoofDays(double lth_NoofDays) {
        this.lth_NoofDays = lth_NoofDays;
    }

    /**
     * A double, so a fractional count such as 1.5 is kept as is; unset, it reads 0.0.
     */
    public static double lth_NoofDays;

    public static String getlth_DestinationAddress() {
        return lth_DestinationAddress;
    }

    public void setlth_DestinationAddress(String lth_DestinationAddress) {
        this.lth_DestinationAddress = lth_DestinationAddress;
    }

    /**
     * Pickup coordinates are doubles, while the destination coordinates further down are Strings,
     * so the two kinds need different handling before they are compared or used in a calculation.
     */
    public static double Lth_pickuplat;
    public static double Lth_pickuplon;

    public static String getLth_pickupaddress() {
        return Lth_pickupaddress;
    }

    public static void setLth_pickupaddress(String lth_pickupaddress) {
        Lth_pickupaddress = lth_pickupaddress;
    }

    public static double getLth_pickuplat() {
        return Lth_pickuplat;
    }

    public static void setLth_pickuplat(double lth_pickuplat) {
        Lth_pickuplat = lth_pickuplat;
    }

    public static double getLth_pickuplon() {
        return Lth_pickuplon;
    }

    public static void setLth_pickuplon(double lth_pickuplon) {
        Lth_pickuplon = lth_pickuplon;
    }

    public static String Lth_pickupaddress;

    public static String getlth_DestinationAddress_Latitude() {
        return lth_DestinationAddress_Latitude;
    }

    public void setlth_DestinationAddress_Latitude(String lth_DestinationAddress_Latitude) {
        this.lth_DestinationAddress_Latitude = lth_DestinationAddress_Latitude;
    }

    public static String getlth_DestinationAddress_Longitude() {
        return lth_DestinationAddress_Longitude;
    }

    public void setlth_DestinationAddress_Longitude(String lth_DestinationAddress_Longitude) {
        this.lth_DestinationAddress_Longitude = lth_DestinationAddress_Longitude;
    }

    /**
     * Kept as text; a caller must parse these before any numeric use, and unset values come back
     * null.
     */
    public static String lth_DestinationAddress_Latitude;
    public static String lth_DestinationAddress_Longitude;
    public static String lth_DestinationAddress;



    public static String getLth_jobcode() {
        return Lth_jobcode;
    }

    /**
     * Assigns the static Lth_jobcode through this, so the code becomes the single shared value for
     * all instances.
     */
    public void setLth_jobcode(String lth_jobcode) {
        this.Lth_jobcode = lth_jobcode;
    }

    public static String Lth_jobcode;
    public static String lth_todate;

    public static String getlth_todate() {
        return lth_todate;
    }

    public void setlth_todate(String lth_todate) {
        this.lth_todate = lth_todate;
    }

    public static String lth_vehiclemodelid;

    public static String getlth_vehiclemodelid() {
        return lth_vehiclemodelid;
    }

    public void setlth_vehiclemodelid(String lth_vehiclemodelid) {
        this.lth_vehiclemodelid = lth_vehiclemodelid;
    }

    public static String lth_vehiclemodelname;

    public static String getlth_vehiclemodelname() {
        return lth_vehiclemodelname;
    }

    public void setlth_vehiclemodelname(String lth_vehiclemodelname) {
        this.lth_vehiclemodelname = lth_vehiclemodelname;
    }

    public static String lth_cityname;

    public static String getlth_cityname() {
        return lth_cityname;
    }

    public void setlth_cityname(String lth_cityname) {
        this.lth_cityname = lth_cityname;
    }

    }
