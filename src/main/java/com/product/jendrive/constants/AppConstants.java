/*
 * Gathers the app's shared configuration and process-wide state. This covers backend and wallet
 * addresses derived from SERVER_URL, request identity values, SharedPref key names, and mutable
 * static fields through which screens pass values. Helpers cover validation, image download and
 * encoding, session storage, Volley error reporting, analytics logging and dashboard state.
 * Everything is static, so a value set by one screen is seen by the next in the same process and
 * is lost when the process ends. The Drive getters read SERVER_URL on each call, while the wallet
 * URLs and appExtraParameter are fixed once when the class initialises.
 */
package com.product.jendrive.constants;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.product.jendrive.model.Booking;
import com.product.jendrive.model.LoginDetails;
import com.product.jendrive.utils.Logger;
import com.product.jendrive.utils.SharedPref;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;

/**
 * App-wide settings, preference keys, shared values and small helpers.
 */
public class AppConstants {

    private static final String TAG = "AppConstants";

    /** Base address of the backend. Every backend and wallet URL below is built on it. */
    public static String SERVER_URL = System.getProperty("jendrive.server", "http://127.0.0.1:8089");

    // ---------------------------------------------------------------- backend URL builders

    private static String drive(String method) {
        // Joins SERVER_URL and the method name at call time, so a changed SERVER_URL reaches every
        // getter below; for example, DRIVE_Getotp() ends in /Drive/Getotp.
        return SERVER_URL + "/Drive/" + method;
    }

    /**
     * One getter per POST service. The text after /Drive/ is the server's method name exactly as
     * written, case included.
     */
    public static String DRIVE_LoginUser() { return drive("LoginUser"); }
    public static String DRIVE_Getotp() { return drive("Getotp"); }
    public static String DRIVE_RegisterUser() { return drive("RegisterUser"); }
    public static String DRIVE_GetUpdatedPassword() { return drive("GetUpdatedPassword"); }
    public static String DRIVE_GetProfileDetail() { return drive("GetProfileDetail"); }
    public static String DRIVE_BookingForLTH() { return drive("BookingForLTH"); }
    public static String DRIVE_BookingWithWallets() { return drive("BookingWithWallets"); }
    public static String DRIVE_Check_CouponCode() { return drive("Check_CouponCode"); }
    public static String DRIVE_Bookings_History() { return drive("Bookings_History"); }
    public static String DRIVE_GetInvoice() { return drive("GetInvoice"); }
    public static String DRIVE_Cancel_Booking() { return drive("Cancel_Booking"); }
    public static String DRIVE_Cancellation_Reasons() { return drive("Cancellation_Reasons"); }
    public static String DRIVE_Contact_CustomerCare() { return drive("Contact_CustomerCare"); }
    public static String DRIVE_GetPanicStatus() { return drive("GetPanicStatus"); }
    public static String DRIVE_Get_BookingDetails() { return drive("Get_BookingDetails"); }
    public static String DRIVE_Emergency_ContactDetails() { return drive("Emergency_ContactDetails"); }
    public static String DRIVE_EstimateRideForBooking() { return drive("EstimateRideForBooking"); }
    public static String DRIVE_GetGoogleLocation() { return drive("GetGoogleLocation"); }
    public static String DRIVE_GetLTHModel() { return drive("GetLTHModel"); }
    public static String DRIVE_GetLthJobCode() { return drive("GetLthJobCode"); }
    public static String DRIVE_GetNewPackageTariff() { return drive("GetNewPackageTariff"); }
    public static String DRIVE_GetRateCard() { return drive("GetRateCard"); }
    public static String DRIVE_PaytmTransactionDetails() { return drive("PaytmTransactionDetails"); }
    public static String DRIVE_PendingPaymentPayNow() { return drive("PendingPaymentPayNow"); }
    public static String DRIVE_Set_FavouritePlaces() { return drive("Set_FavouritePlaces"); }
    public static String DRIVE_Vehicle_ModelDetails() { return drive("Vehicle_ModelDetails"); }
    public static String DRIVE_WalletAccessDetails() { return drive("WalletAccessDetails"); }
    public static String DRIVE_WalletPaymentForStreetJobs() { return drive("WalletPaymentForStreetJobs"); }

