/*
 * Holds one trip row from a JSON list, which TripHistory keeps under "Table", and is bound by Gson
 * field by field through @SerializedName keys. Several keys match TripDetailsList, but their types
 * differ. JobStatus is an Integer here and PaymentStatus a String, and the drop-off address is
 * read from DropAddress rather than DropOffAddress, so values cannot be copied between the two
 * classes without conversion. The class holds only getters and setters, and nothing is validated
 * or computed.
 */
package com.product.jendrive.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TripList {

    @SerializedName("Jobno")
    @Expose
    private String jobno;

    @SerializedName("Callerid")
    @Expose
    private String callerid;

    @SerializedName("VehicleNo")
    @Expose
    private String vehicleNo;

    @SerializedName("VehicleLat")
    @Expose
    private Double vehicleLat;

    @SerializedName("VehicleLon")
    @Expose
    private Double vehicleLon;

    @SerializedName("JobMessage")
    @Expose
    private String jobMessage;

    /**
     * JobStatus is an Integer here, so a JSON value of 3 or 3.0 reads as 3, while a fractional
     * value such as 3.5 makes Gson's parse fail.
     */
    @SerializedName("JobStatus")
    @Expose
    private Integer jobStatus;

    @SerializedName("Pickuplat")
    @Expose
    private Double pickuplat;

    @SerializedName("Pickuplon")
    @Expose
    private Double pickuplon;

    @SerializedName("PickupAddress")
    @Expose
    private String pickupAddress;

    @SerializedName("VehicleModel")
    @Expose
    private String vehicleModel;

    @SerializedName("VehicleCategory")
    @Expose
    private String vehicleCategory;

    @SerializedName("TripType")
    @Expose
    private String tripType;

    @SerializedName("PickupDatetime")
    @Expose
    private String pickupDatetime;

    @SerializedName("DropOfflat")
    @Expose
    private Double dropOfflat;

    @SerializedName("DropOfflon")
    @Expose
    private Double dropOfflon;

    /**
     * This field is bound to the key DropAddress, not DropOffAddress, so a response that uses the
     * other spelling leaves it null.
     */
    @SerializedName("DropAddress")
    @Expose
    private String dropAddress;

    @SerializedName("Tariff")
    @Expose
    private String tariff;

    @SerializedName("PaymentType")
    @Expose
    private String PaymentType;

    @SerializedName("TripMessage")
    @Expose
    private String TripMessage;

    /**
     * PaymentStatus is text here, so checks must compare strings. A missing key gives null, not
     * false.
     */
    @SerializedName("PaymentStatus")
    @Expose
    private String PaymentStatus;

    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("VehicleCategoryId")
    @Expose
    private String VehicleCategoryId;
    /**
     * RequestedPickUpTime and PickupDatetime are bound to separate keys and are both kept as
     * unparsed strings, so no ordering or format between them is checked.
     */
    @SerializedName("RequestedPickUpTime")
    @Expose
    private String requestedPickUpTime;
    /**
     * CustomerRating is a Double, so a rating of 4 is held as 4.0, and it is null when absent.
     */
    @SerializedName("CustomerRating")
    @Expose
    private Double customerRating;
    @SerializedName("JobType")
    @Expose
    private String JobType;
    @SerializedName("BookingType")
    @Expose
    private String BookingType;
    /**
     * TotalTripAmount is text and is never combined with ComponentA, ComponentB or ComponentC
     * here. Any sum or check of the parts against the total is left to the caller.
     */
    @SerializedName("TotalTripAmount")
    @Expose
    private String totalTripAmount;

    /**
     * The three component fields are declared in the order B, C, A, which has no effect on
     * reading, because each is matched by its own key.
     */
    @SerializedName("ComponentB")
    @Expose
    private String componentB;

    @SerializedName("ComponentC")
    @Expose
    private String componentC;

    @SerializedName("ComponentA")
    @Expose
    private String componentA;
    /**
     * JobType and BookingType have fields with a leading capital, but their accessors use lower
     * camel case; the JSON keys come from the annotations.
     */
    public String getJobType() {
        return JobType;
    }

    public void setJobType(String jobType) {
        JobType = jobType;
    }
    public String getVehicleCategoryId() {
        return VehicleCategoryId;
    }

    public void setVehicleCategoryId(String vehicleCategoryId) {
        VehicleCategoryId = vehicleCategoryId;
    }

    public String getBookingType() {
        return BookingType;
    }

    public void setBookingType(String bookingType) {
        BookingType = bookingType;
    }

    public void setPaymentType(String paymentType) {
        this.PaymentType = paymentType;
    }

    public void setTripMessage(String tripMessage) {
        this.TripMessage = tripMessage;
    }

    /**
     * This returns a String, unlike the boolean returned by the same-named getter in
     * TripDetailsList.
     */
    public String getPaymentStatus() {
        return this.PaymentStatus;
    }
    public void setPaymentStatus(String paymentStatus) {
        this.PaymentStatus = paymentStatus;
    }

    public String getPaymentType() {
        return this.PaymentType;
    }

    public String getTripMessage() {
        return this.TripMessage;
    }
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    public String getJobno() {
        return jobno;
    }

    public void setJobno(String jobno) {
        this.jobno = jobno;
    }

    public String getCallerid() {
        return callerid;
    }

    public void setCallerid(String callerid) {
        this.callerid = callerid;
    }
    /**
     * The getter may return null, and unboxing that into an int throws NullPointerException.
     */
    public Integer getJobStatus() {
        return jobStatus;
    }

    public void setJobStatus(Integer jobStatus) {
        this.jobStatus = jobStatus;
    }

    public String getJobMessage() {
        return jobMessage;
    }

    public void setJobMessage(String jobMessage) {
        this.jobMessage = jobMessage;
    }

    public String getPickupDatetime() {
        return pickupDatetime;
    }

    public void setPickupDatetime(String pickupDatetime) {
        this.pickupDatetime = pickupDatetime;
    }
    public String getRequestedPickUpTime() {
        return requestedPickUpTime;
    }

    public void setRequestedPickUpTime(String requestedPickUpTime) {
        this.requestedPickUpTime = requestedPickUpTime;
    }

    public String getVehicleCategory() {
        return vehicleCategory;
    }

    public void setVehicleCategory(String vehicleCategory) {
        this.vehicleCategory = vehicleCategory;
    }


    public String getTripType() {
        return tripType;
    }

    public void setTripType(String tripType) {
        this.tripType = tripType;
    }
    public String getVehicleModel() {
        return vehicleModel;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }
    public Double getPickuplat() {
        return pickuplat;
    }

    public void setPickuplat(Double pickuplat) {
        this.pickuplat = pickuplat;
    }

    public Double getPickuplon() {
        return pickuplon;
    }

    public void setPickuplon(Double pickuplon) {
        this.pickuplon = pickuplon;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public void setPickupAddress(String pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    public Double getDropOfflat() {
        return dropOfflat;
    }

    public void setDropOfflat(Double dropOfflat) {
        this.dropOfflat = dropOfflat;
    }

    public Double getDropOfflon() {
        return dropOfflon;
    }

    public void setDropOfflon(Double dropOfflon) {
        this.dropOfflon = dropOfflon;
    }

    public String getDropAddress() {
        return dropAddress;
    }

    public void setDropAddress(String dropAddress) {
        this.dropAddress = dropAddress;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public String getTariff() {
        return tariff;
    }

    public void setTariff(String tariff) {
        this.tariff = tariff;
    }

    public Double getVehicleLat() {
        return vehicleLat;
    }

    public void setVehicleLat(Double vehicleLat) {
        this.vehicleLat = vehicleLat;
    }

    public Double getVehicleLon() {
        return vehicleLon;
    }

    public void setVehicleLon(Double vehicleLon) {
        this.vehicleLon = vehicleLon;
    }
    public String getTotalTripAmount() {
        return totalTripAmount;
    }

    public void setTotalTripAmount(String totalTripAmount) {
        this.totalTripAmount = totalTripAmount;
    }
    /**
     * The getter returns null when the response had no CustomerRating, so callers must check
     * before unboxing.
     */
    public Double getCustomerRating() {
        return customerRating;
    }

    public void setCustomerRating(Double customerRating) {
        this.customerRating = customerRating;
    }

    /**
     * The component getters return the raw text from the response, with no parsing or default
     * applied.
     */
    public String getComponentA() {
        return this.componentA;
    }

    public void setComponentA(String componentA) {
        this.componentA = componentA;
    }


    public String getComponentB() {
        return this.componentB;
    }

    public void setComponentB(String componentB) {
        this.componentB = componentB;
    }

    public String getComponentC() {
        return this.componentC;
    }

    public void setComponentC(String componentC) {
        this.componentC = componentC;
    }


}
