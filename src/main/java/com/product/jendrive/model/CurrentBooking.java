/*
 * Keeps the in-progress booking selection in public static fields shared by the whole process:
 * vehicle category and model, coupon, estimated time, a list position, and pickup and drop
 * details. Static and instance accessors reach the same storage. The pickup-coordinate accessors
 * are instance methods, yet every CurrentBooking object reads and writes the same values. Nothing
 * is initialised, so unset values read as null, 0 or 0.0. These fields are separate from the
 * same-named ones in Booking.
 */
package com.product.jendrive.model;

public class CurrentBooking {


    public static String getSetCategoryModelId() {
        return setCategoryModelId;
    }

    public static void setSetCategoryModelId(String setCategoryModelId) {
        CurrentBooking.setCategoryModelId = setCategoryModelId;
    }

    /**
     * Separate from setVehicleModelId below; the two model IDs are stored and read independently.
     */
    public static String setCategoryModelId;

    public static String getCurrentBookingVehicleCategoryID() {
        return CurrentBookingVehicleCategoryID;
    }

    public static int getCurrentBookingVehiclePosition() {
        return currentBookingVehiclePosition;
    }

    public static void setCurrentBookingVehiclePosition(int currentBookingVehiclePosition) {
        CurrentBooking.currentBookingVehiclePosition = currentBookingVehiclePosition;
    }

    /**
     * Unset, it reads 0, which cannot be told apart from a stored position of 0.
     */
    public static int currentBookingVehiclePosition;

    public static String CurrentBookingVehicleCategoryID;

    public static String getCurrentBookingEstimatedTime() {
        return currentBookingEstimatedTime;
    }

    public static String getCurrentBookingVehicleCategoryNAME() {
        return currentBookingVehicleCategoryNAME;
    }

    public static String getCurrentBookingCoupon() {
        return currentBookingCoupon;
    }

    public static void setCurrentBookingVehicleCategoryID(String currentBookingVehicleCategoryID) {
        CurrentBookingVehicleCategoryID = currentBookingVehicleCategoryID;
    }

    public static String currentBookingVehicleCategoryNAME;
    public static String currentBookingCoupon;

    public static String getVehicleModelName() {
        return vehicleModelName;
    }

    public static String vehicleModelName;

    public static String getSetVehicleModelId() {
        return setVehicleModelId;
    }

    public static void setSetVehicleModelId(String setVehicleModelId) {
        CurrentBooking.setVehicleModelId = setVehicleModelId;
    }

    public static String setVehicleModelId;

    public static String getSetFromAddress() {
        return setFromAddress;
    }

    public static void setSetFromAddress(String setFromAddress) {
        CurrentBooking.setFromAddress = setFromAddress;
    }

    public static String setFromAddress;
    /**
     * Static doubles reached only through the instance accessors below, or by direct assignment
     * since they are public.
     */
    public static double setFromLatitude;
    public static double setFromLongitude;

    /**
     * Needs an instance but writes the shared static field, so the value is the same on every
     * CurrentBooking.
     */
    public void setSetFromLatitude(double setFromLatitude) {
        this.setFromLatitude = setFromLatitude;
    }

    public double getSetFromLongitude() {
        return setFromLongitude;
    }

    public void setSetFromLongitude(double setFromLongitude) {
        this.setFromLongitude = setFromLongitude;
    }

    public static String getCurrentBookingToDropLat() {
        return CurrentBookingToDropLat;
    }

    public static String getCurrentBookingToDropLong() {
        return CurrentBookingToDropLong;
    }

    public static String getCurrentBookingToDropAddress() {
        return CurrentBookingToDropAddress;
    }

    /**
     * Drop coordinates are Strings, unlike the double pickup coordinates, so a caller must parse
     * them before numeric use.
     */
    public static String CurrentBookingToDropLong;
    public static String CurrentBookingToDropAddress;
    public static String CurrentBookingToDropLat;


    /**
     * Instance setter that assigns the static field through this; the static
     * getCurrentBookingToDropLat then returns it for everyone.
     */
    public void setCurrentBookingToDropLat(String currentBookingToDropLat) {
        this.CurrentBookingToDropLat = currentBookingToDropLat;
    }
    public void setCurrentBookingToDropLong(String currentBookingToDropLong) {
        this.CurrentBookingToDropLong=currentBookingToDropLong;
    }
    public void setCurrentBookingToDropAddress(String currentBookingToDropAddress) {
        this.CurrentBookingToDropAddress=currentBookingToDropAddress;
    }

    public double getSetFromLatitude() {
        return setFromLatitude;
    }


    /**
     * This setter and the two after it are instance methods over static fields, while their
     * getters are static; any CurrentBooking object updates the shared value.
     */
    public void setCurrentBookingCoupon(String currentBookingCoupon) {
        this.currentBookingCoupon = currentBookingCoupon;
    }
    public void setCurrentBookingVehicleCategoryNAME(String currentBookingVehicleCategoryNAME) {
        this.currentBookingVehicleCategoryNAME = currentBookingVehicleCategoryNAME;
    }
    public void setCurrentBookingEstimatedTime(String currentBookingEstimatedTime) {
        this.currentBookingEstimatedTime = currentBookingEstimatedTime;
    }


    /**
     * Stored as a String with no parsing, so its unit and format come from whoever sets it.
     */
    public static String currentBookingEstimatedTime;

    // Setter Methods

    public void setVehicleModelName(String vehicleModelName) {
        // Assigns the static vehicleModelName through this, so the static getVehicleModelName
        // returns it regardless of which instance made the call.
        this.vehicleModelName=vehicleModelName;
    }

}