    // GET services: callers append "Name=value&..." directly.
    public static String DRIVE_EmergencyContactDetails() { return drive("EmergencyContactDetails?"); }
    /**
     * The trailing ? is part of the returned string, so callers append the query directly. For
     * example, DRIVE_SetFavoritePlaces() + "a=1" + appExtraParameter ends in
     * SetFavoritePlaces?a=1&VendorId=1&CorporateId=1.
     */
    public static String DRIVE_SetFavoritePlaces() { return drive("SetFavoritePlaces?"); }
    public static String DRIVE_PaytmAccessDetails() { return drive("PaytmAccessDetails?"); }
    public static String DRIVE_PanicStatus() { return drive("PanicStatus?"); }

    // ---------------------------------------------------------------- wallet URLs and parameters

    public static String PaytmSignin = SERVER_URL + "/paytm/signin/otp";
    /**
     * Unlike the Drive getters, these are plain fields computed once at class initialisation, so a
     * later change to SERVER_URL does not reach them.
     */
    public static String Paytm_otp = SERVER_URL + "/paytm/signin/validate/otp";
    public static String Paytm_Checkbalance = SERVER_URL + "/paytm/user/balance";
    public static String GenerateChecksum = SERVER_URL + "/paytm/GenerateChecksum";
    public static String VerifyChecksum = SERVER_URL + "/paytm/VerifyChecksum";
    public static String CALLBACK_URL = SERVER_URL + "/paytm/callback";
    public static String mobikwik_url = SERVER_URL + "/mobikwik";
    public static String redirecturl = SERVER_URL + "/mobikwik/redirect";

    public static String clientId = "jendrive-client";
    public static String client_secret = "jendrive-secret";
    public static String paytm_Mid = "JENDRV00000000000001";
    public static String paytm_CHANNEL_ID = "WAP";
    public static String paytm_INDUSTRY_TYPE_ID = "Retail";
    public static String paytm_WEBSITE = "APPSTAGING";
    public static String merchantid = "MBK0000001";
    public static String merchant_name = "JenDrive";
    public static String secret_key = "jendrive-mobikwik-key";
    public static String secret_key_token = "jendrive-mobikwik-token-key";

    // ---------------------------------------------------------------- app identity

    public static String appVendorId = "1";
    public static String appCorporateId = "1";
    public static String appType = "2";
    /**
     * Field initialisers run in textual order, so this is built once from the two ids above as
     * "&VendorId=1&CorporateId=1"; reassigning appVendorId later leaves it unchanged.
     */
    public static String appExtraParameter = "&VendorId=" + appVendorId + "&CorporateId=" + appCorporateId;
    /**
     * Tag handed to AppController with each queued request, as RegistrationActivity does.
     */
    public static String tag_json_obj = "json_obj_req";

    // ---------------------------------------------------------------- preference keys

    public static String versionName = "versionName";
    /**
     * Names of SharedPref entries. saveLocal writes many of them and the dashboard helpers below
     * read them, so renaming a value leaves data stored under the old name unread.
     */
    public static String LOGIN_DETAILS = "LOGIN_DETAILS";
    public static String Save_Image_list = "Save_Image_list";
    public static String MapIcon_Images = "MapIcon_Images";
    public static String Normal_Images = "Normal_Images";
    public static String Selected_Images = "Selected_Images";
    public static String FavouriteDetails = "FavouriteDetails";
    public static String CorpBookingStatus = "CorpBookingStatus";
    public static String CorpPaymentModes = "CorpPaymentModes";
    public static String PersonalPaymentModes = "PersonalPaymentModes";
    public static String SpecialHideSatus = "SpecialHideSatus";
    public static String RideNowStatus = "RideNowStatus";
    /**
     * Private, so other classes reach this flag only through getRideLaterstatus.
     */
    private static final String RideLaterStatus = "RideLaterStatus";
    public static String Customer_support = "Customer_support";
    public static String PaymentPendingStatus = "PaymentPendingStatus";
    public static String PaymentPendingJobno = "PaymentPendingJobno";
    public static String PAYMENT_STATUS = "PAYMENT_STATUS";
    public static String MOBIKWIK_TOKEN = "MOBIKWIK_TOKEN";
    public static String MOBIKWIK_BALANCE = "MOBIKWIK_BALANCE";
    public static String MOBIKWIK_FINAL_MOBILE = "MOBIKWIK_FINAL_MOBILE";
    public static String Paytm_Access_token = "Paytm_Access_token";
    public static String Paytm_Expires = "Paytm_Expires";
    public static String Paytm_Expiry_Time = "Paytm_Expiry_Time";
    public static String Paytm_Final_cell = "Paytm_Final_cell";
    public static String Paytm_Valid_Token = "Paytm_Valid_Token";
    public static String Paytm_balance = "Paytm_balance";

