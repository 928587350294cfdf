/*
 * Launch activity that decides, on every resume, whether to open the login screen, the main menu
 * or a trip-tracking screen. onResume runs StartData, which needs a network connection and Google
 * Play services. If the GPS provider is off, it offers the system location-settings dialog, and
 * when AppConstantsM.isMarshmallow() holds it requests phone-state and fine-location permissions;
 * only then does init run, at most once per pause-resume cycle. init stores the device IMEI and
 * OneSignal id in preferences, and initialize either opens LoginActivity or logs in again with the
 * saved LOGIN_ID and USER_PASSWORD. A successful reply is parsed by Gson into the static
 * mLoginDetails, category images are turned into strings on a background task, and
 * CheckTripandRating picks the next screen from the rating and payment fields.
 */
package com.product.jendrive.authentication;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.PorterDuff;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.gson.Gson;
import com.onesignal.OSPermissionSubscriptionState;
import com.onesignal.OneSignal;
import com.product.jendrive.DashboardFragment.SlidingMenuActivity;
import com.product.jendrive.Home.TrackTripActivity;
import com.product.jendrive.R;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.constants.AppConstantsM;
import com.product.jendrive.model.CategoryTypeList;
import com.product.jendrive.model.LoginDetails;
import com.product.jendrive.model.SingletonClass;
import com.product.jendrive.onesignal.MyNotificationOpenedHandler;
import com.product.jendrive.utils.AES;
import com.product.jendrive.utils.Alert;
import com.product.jendrive.utils.CryptLib;
import com.product.jendrive.utils.Logger;
import com.product.jendrive.utils.MyExceptionHandler;
import com.product.jendrive.utils.NetworkConnection;
import com.product.jendrive.utils.SharedPref;
import com.product.jendrive.utils.Shared_pref;
import com.product.jendrive.utils.Sharedpref_paytm;
import com.product.jendrive.volley.AppController;
import com.product.jendrive.volley.MyJsonObjectRequest;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the framework LocationListener and the GoogleApiClient callbacks itself, but those
 * callbacks at the end of the class have empty bodies, so registering this activity only keeps the
 * registrations alive until onPause removes them.
 */
