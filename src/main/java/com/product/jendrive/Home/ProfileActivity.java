/*
 * Profile screen that shows the stored email, mobile and user name, and lets the user change them,
 * change the password, or log out. Each edit icon toggles its field between a read-only text view
 * and an edit box, using the three clickable flags. Save validates the mobile number and name,
 * then posts the profile to the server. The reply either stores the values locally and opens the
 * dashboard, or, when it carries an OTP other than "0", hands the data to VerifyOtpActivity. The
 * password dialog checks the old password against the saved one before posting the new one.
 * SharedPref is the store that all of these flows read from and write back to.
 */
package com.product.jendrive.Home;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.product.jendrive.DashboardFragment.SlidingMenuActivity;
import com.product.jendrive.Home.Base.DriveBaseActivity;
import com.product.jendrive.R;
import com.product.jendrive.authentication.LoginActivity;
import com.product.jendrive.authentication.VerifyOtpActivity;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.cview.NeoGramMEditText;
import com.product.jendrive.cview.TypefaceBoldTextview;
import com.product.jendrive.cview.TypefaceTextview;
import com.product.jendrive.utils.Logger;
import com.product.jendrive.utils.SharedPref;
import com.product.jendrive.utils.Shared_pref;
import com.product.jendrive.utils.Sharedpref_paytm;
import com.product.jendrive.volley.AppController;
import com.product.jendrive.volley.MyJsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends DriveBaseActivity implements View.OnClickListener{
    NeoGramMEditText edt_emailid;
    NeoGramMEditText edt_mobile;
    NeoGramMEditText edt_password;
    NeoGramMEditText edt_profile;
    SharedPref sharedPref;
    /**
     * Each flag is true while its edit box is hidden, so the next tap on that icon opens the
     * editor; every tap flips the flag.
     */
    Boolean email_clickable = true;
    Boolean mobile_clickable = true;
    Boolean username_clickable = true;
    /**
     * These text views show the saved values while the matching edit boxes are gone.
     */
    TypefaceTextview txt_emailid;
    TypefaceTextview txt_mobile;
    TypefaceTextview txt_profile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        init();
    }

    private void init() {
        sharedPref = new SharedPref(this);
        ToolbarInit();
        initialize();
    }

    private void ToolbarInit() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Profile");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.titleview, null);
        TypefaceBoldTextview title = (TypefaceBoldTextview) v.findViewById(R.id.txt_title);
        title.setText("PROFILE");
        getSupportActionBar().setCustomView(v);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                try {
                    // The keyboard belongs to whichever field had focus; hiding it through the
                    // name field's window token closes it before the screen finishes.
                    hideKeyBoard(edt_profile);
                } catch (Exception e) {
                }
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void initialize() {
        edt_emailid = (NeoGramMEditText) findViewById(R.id.edt_emailid);
        edt_mobile = (NeoGramMEditText) findViewById(R.id.edt_mobile);
        edt_password = (NeoGramMEditText) findViewById(R.id.edt_password);
        edt_profile = (NeoGramMEditText) findViewById(R.id.edt_profile);
        txt_emailid = (TypefaceTextview) findViewById(R.id.txt_emailid);
        txt_mobile = (TypefaceTextview) findViewById(R.id.txt_mobile);
        txt_profile = (TypefaceTextview) findViewById(R.id.txt_profile);
        txt_emailid.setText(sharedPref.getString("USER_EMAIL"));
        txt_mobile.setText(sharedPref.getString("USER_MOBILE"));
        txt_profile.setText(sharedPref.getString("USERNAME"));
        edt_emailid.setText(sharedPref.getString("USER_EMAIL"));
        edt_mobile.setText(sharedPref.getString("USER_MOBILE"));
        edt_profile.setText(sharedPref.getString("USERNAME"));
        edt_password.setText(sharedPref.getString("USER_PASSWORD"));
        findViewById(R.id.img_editemail).setOnClickListener(this);
        findViewById(R.id.img_editmobilenumber).setOnClickListener(this);
        findViewById(R.id.img_editpassword).setOnClickListener(this);
        findViewById(R.id.img_editusername).setOnClickListener(this);
        findViewById(R.id.txt_logout).setOnClickListener(this);
        findViewById(R.id.txt_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_editemail:
                editEmail();
                break;
            case R.id.img_editmobilenumber:
                editMobile();
                break;
            case R.id.img_editpassword:
                editPassword();
                break;
            case R.id.img_editusername:
                editUsername();
                break;
            case R.id.txt_logout:
                // Logout asks for confirmation first, and only the Ok button clears the stored
                // data.
                showDailog(this);
                break;
            case R.id.txt_save:
                SaveDetails();
        }
    }

    private void showDailog(Context context) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        builder1.setMessage("Are you sure you want to logout?");
        builder1.setCancelable(true);
        builder1.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        Logoout();
                    }
                });

        builder1.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }


    private void Logoout() {
        // New preference objects are built here, and all three stores are cleared, so no user data
        // survives for the next login.
        SharedPref sharedPref = new SharedPref(this);
        Shared_pref shared_pref = new Shared_pref(this);
        Sharedpref_paytm sharedpref_paytm = new Sharedpref_paytm(this);
        sharedPref.clear();
        shared_pref.clear();
        sharedpref_paytm.clear();
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the login screen cannot
        // return to this profile.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }


    private void SaveDetails() {
        // The checks run in order, and the first failure shows its toast and stops. For example,
        // "98765" has length 5, which is at most 9, so it gets the 10-digit message. Only the
        // lower bound is enforced, and the email is sent without any check. The values come from
        // the edit boxes even when they are hidden.
        if (edt_mobile.length() == 0) {
            ShowToast("Enter Mobile");
        } else if (edt_mobile.length() <= 9) {
            ShowToast("Mobile Number should be 10 digits");
        }else if (edt_profile.length() == 0) {
            ShowToast("Enter Username");
        } else {
            SaveDetailstoServer(edt_mobile.getText().toString(), edt_profile.getText().toString());
        }
    }

    private void editEmail() {
        // Opening the editor moves focus to the box and forces the keyboard; the second tap hides
        // the box again and shows the text view.
        if (email_clickable) {
            email_clickable = false;
            EmailEdittextVisible();
            NeoGramMEditText etxt_emailid = (NeoGramMEditText) findViewById(R.id.edt_emailid);
            GainFocus(etxt_emailid, InputType.TYPE_CLASS_TEXT);
        } else {
            email_clickable = true;
            Email_textVisible();
            hideKeyBoard(edt_emailid);
        }
    }

    private void editMobile() {
        if (mobile_clickable) {
            mobile_clickable = false;
            hideKeyBoard(edt_profile);
            // The box is reset to the saved number each time it opens, so unsaved typing from an
            // earlier open is discarded.
            edt_mobile.setText(sharedPref.getString("USER_MOBILE"));
            MobileEdittextVisible();
            NeoGramMEditText etxt_mobile = (NeoGramMEditText) findViewById(R.id.edt_mobile);
            GainFocus(etxt_mobile, InputType.TYPE_CLASS_NUMBER);
        } else {
            mobile_clickable = true;
            Mobile_textVisible();
            hideKeyBoard(edt_mobile);
        }
    }

    private void editPassword() {
        // The name and mobile editors are collapsed to their text views before the password dialog
        // opens, so only the dialog takes input.
        User_textVisible();
        hideKeyBoard(edt_profile);
        Mobile_textVisible();
        hideKeyBoard(edt_mobile);
        UpdatePassword();
    }

    private void editUsername() {
        if (username_clickable) {
            username_clickable = false;
            hideKeyBoard(edt_mobile);
            // The box is reset to the saved name each time it opens.
            edt_profile.setText(sharedPref.getString("USERNAME"));
            UserEdittextVisible();
            NeoGramMEditText etxt_profile = (NeoGramMEditText) findViewById(R.id.edt_profile);
            GainFocus(etxt_profile, InputType.TYPE_CLASS_TEXT);
        } else {
            username_clickable = true;
            User_textVisible();
            hideKeyBoard(edt_profile);
        }
    }

    private void EmailEdittextVisible() {
        findViewById(R.id.edt_emailid).setVisibility(View.VISIBLE);
        findViewById(R.id.txt_emailid).setVisibility(View.GONE);
    }

    private void Email_textVisible() {
        findViewById(R.id.edt_emailid).setVisibility(View.GONE);
        findViewById(R.id.txt_emailid).setVisibility(View.VISIBLE);
    }

    private void MobileEdittextVisible() {
        findViewById(R.id.edt_mobile).setVisibility(View.VISIBLE);
        findViewById(R.id.txt_mobile).setVisibility(View.GONE);
    }

    private void Mobile_textVisible() {
        findViewById(R.id.edt_mobile).setVisibility(View.GONE);
        findViewById(R.id.txt_mobile).setVisibility(View.VISIBLE);
    }

    private void UserEdittextVisible() {
        findViewById(R.id.edt_profile).setVisibility(View.VISIBLE);
        findViewById(R.id.txt_profile).setVisibility(View.GONE);
    }

    private void User_textVisible() {
        findViewById(R.id.edt_profile).setVisibility(View.GONE);
        findViewById(R.id.txt_profile).setVisibility(View.VISIBLE);
    }

    private void UpdatePassword() {
        final Dialog dialog = new Dialog(ProfileActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_updatepassword);
        dialog.setCancelable(true);
        // The window attributes are copied and only the width is widened, so the dialog spans the
        // screen while keeping its other defaults.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        final NeoGramMEditText oldPasswd = (NeoGramMEditText) dialog.findViewById(R.id.edt_password);
        final NeoGramMEditText newPasswd = (NeoGramMEditText) dialog.findViewById(R.id.edt_confirmupdatepassword);
        final NeoGramMEditText CPwd = (NeoGramMEditText) dialog.findViewById(R.id.edt_confirmupdatepassword1);
        dialog.findViewById(R.id.btn_updatepassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run top to bottom. The trimmed old password must equal the stored
                // "USER_PASSWORD". The new and confirm passwords must each be non-empty and at
                // least 5 characters; for example, "abcd" has length 4 and gets the minimum-5
                // message. Every failure shows a toast and leaves the dialog open.
                if (oldPasswd.length() == 0) {
                    ShowToast("Enter Old Password");
                } else if (!oldPasswd.getText().toString().trim().equals(sharedPref.getString("USER_PASSWORD"))) {
                    ShowToast("Wrong Old Password, please try again");
                } else if (newPasswd.length() == 0 && newPasswd.length() < 1) {
                    ShowToast("Enter New Password");
                } else if (newPasswd.length() <= 4 && newPasswd.length() != 0) {
                    ShowToast("New Password should be minimum 5 characters");
                } else if (CPwd.length() == 0 && CPwd.length() < 1) {
                    ShowToast("Enter Confirm Password");
                } else if (CPwd.length() <= 4 && CPwd.length() != 0) {
                    ShowToast("Confirm Password should be minimum 5 characters");
                } else if (oldPasswd.getText().toString().trim().equals(sharedPref.getString("USER_PASSWORD"))) {
                    // Both values are trimmed before they are compared, so "pass1 " and "pass1"
                    // count as equal. The dialog closes only on this path, after the request is
                    // queued.
                    if ((newPasswd.getText().toString().trim()).equals(CPwd.getText().toString().trim())) {
                        hideKeyBoard(CPwd);
                        UpdatePasswordtoServer(newPasswd.getText().toString().trim());
                        dialog.cancel();
                    } else {
                        ShowToast("New Password and Confirm Password are not same");
                    }
                } else {
                    ShowToast("Wrong Old Password, please try again");
                }
            }
        });
        dialog.show();
    }

    private void UpdatePasswordtoServer(final String password) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait .....");
        progressDialog.setCancelable(false);
        progressDialog.show();
        try {
            JSONObject JsonParams = new JSONObject();
            // Uri.encode percent-encodes the password before it goes into the JSON; for example,
            // "a b" is sent as "a%20b". The unencoded value is what gets stored locally on
            // success.
            JsonParams.put("Password", Uri.encode(password.trim()));
            JsonParams.put("MobileNo", sharedPref.getString("USER_MOBILE"));
            JsonParams.put("EmpId", sharedPref.getString("EmpId"));
            JsonParams.put("VendorId", AppConstants.appVendorId);
            JsonParams.put("CorporateId", AppConstants.appCorporateId);
            JsonParams.put("AppCustomerType", AppConstants.appType);
            Logger.e("url","#"+AppConstants.DRIVE_GetUpdatedPassword());
            MyJsonObjectRequest jsonObjectRequest = new MyJsonObjectRequest
                    (Request.Method.POST,  AppConstants.DRIVE_GetUpdatedPassword(), JsonParams, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Logger.e("onResponse", "#" + response);
                            progressDialog.dismiss();
                            try {
                                JSONObject json = new JSONObject(response.toString());
                                // The reply must hold a "Table" array, and only its first object
                                // is used. A missing or empty array throws JSONException, which is
                                // only logged, and the progress dialog has already been dismissed
                                // at that point.
                                JSONArray Table = json.getJSONArray("Table");
                                doResponse(Table.getJSONObject(0),password);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Logger.e("onResponse", "" + error);
                            if (progressDialog.isShowing()){
                                progressDialog.dismiss();

                            }
                            AppConstants.Volley_Error(error,ProfileActivity.this);
                        }
                    }) {
                @Override
                protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                    // Every HTTP status code goes to AppConstants.Volley_statuscode before the
                    // normal JSON parse runs.
                    AppConstants.Volley_statuscode(response.statusCode,ProfileActivity.this);
                    return super.parseNetworkResponse(response);
                }
            };
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonObjectRequest, AppConstants.tag_json_obj, ProfileActivity.this);
        }
        catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    private void doResponse(JSONObject jsonObject,String password) {
        if (!jsonObject.equals(null)) {
            // Status is compared as the string "true". Only on success does the new password
            // replace the stored one, so later old-password checks in the dialog use the new
            // value. The server's Response text is shown in both cases.
            if (jsonObject.optString("Status").equals("true")) {
               sharedPref.putString("USER_PASSWORD",password);
                ShowToast(jsonObject.optString("Response"));
            } else {
                ShowToast(jsonObject.optString("Response"));
            }
        }
    }

    /**
     * This is an inner class so getHeaders can read the activity's sharedPref. Every request it
     * sends carries the stored "AuthenticationToken" along with JSON content-type and accept
     * headers; the profile save uses it.
     */
    public class MyJson_ObjectRequest extends JsonObjectRequest {


        public MyJson_ObjectRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            super(method, url, jsonRequest, listener, errorListener);
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {

            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json; charset=utf-8");
            headers.put("Accept", "application/json");
            headers.put("AuthenticationToken", sharedPref.getString("AuthenticationToken"));
            return headers;
        }
    }

    private void SaveDetailstoServer(final String mobilenum, final String username) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait .....");
        progressDialog.setCancelable(false);
        progressDialog.show();
        try {
            JSONObject JsonParams = new JSONObject();
            JsonParams.put("UserName", username);
            // The email comes from the edit box, so the server receives whatever the box holds,
            // even when it was never opened.
            JsonParams.put("EmailId", edt_emailid.getText().toString());
            JsonParams.put("MobileNo", mobilenum);
            JsonParams.put("EmpId", sharedPref.getString("EmpId"));
            JsonParams.put("Status", "0");
            JsonParams.put("VendorId", AppConstants.appVendorId);
            JsonParams.put("CorporateId", AppConstants.appCorporateId);
            JsonParams.put("AppCustomerType", AppConstants.appType);
            Logger.e("parms","#"+JsonParams.toString());
            Logger.e("url","#"+AppConstants.DRIVE_GetProfileDetail());
            MyJson_ObjectRequest jsonObjectRequest = new MyJson_ObjectRequest
                    (Request.Method.POST, AppConstants.DRIVE_GetProfileDetail(), JsonParams, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            progressDialog.dismiss();
                            Logger.e("onResponse", "#" + response);
                            try {
                                JSONObject json = new JSONObject(response.toString());
                                JSONArray Table = json.getJSONArray("Table");
                                // The same "Table" reply format as the password update is expected
                                // here.
                                doProfileResponse(Table.getJSONObject(0),mobilenum,username);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Logger.e("onResponse", "" + error);
                            AppConstants.Volley_Error(error,ProfileActivity.this);
                        }
                    }) {
                @Override
                protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                    AppConstants.Volley_statuscode(response.statusCode,ProfileActivity.this);
                    return super.parseNetworkResponse(response);
                }
            };
            AppController.getInstance().addToRequestQueue(jsonObjectRequest, AppConstants.tag_json_obj, ProfileActivity.this);
        }
        catch (Exception e) {
            // Any exception while building or queuing the request shows "Invalid details" to the
            // user.
            try {
                e.printStackTrace();
                ShowToast("Invalid details");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    private void doProfileResponse(JSONObject jsonObject, String mobilenum, String username) {
        if (!jsonObject.equals(null)) {
            if (jsonObject.optString("Status").equals("true")) {
                // An OTP of "0" takes the direct path: the values are saved and the dashboard
                // opens. Any other OTP value sends the user to verification, and the local
                // preferences are left unchanged here.
                if (jsonObject.optString("OTP").equals("0")) {
                    SaveallDetails_and_movetoDashboard(mobilenum,username,jsonObject.optString("Response"));
                } else {
                    getOTP(jsonObject.optString("OTP"),mobilenum,username);
                }
            } else {
                ShowToast(jsonObject.optString("Response"));
            }
        }
    }

    private void getOTP( String otp, String mobilenum,String username) {
        // The verification screen gets the OTP, the new details and the stored password.
        // "EDITMOBILENUM" tells it which flow it is finishing.
        Intent i = new Intent(this, VerifyOtpActivity.class);
        i.putExtra("OTP_TYPE","EDITMOBILENUM");
        i.putExtra("OTP",otp);
        i.putExtra("username",username);
        i.putExtra("email",edt_emailid.getText().toString());
        i.putExtra("mobile",mobilenum);
        i.putExtra("password",sharedPref.getString("USER_PASSWORD"));
        startActivity(i);
    }

    private void SaveallDetails_and_movetoDashboard(String mobilenum, String username, String response) {
        // The preferences are written first, and the text views below are then refreshed from
        // them, so the screen shows exactly what was stored.
        sharedPref.putString("USER_MOBILE", mobilenum);
        sharedPref.putString("USERNAME", username);
        sharedPref.putString("USER_EMAIL", edt_emailid.getText().toString());
        ShowToast(response);
        Mobile_textVisible();
        hideKeyBoard(edt_mobile);
        User_textVisible();
        hideKeyBoard(edt_profile);
        txt_mobile.setText(sharedPref.getString("USER_MOBILE"));
        txt_profile.setText(sharedPref.getString("USERNAME"));
        txt_emailid.setText(sharedPref.getString("USER_EMAIL"));
        movetoDashboard();
    }

    private void doProcessOfResponce(String status) throws JSONException {

    }

    private void movetoDashboard() {
        Intent i_main = new Intent(this, SlidingMenuActivity.class);
        startActivity(i_main);
    }

    private void AddEmergencyContact() {
        startActivity(new Intent(this, EmergencyContactActivity.class));
        overridePendingTransition(R.animator.move_right_in, R.animator.move_right_out);
    }

    /**
     * The keyboard and input type are applied only when the box actually takes focus. The cursor
     * goes to the end of the existing text; for example, the mobile box gets TYPE_CLASS_NUMBER and
     * the cursor after its last digit.
     */
    private void GainFocus(NeoGramMEditText edittext, int inputtype) {
        if (edittext.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            edittext.setInputType(inputtype);
            edittext.setSelection(edittext.getText().length());
        }
    }

    protected void hideKeyBoard(EditText text) {
        // Any failure while hiding the keyboard is swallowed, so callers can use this without
        // checks.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    private void ShowToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onResume() {
        // Both calls run on every resume, not only on first creation.
        super.onResume();
        AppConstants.Firebase(ProfileActivity.this);
        AppConstants.startGoogleAnalytics(ProfileActivity.this);
    }
}
