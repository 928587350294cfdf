/*
 * Lets a user request a password-reset OTP by mobile number and passes the server's reply on to
 * VerifyOtpActivity. A submit comes from the button or the Enter/D-pad-centre key and must pass a
 * length check. doForgot then posts a JSON request through the shared Volley queue, and doResponse
 * handles the first "Table" row by storing the OTP duration and message in SharedPref and opening
 * the OTP screen. Back and the toolbar home arrow both open LoginActivity and finish this screen.
 * A connectivity receiver is live only between onResume and onPause, and it shows or hides Alert's
 * dialog.
 */
package com.product.jendrive.authentication;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.product.jendrive.R;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.utils.Alert;
import com.product.jendrive.utils.Logger;
import com.product.jendrive.utils.NetworkConnection;
import com.product.jendrive.utils.SharedPref;
import com.product.jendrive.volley.AppController;
import com.product.jendrive.volley.MyJsonObjectRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    EditText edt_mobile;
    SharedPref sharedPref;


    /**
     * While registered, every connectivity broadcast re-runs checkConnection on the main thread.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkConnection();
        }
    };


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        init();

    }

    /**
     * Must run after setContentView, because each lookup reads the inflated layout; edt_mobile
     * must be assigned before edittextTick attaches its key listener to it.
     */
    private void init() {

        sharedPref = new SharedPref(this);
        ToolbarInit();
        edt_mobile = (EditText) findViewById(R.id.input_forgot_name);
        findViewById(R.id.btn_forgot_submit).setOnClickListener(this);
        edittextTick();

    }


    private void ToolbarInit() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Forgot Password");
        getSupportActionBar().setDisplayShowHomeEnabled(true);

    }

    /**
     * Only the toolbar up arrow is handled; it leaves the same way onBackPressed does, so both
     * exits open the login screen with the same animation and finish this one.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                startActivity(new Intent(this, LoginActivity.class));
                overridePendingTransition(
                        R.animator.move_right_in, R.animator.move_right_out);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        startActivity(new Intent(this, LoginActivity.class));
        overridePendingTransition(
                R.animator.move_right_in, R.animator.move_right_out);
        finish();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_forgot_submit:
                SubmitForgotPassword();
                break;
        }
    }

    private void edittextTick() {
//        to check Enter key from keyboard
        edt_mobile.setOnKeyListener(new View.OnKeyListener() {
            // Only the key-down half of Enter or D-pad centre submits, so one press makes one
            // submission; returning true consumes it, and any other key returns false so normal
            // typing continues.
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER))) {
                    SubmitForgotPassword();
                    return true;
                }
                return false;
            }
        });
    }

    private void SubmitForgotPassword() {
        // Only length is checked: 0 characters shows "Enter Mobile Number", 1 to 9 shows the
        // 10-digit prompt, and 10 or more is sent. For example, "987654321" (9) is rejected and
        // "9876543210" goes to doForgot.
        if (edt_mobile.length() == 0) {
            ShowToast("Enter Mobile Number");
        } else if (edt_mobile.length() <= 9) {
            ShowToast("Enter 10 digits Mobile Number");
        } else {
            hideKeyBoard(edt_mobile);
            doForgot(edt_mobile.getText().toString());
        }
    }

    private void doForgot(final String mobile) {
        final ProgressDialog progressDialog = new ProgressDialog(ForgotPasswordActivity.this);
        progressDialog.setMessage("Please wait .....");
        // Non-cancelable, so Back cannot close the dialog before the response or error listener
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        try {

            JSONObject jsonRequest = new JSONObject();
            // The fixed OtpType matches the OTP_TYPE extra that gotoOTPScreen later passes to
            // VerifyOtpActivity; the vendor, corporate and app-type values come from AppConstants.
            jsonRequest.put("OtpType", "FORGETPASSWORD");
            jsonRequest.put("EmailId", "0");
            jsonRequest.put("MobileNo", mobile);
            jsonRequest.put("VendorId", AppConstants.appVendorId);
            jsonRequest.put("CorporateId", AppConstants.appCorporateId);
            jsonRequest.put("AppCustomerType", AppConstants.appType);


            Logger.e("parms", "#" + jsonRequest.toString());

            MyJsonObjectRequest jsonObjReq = new MyJsonObjectRequest(
                    Request.Method.POST, AppConstants.DRIVE_Getotp(), jsonRequest,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // hide the progress dialog
                            progressDialog.dismiss();
                            Logger.e("onResponse", "#" + response);

                            JSONObject jsonObject = null;

                            // The dialog is dismissed before parsing, so a malformed reply cannot
                            // leave it open. The reply must look like {"Table":[{...}]} and only
                            // the first row is used; a missing or empty Table throws
                            // JSONException, which is only printed, so the user stays on this
                            // form.
                            try {

                                jsonObject = new JSONObject(response.toString());
                                JSONArray jsonArray = jsonObject.getJSONArray("Table");
                                JSONObject result = jsonArray.getJSONObject(0);
                                doResponse(result);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The error path only closes the dialog, and isShowing keeps it from being
                    // dismissed a second time.
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            }) {
            };

            AppController.getInstance().addToRequestQueue(jsonObjReq,
                    AppConstants.tag_json_obj, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void doResponse(JSONObject jsonObject) {

        // Status is compared as the string "true". optString returns "" for a missing key, so a
        // row without Status falls to the toast, which shows the Response text (empty if that key
        // is missing as well).
        if (!jsonObject.equals(null)) {
            String getResponse = jsonObject.optString("Status");
            if (getResponse.equals("true")) {

                String otpF = jsonObject.optString("Otp");
                // optInt gives 0 when OTPDuration is absent; the duration and message go to
                // SharedPref rather than into the intent extras.
                sharedPref.putInt("OTPDURATION", jsonObject.optInt("OTPDuration"));
                sharedPref.putString("OTPMESSAGE", jsonObject.optString("Response"));
                EnterOTP(otpF, jsonObject);
            } else {
                ShowToast(jsonObject.optString("Response"));
            }
        }
    }

    private void EnterOTP(String OTP, JSONObject jsonObject) {

        // Name, Email, PhoneNo and EmpId come from the server row, but the password is the one
        // already stored under USER_PASSWORD, not anything typed on this screen.
        gotoOTPScreen(OTP, jsonObject.optString("Name"), jsonObject.optString("Email"), jsonObject.optString("PhoneNo"),
                sharedPref.getString("USER_PASSWORD"), jsonObject.optString("EmpId"));
    }

    private void gotoOTPScreen(String OTP, String UsereName, String Email, String Mobile, String password, String EmpId) {

        // This activity is not finished after it starts the OTP screen, so it stays in the back
        // stack beneath it.
        startActivity(new Intent(this, VerifyOtpActivity.class).putExtra("OTP", OTP).putExtra("email", Email)
                .putExtra("mobile", Mobile).putExtra("password", password).putExtra("EmpId", EmpId).putExtra("OTP_TYPE", "FORGETPASSWORD")
                .putExtra("username", UsereName));
        overridePendingTransition(
                R.animator.move_right_in, R.animator.move_right_out);

    }

    private void ShowToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    protected void hideKeyBoard(EditText edt) {

        // Uses the given field's window token, so the field must be attached to this window for
        // the keyboard to close.
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            AppConstants.Firebase(this);
            AppConstants.startGoogleAnalytics(this);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // CONNECTIVITY_ACTION is a sticky broadcast, so registering also delivers the current
            // state at once and checkConnection runs on each resume.
            registerReceiver(broadcastReceiver, intentFilter);
        } catch (Exception e) {

        }
    }
    private void checkConnection() {
        NetworkConnection connection = new NetworkConnection(this);
        boolean isConnected = connection.isConnected();
        // Shows Alert's dialog when offline and dismisses it when a connection is back.
        if (!isConnected)
            Alert.showDialoge(this);
        else
            Alert.dissMissDialoge();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Undoes the onResume registration so no connectivity broadcasts arrive while the screen
        // is paused.
        unregisterReceiver(broadcastReceiver);
    }
}
