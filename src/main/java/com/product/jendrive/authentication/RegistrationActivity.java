/*
 * Checks the sign-up fields on the device, then posts an OTP request carrying the email, mobile
 * and app identity values. On a Status of "true" it saves the OTP duration and message to
 * preferences and hands every field to VerifyOtpActivity in the Intent. Name, password and
 * referral code are not part of the OTP request; they reach the next screen only as extras. A
 * connectivity receiver, registered in onResume and removed in onPause, shows or dismisses a
 * no-network dialog while the screen is in front.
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

/**
 * Sign-up form: asks the server for a registration OTP for the given mobile number and opens
 * VerifyOtpActivity, which completes the registration once the OTP is verified.
 */
public class RegistrationActivity extends AppCompatActivity implements View.OnClickListener {

    EditText edt_name, edt_email, edt_mobile, edt_password, edt_referral;
    SharedPref sharedPref;


    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkConnection();
        }
    };


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        init();

    }

    /**
     * Runs after setContentView, since each findViewById here looks in that layout.
     */
    private void init() {

        sharedPref = new SharedPref(this);
        ToolbarInit();
        edt_name = (EditText) findViewById(R.id.input_reg_name);
        edt_email = (EditText) findViewById(R.id.input_reg_email);
        edt_mobile = (EditText) findViewById(R.id.input_reg_mobile);
        edt_password = (EditText) findViewById(R.id.input_reg_password);
        edt_referral = (EditText) findViewById(R.id.input_reg_referral);
        findViewById(R.id.btn_register).setOnClickListener(this);
        edittextTick();

    }


    private void ToolbarInit() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() is non-null here only because setSupportActionBar ran just before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Register");
        getSupportActionBar().setDisplayShowHomeEnabled(true);

    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow arrives as android.R.id.home and goes through onBackPressed,
            // so it closes the screen with the same slide animation.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        finish();
        // Called after finish so that the pair of animations applies to this screen's exit.
        overridePendingTransition(
                R.animator.move_right_in, R.animator.move_right_out);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                SubmitRegistration();
                break;
        }
    }

    private void edittextTick() {
//        to check Enter key from keyboard
        edt_referral.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter or D-pad centre on the referral field submits just like the button. Only
                // ACTION_DOWN submits, so the matching ACTION_UP does not send a second request,
                // and returning true keeps the key from reaching the field.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER))) {
                    SubmitRegistration();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure, whose toast is the only one shown;
     * nothing is sent until all of them pass.
     */
    private void SubmitRegistration() {
        String name = edt_name.getText().toString().trim();
        String email = edt_email.getText().toString().trim();
        if (name.length() == 0) {
            ShowToast("Enter Name");
        } else if (email.length() == 0) {
            ShowToast("Enter Email");
        } else if (!AppConstants.isValidEmail(email)) {
            ShowToast("Enter valid Email");
        } else if (edt_mobile.length() == 0) {
            ShowToast("Enter Mobile Number");
        } else if (edt_mobile.length() != 10) {
            ShowToast("Enter 10 digits Mobile Number");
        } else if (edt_password.length() <= 4) {
            ShowToast("Password should be minimum 5 characters");
        } else {
            hideKeyBoard(edt_password);
            // A blank referral is passed on as null, so VerifyOtpActivity gets a null referralcode
            // extra rather than an empty string.
            String referral = edt_referral.getText().toString().trim();
            doRegister(name, email, edt_mobile.getText().toString().trim(), edt_password.getText().toString().trim(),
                    referral.length() == 0 ? null : referral);
        }
    }

    private void doRegister(final String name, final String email, final String mobile, final String password, final String referralcode) {
        // Not cancelable, so the user waits until a listener or the catch block dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(RegistrationActivity.this);
        progressDialog.setMessage("Please wait .....");
        progressDialog.setCancelable(false);
        progressDialog.show();

        try {

            JSONObject jsonRequest = new JSONObject();
            // The same literal is passed to VerifyOtpActivity as OTP_TYPE, so a change here needs
            // the same change there.
            jsonRequest.put("OtpType", "REGISTRTAION");
            jsonRequest.put("EmailId", email);
            jsonRequest.put("MobileNo", mobile);
            jsonRequest.put("VendorId", AppConstants.appVendorId);
            jsonRequest.put("CorporateId", AppConstants.appCorporateId);
            jsonRequest.put("AppCustomerType", AppConstants.appType);


            Logger.e("parms", "#" + jsonRequest.toString());

            MyJsonObjectRequest jsonObjReq = new MyJsonObjectRequest(
                    Request.Method.POST, AppConstants.DRIVE_Getotp(), jsonRequest,
                    new Response.Listener<JSONObject>() {
                        // Volley calls both listeners on the main thread, so they can dismiss the
                        // dialog and show toasts directly.
                        @Override
                        public void onResponse(JSONObject response) {
                            // hide the progress dialog
                            progressDialog.dismiss();
                            Logger.e("onResponse", "#" + response);

                            try {

                                // Only the first row of Table is used. A missing Table or an empty
                                // array throws JSONException and ends in the generic toast.
                                JSONArray jsonArray = response.getJSONArray("Table");
                                doResponse(jsonArray.getJSONObject(0), name, email, mobile, password, referralcode);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                ShowToast("Something went wrong please try again");
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    AppConstants.Volley_Error(error, RegistrationActivity.this);
                }
            }) {
            };

            AppController.getInstance().addToRequestQueue(jsonObjReq,
                    AppConstants.tag_json_obj, this);
        } catch (Exception e) {
            // Catches a JSONException from put or a failure while queueing. The dialog is
            // dismissed so the screen is not left blocked, though no message is shown.
            e.printStackTrace();
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }

    }

    private void doResponse(JSONObject jsonObject, String name, String email, String mobile, String password, String referralcode) {

        // Only the exact lowercase "true" counts as success. Otherwise the server's Response is
        // shown as it is; this includes a missing Status, which optString turns into "".
        if (jsonObject.optString("Status").equals("true")) {
            // optInt gives 0 when OTPDuration is missing or not a number. OTPDURATION is the same
            // key that saveLocal writes at login, so whichever write comes later wins.
            sharedPref.putInt("OTPDURATION", jsonObject.optInt("OTPDuration"));
            sharedPref.putString("OTPMESSAGE", jsonObject.optString("Response"));
            gotoOTPScreen(jsonObject.optString("Otp"), name, email, mobile, password, referralcode);
        } else {
            ShowToast(jsonObject.optString("Response"));
        }
    }

    private void gotoOTPScreen(String OTP, String UserName, String Email, String Mobile, String password, String referralcode) {

        // This screen is not finished, so going back from the OTP screen returns to the filled
        // form.
        startActivity(new Intent(this, VerifyOtpActivity.class).putExtra("OTP", OTP).putExtra("email", Email)
                .putExtra("mobile", Mobile).putExtra("password", password).putExtra("OTP_TYPE", "REGISTRTAION")
                .putExtra("username", UserName).putExtra("referralcode", referralcode));
        overridePendingTransition(
                R.animator.move_right_in, R.animator.move_right_out);

    }

    private void ShowToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    protected void hideKeyBoard(EditText edt) {

        // Any view of the window supplies the token that the input method needs.
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // All three steps share one try that ignores failures, so if an analytics call throws, the
        // receiver is not registered for this resume.
        try {
            AppConstants.Firebase(this);
            AppConstants.startGoogleAnalytics(this);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // The connectivity broadcast is sticky, so registering delivers the current state at
            // once and checkConnection runs on every resume.
            registerReceiver(broadcastReceiver, intentFilter);
        } catch (Exception e) {

        }
    }

    private void checkConnection() {
        NetworkConnection connection = new NetworkConnection(this);
        boolean isConnected = connection.isConnected();
        // Offline shows the shared no-network dialog and online dismisses it, so a dialog shown by
        // an earlier broadcast closes once the network returns.
        if (!isConnected)
            Alert.showDialoge(this);
        else
            Alert.dissMissDialoge();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, as when registration in onResume failed; the try absorbs it.
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {

        }
    }
}