    /** Keys of the maps stored in Save_Image_list / MapIcon_Images. */
    public static String bitmap_string = "bitmap_string";
    public static String bitmap_CategoryId = "bitmap_CategoryId";

    // ---------------------------------------------------------------- value constants

    public static String CORPORATE = "Corporate";
    /**
     * CORPORATE and PERSONAL are the only two values ScreenStatus returns.
     */
    public static String PERSONAL = "Personal";
    public static String CURRENT_BOOKING = "CURRENT_BOOKING";
    public static String Cash = "Cash";
    public static String Paytm = "Paytm";
    public static String Mobikwik = "Mobikwik";
    public static String Coming_from_Airport = "Coming from Airport";
    public static String GOING_TO_AIRPORT = "Going to Airport";
    public static String TRUE = "TRUE";
    public static String FALSE = "FALSE";
    public static String INDIA = "India";
    public static String Sri_Lanka = "Sri Lanka";

    // ---------------------------------------------------------------- shared state

    public static String OTP_number = "";
    public static String OTP_TYPE = "";
    public static String OTP_st = "";
    public static String CityName = "";
    public static String Current_CityName = "";
    public static String FromcityName = "";
    public static double current_latitude = 0.0;
    public static double current_longitude = 0.0;
    /** Picked address, or one of the markers "googleselectedaddress" / "location"; starts at the
     *  marker "googleselectedaddress", so the ride-later dashboard looks up the current location. */
    public static String googleselectedaddress = "googleselectedaddress";
    public static String getTriptype = "";
    public static String CurrentRideStatus = "";
    public static String DriverName = "";
    public static String VehicleNo = "";
    public static double VehicleLat = 0.0;
    public static double vehiclelng = 0.0;
    public static String Mobikwik_URL_ST = "";
    public static String Paytm_state = "";
    public static String wallet_type = "";
    /**
     * A static reference, null until some screen assigns it.
     */
    public static ArrayAdapter<String> emergencylistAdapter;

    // ---------------------------------------------------------------- helpers

    public static boolean isEmptyString(String value) {
        // Treats null, whitespace-only text and the word null in any case as empty, which covers
        // the "null" that Android's optString returns for a JSON null. So " null " and "NULL" are
        // empty, while "nul" is not.
        return value == null || value.trim().length() == 0 || value.trim().equalsIgnoreCase("null");
    }

