/*
 * Checks a one-time code against the code held in AppConstants.OTP_number, then acts on the
 * OTP_TYPE extra: it registers the user, opens the password-reset screen, or sends an edited
 * mobile number to the server. The code can be typed and submitted with the button or the Enter
 * key, or taken from an incoming SMS whose body contains it. A countdown whose length comes from
 * the saved OTPDURATION seconds sets otpExpired when it ends, and typed codes are refused until a
 * resend succeeds. Successful registration parses the first row of the "Table" response into
 * LoginDetails, downloads category images on a background task, stores them as strings in
 * preferences, then clears the task and opens SlidingMenuActivity. The SMS receiver is registered
 * in onResume and unregistered in onPause.
 */
package com.product.jendrive.authentication;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsMessage;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.product.jendrive.DashboardFragment.SlidingMenuActivity;
import com.product.jendrive.Home.Base.DriveBaseActivity;
import com.product.jendrive.Home.ProfileActivity;
import com.product.jendrive.R;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.cview.TypefaceBoldTextview;
import com.product.jendrive.model.CategoryTypeList;
import com.product.jendrive.model.LoginDetails;
import com.product.jendrive.model.SingletonClass;
import com.product.jendrive.utils.Logger;
import com.product.jendrive.utils.SharedPref;
import com.product.jendrive.utils.Shared_pref;
import com.product.jendrive.utils.Sharedpref_paytm;
import com.product.jendrive.volley.AppController;
import com.product.jendrive.volley.MyJsonObjectRequest;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifyOtpActivity extends DriveBaseActivity implements View.OnClickListener {
    /**
     * Current code from the intent extras; a successful resend replaces it, and checkSms looks for
     * it inside incoming SMS bodies.
     */
    String OTP_st;
    String username;
    String email;
    String mobile;
    String OTP_TYPE;
    String password;
    TextView otpExpireMsg;
    String referralcode;
    Shared_pref sharedPref_mobikwik;
    Sharedpref_paytm shared_pref_paytm;
    static SingletonClass instanceOne = SingletonClass.getInstance();
    /**
     * Static so other screens can read it; it is set only in saveDetails, from the deserialized
     * registration response.
     */
    public static LoginDetails mLoginDetails;
    SharedPref sharedPref;
    EditText edtotp;
   TextView otp_txt;
    CountDownTimer countTimer;
    /**
     * Set by the countdown's onFinish, and by a Resend click calling onFinish directly; cleared
     * only when a resend response has Status "true".
     */
    boolean otpExpired = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);
        try {
            init();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the prefs and intent extras, starts the expiry countdown and wires the OTP field's
     * Enter key. The countdown is only started if reading the extras does not throw.
     */
    private void init() throws JSONException {
        sharedPref = new SharedPref(this);
        sharedPref_mobikwik = new Shared_pref(this);
        shared_pref_paytm = new Sharedpref_paytm(this);
        findViewById(R.id.btnotp).setOnClickListener(this);
        findViewById(R.id.Txt_resend).setOnClickListener(this);
        edtotp = (EditText) findViewById(R.id.input_edt_otp);
        otpExpireMsg = (TextView) findViewById(R.id.otpExpireMsg);
        otp_txt=(TextView)findViewById(R.id.otp_txt);
        // The text shown above the input comes from the saved OTPMESSAGE preference, not from the
        // intent.
        String Otpmessage=sharedPref.getString("OTPMESSAGE");
        otp_txt.setText(Otpmessage);
        try {

            // Any exception while reading the extras skips the rest of this block, so the
            // countdown is neither created nor started.
            OTP_st = getIntent().getExtras().getString("OTP");
            username = getIntent().getExtras().getString("username");
            email = getIntent().getExtras().getString("email");
            mobile = getIntent().getExtras().getString("mobile");
            password = getIntent().getExtras().getString("password");
            OTP_TYPE = getIntent().getExtras().getString("OTP_TYPE");
            referralcode=getIntent().getExtras().getString("referralcode");

            // validateOTP compares typed input with this global, so it must hold the current code
            // before any validation happens.
            AppConstants.OTP_number = OTP_st;
            AppConstants.OTP_TYPE = OTP_TYPE;
            AppConstants.OTP_st=OTP_TYPE;

            // The duration is OTPDURATION seconds converted to milliseconds, with a tick every
            // second; for example OTPDURATION 120 gives a 120000 ms countdown.
            countTimer = new CountDownTimer(sharedPref.getInt("OTPDURATION") * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Minutes are the remainder within the hour and seconds the remainder within
                    // the minute; at 95000 ms left this gives toMinutes 1 minus 0 hours, so "1",
                    // and 95 minus 60 seconds, so "35".
                    otpExpireMsg.setText(getString(R.string.otpexpiremsg, ""+(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished))),
                            ""+(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))));
                }

                @Override
                public void onFinish() {
                    // From here on validateOTP rejects every typed code, even a correct one, until
                    // doOTPresponse clears the flag.
                    otpExpired = true;
                    otpExpireMsg.setText("OTP Expired...Click Resend to get new OTP..!");
                }

            };
            countTimer.start();
        } catch (Exception e) {

        }
        edittextTick();

    }

    /**
     * Hides the built-in title and puts an inflated titleview layout, with its bold text set to
     * "Verify", into the action bar as a custom view.
     */
    private void ToolbarInit() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Verify");
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.titleview, null);

        TypefaceBoldTextview textviewTitle = (TypefaceBoldTextview) v.findViewById(R.id.txt_title);
        textviewTitle.setText("Verify");
        //assign the view to the actionbar
        getSupportActionBar().setCustomView(v);
    }

    @Override
    public void onClick(View v) {
        // Views other than the submit button and the resend text fall through with no action.
        switch (v.getId()) {
            case R.id.btnotp:
                OTPdetails();
                break;
            case R.id.Txt_resend:
                // Cancelling and then calling onFinish directly marks the code expired at once, so
                // the old code cannot be used while the resend request is in flight.
                countTimer.cancel();
                countTimer.onFinish();
                getOTP(username, email, mobile, password);

                break;
        }
    }

    /**
     * Lets the keyboard's Enter or the D-pad centre key submit the code, the same as pressing the
     * button.
     */
    private void edittextTick() {
        edtotp.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one key press submits once rather than on both
                // down and up; returning true consumes the event.
                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {

                    OTPdetails();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Hides the keyboard first so toasts and dialogs are not covered; an empty field shows a
     * prompt and makes no check.
     */
    private void OTPdetails() {
        hideKeyBoard(edtotp);
        if (edtotp.length() == 0) {
            showToast("Enter OTP");
        } else {
            validateOTP(edtotp.getText().toString());
        }


    }

    /**
     * The expiry test comes before the comparison, so after the countdown ends even a matching
     * code shows the expired message.
     */
    private void validateOTP(String otp) {
        if (otpExpired) {
            Toast.makeText(getApplicationContext(),"OTP Expired...Click Resend to get new OTP..!",Toast.LENGTH_LONG).show();

        } else if (otp.equals(AppConstants.OTP_number)) {
            OTP_MethodProcess();
        }
        else {
            showToast("Please enter valid OTP");
        }
    }

    /**
     * Branches on the exact OTP_TYPE strings as passed in the intent; any other value does
     * nothing.
     */
    private void OTP_MethodProcess() {

        if (OTP_TYPE.equals("REGISTRTAION")) {
            doRegistrationifOTPvalidate();
        } else if (OTP_TYPE.equals("FORGETPASSWORD")) {
            doForgotPasswordValidation();
        } else if (OTP_TYPE.equals("EDITMOBILENUM")) {
            doUpdateMobileNumbertoServer(username, email, mobile, password);
        }
    }

    /**
     * POSTs a request with OtpType "RESEND" and the user's email and mobile. The first row of the
     * returned "Table" array goes to doOTPresponse. The dialog is dismissed on both success and
     * error.
     */
    private void getOTP(final String username, final String email, final String mobile, final String password) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait .....");
        progressDialog.setCancelable(false);
        progressDialog.show();
        try {
            JSONObject parms = new JSONObject();
            parms.put("OtpType", "RESEND");
            parms.put("EmailId", email);
            parms.put("MobileNo", mobile);
            parms.put("VendorId", AppConstants.appVendorId);
            parms.put("CorporateId", AppConstants.appCorporateId);
            parms.put("AppCustomerType", AppConstants.appType);
            MyJsonObjectRequest jsonObjReq = new MyJsonObjectRequest(Request.Method.POST, AppConstants.DRIVE_Getotp(),parms,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            progressDialog.dismiss();
                            try {
                                // An empty or missing "Table" throws JSONException, which is only
                                // logged; the dialog is already dismissed at that point.
                                JSONObject data = new JSONObject(response.toString());
                                JSONArray table = data.getJSONArray("Table");
                                JSONObject response_parms = table.getJSONObject(0);
                                doOTPresponse(response_parms, username, email, mobile, password);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (progressDialog.isShowing() == true) {
                        progressDialog.dismiss();
                    }
                    AppConstants.Volley_Error(error, VerifyOtpActivity.this);
                }
            }) {
            };
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonObjReq, AppConstants.tag_json_obj, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * On Status "true" the countdown restarts from its full length, the expired flag clears, and
     * both the field and the global take the new "Otp"; in either case the server's Response text
     * is shown.
     */
    private void doOTPresponse(JSONObject response_parms, String username, String email, String mobile, String password) {
        if (!response_parms.equals(null)) {
            String Status = response_parms.optString("Status");
            if (Status.equals("true")) {
                countTimer.start();
                otpExpired = false;
                OTP_st=response_parms.optString("Otp");
                AppConstants.OTP_number=OTP_st;
                String Response = response_parms.optString("Response");
                showToast(Response);
            } else {
                String Response = response_parms.optString("Response");
                showToast(Response);
            }
        }
    }

    private void doRegistrationifOTPvalidate() {
        doRegistration(username, email, mobile, password);
    }

    /**
     * Sends the registration details together with the stored device token, device IMEI, vendor,
     * corporate, app type, version and the referral code from the extras. The progress dialog is
     * not dismissed on success here; it is handed down the chain to doResponse.
     */
    private void doRegistration(String username, String email, String mobile, String password) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Registering Please wait .....");
        progressDialog.setCancelable(false);
        progressDialog.show();
        try {
            JSONObject parms = new JSONObject();
            // Username and password are trimmed before sending, while email and mobile are sent as
            // received.
            parms.put("UserName", username.trim());
            parms.put("Password", password.trim());
            parms.put("EmailId", email);
            parms.put("MobileNo", mobile);
            parms.put("DeviceToken", sharedPref.getString("ONESIGNALID"));
            parms.put("DeviceIMEINO", sharedPref.getString("DEVICEIMEI"));
            parms.put("DeviceType", "Android");
            parms.put("VendorId", AppConstants.appVendorId);
            parms.put("ReferralCode", referralcode);
            parms.put("CorporateId", AppConstants.appCorporateId);
            parms.put("AppCustomerType", AppConstants.appType);
            parms.put("Version",sharedPref.getString(AppConstants.versionName));
            MyJsonObjectRequest jsonObjReq = new MyJsonObjectRequest(Request.Method.POST, AppConstants.DRIVE_RegisterUser(), parms,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                JSONObject data = new JSONObject(response.toString());
                                JSONArray table = data.getJSONArray("Table");
                                JSONObject response_parms = table.getJSONObject(0);
                                doResponse(response_parms, password, progressDialog);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                            }
                        }

                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (progressDialog.isShowing() == true) {
                        progressDialog.dismiss();
                    }
                    AppConstants.Volley_Error(error, VerifyOtpActivity.this);
                }
            }) {
            };
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonObjReq, AppConstants.tag_json_obj, this);

        } catch (Exception e) {
            e.printStackTrace();
            showToast("Something went wrong please try agian");
        }
    }

    /**
     * Only Status "true" continues to saveDetails, which then owns the dialog; any other status
     * dismisses it and shows the server's Response text.
     */
    private void doResponse(JSONObject response_parms, String password, ProgressDialog progressDialog) {
        if (!response_parms.equals(null)) {
            String Status = response_parms.optString("Status");
            if (Status.equals("true")) {
                saveDetails(response_parms, password, progressDialog);
            } else {
                progressDialog.dismiss();
                String Response = response_parms.optString("Response");
                showToast(Response);
            }
        }
    }

    /**
     * Proceeds only when Response is exactly "Login Success" and the parsed LoginDetails has a
     * non-null name. The early return leaves dismissing the dialog to download_Images; every other
     * case dismisses it here and stays on this screen.
     */
    private void saveDetails(JSONObject response_parms, String password, ProgressDialog progressDialog) {
        String EmpId = response_parms.optString("EmpId");
        String response = response_parms.optString("Response");
        if (response.equals("Login Success")) {
            Gson gson = new Gson();
            String jsonResponse = response_parms.toString();
            mLoginDetails = gson.fromJson(jsonResponse, LoginDetails.class);
            if (mLoginDetails != null) {
                if (mLoginDetails.getName() != null) {
                    // The raw response JSON is stored under LOGIN_DETAILS, not the Gson object.
                    sharedPref.putString(AppConstants.LOGIN_DETAILS, jsonResponse);
                    new VerifyOtpActivity.download_Images(mLoginDetails, password, progressDialog).execute();
                    return;
                }
            }
        }
        progressDialog.dismiss();
    }

    /**
     * Runs SaveLocalImages off the main thread, then on the main thread dismisses the dialog it
     * was given and calls saveLocal to leave this screen. Its mLoginDetails field shadows the
     * static field of the same name.
     */
    private class download_Images extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        LoginDetails mLoginDetails;
        String password;

        public download_Images(LoginDetails mlogin, String password, ProgressDialog progressDialog) {
            this.mLoginDetails = mlogin;
            this.password = password;
            this.progressDialog = progressDialog;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Any failure, such as a null category list or a failed download, is swallowed,
                // and onPostExecute still moves on to the dashboard.
                List<CategoryTypeList> categoryLists = mLoginDetails.getCategoryType();
                SaveLocalImages(categoryLists);
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            saveLocal(mLoginDetails, password);

        }
    }

    /**
     * For each category it downloads three images (normal, selected, map icon) and turns each into
     * a string with AppConstants.BitMapToString. Normal images and map icons are also saved as
     * lists of maps pairing the string with the category id, while selected images are saved only
     * as a plain list. List order follows categoryList, so index i in every list belongs to
     * category i.
     */
    private void SaveLocalImages(List<CategoryTypeList> categoryList) {
        List<Map<String, String>> saveImageSubUrllist = new ArrayList<>();
        List<Map<String, String>> MapIcon_Images = new ArrayList<>();
        ArrayList<String> stringArrayList = new ArrayList<>();
        ArrayList<String> Bitmap_MapImages = new ArrayList<>();
        ArrayList<String> stringArraySelctList = new ArrayList<>();
        for (int i = 0; i < categoryList.size(); i++) {
            String currentCategory = categoryList.get(i).getCategoryImage2();
            String CategorySelected = categoryList.get(i).getSelectedImage();
            String mapIcon = categoryList.get(i).getMapIcon();

            // Each getBitmapFromURL call is a network fetch, which is why this method runs from
            // doInBackground.
            String current_category = AppConstants.BitMapToString(AppConstants.getBitmapFromURL(currentCategory));
            stringArrayList.add(current_category);
            Map<String, String> map = new HashMap<>();
            map.put(AppConstants.bitmap_string, current_category);
            map.put(AppConstants.bitmap_CategoryId, categoryList.get(i).getCategoryId());
            saveImageSubUrllist.add(map);
            String CategorySelected_String = AppConstants.BitMapToString(AppConstants.getBitmapFromURL(CategorySelected));
            stringArraySelctList.add(CategorySelected_String);

            String MapIcon_Images_str = AppConstants.BitMapToString(AppConstants.getBitmapFromURL(mapIcon));
            Bitmap_MapImages.add(MapIcon_Images_str);
            Map<String, String> mapIcons = new HashMap<>();
            mapIcons.put(AppConstants.bitmap_string, MapIcon_Images_str);
            mapIcons.put(AppConstants.bitmap_CategoryId, categoryList.get(i).getCategoryId());
            MapIcon_Images.add(mapIcons);
        }
        // All four preference writes happen after the loop, so an exception inside the loop stores
        // none of them; an empty category list stores empty lists, which Gson writes as "[]".
        Gson gson = new Gson();
        String saveImageSubUrl = gson.toJson(saveImageSubUrllist);
        String mapIconImages = gson.toJson(MapIcon_Images);
        sharedPref.putString(AppConstants.Save_Image_list, saveImageSubUrl);
        sharedPref.putString(AppConstants.MapIcon_Images, mapIconImages);
        sharedPref.putListString(AppConstants.Normal_Images, stringArrayList);
        sharedPref.putListString(AppConstants.Selected_Images, stringArraySelctList);
    }

    /**
     * The two flags clear the back stack, so Back from the dashboard cannot return to this screen.
     */
    private void saveLocal(LoginDetails mLoginDetails, String password) {
        AppConstants.saveLocal(mLoginDetails, this,password,mobile);
        Intent i = new Intent(this, SlidingMenuActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        overridePendingTransition(R.animator.move_right_in, R.animator.move_right_out);
    }

    /**
     * EmpId is read from the intent only at this point and passed to PasswordUpdateActivity with
     * the mobile number; the task is cleared as in saveLocal.
     */
    private void doForgotPasswordValidation() {
        String EmpId = getIntent().getExtras().getString("EmpId");
        Intent intent = new Intent(VerifyOtpActivity.this, PasswordUpdateActivity.class);
        intent.putExtra("EmpId", EmpId);
        intent.putExtra("mobile", mobile);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.animator.move_right_in, R.animator.move_right_out);
    }


    /*Do EditMobile number in server*/

    private void doUpdateMobileNumbertoServer(final String username, String email, final String mobile, String password) {
        // POSTs the edited username, email and mobile, with the EmpId saved in preferences, to the
        // profile endpoint; the first "Table" row goes to doProfileResponse.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait .....");
        progressDialog.setCancelable(false);
        progressDialog.show();
        try {
            JSONObject parms = new JSONObject();
            parms.put("UserName", username);
            parms.put("EmailId", email);
            parms.put("MobileNo", mobile);
            parms.put("EmpId", sharedPref.getString("EmpId"));
            parms.put("VendorId", AppConstants.appVendorId);
            parms.put("CorporateId", AppConstants.appCorporateId);
            parms.put("AppCustomerType", AppConstants.appType);
            MyJsonObjectRequest jsonObjReq = new MyJsonObjectRequest(Request.Method.POST, AppConstants.DRIVE_GetProfileDetail(), parms,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            progressDialog.dismiss();
                            Logger.e("onResponse","#"+response);
                            try {
                                JSONObject data = new JSONObject(response.toString());
                                JSONArray table = data.getJSONArray("Table");
                                JSONObject response_parms = table.getJSONObject(0);
                                doProfileResponse(response_parms, mobile, username);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (progressDialog.isShowing() == true) {
                        progressDialog.dismiss();
                    }
                    AppConstants.Volley_Error(error, VerifyOtpActivity.this);
                }
            }) {
            };
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonObjReq, AppConstants.tag_json_obj, this);

        } catch (Exception e) {
            e.printStackTrace();
            showToast("Invalid details");
        }
    }

    /**
     * On Status "true" it continues only when the returned "OTP" is "0"; any other OTP value does
     * nothing. A non-"true" status shows the server's Response.
     */
    private void doProfileResponse(JSONObject response_parms, String mobile, String username) {
        if (!response_parms.equals(null)) {
            String Status = response_parms.optString("Status");
            if (Status.equals("true")) {
                String OTP = response_parms.optString("OTP");
                if (OTP.equals("0")) {
                    SaveallDetails_and_movetoDashboard(mobile, username, response_parms.optString("Response"));
                }
            } else {
                String Response = response_parms.optString("Response");
                showToast(Response);
            }
        }
    }

    /**
     * Stores the new mobile and username passed in, but the email comes from the activity field
     * read from the intent extras.
     */
    private void SaveallDetails_and_movetoDashboard(String mobile, String username, String response) {
        sharedPref.putString("USER_MOBILE", mobile);
        sharedPref.putString("USERNAME", username);
        sharedPref.putString("USER_EMAIL", email);
        showToast(response);
        movetoProfileActivity();
    }



    /**
     * finish() removes this screen so Back from the profile does not return to code entry.
     */
    private void movetoProfileActivity() {
        startActivity(new Intent(VerifyOtpActivity.this, ProfileActivity.class));
        finish();
    }

    /*__hide keybord__*/
    protected void hideKeyBoard(EditText search) {
        // Uses the given field's window token, so the field must be attached to a window for the
        // keyboard to close.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
    }

    private void showToast(String value) {
        Toast.makeText(this, value, Toast.LENGTH_LONG).show();
    }

    /**
     * Receives every SMS_RECEIVED broadcast while this screen is resumed and hands it to checkSms.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkSms(context, intent);
        }
    };
    /**
     * Registration is inside a try so that any failure here does not stop the screen from
     * resuming.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            AppConstants.Firebase(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
            registerReceiver(broadcastReceiver,intentFilter);
        }catch (Exception e) {
        }
    }

    /**
     * Rebuilds each SMS from the raw PDUs in the "pdus" extra. When a message body contains
     * OTP_st, it runs the same branch as a correct typed code. Each PDU is parsed in its own try,
     * so one bad part does not stop the rest; a null OTP_st makes contains throw, and that error
     * is swallowed.
     */
    private void checkSms(Context context, Intent intent) {
        String sender = "";
        Bundle extras = intent.getExtras();
        if (extras != null) {
            try {
                Object[] pdus = (Object[]) extras.get("pdus");
                for (int i = 0; i < pdus.length; i++) {
                    SmsMessage SMS = null;
                    try {
                        SMS = SmsMessage.createFromPdu((byte[]) pdus[i]);
                        sender = SMS.getDisplayOriginatingAddress();
                        String messageBody = SMS.getDisplayMessageBody();
                        if (messageBody.contains(OTP_st)) {
                            OTP_MethodProcess();
                        }
                    } catch (Exception e) {

                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The catch covers the case where onResume failed to register the receiver, since
     * unregistering an unknown receiver throws.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            unregisterReceiver(broadcastReceiver);
        }catch (Exception e){

        }
    }

    /**
     * Downloads the URL in the first argument into a DriveBooking folder on external storage in
     * 1024-byte chunks, publishing the percentage done after each chunk.
     */
    class DownloadFile extends AsyncTask<String, Integer, Long> {
        @Override
        protected Long doInBackground(String... aurl) {
            try {
                URL url = new URL(aurl[0]);
                URLConnection conexion = url.openConnection();
                conexion.connect();
                String filename = url.toString().split("/")[5];
                int lenghtOfFile = conexion.getContentLength();
                String PATH = Environment.getExternalStorageDirectory() + "/DriveBooking/";
                File file = new File(PATH);
                // mkdir creates only the last folder level, which is enough because the parent is
                // the external storage root.
                if (!file.exists())
                    file.mkdir();
                InputStream input = new BufferedInputStream(url.openStream());
                OutputStream output = new FileOutputStream(PATH + filename);
                String currentSavefilename = PATH + filename;
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Progress is bytes so far times 100 divided by the declared content length;
                    // 512 of 2048 bytes gives 25.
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

}