@SuppressWarnings("ALL")
public class SplashScreen extends AppCompatActivity
        implements
        LocationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {


    /**
     * Set to this activity in init; Location_permission reads it, so that check relies on init
     * having run.
     */
    Context context;
    /**
     * The preference helpers here and on the next line are created together in init, and
     * LoginResponse clears both of them, along with sharedPref, when a stored-credential login is
     * rejected.
     */
    Shared_pref sharedPref_mobikwik;
    Sharedpref_paytm shared_pref_paytm;
    /**
     * Static so that download_Images.onPostExecute and CheckTripandRating can read the parsed
     * login; it is written only by saveDetails, from Gson, and never cleared in this class.
     */
    public static LoginDetails mLoginDetails;
    static SingletonClass instanceOne = SingletonClass.getInstance();
    /**
     * Holds the Play-services dialog built by showDialoge, so its click handler can check whether
     * it is still showing before dismissing it.
     */
    Dialog dialog = null;
    /**
     * Created and connected only on the GPS-off path; onPause disconnects it when it is non-null.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Main preference store, assigned in init; getImeiNumber, doLogin and CheckTripandRating all
     * read or write it, so they depend on init having run first.
     */
    SharedPref sharedPref;
    /**
     * Written by onesignalNotification with the OneSignal user id, or set to empty when that
     * lookup fails.
     */
    String oneSignalid = "";
    /**
     * Looked up in initialize; doLogin and the image task change its visibility, and both are
     * reached only after initialize has run.
     */
    ProgressBar progressBar;
    private LocationRequest locationRequest;
    /**
     * Request code shared by startResolutionForResult and onActivityResult; the two must match for
     * the location-settings answer to be routed back.
     */
    static final int REQUEST_LOCATION = 1000;
    /**
     * Guards init against running twice within one pause-resume cycle; onPause resets it.
     */
    boolean initDone = false;

    /**
     * Only inflates the layout and computes the signing hash. All start-up work is deferred to
     * onResume, which runs after onCreate on first launch and again every time the activity
     * returns to the foreground.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        printHashKey(this);
    }


    /**
     * Round-trips a fixed sample text through CryptLib.encryptSimple and decryptSimple with the
     * same key and IV, printing both results to standard out and logcat. Any exception is printed
     * and swallowed.
     */
    private void encrypt(String dataToEncrypt) {

        try {
            CryptLib _crypt = new CryptLib();

            /* Data to encrypt*/
            String plainText = "hello world";

            /* 32-byte key and 16-byte IV for AES256.*/
            String key = "<AES_KEY_PLACEHOLDER>";
            String iv = "<AES_IV_PLACEHOLDER>";
            /* Encrypt the plain text using the key and iv.*/
            String encryptedText = _crypt.encryptSimple(plainText, key, iv);
            System.out.println("encryptedString " + encryptedText);
            Log.e("encryptedString", "#" + encryptedText);
            /* Decrypt the encrypted text using the key and iv.*/
            String decryptedText = _crypt.decryptSimple(encryptedText, key, iv);
            System.out.println("decryptedString " + decryptedText);
            Log.e("decryptedString", "#" + decryptedText);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Decrypts message with AES.decrypt using decryptionKey and logs the result. A
     * GeneralSecurityException ends the method quietly, with nothing logged.
     */
    private void decrypt(String decryptionKey, String message) {
        try {
            String messageAfterDecrypt = AES.decrypt(message, decryptionKey);
            Log.e("messageAfterDecrypt", "#" + messageAfterDecrypt);
        } catch (GeneralSecurityException e) {
        }
    }


    /**
     * For each signing certificate of the package, takes a SHA digest of its bytes and
     * Base64-encodes it. GET_SIGNATURES is what makes info.signatures populated. Any failure, such
     * as an unknown package name, is ignored.
     */
    public static void printHashKey(Context pContext) {
        try {
            PackageInfo info = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String hashKey = new String(Base64.encode(md.digest(), Base64.DEFAULT));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds two Location objects from fixed coordinates and asks the framework for the distance
     * between them.
     */
    private void distance() {
        Location loc1 = new Location("");
        Location loc2 = new Location("");
        double lat2 = 13.5603;
        double lon2 = 78.5036;
        loc2.setLatitude(lat2);
        loc2.setLongitude(lon2);


        double lat1 = 12.9244155;
        double lon1 = 77.620739;

        loc1.setLatitude(lat1);
        loc1.setLongitude(lon1);

        // distanceTo returns metres as a float; Double.valueOf widens it to a double.
        double dis = Double.valueOf(loc1.distanceTo(loc2));
    }

    /**
     * Runs the once-per-cycle start-up. Preferences are created first because getImeiNumber and
     * onesignalNotification both write to sharedPref; then the device ids are read; then
     * initialize starts the login decision. It is reached from checkpermissions,
     * checkGoogleplayservices_Installed or onActivityResult.
     */
    private void init() {
        if (initDone)
            return; // onActivityResult (location turned on) and the onResume after it both come here
        initDone = true;
        sharedPref = new SharedPref(this);
        sharedPref_mobikwik = new Shared_pref(this);
        shared_pref_paytm = new Sharedpref_paytm(this);
        context = this;

        // Both ids are also written to preferences (DEVICEIMEI, ONESIGNALID), and that is where
        // doLogin reads them; the returned values only land in locals.
        String Imei = getImeiNumber();
        String oneSignalid = onesignalNotification();
        // Must come last: it leads to doLogin, whose request body reads the ids stored just above.
        initialize();

    }


    /**
     * Starts OneSignal with MyNotificationOpenedHandler and turns the subscription on if the user
     * is not subscribed. It returns the OneSignal user id, which is also copied into the
     * oneSignalid field.
     */
    private String onesignalNotification() {

        try {
            OneSignal.startInit(this).setNotificationOpenedHandler(new MyNotificationOpenedHandler()).init();
            OSPermissionSubscriptionState status = OneSignal.getPermissionSubscriptionState();
            // The permission status of the user, i.e. has the user accepted notifications
            boolean havePermission = status.getPermissionStatus().getEnabled();
            String text = "";
            // If this is true the user is opted into notifications
            boolean isSubscribed = status.getSubscriptionStatus().getSubscribed();
            // setSubscription(true) is sent only when the state reports unsubscribed, so an
            // already subscribed device gets no extra call.
            if (!isSubscribed) {
                OneSignal.setSubscription(true);
            }

            boolean isUserSubscribed = status.getSubscriptionStatus().getUserSubscriptionSetting();
            // Gets the userId from OneSignal
            String userId = status.getSubscriptionStatus().getUserId();
            // Gets the pushToken from Google/FCM
            String pushToken = status.getSubscriptionStatus().getPushToken();


            text = "OneSignal UserID:\n" + userId + "\n\n";
            // Only an id longer than five characters is saved as ONESIGNALID, so a short id leaves
            // any earlier stored value in place. A null id throws here; the catch then sets the
            // field to empty and the method returns an empty string.
            if (userId.length() > 5) {
                sharedPref.putString("ONESIGNALID", userId);
            }
            oneSignalid = userId;

            // The text built here only collects the user id and push-token state in a local
            // string.
            if (pushToken != null) {
                text += "Google Registration Id:\n" + pushToken;
            } else {
                text += "Google Registration Id:\nCould not subscribe for push";
            }
        } catch (Exception e) {
            e.printStackTrace();
            oneSignalid = "";
        }
        return oneSignalid;
    }

    /**
     * Returns the device id and always writes it, or an empty string, to DEVICEIMEI, so doLogin
     * sends the value from the current run. Without READ_PHONE_STATE the stored value is blanked.
     */
    private String getImeiNumber() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

            TelephonyManager mngr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            // getImei is available from API 26 (O); older releases use getDeviceId instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String imei = mngr.getImei();
                sharedPref.putString("DEVICEIMEI", imei);
                return imei;
            } else {
                String imei = mngr.getDeviceId();
                sharedPref.putString("DEVICEIMEI", imei);
                return imei;
            }
        } else {
            sharedPref.putString("DEVICEIMEI", "");
            return "";
        }
    }

    /**
     * Hides the progress bar and retry panel, records the version code and name, then routes to
     * the login decision when a connection is available, or shows Alert.showDialoge otherwise.
     */
    private void initialize() {

        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        progressBar.setVisibility(View.INVISIBLE);
        findViewById(R.id.retry_layout).setVisibility(View.INVISIBLE);

        try {
            // Stores the version code under the key "2", which CheckCurrentVersionwithResponse
            // later compares against.
            CheckVersionCode();
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version_Name = pinfo.versionName;

            // The stored version name is sent as Version in every login request.
            sharedPref.putString(AppConstants.versionName, version_Name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        try {
            NetworkConnection nw = new NetworkConnection(SplashScreen.this);
            if (nw.isConnected()) {
                // ShowLoginPage either repeats the saved login or opens LoginActivity.
                ShowLoginPage();
            } else {
                Alert.showDialoge(SplashScreen.this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Repeats the login with credentials saved by an earlier session or by
     * getDatafromDifferentApplication. fromOtherApp is false, so a rejected login clears the saved
     * data and opens LoginActivity.
     */
    private void showDashboardPage() {
        doLogin(sharedPref.getString("LOGIN_ID"), sharedPref.getString("USER_PASSWORD"), false);
    }

    /**
     * Posts the credentials plus device and app identifiers as JSON to
     * AppConstants.DRIVE_LoginUser through the shared Volley queue. The first row of the reply's
     * Table array goes to LoginResponse. A JSON parse failure or any Volley error hides the
     * progress bar and shows the retry panel. fromOtherApp is passed through unchanged so
     * LoginResponse can choose between clearing data and simply closing.
     */
    private void doLogin(final String name, final String password, final Boolean fromOtherApp) {

        Logger.e("USER_MOBILE", "#" + name.trim());

        try {

            try {

                // Derives the customer type sent as AppCustomerType: a stored Apptype of "3" gives
                // "3", while an empty or any other value gives "2". If reading the preference
                // throws, the previous AppConstants.appType is left as it was.
                if (!AppConstants.isEmptyString(sharedPref.getString("Apptype"))) {
                    if (sharedPref.getString("Apptype").equals("3")) {
                        AppConstants.appType = "3";
                    } else {
                        AppConstants.appType = "2";

                    }
                } else {
                    AppConstants.appType = "2";

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Stays visible until the reply or an error arrives; onResponse and onErrorResponse
            // hide it.
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);

            // Tints the spinner black by multiplying its drawable colours.
            progressBar.getIndeterminateDrawable().setColorFilter(
                    getResources().getColor(R.color.black),
                    PorterDuff.Mode.MULTIPLY);

            JSONObject object = new JSONObject();

            object.put("UserName", name);
            object.put("Password", password);
            object.put("VendorId", AppConstants.appVendorId);
            object.put("CorporateId", AppConstants.appCorporateId);
            object.put("AppCustomerType", AppConstants.appType);
            object.put("Version", sharedPref.getString(AppConstants.versionName));
            // DeviceToken and DeviceIMEINO come from preferences filled in init, not from the
            // locals held there.
            object.put("DeviceToken", sharedPref.getString("ONESIGNALID"));
            object.put("DeviceIMEINO", sharedPref.getString("DEVICEIMEI"));
            object.put("DeviceType", "Android");

            // Log the request without the password
            JSONObject logObject = new JSONObject(object.toString());
            logObject.put("Password", "****");
            Log.e("parms", "#" + logObject.toString());
            MyJsonObjectRequest objRequest = new MyJsonObjectRequest(Request.Method.POST,
                    AppConstants.DRIVE_LoginUser(), object,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            progressBar.setVisibility(View.GONE);
                            Log.e("onResponse", "#" + response);
                            try {

                                // Re-parses the reply and takes Table[0]. A missing Table key or
                                // an empty array raises JSONException, which leads to the retry
                                // panel.
                                LoginResponse(new JSONObject(response.toString()).getJSONArray("Table").getJSONObject(0), fromOtherApp);

                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                RetryLayout();
                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    progressBar.setVisibility(View.GONE);
                    RetryLayout();
                }
            }) {
            };


            // The activity is passed to AppController.addToRequestQueue together with the shared
            // JSON tag.
            AppController.getInstance().addToRequestQueue(objRequest, AppConstants.tag_json_obj, this);


        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
                progressBar.setVisibility(View.GONE);
                RetryLayout();
            }
        }
    }


    /**
     * Maps a Volley status code to a toast: 400 shows "Server error", 404 shows "Invalid
     * Authorization", and any other code shows nothing.
     */
    private void getVolleystatuscode(int code) {
        if (code == 400) {
            ShowToast("Server error");
        } else if (code == 404) {
            ShowToast("Invalid Authorization");
        }

    }

    /**
     * Shows the retry panel and wires its buttons: Close finishes the activity, and Retry hides
     * the panel and repeats the stored-credential login. Each call sets the listeners again,
     * replacing the previous ones.
     */
    private void RetryLayout() {
        findViewById(R.id.retry_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.retry_layout).setVisibility(View.INVISIBLE);
                showDashboardPage();
            }
        });


    }

    /**
     * Plays the slideup animation on the retry panel and makes it visible.
     */
    private void RetryAnimationDown() {
        Animation slide_down_animation = AnimationUtils.loadAnimation(this, R.anim.slideup);
        ViewGroup hiddenPanel = (ViewGroup) findViewById(R.id.retry_layout);
        hiddenPanel.startAnimation(slide_down_animation);
        hiddenPanel.setVisibility(View.VISIBLE);
    }

    private void ShowToast(String msg) {
        Toast.makeText(SplashScreen.this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Removes the shared login string from the other application's demopref store after it has
     * been read, so the same credentials are not read again on a later start. A missing package or
     * any other error is ignored.
     */
    private void ClearSharedData() {
        try {
            Context con = createPackageContext("com.sun.findmycab", 0);
            SharedPreferences prefs = con.getSharedPreferences(
                    "demopref", Context.MODE_PRIVATE);
            prefs.edit().remove("demostring").commit();
        } catch (Exception e) {

        }

    }

    /**
     * Routes by the USER_LOGIN flag: exactly "SUCCESS" logs in again with the stored credentials,
     * and any other value opens LoginActivity. A null flag makes equals throw, and the catch also
     * turns that into LoginActivity.
     */
    private void ShowLoginPage() {
        try {
            String status_st = sharedPref.getString("USER_LOGIN");
            if (status_st.equals("SUCCESS")) {
                showDashboardPage();
            } else {

                ShowLoginActivity();
            }
        } catch (Exception ex) {
            ShowLoginActivity();
        }
    }

    /**
     * Same routing as ShowLoginPage, but it first looks for a login string left by another
     * application in that app's demopref preferences. A non-empty value triggers
     * getDatafromDifferentApplication and is then removed. If that package is not installed,
     * createPackageContext throws NameNotFoundException and the normal USER_LOGIN check runs
     * instead.
     */
    private void ShowLoginPages() {

        try {
            // Login data shared by another app, stored as "loginId~password"
            Context con = createPackageContext("com.sun.findmycab", 0);
            SharedPreferences prefs = con.getSharedPreferences(
                    "demopref", Context.MODE_MULTI_PROCESS);
            String sharedLogin = prefs.getString("demostring", "");

            Log.e("USER_LOGIN", "#" + sharedPref.getString("USER_LOGIN"));
            if (!AppConstants.isEmptyString(sharedLogin)) {
                getDatafromDifferentApplication(sharedLogin);
                ClearSharedData();
            } else {

                try {
                    String status_st = sharedPref.getString("USER_LOGIN");
                    if (status_st.equals("SUCCESS")) {
                        showDashboardPage();
                    } else {
                        ShowLoginActivity();
                    }
                } catch (Exception ex) {
                    ShowLoginActivity();
                }


            }
        } catch (PackageManager.NameNotFoundException e) {

            Log.e("Not data shared", e.toString());
            try {
                String status_st = sharedPref.getString("USER_LOGIN");
                if (status_st.equals("SUCCESS")) {
                    showDashboardPage();
                } else {
                    ShowLoginActivity();
                }
            } catch (Exception ex) {
                ShowLoginActivity();
            }
        }


    }

    /**
     * Splits the shared "loginId~password" string, saves both parts trimmed, marks Apptype as "3"
     * and logs in with fromOtherApp true. For example, "9000000001~pass" stores LOGIN_ID
     * 9000000001 and USER_PASSWORD pass. A string without "~" does nothing. "id~" splits to a
     * single element, so arr[1] throws and the catch drops it silently.
     */
    private void getDatafromDifferentApplication(String sharedLogin) {

        try {
            if (sharedLogin.contains("~")) {
                String arr[] = sharedLogin.split("~");
                sharedPref.putString("USER_PASSWORD", arr[1].trim());
                sharedPref.putString("LOGIN_ID", arr[0].trim());

                // Saving Apptype keeps type "3" for later logins as well, since doLogin re-derives
                // appType from this preference each time.
                sharedPref.putString("Apptype", "3");
                AppConstants.appType = "3";


                // doLogin receives the untrimmed parts here, whereas a later retry sends the
                // trimmed copies stored above.
                doLogin(arr[0], arr[1], true);
            }

        } catch (Exception ex) {

        }

    }

    /**
     * Opens LoginActivity with a slide-right transition and finishes the splash, so Back does not
     * return here.
     */
    private void ShowLoginActivity() {
        startActivity(new Intent(this,
                LoginActivity.class));
        this.overridePendingTransition(R.animator.move_right_in,
                R.animator.move_right_out);
        finish();
    }

    /**
     * Acts on the first row of the login reply. Status "true" passes the row to saveDetails.
     * Otherwise, a stored-credential login clears all three preference stores and opens
     * LoginActivity, while a login using another app's credentials shows the server's Response
     * text as a toast and closes. Because optString converts a JSON boolean to its text, a true
     * boolean also matches "true".
     */
    private void LoginResponse(JSONObject json, Boolean fromOtherApp) {
        try {
            if (!json.equals(null)) {

                String Status = json.optString("Status");

                if (Status.equals("true")) {
                    saveDetails(json);
                } else {
                    Log.e("status_st", "#" + fromOtherApp);
                    String Response = json.optString("Response");

                    if (!fromOtherApp) {

                        SharedPref sharedpref = new SharedPref(this);
                        Shared_pref sharedpref_mobikwik = new Shared_pref(this);
                        Sharedpref_paytm sharedpref_paytm = new Sharedpref_paytm(this);
                        sharedpref.clear();
                        sharedpref_mobikwik.clear();
                        sharedpref_paytm.clear();
                        ShowLoginActivity();
                    } else {
                        ShowToast(Response);
                        finish();
                    }
                }

            }
        } catch (Exception ex) {
        }
    }

    /**
     * Refreshes the installed version code under key "2" and returns false when it is lower than
     * the server's value. Installed 12 against "15" gives false; against "12" or "9" it gives
     * true. A non-numeric ResVersion throws NumberFormatException to the caller.
     */
    private Boolean CheckCurrentVersionwithResponse(String ResVersion) {

        boolean greaterversion = true;
        CheckVersionCode();
        int CurrVersion = sharedPref.getInt("2");
        int ResponseVersion = Integer.parseInt(ResVersion);

        if (CurrVersion < ResponseVersion) {
            greaterversion = false;
        } else greaterversion = true;

        return greaterversion;

    }

    /**
     * Stores PackageInfo.versionCode under the preference key "2"; if the package lookup fails,
     * the old value stays.
     */
    private void CheckVersionCode() {
        PackageManager manager = this.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
            int version_Code = info.versionCode;
            sharedPref.putInt("2", version_Code);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a full-width dialog announcing a new version; its readnow button dismisses it and
     * opens the store listing. The dialog is cancelable, so it can also be closed without
     * updating.
     */
    private void UpdateAppfromPlaystore() {
        try {
            final Dialog dialog = new Dialog(SplashScreen.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_dialogue);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.setCancelable(true);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = dialog.getWindow();
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            dialog.findViewById(R.id.imageView).setVisibility(
                    View.VISIBLE);
            dialog.findViewById(R.id.item_switch).setVisibility(
                    View.GONE);
            TextView view = (TextView) dialog
                    .findViewById(R.id.titel_textview);
            view.setText("New version Available , Please Update App from Playstore");


            View readNow = dialog
                    .findViewById(R.id.readnow);
            readNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the final local dialog captured by this listener, not the dialog
                    // field.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        gotoPlaystore();
                    }
                }
            });

            dialog.show();
        } catch (Exception ex) {
        }
    }

    /**
     * Opens this app's store page through the market scheme. If no activity handles that scheme,
     * ActivityNotFoundException falls back to the web store page for the same package id. A
     * failure of the fallback is not caught.
     */
    private void gotoPlaystore() {
        String packageName = getPackageName();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri
                    .parse("market://details?id="
                            + packageName));
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri
                    .parse("https://play.google.com/store/apps/details?id="
                            + packageName));
            startActivity(intent);
        }

    }

    /**
     * Accepts the login only when Response is exactly "Login Success"; the whole row is then
     * mapped by Gson onto LoginDetails. A non-null name and at least one category start
     * download_Images, which later picks the next screen. Any other outcome goes to NoData. An
     * exception here, for instance from a null category list, shows the retry panel.
     */
    private void saveDetails(JSONObject json) {
        try {

            String EmpId = json.optString("EmpId");
            String Response = json.optString("Response");

            if (Response.equals("Login Success")) {

                Gson gson = new Gson();
                String response = json.toString();
                // Assigned to the static field so the AsyncTask's onPostExecute can read it after
                // the background step.
                mLoginDetails = gson.fromJson(response, LoginDetails.class);

                if (mLoginDetails != null) {
                    if (mLoginDetails.getName() != null) {
                        if (mLoginDetails.getCategoryType().size() > 0) {

                            new download_Images(mLoginDetails.getCategoryType(), response, json, mLoginDetails.getPaymentStatus(), mLoginDetails.getPaymentType()).execute();
                        } else {
                            NoData();
                        }
                    } else {
                        NoData();
                    }
                } else {
                    NoData();
                }


            } else {
                NoData();
            }
        } catch (Exception ex) {
            RetryLayout();
        }
    }

    /**
     * Opens LoginActivity without clearing stored data, so unlike LoginResponse's rejection path
     * the saved credentials remain.
     */
    private void NoData() {
        try {
            Intent homeactivity = new Intent(SplashScreen.this, LoginActivity.class);
            startActivity(homeactivity);
            this.overridePendingTransition(R.animator.move_right_in, R.animator.move_right_out);
            finish();
        } catch (Exception ex) {

        }
    }

    private void DownloadOtherImages(ProgressDialog dialog, LoginDetails mLoginDetails, JSONObject json) {
        for (int i = 0; i < mLoginDetails.getCategoryType().size(); i++) {
            mLoginDetails.getCategoryType().size();
        }
    }

    /**
     * Saves the raw login response under LOGIN_DETAILS, then chooses between the trip screen and
     * the dashboard. RatingDetails starting with "0" or "1" sends the user to OnTrip; for example,
     * "1|4521" opens job 4521. An unpaid Wallet payment also goes to OnTrip. Every other case, and
     * any exception such as a null RatingDetails, saves the login and opens the dashboard.
     */
    private void CheckTripandRating(String RatingDetails, String response, JSONObject json, boolean Paymentstatus, String Paymenttype) {
        boolean OpenDashboard = true;
        // Written before branching so the response is stored on every path, including the
        // exception path.
        sharedPref.putString(AppConstants.LOGIN_DETAILS, response);
        try {
            if (RatingDetails.startsWith("0") || RatingDetails.startsWith("1")) {
                OpenDashboard = false;
                saveLocal(mLoginDetails, json, false);
                OnTrip(RatingDetails, response, json);
            } else {
                // Paymenttype is compared case-sensitively with "Wallet"; a null type throws and
                // falls to the catch, which opens the dashboard.
                if (Paymentstatus == false && Paymenttype.equals("Wallet")) {
                    OpenDashboard = false;
                    saveLocal(mLoginDetails, json, false);
                    OnTrip(RatingDetails, response, json);
                } else {
                    OpenDashboard = true;
                    saveLocal(mLoginDetails, json, true);
                }
            }
        } catch (Exception ex) {
            saveLocal(mLoginDetails, json, true);
        }

    }

    /**
     * Splits RatingDetails on a literal pipe (escaped because split takes a regex) and opens the
     * trip screen for the second field. With no pipe, data[1] throws, the catch swallows it and no
     * screen is opened.
     */
    private void OnTrip(String RatingDetails, String response, JSONObject json) {
        try {
            String data[] = RatingDetails.split("\\|");
            OpenRatingPage(data[1]);
        } catch (Exception ex) {
        }
    }

    /**
     * Starts TrackTripActivity with the job id and fixed job_message and JobType extras, then
     * finishes the splash.
     */
    private void OpenRatingPage(String jobId) {
        startActivity(new Intent(SplashScreen.this, TrackTripActivity.class).putExtra("jobId", jobId).putExtra("job_message", "DISPATCHING").putExtra("JobType", "Meter Tariff"));

        finish();
    }

    /**
     * Hands the parsed login, with the stored password and login id, to AppConstants.saveLocal.
     * Only when isDashboard is true does it open SlidingMenuActivity and finish; otherwise OnTrip
     * decides the navigation. Errors are ignored.
     */
    private void saveLocal(LoginDetails mLoginDetails, JSONObject json, Boolean isDashboard) {
        try {
            AppConstants.saveLocal(mLoginDetails, this, sharedPref.getString("USER_PASSWORD"), sharedPref.getString("LOGIN_ID"));

            if (isDashboard) {
                startActivity(new Intent(this, SlidingMenuActivity.class));
                this.overridePendingTransition(R.animator.move_right_in, R.animator.move_right_out);
                finish();
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Reads AuthenticationToken through a new SharedPref instead of the field, so it does not
     * depend on init having assigned sharedPref.
     */
    public String getAuthenticate() {
        SharedPref sharedpref_login = new SharedPref(this);
        return sharedpref_login.getString("AuthenticationToken");
    }

    /**
     * Does nothing unless AppConstantsM.isMarshmallow() holds. Each call requests at most one
     * permission, READ_PHONE_STATE first and then ACCESS_FINE_LOCATION, and init runs only once
     * both are granted. onRequestPermissionsResult does not call back here, so the next check
     * happens when onResume runs StartData again.
     */
    private void checkpermissions() {


        if (AppConstantsM.isMarshmallow()) {

            if (!AppConstantsM.isMarshmallownPHONE_STATE(this)) {

                checkForREAD_PHONE_STATE(this);
            } else if (!AppConstantsM.isMarshmallownACCESS_FINE_LOCATION(this)) {

                checkForLocationForM(this);
            } else {
                init();
            }
        }
    }


    /**
     * Reads the last GPS fix for logging and subscribes a listener with empty callbacks to GPS
     * updates every 2000 ms or 10 m of movement. That listener is an anonymous object, so
     * onPause's removeUpdates(this) does not cover it.
     */
    private void GetLocation() {

        Location_permission();
        LocationManager mlocManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        Location location = mlocManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location != null) {
            Log.e("getLatitudeSSSSS", "#" + location.getLatitude());
        }


        mlocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 10,
                new LocationListener() {
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    public void onProviderEnabled(String provider) {
                    }

                    public void onProviderDisabled(String provider) {
                    }

                    public void onLocationChanged(Location location) {
                    }

                });

    }

    /**
     * On API 23 and later, checks whether both fine and coarse location are denied, using the
     * context field set in init; the method has no other effect either way.
     */
    private void Location_permission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
    }

    /**
     * Reverse-geocodes loc to at most one Address and joins its address lines, with no separators,
     * into a local string. Geocoder I/O failures are printed.
     */
    private void showMyAddress(Location loc) {
        double latitude = loc.getLatitude();
        double longitude = loc.getLongitude();

        Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses.size() == 1) {
                Address ret = addresses.get(0);
                StringBuilder sb = new StringBuilder("");
                for (int i = 0; i < ret.getMaxAddressLineIndex(); i++) {
                    sb.append(ret.getAddressLine(i));
                }
                String currentLocation = sb.toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    // Request codes: 1 phone state, 2 external storage, 3 fine location, 4 SMS, 5 accounts
    public void checkForREAD_PHONE_STATE(Context context) {
        // Requests the permission only when it is not yet granted. Both branches of the rationale
        // check send the same request with code 1, so no explanation is shown first.
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_PHONE_STATE)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        1);
            } else {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        1);
            }
        }
    }

    /**
     * Same pattern as checkForREAD_PHONE_STATE, for WRITE_EXTERNAL_STORAGE with request code 2.
     */
    public void checkForWRITE_EXTERNAL_STORAGEForM(Context context) {
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        }
    }

    /**
     * Same pattern for ACCESS_FINE_LOCATION with code 3; checkpermissions calls it once phone
     * state is granted.
     */
    public void checkForLocationForM(Context context) {
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        3);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        3);
            }
        }
    }

    /**
     * Same pattern for SEND_SMS with code 4.
     */
    public void checkForSMSForM(Context context) {
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.SEND_SMS)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.SEND_SMS)) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.SEND_SMS},
                        4);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.SEND_SMS},
                        4);
            }
        }
    }

    /**
     * Same pattern for GET_ACCOUNTS with code 5.
     */
    public void checkForGETACCOUNTSForM(Context context) {
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.GET_ACCOUNTS)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.GET_ACCOUNTS)) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.GET_ACCOUNTS},
                        5);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.GET_ACCOUNTS},
                        5);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String permissions[],
            int[] grantResults) {
        // Each case only records the grants in a local map that is discarded on return, and an
        // empty grantResults, as from a cancelled request, skips even that. The start-up flow
        // continues from onResume, not from here.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Map<String, Integer> perms = new HashMap<String, Integer>();
                    perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);

                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);

                }
                return;
            }

            case 2: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Map<String, Integer> perms = new HashMap<String, Integer>();
                    perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);

                }
                return;
            }
            case 3: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Map<String, Integer> perms = new HashMap<String, Integer>();
                    perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);

                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);

                }

                return;
            }

            case 4: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Map<String, Integer> perms = new HashMap<String, Integer>();
                    perms.put(Manifest.permission.SEND_SMS, PackageManager.PERMISSION_GRANTED);
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                }

                return;
            }

            case 5: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Map<String, Integer> perms = new HashMap<String, Integer>();
                    perms.put(Manifest.permission.GET_ACCOUNTS, PackageManager.PERMISSION_GRANTED);

                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);

                }

                return;
            }
        }
    }


    /**
     * Every resume, including the one after a permission or settings dialog closes, restarts
     * StartData. Any Exception thrown there is swallowed.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            StartData();
        } catch (Exception ex) {

        }
    }

    /**
     * With a connection, installs MyExceptionHandler for uncaught exceptions, starts analytics and
     * referrer reporting, runs the Play-services and GPS checks that lead to init, and subscribes
     * this activity to location updates. Without a connection, only Alert.showDialoge is shown.
     */
    private void StartData() {
        NetworkConnection nw = new NetworkConnection(SplashScreen.this);
        if (nw.isConnected()) {
            // setDefaultUncaughtExceptionHandler is process-wide and applies to threads that have
            // no handler of their own; each resume installs a new instance.
            Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this, SplashScreen.class));


            //google analytics
            AppConstants.Firebase(SplashScreen.this);
            AppConstants.startGoogleAnalytics(SplashScreen.this);
            // Passes the launching intent's data URI to AdWords conversion tracking.
            AdWordsConversionReporter.registerReferrer(getApplicationContext(), getIntent().getData());

            checkGoogleplayservices_Installed();

            try {

                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                // getBestProvider with enabledOnly true picks among enabled providers. If none is
                // enabled it returns null, getLastKnownLocation then throws, and the catch skips
                // the rest of the block, including the update request.
                String provider = locationManager.getBestProvider(new Criteria(), true);

                Location mLastLocation = locationManager.getLastKnownLocation(provider);

                if (mLastLocation != null) {

                    // onLocationChanged has an empty body, so the last fix is only logged.
                    onLocationChanged(mLastLocation);
                    Log.e("loc", "resume");
                }


                // Sends updates every 2000 ms, with no distance threshold, to this activity;
                // onPause removes them.
                locationManager.requestLocationUpdates(provider, 2000, 0, this);
            } catch (Exception ex) {

            }

        } else {
            Alert.showDialoge(this);
        }
    }

    /**
     * Routes by Play-services availability. Missing or unusable services show the blocking dialog.
     * With GPS off, the location-settings resolution runs and init waits for onActivityResult.
     * With GPS on, permissions are checked, or init runs directly when isMarshmallow() is false.
     */
    private void checkGoogleplayservices_Installed() {
        int Installedvalue = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(SplashScreen.this);

        if (Installedvalue == ConnectionResult.SUCCESS) {
            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER) == false) {
                GooglePlayServiceandLocationServiceCall();
            } else {
                if (AppConstantsM.isMarshmallow()) {
                    checkpermissions();
                } else {
                    init();
                }


            }
        } else {

            showDialoge(this);
        }


    }

    /**
     * Replaces any showing dialog with a non-cancelable one stating that Play services are
     * required. Its button calls onBackPressed, which by default finishes the activity, and then
     * dismisses the dialog. Because dialog is set to null just before the check, a new dialog is
     * always built.
     */
    public void showDialoge(final Context ctx) {
        // show dialog box with content and given title
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        dialog = null;
        if (dialog == null) {

            dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_dialogue);
            dialog.setCancelable(false);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = dialog.getWindow();
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            dialog.findViewById(R.id.imageView).setVisibility(
                    View.VISIBLE);
            dialog.findViewById(R.id.item_switch).setVisibility(
                    View.GONE);
            TextView view = (TextView) dialog
                    .findViewById(R.id.titel_textview);
            view.setText("You need to download Google Play Services in order to use this application");


            View readNow = dialog
                    .findViewById(R.id.readnow);
            readNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        onBackPressed();
                        dialog.dismiss();
                    }
                }
            });
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Connects a GoogleApiClient and issues the location-settings check through it straight after
     * connect(); onConnected has an empty body, so nothing else waits for the connection.
     */
    private void GooglePlayServiceandLocationServiceCall() {
        EstablishaAPIConnectionCallback();
        EnableGoogleBasedLocationService(mGoogleApiClient);
    }

    /**
     * Builds a client for LocationServices with this activity as both connection and failure
     * listener, stores it in mGoogleApiClient for onPause, and starts connecting. Builder errors
     * are ignored, leaving the field as it was.
     */
    private void EstablishaAPIConnectionCallback() {
        try {
            mGoogleApiClient = new GoogleApiClient.Builder(getApplicationContext())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();

            mGoogleApiClient.connect();
        } catch (Exception ex) {
        }
    }

    @SuppressWarnings("deprecation")
    private void EnableGoogleBasedLocationService(GoogleApiClient mGoogleApiClient) {

        // This local request shadows the field of the same name. It asks for high accuracy with a
        // 30 s interval and a 5 s fastest interval, values used here only to describe the needed
        // settings.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        // Tells the settings dialog that location is required to continue, which changes the
        // dialog's wording.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                // SUCCESS needs no action here. RESOLUTION_REQUIRED opens the system dialog, whose
                // answer arrives in onActivityResult with REQUEST_LOCATION. Code 16 closes the
                // activity, and other codes have no effect here.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:


                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {


                            // The result is delivered to the activity passed here, so
                            // SplashScreen.this must be the caller for onActivityResult to see it.
                            status.startResolutionForResult(SplashScreen.this, REQUEST_LOCATION);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                    // status code 16: the request was canceled
                    case 16:
                        finish();
                        break;
                }
            }
        });
    }


    /**
     * Only REQUEST_LOCATION is handled. Accepting the dialog resumes the normal path (permissions
     * or init), declining finishes the activity, and any other result code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_LOCATION:
                switch (resultCode) {
                    case Activity.RESULT_OK: {

                        if (AppConstantsM.isMarshmallow()) {
                            checkpermissions();
                        } else {
                            init();
                        }
                        break;
                    }
                    case Activity.RESULT_CANCELED: {
                        finish();
                        break;
                    }
                }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes what StartData and the GPS-off path set up: disconnects the client if one was
        // built and removes this activity's location updates.
        if (mGoogleApiClient != null)
            mGoogleApiClient.disconnect();
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        initDone = false; // the next resume runs init again, unless onActivityResult ran it first
    }

    /**
     * Runs SaveLocalImages off the main thread between showing and hiding the progress bar, then
     * hands control to CheckTripandRating on the main thread. The screen decision reads the static
     * mLoginDetails rather than the payment values passed to the constructor.
     */
    private class download_Images extends AsyncTask<Void, Void, Void> {

        String response;
        List<CategoryTypeList> categoryType;
        JSONObject jsonObject;
        String paymentType;
        Boolean paymentStatus;

        public download_Images(List<CategoryTypeList> categoryType, String response, JSONObject json, Boolean paymentStatus, String paymentType) {
            this.categoryType = categoryType;
            this.response = response;
            this.jsonObject = json;
            this.paymentStatus = paymentStatus;
            this.paymentType = paymentType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {


                // Exceptions from the image conversion are swallowed, so onPostExecute still runs
                // and the login continues; in that case the preference writes at the end of
                // SaveLocalImages may not have happened.
                SaveLocalImages(categoryType);


            } catch (Exception ex) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);

            // Reads the static mLoginDetails set by saveDetails just before this task started.
            CheckTripandRating(mLoginDetails.getRatingDetails(), response, jsonObject, mLoginDetails.getPaymentStatus(), mLoginDetails.getPaymentType());

        }
    }

    /**
     * For each category, converts its category image, selected image and map icon from URL to
     * bitmap to string through AppConstants helpers. Normal images and map icons are stored twice:
     * as ordered string lists and as JSON arrays of maps pairing each string with its CategoryId.
     * Selected images are stored only as an ordered list. With two categories, Normal_Images holds
     * two strings in category order and Save_Image_list holds a JSON array of two maps.
     */
    private void SaveLocalImages(List<CategoryTypeList> categoryTypeList) {
        List<HashMap<String, String>> map_save_image = new ArrayList<HashMap<String, String>>();
        List<HashMap<String, String>> map_mapIcon_image = new ArrayList<HashMap<String, String>>();

        ArrayList<String> NormalImage = new ArrayList<>();
        ArrayList<String> SelectedImage = new ArrayList<>();
        ArrayList<String> MapiconImage = new ArrayList<>();
        for (int i = 0; i < categoryTypeList.size(); i++) {
            String CatImage = categoryTypeList.get(i).getCategoryImage2();
            String SecltedImage = categoryTypeList.get(i).getSelectedImage();
            String MapIcon = categoryTypeList.get(i).getMapIcon();

            String CatImage_st = AppConstants.BitMapToString(AppConstants.getBitmapFromURL(CatImage));
            NormalImage.add(CatImage_st);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(AppConstants.bitmap_string, CatImage_st);
            map.put(AppConstants.bitmap_CategoryId, categoryTypeList.get(i).getCategoryId());
            map_save_image.add(map);

            SelectedImage.add(AppConstants.BitMapToString(AppConstants.getBitmapFromURL(SecltedImage)));


            String MapIcon_st = AppConstants.BitMapToString(AppConstants.getBitmapFromURL(MapIcon));
            MapiconImage.add(MapIcon_st);
            HashMap<String, String> iconMap = new HashMap<String, String>();
            iconMap.put(AppConstants.bitmap_string, MapIcon_st);
            iconMap.put(AppConstants.bitmap_CategoryId, categoryTypeList.get(i).getCategoryId());
            map_mapIcon_image.add(iconMap);

        }


        // Gson serialises each list of HashMaps as a JSON array of objects keyed by
        // AppConstants.bitmap_string and bitmap_CategoryId.
        Gson gson = new Gson();
        String save_images = gson.toJson(map_save_image);
        String mapicon_images = gson.toJson(map_mapIcon_image);

        sharedPref.putString(AppConstants.Save_Image_list, save_images);
        sharedPref.putString(AppConstants.MapIcon_Images, mapicon_images);

        sharedPref.putListString(AppConstants.Normal_Images, NormalImage);
        sharedPref.putListString(AppConstants.Selected_Images, SelectedImage);


    }

    /**
     * Downloads the file at the first URL argument into a DriveBooking folder on external storage,
     * naming it after a fixed slash-separated segment of the URL, and publishes progress as a
     * percentage. The result is always null and every error is swallowed.
     */
    class DownloadFile extends AsyncTask<String, Integer, Long> {

        @Override
        protected Long doInBackground(String... aurl) {
            try {
                URL url = new URL(aurl[0]);
                URLConnection conexion = url.openConnection();
                conexion.connect();

                String text = url.toString();
                String[] urlParts = text.split("/");
                // Splitting on "/" makes the scheme, an empty string and the host the first three
                // parts, so index 5 is the third path segment: for host/a/b/img.png it is img.png.
                // A URL with fewer segments throws, and nothing is written.
                String name = urlParts[5];

                // The length comes from the first connection; the bytes are then read through a
                // second stream opened by url.openStream().
                int lenghtOfFile = conexion.getContentLength();

                File imageDir = new File(Environment.getExternalStorageDirectory() + "/" + "DriveBooking" + "/");

                if (!imageDir.exists()) {
                    // check if the folder exists if not then create it.
                    imageDir.mkdir();

                }

                InputStream input = new BufferedInputStream(url.openStream());
                OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory() + "/" + "DriveBooking" + "/" + name);
                String path = Environment.getExternalStorageDirectory() + "/" + "DriveBooking" + "/" + name;

                byte data[] = new byte[1024];

                long total = 0;

                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    publishProgress((int) (total * 100 / lenghtOfFile));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
            }
            return null;
        }
    }

    /**
     * The GoogleApiClient callbacks here and below are empty; the client matters only as the
     * channel for the settings check.
     */
    public void onConnected(@Nullable Bundle bundle) {

    }

    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    public void onConnectionSuspended(int i) {

    }

    /**
     * Called both by the framework and directly from StartData with the last known fix; it stores
     * nothing.
     */
    public void onLocationChanged(Location location) {

    }

    public void onProviderDisabled(String provider) {

    }

    public void onProviderEnabled(String provider) {

    }

    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

}