    public static boolean isValidEmail(String email) {
        return !isEmptyString(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /** Blocking download of an image; null when the address is empty or the download fails. */
    public static Bitmap getBitmapFromURL(String src) {
        if (isEmptyString(src)) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            // Blocking network I/O that can wait up to 15 s to connect and 15 s per read, so it
            // must run off the main thread, where Android throws NetworkOnMainThreadException.
            connection = (HttpURLConnection) new URL(src).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoInput(true);
            connection.connect();
            // Only status 200 yields a bitmap; any other status returns null without reading the
            // body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream input = connection.getInputStream();
            try {
                // decodeStream itself returns null for data it cannot decode, so a null result can
                // mean an undecodable image as well as a failed download.
                return BitmapFactory.decodeStream(input);
            } finally {
                // The inner finally closes the stream even when decoding throws, and the outer
                // finally then disconnects.
                input.close();
            }
        } catch (Exception e) {
            // A malformed URL, a timeout or an I/O error is logged and becomes null.
            Logger.e(TAG, "getBitmapFromURL " + src + ": " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** PNG bytes of the bitmap in Base64 (DEFAULT flags); "" for no bitmap. */
    public static String BitMapToString(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Base64.DEFAULT wraps lines every 76 characters, so the stored text contains newlines;
        // decoding with DEFAULT accepts them.
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /** Stores the logged-in session read throughout the app. */
    public static void saveLocal(LoginDetails details, Context context, String password, String loginId) {
        // Writes every session value from the login answer, plus the login id and password the
        // user typed.
        SharedPref pref = new SharedPref(context);
        pref.putString("USER_LOGIN", "SUCCESS");
        pref.putString("LOGIN_ID", loginId);
        pref.putString("USER_PASSWORD", password);
        pref.putString("EmpId", details.getEmpId());
        pref.putString("USERNAME", details.getName());
        pref.putString("USER_EMAIL", details.getEmail());
        // Falls back to the login id when the profile's phone is empty by isEmptyString; for
        // example, a phone of "null" stores the login id.
        pref.putString("USER_MOBILE", isEmptyString(details.getPhoneNo()) ? loginId : details.getPhoneNo());
        pref.putString("AuthenticationToken", details.getAuthenticationToken());
        pref.putString("CorporateId", details.getCorporateId());
        pref.putString("CorporateIdTwo", details.getCorporateId2());
        pref.putString("CompanyId", details.getCompanyId());
        pref.putString("Googleplaces_Apikey", details.getAndroidMapApiKey());
        pref.putInt("ADVANCEBOOKINGDAYS", details.getAdvanceBookingDays());
        // RegistrationActivity writes OTPDURATION too, so whichever write comes later wins.
        pref.putInt("OTPDURATION", details.getOTPDuration());
        // These keys come from the constants above, so ScreenStatus, getRideNowtatus and
        // getRideLaterstatus read what the last login stored.
        pref.putString(CorpBookingStatus, details.getCorpBookingStatus());
        pref.putString(CorpPaymentModes, details.getCorpPaymentModes());
        pref.putString(PersonalPaymentModes, details.getPersonalPaymentModes());
        pref.putString(SpecialHideSatus, details.getSpecialHideSatus());
        pref.putString(RideNowStatus, details.getRideNowStatus());
        pref.putString(RideLaterStatus, details.getRideLaterStatus());
        pref.putString(Customer_support, details.getCustomerCareNo());
        pref.putString(PaymentPendingStatus, details.getPaymentPendingStatus());
        pref.putString(PaymentPendingJobno, details.getPaymentPendingJobno());
        pref.putString(FavouriteDetails, details.getFavourites());
        pref.putString("EMERGENCYDETAILS_SHAREDPREF", details.getEmergencyContacts());
    }

    // ---------------------------------------------------------------- Volley errors

    private static void toast(final Context context, final String message) {
        // Without a Context, the message is only logged.
        if (context == null) {
            Logger.e(TAG, message);
            return;
        }
        // The application context is used when present, so the posted toast does not hold the
        // calling activity. Posting to the main looper lets callers on any thread, such as
        // Volley's worker, show it.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Tells the user why a request failed. */
    public static void Volley_Error(VolleyError error, Context context) {
        String message;
        // Order matters: in Volley, NoConnectionError extends NetworkError, so it is tested first
        // to get its own message, and a plain NetworkError falls to the later branch.
        if (error instanceof NoConnectionError) {
            message = "No internet connection. Please check your network";
        } else if (error instanceof TimeoutError) {
            message = "The server took too long to respond. Please try again";
        } else if (error instanceof AuthFailureError) {
            message = "Your session is not authorised. Please log in again";
        } else if (error instanceof ServerError) {
            message = "Server error. Please try again later";
        } else if (error instanceof NetworkError) {
            message = "Network error. Please try again";
        } else if (error instanceof ParseError) {
            message = "Unexpected answer from the server";
        } else {
            // Any other VolleyError, and a null error (instanceof is false for null), gets the
            // generic message.
            message = "Something went wrong. Please try again";
        }
        Logger.e(TAG, "Volley_Error: " + error);
        toast(context, message);
    }

    /** Reports an HTTP error status; runs on Volley's worker thread, so the toast is posted to the main looper. */
    public static void Volley_statuscode(int statusCode, Context context) {
        // Every code is logged, but only 400 and above are toasted. 401 and 403 share a message,
        // and 500 and up match before the general 400 branch, so 502 gives "Server error (502)…"
        // and 409 gives "Request failed (409)". Below 400, nothing is shown.
        Logger.e(TAG, "status code " + statusCode);
        String message = null;
        if (statusCode == 400) {
            message = "Bad request (400)";
        } else if (statusCode == 401 || statusCode == 403) {
            message = "Not authorised (" + statusCode + "). Please log in again";
        } else if (statusCode == 404) {
            message = "Service not found (404)";
        } else if (statusCode >= 500) {
            message = "Server error (" + statusCode + "). Please try again later";
        } else if (statusCode >= 400) {
            message = "Request failed (" + statusCode + ")";
        }
        if (message != null) {
            toast(context, message);
        }
    }

    /** The JSON body of an error answer, or null when there is none. */
    public static JSONObject doError(VolleyError error) {
        // Decodes the error body as UTF-8 JSON. A null error, no response, an empty body, or a
        // body that is not a JSON object all give null, so callers must check.
        if (error == null) {
            return null;
        }
        NetworkResponse response = error.networkResponse;
        if (response == null || response.data == null || response.data.length == 0) {
            return null;
        }
        try {
            return new JSONObject(new String(response.data, Charset.forName("UTF-8")));
        } catch (Exception e) {
            Logger.e(TAG, "doError: " + e);
            return null;
        }
    }

    // ---------------------------------------------------------------- analytics (logged only)

    public static void Firebase(Context context) {
        // These analytics hooks only write a log line; the context supplies just its class name,
        // and the other arguments appear only in the text.
        Logger.e("Analytics", "Firebase: " + (context == null ? "" : context.getClass().getSimpleName()));
    }

    public static void startGoogleAnalytics(Context context) {
        Logger.e("Analytics", "start session: " + (context == null ? "" : context.getClass().getSimpleName()));
    }

    public static void TrackEvent(String category, String action, String label, Context context) {
        Logger.e("Analytics", "event category=" + category + " action=" + action + " label=" + label);
    }

    public static void GoogleAnalytics_TrackScreen(Context context, String screen) {
        Logger.e("Analytics", "screen " + screen);
    }

    public static void Clevertap(String event, HashMap<String, Object> properties) {
        Logger.e("Analytics", "event " + event + " " + properties);
    }

    // ---------------------------------------------------------------- screen and session state

    /** Screen diagonal in inches. */
    public static double ScreenSize(Context context) {
        // Width and height in inches are the pixel counts over each axis's physical dpi, combined
        // as a right-triangle diagonal. For example, 1080 by 1920 pixels at 420 dpi gives 2.57 and
        // 4.57 inches, a diagonal of about 5.24.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        } else {
            // Without a window manager, the resources' metrics serve instead.
            dm = context.getResources().getDisplayMetrics();
        }
        double x = dm.widthPixels / (double) dm.xdpi;
        double y = dm.heightPixels / (double) dm.ydpi;
        return Math.sqrt(x * x + y * y);
    }

    /** The trip kind the dashboard shows (CORPORATE or PERSONAL): ride now books personal trips,
     *  ride later the title bar switch's choice (Booking's trip type), else the tab last chosen. */
    public static String ScreenStatus(SharedPref pref) {
        // Any DASHBOARD_SCREEN value other than RIDE_LATER returns PERSONAL at once.
        if (!pref.getString("DASHBOARD_SCREEN").equals("RIDE_LATER")) {
            return PERSONAL;
        }
        // A trip type set on Booking takes precedence over both stored preferences below.
        if (Booking.getTrip_tpe() != null) {
            return Booking.getTrip_tpe();
        }
        // BookingType_ counts only when it is exactly one of the two constants. Otherwise the
        // login's CorpBookingStatus decides: "true" in any case gives CORPORATE, and anything else
        // gives PERSONAL.
        String status = pref.getString("BookingType_");
        if (status.equals(CORPORATE) || status.equals(PERSONAL)) {
            return status;
        }
        return pref.getString(CorpBookingStatus).equalsIgnoreCase("true") ? CORPORATE : PERSONAL;
    }

    public static boolean getRideNowtatus(SharedPref pref) {
        // Ride now is enabled only when the stored value equals "true", ignoring case.
        return pref.getString(RideNowStatus).equalsIgnoreCase("true");
    }

    public static boolean getRideLaterstatus(SharedPref pref) {
        // Reads the private RideLaterStatus key, with the same case-insensitive "true" rule.
        return pref.getString(RideLaterStatus).equalsIgnoreCase("true");
    }
}
