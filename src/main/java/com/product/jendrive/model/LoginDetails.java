/*
 * Holds one login response decoded by Gson: each field's @SerializedName gives the JSON key that
 * fills it, and @Expose only matters when the Gson instance is built to require it. Gson writes
 * the fields directly by reflection, so the getters and setters serve the app's own code, and a
 * key still reaches its field where the accessor names differ from the key. Keys absent from the
 * JSON leave defaults: null for String and Boolean fields, 0 for int fields, and an empty list for
 * the four list fields. The only value converted on the way out is the one read through
 * getAdvanceBookingTime.
 */
package com.product.jendrive.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LoginDetails  {
    /**
     * The blank line between the annotations and the field changes nothing; both annotations still
     * apply to this field, which is written by setResponse and read by getResponse further down.
     */
    @SerializedName("Response")
    @Expose

    private String Response;

    /**
     * The JSON key AdvanceBookingDuration fills a field named getAdvanceBookingDays. Both
     * getGetAdvanceBookingDays and getAdvanceBookingDays return it, and setGetAdvanceBookingDays
     * is its only setter. Being an int, it reads 0 when the key is missing.
     */
    @SerializedName("AdvanceBookingDuration")
    @Expose
    private int getAdvanceBookingDays;

    /**
     * These accessors use the wallet number field declared at 41; Java lets methods refer to a
     * field declared later in the class.
     */
    public String getPaytmWalletNo() {
        return PaytmWalletNo;
    }

    public void setPaytmWalletNo(String paytmWalletNo) {
        PaytmWalletNo = paytmWalletNo;
    }

    /**
     * The raw int from AdvanceBookingTime is stored here but read back only as text through
     * getAdvanceBookingTime, so setter and getter types differ. For example,
     * setAdvanceBookingTime(75) later yields "1:15".
     */
    @SerializedName("AdvanceBookingTime")
    @Expose
    private int AdvanceBookingTime;

    /**
     * This int defaults to 0 when OTPDuration is absent, so getOTPDuration can't tell a missing
     * key from a real zero.
     */
    @SerializedName("OTPDuration")
    @Expose
    private int OTPDuration;

    /**
     * This is a boxed Boolean, so getPaymentStatus returns null when the key is absent. A caller
     * that unboxes it to boolean would then get a NullPointerException.
     */
    @SerializedName("PaymentStatus")
    @Expose
    private Boolean PaymentStatus;


    @SerializedName("PaytmWalletNo")
    @Expose
    private String PaytmWalletNo;

    @SerializedName("PaymentType")
    @Expose
    private String PaymentType;

    @SerializedName("RatingDetails")
    @Expose
    private String RatingDetails;

    /**
     * The JSON key is BookingFor, while the field and its accessors use BookingsFor. The
     * annotation value alone decides the mapping, so renaming the field keeps it filled but
     * changing the annotation string would not.
     */
    @SerializedName("BookingFor")
    @Expose
    private String BookingsFor;

    @SerializedName("PaymentPendingStatus")
    @Expose
    private String PaymentPendingStatus;

    public void setAdvanceBookingTime(int advanceBookingTime) {
        AdvanceBookingTime = advanceBookingTime;
    }

    public int getGetAdvanceBookingDays() {
        return getAdvanceBookingDays;
    }

    public void setGetAdvanceBookingDays(int getAdvanceBookingDays) {
        this.getAdvanceBookingDays = getAdvanceBookingDays;
    }

    public void setOTPDuration(int OTPDuration) {
        this.OTPDuration = OTPDuration;
    }

    public void setPaymentStatus(Boolean paymentStatus) {
        PaymentStatus = paymentStatus;
    }

    public void setPaymentType(String paymentType) {
        PaymentType = paymentType;
    }

    /**
     * SSOToken, TokenValidity and ExpiryTime are kept as the strings the server sends; no parsing
     * into times or numbers happens in this class.
     */
    @SerializedName("SSOToken")
    @Expose
    private String SSOToken;


    public String getSSOToken() {
        return SSOToken;
    }

    public void setSSOToken(String SSOToken) {
        this.SSOToken = SSOToken;
    }

    @SerializedName("TokenValidity")
    @Expose
    private String TokenValidity;

    public String getTokenValidity() {
        return TokenValidity;
    }

    public void setTokenValidity(String tokenValidity) {
        TokenValidity = tokenValidity;
    }

    @SerializedName("ExpiryTime")
    @Expose
    private String ExpiryTime;

    public String getExpiryTime() {
        return ExpiryTime;
    }

    public void setExpiryTime(String expiryTime) {
        ExpiryTime = expiryTime;
    }

    @SerializedName("WalletMobileNo")
    @Expose
    private String WalletMobileNo;

    public String getWalletMobileNo() {
        return WalletMobileNo;
    }

    public void setWalletMobileNo(String walletMobileNo) {
        WalletMobileNo = walletMobileNo;
    }

    @SerializedName("WalletToken")
    @Expose
    private String WalletToken;

    public String getWalletToken() {
        return WalletToken;
    }

    public void setWalletToken(String walletToken) {
        WalletToken = walletToken;
    }

    /**
     * ReferralCode, ReferralHeader, ReferralMessage and ReferralStatus are four independent
     * strings, each filled from its own key and returned unchanged.
     */
    @SerializedName("ReferralCode")
    @Expose
    private String ReferralCode;

    public String getReferralCode() {
        return ReferralCode;
    }

    public void setReferralCode(String referralCode) {
        ReferralCode = referralCode;
    }

    /**
     * These accessors come before their fields at 174 and 178; declaration order has no effect on
     * Java or on Gson's mapping.
     */
    public String getReferralHeader() {
        return ReferralHeader;
    }

    public void setReferralHeader(String referralHeader) {
        ReferralHeader = referralHeader;
    }

    public String getReferralMessage() {
        return ReferralMessage;
    }

    public void setReferralMessage(String referralMessage) {
        ReferralMessage = referralMessage;
    }

    @SerializedName("ReferralHeader")
    @Expose
    private String ReferralHeader;

    @SerializedName("ReferralMessage")
    @Expose
    private String ReferralMessage;

    /**
     * CorporateId2 and corporateId at 407 come from two different keys (CorporateId2 and
     * CorporateId) and are stored separately; setting one never changes the other.
     */
    @SerializedName("CorporateId2")
    @Expose
    private String CorporateId2;

    public String getCorporateId2()
    {
        return CorporateId2;
    }

    public void setCorporateId2(String corporateId2)
    {
        CorporateId2 = corporateId2;
    }

    /**
     * As at 11, the blank line before the field doesn't detach the annotations from it.
     */
    @SerializedName("CorpBookingStatus")
    @Expose

    private String CorpBookingStatus;

    public String getCorpBookingStatus() {return CorpBookingStatus;}

    public void setCorpBookingStatus(String corpBookingStatus) {CorpBookingStatus = corpBookingStatus;}

    /**
     * This field and AndroidMapApiKey at 231 hold strings copied as received from the response,
     * and their getters return them unchanged; nothing here checks their content.
     */
    @SerializedName("AndroidGoogleTranslatorKey")
    @Expose
    private String AndroidGoogleTranslatorKey;

    public String getAndroidGoogleTranslatorKey()
    {
        return AndroidGoogleTranslatorKey;
    }

    public void setAndroidGoogleTranslatorKey(String androidGoogleTranslatorKey)
    {AndroidGoogleTranslatorKey = androidGoogleTranslatorKey;}

    @SerializedName("CustomerCareNo")
    @Expose
    private String CustomerCareNo;

    public  String getCustomerCareNo()
    {
        return CustomerCareNo;
    }

    public void setCustomerCareNo(String customerCareNo)
    {
        CustomerCareNo = customerCareNo;
    }

    @SerializedName("AndroidMapApiKey")
    @Expose
    private String AndroidMapApiKey;

    public String getAndroidMapApiKey()
    {
        return AndroidMapApiKey;
    }

    public void setAndroidMapApiKey(String androidMapApiKey)
    {
        AndroidMapApiKey = androidMapApiKey;
    }

    /**
     * BiddingInterval is kept as a String, so code that needs a number must parse it and handle
     * null when the key is absent.
     */
    @SerializedName("BiddingInterval")
    @Expose
    private String BiddingInterval;

    public String getBiddingInterval() {
        return BiddingInterval;
    }

    public void setBiddingInterval(String biddingInterval) {
        BiddingInterval = biddingInterval;
    }


    /**
     * RideLaterStatus and RideNowStatus stay as raw strings; any comparison against expected
     * values happens in the calling code, not here.
     */
    @SerializedName("RideLaterStatus")
    @Expose
    private String RideLaterStatus;

    public String getRideLaterStatus() {
        return RideLaterStatus;
    }

    public void setRideLaterStatus(String rideLaterStatus) {
        RideLaterStatus = rideLaterStatus;
    }

    @SerializedName("RideNowStatus")
    @Expose
    private String RideNowStatus;

    public String getRideNowStatus() {
        return RideNowStatus;
    }

    public void setRideNowStatus(String rideNowStatus) {
        RideNowStatus = rideNowStatus;
    }

    /**
     * PersonalPaymentModes and SpecialHideSatus are declared together, but SpecialHideSatus gets
     * its accessors only at the end of the class, at 778.
     */
    @SerializedName("PersonalPaymentModes")
    @Expose
    private String PersonalPaymentModes;

    @SerializedName("SpecialHideSatus")
    @Expose
    private String SpecialHideSatus;

    public String getPersonalPaymentModes() {
        return PersonalPaymentModes;
    }

    public void setPersonalPaymentModes(String personalPaymentModes) {
        PersonalPaymentModes = personalPaymentModes;
    }

    /**
     * CorpPaymentModes is a separate key from PersonalPaymentModes; both are kept as single
     * strings with no splitting into individual modes.
     */
    @SerializedName("CorpPaymentModes")
    @Expose
    private String CorpPaymentModes;

    public String getCorpPaymentModes() {
        return CorpPaymentModes;
    }

    public void setCorpPaymentModes(String corpPaymentModes) {
        CorpPaymentModes = corpPaymentModes;
    }


    @SerializedName("ReferralStatus")
    @Expose
    private String ReferralStatus;

    public String getReferralStatus() {
        return ReferralStatus;
    }

    public void setReferralStatus(String referralStatus) {
        ReferralStatus = referralStatus;
    }

    /**
     * This field is declared here, but its accessors are at 709 and 718, beside the other
     * emergency contact fields.
     */
    @SerializedName("EmergencyContactEmail")
    @Expose
    private String emergencyContactEmail;

    /**
     * This field's accessors are at 772 and 774, next to PaymentPendingStatus.
     */
    @SerializedName("PaymentPendingJobno")
    @Expose
    private String PaymentPendingJobno;

    /**
     * The stored int is split into its quotient and remainder by 60, joined with a colon and not
     * zero-padded. For example, 135 gives "2:15", 65 gives "1:5", and 0 (key missing) gives "0:0".
     * A negative value such as -90 gives "-1:-30", because Java's / and % truncate toward zero.
     */
    public String getAdvanceBookingTime() {
        return (AdvanceBookingTime/60)+":"+(AdvanceBookingTime%60);
    }


    /**
     * This returns the same field as getGetAdvanceBookingDays, the one filled from
     * AdvanceBookingDuration.
     */
    public int getAdvanceBookingDays() {
        return getAdvanceBookingDays;
    }

    public int getOTPDuration() {
        return OTPDuration;
    }

    public Boolean getPaymentStatus() {
        return PaymentStatus;
    }

    public String getPaymentType() {
        return PaymentType;
    }

    /**
     * AndroidVersion is kept as a string, so any comparison with the running version must parse it
     * first.
     */
    @SerializedName("AndroidVersion")
    @Expose
    private String AndroidVersion;

    public String getAndroidVersion() {
        return AndroidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        AndroidVersion = androidVersion;
    }


    public String getRatingDetails() {
        return RatingDetails;
    }

    public void setRatingDetails(String ratingDetails) {
        RatingDetails = ratingDetails;
    }


    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("EmpId")
    @Expose
    private String empId;

    /**
     * setResponse writes the Response field declared at 14; it sits among the field declarations,
     * but its position has no effect.
     */
    public void setResponse(String response) {
        Response = response;
    }
    @SerializedName("Name")
    @Expose

    private String name;
    @SerializedName("PhoneNo")
    @Expose

    private String phoneNo;
    @SerializedName("Email")
    @Expose
    private String email;
    @SerializedName("CustomerTypeId")
    @Expose
    private String customerTypeId;
    @SerializedName("AppCustomerType")
    @Expose
    private String appCustomerType;
    @SerializedName("VendorId")
    @Expose
    private String vendorId;
    @SerializedName("CompanyId")
    @Expose
    private String companyId;
    @SerializedName("CorporateId")
    @Expose
    private String corporateId;
    @SerializedName("CorporateName")
    @Expose
    private String corporateName;
    @SerializedName("EmergencyContactName")
    @Expose

    private String emergencyContactName;
    @SerializedName("EmergencyContactNo")
    @Expose
    private String emergencyContactNo;

    /**
     * The list starts empty, so getTripType returns an empty list rather than null when TripType
     * is missing. A TripType key replaces it with the list Gson builds, and a JSON null sets it to
     * null. This relies on Gson creating the object through the implicit no-argument constructor,
     * which runs the initializer.
     */
    @SerializedName("TripType")
    @Expose
    private List<TripTypeList> tripType = new ArrayList<>();
    /**
     * This field has the same empty-list default and replacement rules as tripType above.
     */
    @SerializedName("CategoryType")
    @Expose

    private List<CategoryTypeList> categoryType = new ArrayList<>();
    @SerializedName("CityDetails")
    @Expose
    private List<CityDetail> cityDetails = new ArrayList<>();
    @SerializedName("LocationDetails")
    @Expose
    private List<LocationDetail> locationDetails = new ArrayList<>();

    /**
     * The key here is lower-case image, unlike the others; Gson matches names exactly, so a
     * capitalised Image in the JSON would leave this null.
     */
    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("Favourites")
    @Expose
    private String favourites;

    /**
     * AuthenticationToken is a separate key from SSOToken at 85 and WalletToken at 134; each is
     * stored and returned independently.
     */
    @SerializedName("AuthenticationToken")
    @Expose
    private String AuthenticationToken;

    /**
     * EmergencyContacts is a single string, separate from emergencyContactName, emergencyContactNo
     * and emergencyContactEmail, and nothing keeps them consistent.
     */
    @SerializedName("EmergencyContacts")
    @Expose
    private String EmergencyContacts;



    public String getFavourites() {
        return favourites;
    }

    public void setFavourites(String favourites) {
        this.favourites = favourites;
    }

    public String getAuthenticationToken() {
        return AuthenticationToken;
    }

    public void setAuthenticationToken(String authenticationToken) {
        AuthenticationToken = authenticationToken;
    }

    public String getEmergencyContacts() {
        return EmergencyContacts;
    }

    public void setEmergencyContacts(String emergencyContacts) {
        EmergencyContacts = emergencyContacts;
    }

    /**
     *
     * @return
     * The locationDetails
     */
    public List<LocationDetail> getLocationDetails() {
        // This returns the stored list itself, not a copy, so adding to or clearing the result
        // changes this object's data.
        return locationDetails;
    }

    /**
     *
     * @param locationDetails
     * The LocationDetails
     */
    public void setLocationDetails(List<LocationDetail> locationDetails) {
        // This keeps the caller's list reference, so later changes the caller makes to that list
        // show up here; passing null makes getLocationDetails return null.
        this.locationDetails = locationDetails;
    }

    /**
     *
     * @return
     * The status
     */
    public String getStatus() {
        return status;
    }

    /**
     *
     * @param status
     * The Status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     *
     * @return
     * The empId
     */
    public String getEmpId() {
        return empId;
    }

    /**
     *
     * @param empId
     * The EmpId
     */
    public void setEmpId(String empId) {
        this.empId = empId;
    }


    /**
     * getResponse returns the raw Response string, or null when the key was missing.
     */
    public String getResponse() {
        return Response;
    }
    /**
     *
     * @return
     * The name
     */
    public String getName() {
        return name;
    }
    /**
     *
     * @param name
     * The Name
     */
    public void setName(String name) {
        this.name = name;

    }

    public String getPhoneNo()
    {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo)
    {
        this.phoneNo = phoneNo;
    }

    /**
     *
     * @return
     * The email
     */
    public String getEmail() {
        return email;
    }

    /**
     *
     * @param email
     * The Email
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * customerTypeId and appCustomerType come from two different keys and are exposed separately;
     * nothing links their values.
     */
    public String getCustomerTypeId()
    {
        return  customerTypeId;
    }
    public void setCustomerTypeId(String customerTypeId)
    {
        this.customerTypeId=customerTypeId;
    }
    public String getAppCustomerType()
    {
        return appCustomerType;
    }
    public void setAppCustomerType(String appCustomerType)
    {
        this.appCustomerType=appCustomerType;
    }
    /**
     *
     * @return
     * The vendorId
     */
    public String getVendorId() {
        return vendorId;
    }
    /**
     *
     * @param vendorId
     * The VendorId
     */
    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }
    /**
     *
     * @return
     * The companyId
     */
    public String getCompanyId() {
        return companyId;
    }

    /**
     *
     * @param companyId
     * The CompanyId
     */
    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    /**
     *
     * @return
     * The corporateId
     */
    public String getCorporateId() {
        return corporateId;
    }

    /**
     *
     * @param corporateId
     * The CorporateId
     */
    public void setCorporateId(String corporateId) {
        this.corporateId = corporateId;
    }

    /**
     *
     * @return
     * The corporateName
     */
    public String getCorporateName() {
        return corporateName;
    }

    /**
     *
     * @param corporateName
     * The CorporateName
     */
    public void setCorporateName(String corporateName) {
        this.corporateName = corporateName;
    }

    /**
     *
     * @return
     * The emergencyContactName
     */
    public String getEmergencyContactName() {
        return emergencyContactName;
    }

    /**
     *
     * @param emergencyContactName
     * The EmergencyContactName
     */
    public void setEmergencyContactName(String emergencyContactName) {
        this.emergencyContactName = emergencyContactName;
    }

    /**
     *
     * @return
     * The emergencyContactNo
     */
    public String getEmergencyContactNo() {
        return emergencyContactNo;
    }

    /**
     *
     * @param emergencyContactNo
     * The EmergencyContactNo
     */
    public void setEmergencyContactNo(String emergencyContactNo) {
        this.emergencyContactNo = emergencyContactNo;
    }

    /**
     *
     * @return
     * The emergencyContactEmail
     */
    public String getEmergencyContactEmail() {
        return emergencyContactEmail;
    }

    /**
     *
     * @param emergencyContactEmail
     * The EmergencyContactEmail
     */
    public void setEmergencyContactEmail(String emergencyContactEmail) {
        this.emergencyContactEmail = emergencyContactEmail;
    }


    /**
     * Like getLocationDetails, this hands out the live list reference.
     */
    public List<TripTypeList> getTripType()
    {
        return  tripType;
    }

    /**
     * This stores the given reference as is; null replaces the empty default and makes getTripType
     * return null.
     */
    public void setTripType(List<TripTypeList> tripType) {
        this.tripType = tripType;
    }

    public List<CityDetail> getCityDetails()
    {
        return  cityDetails;
    }

    /**
     * This has the same reference and null behaviour as setTripType, for cityDetails.
     */
    public void setCityDetails(List<CityDetail> cityDetails) {
        this.cityDetails = cityDetails;
    }

    public List<CategoryTypeList> getCategoryType()
    {
        return  categoryType;
    }

    /**
     * This has the same reference and null behaviour as setTripType, for categoryType.
     */
    public void setCategoryType(List<CategoryTypeList> categoryType) {
        this.categoryType = categoryType;
    }


    public void setImage(String image)
    {
        this.image=image;
    }
    public String getImage()
    {
        return image;
    }

    /**
     * This reads the field filled from the BookingFor key.
     */
    public String getBookingsFor()
    {return  BookingsFor;}

    public void setBookingsFor(String bookingsFor) {
        BookingsFor = bookingsFor;
    }

    /**
     * PaymentPendingStatus and PaymentPendingJobno at 772 are independent strings; nothing here
     * checks that one is set when the other is.
     */
    public String getPaymentPendingStatus() {return PaymentPendingStatus; }

    public void setPaymentPendingStatus(String paymentPendingStatus) {PaymentPendingStatus = paymentPendingStatus;

    }

    public String getPaymentPendingJobno() {return PaymentPendingJobno; }

    public void setPaymentPendingJobno(String paymentPendingJobno) {PaymentPendingJobno = paymentPendingJobno;

    }

    /**
     * These accessors pair with the SpecialHideSatus field at 288 and keep its spelling.
     */
    public String getSpecialHideSatus() {return SpecialHideSatus; }

    public void setSpecialHideSatus(String specialHideSatus) {SpecialHideSatus = specialHideSatus;

    }


}
