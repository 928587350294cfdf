/*
 * Holds the current booking's choices in public static fields, so the whole process shares one
 * copy that any code can read through the static getters without an instance. Many setters are
 * instance methods that still assign those static fields through this, so a value set on one
 * Booking object shows up on every other object and in every static getter. Only tripid,
 * bookingtype, triptype and vehicleModelCheckedID belong to each instance. Static fields have no
 * initialiser, so they read as null, 0.0 or false until first set.
 */
package com.product.jendrive.model;

public class Booking {

    public static String getAdvancedBooking_NoofDays() {
        return advancedBooking_NoofDays;
    }

    public static String getAdvancedBooking_DestinationAddress() {
        return advancedBooking_DestinationAddress;
    }

    /**
     * Public and static, so any class can assign it directly as well as through the instance
     * setter setVehicleCategoryId; the last write from anywhere wins.
     */
    public static String vehicleCategoryId;

    public static String getVehicleCategoryId() {
        return vehicleCategoryId;
    }

    public static String getVehicleCategoryName() {
        return vehicleCategoryName;
    }

    public static String vehicleCategoryName;

    /**
     * Separate from package_type. getPackageType and setPackageType use this field, while
     * getPackage_type and setPackage_type use the other, so a value stored through one pair is not
     * seen through the other.
     */
    public static String packageType;
    public static String getCoupon() {
        return coupon;
    }
    public static String coupon;
    public static String advancedBooking_Time;
    public static String advancedBooking_Date;
    public static String AirportToFro;

    public static double getMapLocationLatitude() {
        return mapLocationLatitude;
    }

    public static void setMapLocationLatitude(double mapLocationLatitude) {
        Booking.mapLocationLatitude = mapLocationLatitude;
    }

    public static double getMapLocationLongitude() {
        return mapLocationLongitude;
    }

    public static void setMapLocationLongitude(double mapLocationLongitude) {
        Booking.mapLocationLongitude = mapLocationLongitude;
    }

    /**
     * The static setMapLocationLatitude/Longitude and the instance
     * setmapLocationLatitude/Longitude write these same two fields; they differ only in whether a
     * Booking object is needed to call them.
     */
    public static double mapLocationLatitude;
    public static double mapLocationLongitude;
    /**
     * The destination coordinates below are kept as Strings, unlike the double map location, so a
     * caller that needs numbers must parse them.
     */
    public static String advancedBooking_DestinationAddress;
    public static String advancedBooking_DestinationAddress_Latitude;
    public static String advancedBooking_DestinationAddress_Longitude;
    public static String Paymentmethod;
    /**
     * This flag is static, but the matching vehicleModelCheckedID is per instance, so the flag and
     * the ID can come from different Booking objects.
     */
    public static boolean vehicleModelChecked;
    public static String vehicleModelName;

    public static String getVehicleModelName() {
        return vehicleModelName;
    }

    public static String vehicleModelId;
    public static String packagetariff_fare;
    public static String lthjobcodename;
    public static String advancedBooking_NoofDays;


    public static String getTrip_tpe() {
        return Trip_tpe;
    }

    public static void setTrip_tpe(String trip_tpe) {
        Trip_tpe = trip_tpe;
    }

    /**
     * Static and separate from the instance field triptype; setTrip_tpe and setTriptype fill
     * different fields, and getTrip_tpe never returns what setTriptype stored.
     */
    public static String Trip_tpe;



    public static String getAdvancedBooking_Time() {
        return advancedBooking_Time;
    }

    public static String getAdvancedBooking_Date() {
        return advancedBooking_Date;
    }

    public static String getAirportToFro() {
        return AirportToFro;
    }

    public static void setAirportToFro(String airportToFro) {
        AirportToFro = airportToFro;
    }

    public static String getVehicleModelId() {
        return vehicleModelId;
    }

    public static void setVehicleModelId(String vehicleModelId) {
        Booking.vehicleModelId = vehicleModelId;
    }

    public static String getPaymentmethod() {
        return Paymentmethod;
    }

    public static void setPaymentmethod(String paymentmethod) {
        Paymentmethod = paymentmethod;
    }


    public static String getTariffname() {
        return tariffname;
    }

    public static String tariffname;

    public static String getVehicleCategory() {
        return vehicleCategory;
    }

    public static String vehicleCategory;
    /**
     * These drop fields share their names with CurrentBooking's drop fields but are stored
     * separately; setting one class's value leaves the other unchanged.
     */
    public static String getCurrentBookingToDropLong() {
        return CurrentBookingToDropLong;
    }

    public static void setCurrentBookingToDropLong(String currentBookingToDropLong) {
        CurrentBookingToDropLong = currentBookingToDropLong;
    }

    public static String getCurrentBookingToDropAddress() {
        return CurrentBookingToDropAddress;
    }

    public static void setCurrentBookingToDropAddress(String currentBookingToDropAddress) {
        CurrentBookingToDropAddress = currentBookingToDropAddress;
    }

    public static String getCurrentBookingToDropLat() {
        return CurrentBookingToDropLat;
    }

    public static void setCurrentBookingToDropLat(String currentBookingToDropLat) {
        CurrentBookingToDropLat = currentBookingToDropLat;
    }

    public static String getPackageType() {
        return packageType;
    }

    public static String CurrentBookingToDropLong;
    public static String CurrentBookingToDropAddress;
    public static String CurrentBookingToDropLat;

    public String getTripid() {
        return tripid;
    }

