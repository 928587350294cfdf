/*
 * Holds the details of one trip as read from a JSON response through Gson. Each private field is
 * bound to the JSON key named in its @SerializedName, so the key, not the Java field name, decides
 * what is read and written. The class only stores values and hands them back through getters and
 * setters; nothing is checked, converted or derived. Wrapper-typed fields (Double, Integer,
 * String) stay null when their key is absent from the JSON, while PaymentStatus, a primitive
 * boolean, reads as false.
 */
package com.product.jendrive.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TripDetailsList {
    @SerializedName("Jobno")
    @Expose
    private String jobno;

    @SerializedName("Callerid")
    @Expose
    private String callerid;

    @SerializedName("VehicleNo")
    @Expose
    private String vehicleNo;

    /**
     * Coordinates are boxed Doubles, so a response without them leaves null, and unboxing into a
     * double without a check throws NullPointerException.
     */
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
     * JobStatus is a Double here, so a status sent as 3 is held as 3.0, whose toString is "3.0"
     * and not "3". TripList reads the same key as an Integer.
     */
    @SerializedName("JobStatus")
    @Expose
    private Double jobStatus;

    @SerializedName("Pickuplat")
    @Expose
    private Double pickuplat;

    @SerializedName("Pickuplon")
    @Expose
    private Double pickuplon;

    @SerializedName("PickupAddress")
    @Expose
    private String pickupAddress;

    @SerializedName("DriverName")
    @Expose
    private String driverName;

    @SerializedName("DriverImage")
    @Expose
    private String driverImage;

    @SerializedName("ModelName")
    @Expose
    private String modelName;

    @SerializedName("DriverNo")
    @Expose
    private String driverNo;
    /**
     * Response and Status (the field declared further down) are bound to two separate keys, and
     * neither is derived from the other.
     */
    @SerializedName("Response")
    @Expose
    private String response;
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
    @SerializedName("DropOffAddress")
    @Expose
    private String dropOffAddress;
    /**
     * Rating is an Integer while DriverRating is a String, so the two ratings cannot be compared
     * without parsing the text first.
     */
    @SerializedName("Rating")
    @Expose
    private Integer rating;
    /**
     * Money values are kept as text: Tariff, AdvPaidAmount, AmountToBePaid and TripFare. Any
     * arithmetic, such as taking the advance from the fare, needs the caller to parse them, since
     * this class does none.
     */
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
     * isPaymentStatus and getPaymentStatus both return this same field, so either name gives the
     * same result.
     */
    public boolean isPaymentStatus() {
        return PaymentStatus;
    }

    public void setPaymentStatus(boolean paymentStatus) {
        PaymentStatus = paymentStatus;
    }

    /**
     * Being a primitive, this field is false both when the JSON says false and when the key is
     * missing, so the two cases cannot be told apart afterwards.
     */
    @SerializedName("PaymentStatus")
    @Expose
    private boolean PaymentStatus;
    /**
     * OTP is a String, so a code such as "0421" keeps its leading zero, which a numeric type would
     * drop.
     */
    @SerializedName("OTP")
    @Expose
    private String OTP;
    @SerializedName("ReasonsForLowRating")
    @Expose
    private String ReasonsForLowRating;
    @SerializedName("VehicleIcon")
    @Expose
    private String VehicleIcon;
    @SerializedName("AdvPaidAmount")
    @Expose
    private String AdvPaidAmount;
    @SerializedName("AmountToBePaid")
    @Expose
    private String AmountToBePaid;
    @SerializedName("Direction")
    @Expose
    private String Direction;
    @SerializedName("VehicleCategoryId")
    @Expose
    private String VehicleCategoryId;
    @SerializedName("DriverRating")
    @Expose
    private String DriverRating;
    /**
     * The link is stored exactly as received; no URL parsing or checking happens here.
     */
    @SerializedName("PaymentLink")
    @Expose
    private String PaymentLink;
    @SerializedName("TripFare")
    @Expose
    private String TripFare;



    public String getPaymentLink() {
        return PaymentLink;
    }

    public void setPaymentLink(String paymentLink) {
        PaymentLink = paymentLink;
    }

    public String getDriverRating() {
        return DriverRating;
    }

    public void setDriverRating(String driverRating) {
        DriverRating = driverRating;
    }

    public String getVehicleCategoryId() {
        return VehicleCategoryId;
    }

    public void setVehicleCategoryId(String vehicleCategoryId) {
        VehicleCategoryId = vehicleCategoryId;
    }

    public String getDirection() {
        return Direction;
    }

    public void setDirection(String direction) {
        Direction = direction;
    }

    public String getAmountToBePaid() {
        return AmountToBePaid;
    }

    public void setAmountToBePaid(String amountToBePaid) {
        AmountToBePaid = amountToBePaid;
    }

    public String getAdvPaidAmount() {
        return AdvPaidAmount;
    }

    public void setAdvPaidAmount(String advPaidAmount) {
        AdvPaidAmount = advPaidAmount;
    }

    public String getVehicleIcon() {
        return VehicleIcon;
    }

    public void setVehicleIcon(String vehicleIcon) {
        VehicleIcon = vehicleIcon;
    }

    public String getReasonsForLowRating() {
        return ReasonsForLowRating;
    }

    public void setReasonsForLowRating(String reasonsForLowRating) {
        ReasonsForLowRating = reasonsForLowRating;
    }

    public String getTripFare() {
        return TripFare;
    }

    public void setTripFare(String tripFare) {
        TripFare = tripFare;
    }

    public Integer getRating() {
        return rating;
    }

    public void setRating(Integer rating) {
        this.rating = rating;
    }
    public String getOTP() {
        return OTP;
    }

    /**
     * The parameter is spelled oTP, and it is assigned directly to the OTP field.
     */
    public void setOTP(String oTP) {
        OTP = oTP;
    }

    public void setPaymentType(String paymentType) {
        this.PaymentType = paymentType;
    }

    public void setTripMessage(String tripMessage) {
        this.TripMessage = tripMessage;
    }

    /**
     * This returns the same field as isPaymentStatus and needs no null check, because the value is
     * a primitive.
     */
    public boolean getPaymentStatus() {
        return this.PaymentStatus;
    }

    public String getPaymentType() {
        return this.PaymentType;
    }

    public String getTripMessage() {
        return this.TripMessage;
    }
    /**
     * Although it is declared after the methods, Status is bound like every other field, because
     * Gson matches fields by key and not by their position in the class.
     */
    @SerializedName("Status")
    @Expose
    private String status;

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
     * The getter may return null; comparing it with a number needs a null check first, or unboxing
     * throws.
     */
    public Double getJobStatus() {
        return jobStatus;
    }

    public void setJobStatus(Double jobStatus) {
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

    public String getVehicleCategory() {
        return vehicleCategory;
    }

    public void setVehicleCategory(String vehicleCategory) {
        this.vehicleCategory = vehicleCategory;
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

    /**
     * Drop-off coordinates follow the same boxed-Double rule as the pickup and vehicle
     * coordinates.
     */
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

    public String getDropOffAddress() {
        return dropOffAddress;
    }

    public void setDropOffAddress(String dropOffAddress) {
        this.dropOffAddress = dropOffAddress;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public String getTripType() {
        return tripType;
    }

    public void setTripType(String tripType) {
        this.tripType = tripType;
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

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverNo() {
        return driverNo;
    }

    public void setDriverNo(String driverNo) {
        this.driverNo = driverNo;
    }


    public String getDriverImage() {
        return driverImage;
    }

    public void setDriverImage(String driverImage) {
        this.driverImage = driverImage;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

}