    public void setTripid(String tripid) {
        this.tripid=tripid;
    }

    /**
     * Per-instance and package-private, unlike most fields here, so its value is lost with the
     * Booking object that holds it.
     */
    String tripid;
    /**
     * Static, and separate from CurrentBooking.setFromLongitude of the same name; unset, it reads
     * 0.0.
     */
    public static double setFromLongitude;

    public static double getSetFromLongitude() {
        return setFromLongitude;
    }

    public static void setSetFromLongitude(double setFromLongitude) {
        Booking.setFromLongitude = setFromLongitude;
    }

    public static double setFromLatitude;

    public static double getSetFromLatitude() {
        return setFromLatitude;
    }

    public static void setSetFromLatitude(double setFromLatitude) {
        Booking.setFromLatitude = setFromLatitude;
    }

    String bookingtype;
    public String getBookingtype() {
        return bookingtype;
    }

    public static String getMapLocationAddress() {
        return mapLocationAddress;
    }

    public static void setMapLocationAddress(String mapLocationAddress) {
        Booking.mapLocationAddress = mapLocationAddress;
    }

    public String getTriptype() {
        return triptype;
    }

    String triptype;
    public static String mapLocationAddress;

    public void setBookingtype(String bookingtype) {
        this.bookingtype=bookingtype;
    }
    public void setTriptype(String triptype) {
        this.triptype=triptype;
    }
    /**
     * Has the same effect as setTripid: both assign the instance field tripid, so either name can
     * be used.
     */
    public void setTripId(String tripid) {
        this.tripid=tripid;
    }

    /**
     * Instance form of setMapLocationAddress; it assigns the static mapLocationAddress through
     * this, so the new address is seen on every instance.
     */
    public void setmapLocationAddress(String mapLocationAddress) {
        this.mapLocationAddress=mapLocationAddress;
    }
    public void setmapLocationLatitude(double mapLocationLatitude) {
        this.mapLocationLatitude=mapLocationLatitude;
    }
    public void setmapLocationLongitude(double mapLocationLongitude) {
        this.mapLocationLongitude=mapLocationLongitude;
    }

    public void setAdvancedBooking_Date(String advancedBooking_Date) {
        this.advancedBooking_Date=advancedBooking_Date;
    }
    public void setAdvancedBooking_Time(String advancedBooking_Time) {
        this.advancedBooking_Time=advancedBooking_Time;
    }
    public void setAdvancedBooking_NoofDays(String advancedBooking_NoofDays) {
        this.advancedBooking_NoofDays=advancedBooking_NoofDays;
    }
    public void setAdvancedBooking_DestinationAddress(String advancedBooking_DestinationAddress) {
        this.advancedBooking_DestinationAddress=advancedBooking_DestinationAddress;
    }

    public static String getAdvancedBooking_DestinationAddress_Latitude() {
        return advancedBooking_DestinationAddress_Latitude;
    }

    public static String getAdvancedBooking_DestinationAddress_Longitude() {
        return advancedBooking_DestinationAddress_Longitude;
    }

    // Setter Methods

    public void setVehicleCategory(String vehicleCategory) {
        this.vehicleCategory=vehicleCategory;
    }

    public void setAdvancedBooking_DestinationAddress_Latitude(String advancedBooking_DestinationAddress_Latitude) {
        this.advancedBooking_DestinationAddress_Latitude=advancedBooking_DestinationAddress_Latitude;
    }

    public void setAdvancedBooking_DestinationAddress_Longitude(String advancedBooking_DestinationAddress_Longitude) {
        this.advancedBooking_DestinationAddress_Longitude=advancedBooking_DestinationAddress_Longitude;
    }

    /**
     * Static field distinct from packageType; see the note on packageType for which accessors
     * reach which field.
     */
    public static String package_type;

    public static String getPackage_type() {
        return package_type;
    }

    public static void setPackage_type(String package_type) {
        Booking.package_type = package_type;
    }

    /**
     * Writes the static packageType, not package_type.
     */
    public void setPackageType(String packageType) {
        this.packageType=packageType;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public void setVehicleCategoryId(String catid) {
        this.vehicleCategoryId = catid;
    }
    public void setVehicleCategoryName(String catname) {
        this.vehicleCategoryName = catname;
    }
    public void setVehicleModelName(String VehicleModelName) {
        this.vehicleModelName = VehicleModelName;
    }

    public boolean isVehicleModelChecked() {
        return vehicleModelChecked;
    }

    public void setVehicleModelChecked(boolean vehicleModelChecked) {
        this.vehicleModelChecked = vehicleModelChecked;
    }

    public int getVehicleModelCheckedID() {
        return vehicleModelCheckedID;
    }

    public void setVehicleModelCheckedID(int vehicleModelCheckedID) {
        this.vehicleModelCheckedID = vehicleModelCheckedID;
    }

    /**
     * Per-instance int that defaults to 0, so an unset ID cannot be told apart from a stored 0.
     */
    int vehicleModelCheckedID;

    public void setTariffname(String tariffname) {
        this.tariffname = tariffname;
    }

    public static String getlthjobcodename() {
        return lthjobcodename;
    }

    public void setlthjobcodename(String lthjobcodename) {
        this.lthjobcodename = lthjobcodename;
    }


    public static String getpackagetariff_fare() {
        return packagetariff_fare;
    }

    public void setpackagetariff_fare(String packagetariff_fare) {
        this.packagetariff_fare = packagetariff_fare;
    }
}
