/*
 * Lets a user set a new password and then signs them in with it straight away. The save button
 * runs UpdatePassword, which checks the two fields and calls UpdateDetails to post the change. On
 * success, doResponse stores the password and calls doLogin. LoginResponse and saveDetails then
 * parse the login result into the static mLoginDetails and start download_Images, which caches
 * category images in the background. Its onPostExecute calls CheckTripandRating, which opens
 * either TrackTripActivity or SlidingMenuActivity. A connectivity receiver is registered in
 * onResume and unregistered in onPause.
 */
package com.product.jendrive.authentication;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.product.jendrive.DashboardFragment.SlidingMenuActivity;
import com.product.jendrive.Home.TrackTripActivity;
import com.product.jendrive.R;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.model.CategoryTypeList;
import com.product.jendrive.model.LoginDetails;
import com.product.jendrive.model.SingletonClass;
import com.product.jendrive.utils.Alert;
import com.product.jendrive.utils.Logger;
import com.product.jendrive.utils.NetworkConnection;
import com.product.jendrive.utils.SharedPref;
import com.product.jendrive.utils.Shared_pref;
import com.product.jendrive.utils.Sharedpref_paytm;
import com.product.jendrive.volley.AppController;
import com.product.jendrive.volley.MyJsonObjectRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordUpdateActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds USER_PASSWORD, the app version name, the login JSON and the cached image strings, and
     * supplies the device token and IMEI sent at login.
     */
    SharedPref sharedPref;
    Shared_pref sharedPref_mobikwik;
    Sharedpref_paytm shared_pref_paytm;
    EditText password, confirm_password;
    ProgressDialog loginprogressDialog;
    /**
     * Static, so it outlives this activity instance; saveDetails writes it, and
     * download_Images.onPostExecute and CheckTripandRating read it afterwards.
     */
    public static LoginDetails mLoginDetails;
    /**
     * Both come from intent extras in init; mobile is sent as MobileNo on update, as UserName on
     * login, and again to AppConstants.saveLocal.
     */
    String empid, mobile;
    Dialog dialog = null;
    static SingletonClass instanceOne = SingletonClass.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_update);
        init();
    }

    /**
     * The launching intent must carry extras; without them getExtras() returns null and reading
     * "EmpId" throws before the screen is usable.
     */
    private void init() {
        sharedPref = new SharedPref(this);
        sharedPref_mobikwik = new Shared_pref(this);
        shared_pref_paytm = new Sharedpref_paytm(this);
        ToolbarInit();
        password = (EditText) findViewById(R.id.input_new_passsword);
        confirm_password = (EditText) findViewById(R.id.input_new_cpasssword);
        findViewById(R.id.btnsave).setOnClickListener(this);
        empid = getIntent().getExtras().getString("EmpId");
        mobile = getIntent().getExtras().getString("mobile");
    }

    private void ToolbarInit() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Update Password");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() already finishes this activity, and LoginActivity is then started
        // on top; any exception from the extra navigation is silently dropped.
        super.onBackPressed();
        try {
            startActivity(new Intent(this, LoginActivity.class));
            overridePendingTransition(R.animator.move_right_in, R.animator.move_right_out);
            finish();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar Up arrow returns to LoginActivity with the same right-slide animation as
            // Back, instead of the default parent navigation.
            case android.R.id.home:
                startActivity(new Intent(this, LoginActivity.class));
                overridePendingTransition(R.animator.move_right_in, R.animator.move_right_out);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnsave:
                UpdatePassword();
                break;
        }
    }

    /**
     * length() counts raw characters, spaces included, while the equality check and the value sent
     * both use trimmed text; for example, "abcd " passes the length check with 5 characters but
     * "abcd" is what gets compared and sent.
     */
    private void UpdatePassword() {
        if (password.length() <= 4) {
            showToast("Password should be minimum 5 characters");
        } else if (confirm_password.length() <= 4) {
            showToast("Confirm Password should be minimum 5 characters");
        } else if (password.getText().toString().trim().equals(confirm_password.getText().toString().trim())) {
            // The keyboard is hidden before the request so the result toast is not covered.
            hideKeyBoard(confirm_password);
            Logger.e("mobile","@"+mobile);
            Logger.e("empid","@"+empid);
            UpdateDetails(password.getText().toString().trim());
        } else {
            showToast("Password and Confirm Password are not same");
        }
    }

    /**
     * Posts the new password together with the employee, vendor, corporate and app-type
     * identifiers; only the first row of the response's "Table" array is examined.
     */
    private void UpdateDetails(final String password) {
        try {
            JSONObject params = new JSONObject();
            params.put("Password", password.trim());
            params.put("MobileNo", mobile);
            params.put("EmpId", empid);
            params.put("VendorId", AppConstants.appVendorId);
            params.put("CorporateId", AppConstants.appCorporateId);
            params.put("AppCustomerType", AppConstants.appType);
            // Log the request without the password
            JSONObject logParams = new JSONObject(params.toString());
            logParams.remove("Password");
            Logger.e("parms","#"+logParams.toString());
            MyJsonObjectRequest sr = new MyJsonObjectRequest(Request.Method.POST, AppConstants.DRIVE_GetUpdatedPassword(), params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Logger.e("onResponse", "#" + response);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response.toString());
                        // A response without "Table" or with an empty array throws JSONException
                        // here; it is only printed, so the user sees no message.
                        doResponse(jsonObject.getJSONArray("Table").getJSONObject(0), password);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("onResponse", "" + error);
                    // Network and server errors are handed to AppConstants.Volley_Error for
                    // handling on this activity.
                    AppConstants.Volley_Error(error, PasswordUpdateActivity.this);
                }
            }) {
            };
            // The request is queued with a shared tag and this activity, through AppController's
            // queue.
            AppController.getInstance().addToRequestQueue(sr, AppConstants.tag_json_obj, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status is compared as the string "true". The stored password is re-read from the EditText,
     * not taken from the parameter, and login uses the value read back from preferences.
     */
    private void doResponse(JSONObject jsonObject, String password) {
        if (!jsonObject.equals(null)) {
            if (jsonObject.optString("Status").equals("true")) {
                showToast(jsonObject.optString("Response"));
                sharedPref.putString("USER_PASSWORD", this.password.getText().toString().trim());
                doLogin(mobile, sharedPref.getString("USER_PASSWORD"));
                // The inputs and button are disabled after a successful update so the same change
                // cannot be resubmitted while login runs.
                findViewById(R.id.btnsave).setEnabled(false);
                findViewById(R.id.input_new_passsword).setEnabled(false);
                findViewById(R.id.input_new_cpasssword).setEnabled(false);
            } else {
                showToast(jsonObject.optString("Response"));
            }
        }
    }

    /**
     * getVersionname runs first so the "Version" field read from preferences below holds the
     * current version. The dialog is non-cancellable and is dismissed by the error listener, by a
     * failed login status, by download_Images.onPostExecute or by CheckTripandRating.
     */
    public void doLogin(String username, String password) {
        getVersionname();
        loginprogressDialog = new ProgressDialog(PasswordUpdateActivity.this);
        loginprogressDialog.setMessage("Please wait .....");
        loginprogressDialog.setCancelable(false);
        loginprogressDialog.show();
        try {
            JSONObject params = new JSONObject();
            params.put("UserName", username);
            params.put("Password", password);
            params.put("VendorId", AppConstants.appVendorId);
            params.put("CorporateId", AppConstants.appCorporateId);
            params.put("AppCustomerType", AppConstants.appType);
            params.put("Version", sharedPref.getString(AppConstants.versionName));
            // DeviceToken and DeviceIMEINO come from preferences written elsewhere; they are sent
            // as stored.
            params.put("DeviceToken", sharedPref.getString("ONESIGNALID"));
            params.put("DeviceIMEINO", sharedPref.getString("DEVICEIMEI"));
            params.put("DeviceType", "Android");
            // Log the request without the password
            JSONObject logParams = new JSONObject(params.toString());
            logParams.remove("Password");
            Logger.e("parms","#"+logParams.toString());
            MyJsonObjectRequest sr = new MyJsonObjectRequest(Request.Method.POST, AppConstants.DRIVE_LoginUser(), params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Logger.e("onResponse", "" + response);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response.toString());
                        // The dialog is passed along so the later login steps can dismiss it once
                        // they finish.
                        LoginResponse(jsonObject.getJSONArray("Table").getJSONObject(0), loginprogressDialog);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error the dialog is closed and the error only logged, so the
                    // screen stays with its fields disabled.
                    if (loginprogressDialog.isShowing()) {
                        loginprogressDialog.dismiss();
                    }
                    Logger.e("onResponse", "" + error);
                }
            }) {
            };
            AppController.getInstance().addToRequestQueue(sr, AppConstants.tag_json_obj, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads versionName, despite the local name versionCode, and stores it; if the package lookup
     * fails, the previously stored value stays in place.
     */
    private void getVersionname() {
        String versionCode = null;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pInfo.versionName;
            sharedPref.putString(AppConstants.versionName, versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void LoginResponse(JSONObject jsonObject, ProgressDialog progressDialog) {
        if (!jsonObject.equals(null)) {
            String status = jsonObject.optString("Status");
            Logger.e("status", status);
            // Any Status other than the string "true" closes the dialog and shows the server's
            // Response text.
            if (status.equals("true")) {
                saveDetails(jsonObject, progressDialog);
            } else {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                ShowToast(jsonObject.optString("Response"));
            }
        }
    }

    /**
     * Continues only when Response is exactly "Login Success" and Gson produced a LoginDetails
     * with a non-null name; otherwise nothing is saved and no next screen opens from here.
     */
    private void saveDetails(JSONObject jsonObject, ProgressDialog progressDialog) {
        String empId = jsonObject.optString("EmpId");
        if (jsonObject.optString("Response").equals("Login Success")) {
            Gson gson = new Gson();
            String json = jsonObject.toString();
            mLoginDetails = gson.fromJson(json, LoginDetails.class);
            if (mLoginDetails != null && mLoginDetails.getName() != null) {
                // The raw login JSON is stored so the details can be rebuilt later without another
                // login.
                sharedPref.putString(AppConstants.LOGIN_DETAILS, json);
                // Image fetching goes to an AsyncTask so SaveLocalImages runs in doInBackground,
                // off the main thread.
                new download_Images(mLoginDetails.getCategoryType(), json, jsonObject, mLoginDetails.getPaymentStatus(), mLoginDetails.getPaymentType(), progressDialog).execute();
            }
        }
    }

    /**
     * For each category it fetches the normal, selected and map-icon images and turns each into a
     * string. For 3 categories that is 9 fetches and four stored entries of 3 items each, in
     * categoryType order. An empty list stores empty arrays.
     */
    private void SaveLocalImages(List<CategoryTypeList> categoryType) {
        String urlNormal, urlSelected, urlMapIcon;
        ArrayList<HashMap<String, String>> arrlistMap = new ArrayList<HashMap<String, String>>();
        ArrayList<HashMap<String, String>> arrlistMapIcon = new ArrayList<HashMap<String, String>>();

        ArrayList<String> urlNormals = new ArrayList<String>();
        ArrayList<String> bitmapsMapIcon = new ArrayList<String>();
        ArrayList<String> bitmapsSelected = new ArrayList<String>();

        for (int i = 0; i < categoryType.size(); i++) {
            urlNormal = categoryType.get(i).getCategoryImage2();
            urlSelected = categoryType.get(i).getSelectedImage();
            urlMapIcon = categoryType.get(i).getMapIcon();
            // The normal image string is kept twice: paired with its CategoryId in arrlistMap and
            // as a plain entry in urlNormals.
            String bitmaps = AppConstants.BitMapToString(AppConstants.getBitmapFromURL(urlNormal));
            urlNormals.add(bitmaps);
            HashMap<String, String> map = new HashMap<>();
            map.put(AppConstants.bitmap_string, bitmaps);
            map.put(AppConstants.bitmap_CategoryId, categoryType.get(i).getCategoryId());
            arrlistMap.add(map);
            bitmapsSelected.add(AppConstants.BitMapToString(AppConstants.getBitmapFromURL(urlSelected)));
            String bitmapsIcon = AppConstants.BitMapToString(AppConstants.getBitmapFromURL(urlMapIcon));
            bitmapsMapIcon.add(bitmapsIcon);
            HashMap<String, String> mapIcon = new HashMap<>();
            mapIcon.put(AppConstants.bitmap_string, bitmapsIcon);
            mapIcon.put(AppConstants.bitmap_CategoryId, categoryType.get(i).getCategoryId());
            arrlistMapIcon.add(mapIcon);
        }
        Gson gson = new Gson();
        String json = gson.toJson(arrlistMap);
        String json_ic = gson.toJson(arrlistMapIcon);
        // All four preference writes happen after the loop, so an exception during any fetch
        // leaves these keys unchanged.
        sharedPref.putString(AppConstants.Save_Image_list, json);
        sharedPref.putString(AppConstants.MapIcon_Images, json_ic);
        sharedPref.putListString(AppConstants.Normal_Images, urlNormals);
        sharedPref.putListString(AppConstants.Selected_Images, bitmapsSelected);
    }

    /**
     * Holds the login values for the background image cache; onPostExecute reads the static
     * mLoginDetails, not the payment fields stored here.
     */
    private class download_Images extends AsyncTask<Void, Void, Void> {
        List<CategoryTypeList> categoryType;
        JSONObject jsonObject;
        Boolean paymentStatus;
        String response;
        String paymentType;
        ProgressDialog progressDialog;

        public download_Images(List<CategoryTypeList> categoryType, String json, JSONObject jsonObject, Boolean paymentStatus, String paymentType, ProgressDialog progressDialog) {
            this.categoryType = categoryType;
            this.response = json;
            this.jsonObject = jsonObject;
            this.paymentStatus = paymentStatus;
            this.paymentType = paymentType;
            this.progressDialog = progressDialog;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Any exception from image caching is swallowed, so onPostExecute still runs and
                // login continues with whatever images were previously stored.
                SaveLocalImages(categoryType);
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // This runs on the main thread after the background work, so dismissing the dialog and
            // starting activities is allowed here.
            progressDialog.dismiss();
            CheckTripandRating(mLoginDetails.getRatingDetails(), mLoginDetails.getPaymentStatus(), mLoginDetails.getPaymentType());
        }
    }

    /**
     * Opens trip tracking when ratingDetails starts with "0" or "1", or when payment is pending
     * and the type is "Wallet"; otherwise it opens the dashboard. For example, "1|4521|x" splits
     * into ["1","4521","x"] and jobId becomes "4521". A value with no "|" throws
     * ArrayIndexOutOfBoundsException, which is caught, and saveLocal runs a second time, now
     * opening the dashboard. A null ratingDetails also lands in the catch.
     */
    private void CheckTripandRating(String ratingDetails, boolean paymentStatus, String paymentType) {
        try {
            if (ratingDetails.startsWith("0") || ratingDetails.startsWith("1") || (!paymentStatus && paymentType.equals("Wallet"))) {
                // Login data is persisted before the split, so it is saved even when parsing the
                // job id fails.
                saveLocal(mLoginDetails, false);
                // Rating details are pipe-separated; the second field is the job id
                String jobDetails[];
                // split takes a regular expression, so the pipe must be escaped; an unescaped "|"
                // would split between every character.
                jobDetails = ratingDetails.split("\\|");
                startActivity(new Intent(PasswordUpdateActivity.this, TrackTripActivity.class)
                        .putExtra("jobId", jobDetails[1])
                        .putExtra("job_message", "DISPATCHING")
                        .putExtra("JobType", "Meter Tariff"));
                // onPostExecute has normally dismissed the dialog already; the isShowing check
                // keeps this step harmless either way.
                if (loginprogressDialog.isShowing()) {
                    loginprogressDialog.dismiss();
                }
                finish();
            } else {
                saveLocal(mLoginDetails, true);
            }
        } catch (Exception e) {
            saveLocal(mLoginDetails, true);
        }
    }

    /**
     * Always persists the login through AppConstants.saveLocal with the stored password and
     * mobile; it navigates to the dashboard and finishes only when isDashboard is true.
     */
    private void saveLocal(LoginDetails mLoginDetails, boolean isDashboard) {
        AppConstants.saveLocal(mLoginDetails, this, sharedPref.getString("USER_PASSWORD"), mobile);
        if (isDashboard) {
            startActivity(new Intent(PasswordUpdateActivity.this, SlidingMenuActivity.class));
            overridePendingTransition(R.animator.move_right_in, R.animator.move_right_out);
            finish();
        }
    }

    /**
     * Any dialog already shown is dismissed and replaced by a new full-width, non-cancellable one
     * built from custom_dialogue; only the readnow view closes it.
     */
    public void showDialoge(Context ctx) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Resetting to null makes the following check always true, so each call builds a fresh
        // dialog.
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
            dialog.findViewById(R.id.imageView).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.item_switch).setVisibility(View.GONE);
            TextView textView = (TextView) dialog.findViewById(R.id.titel_textview);
            textView.setText("Something went wrong please try again later");
            dialog.findViewById(R.id.readnow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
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
     * Used for login failure messages; showToast below behaves the same way with the activity as
     * context.
     */
    private void ShowToast(String response) {
        Toast.makeText(PasswordUpdateActivity.this, response, Toast.LENGTH_LONG).show();
    }

    /**
     * Hiding uses the window token of the given field, so the field must be attached to the
     * window.
     */
    protected void hideKeyBoard(EditText edit) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration sits inside the try, so an exception from AppConstants.Firebase skips
        // registering the receiver for this resume.
        try {
            AppConstants.Firebase(this);
            IntentFilter intentFilter = new IntentFilter();
            // The receiver listens for the platform connectivity-change broadcast action.
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(broadcastReceiver, intentFilter);
        } catch (Exception e) {
        }
    }

    /**
     * Re-checks the network on every connectivity broadcast, including the one that may be
     * delivered as soon as it is registered.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkConnection();
        }
    };

    /**
     * Shows the shared Alert dialog when offline and dismisses it once a connection is back.
     */
    private void checkConnection() {
        if (!new NetworkConnection(this).isConnected()) {
            Alert.showDialoge(this);
        } else {
            Alert.dissMissDialoge();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering in onPause pairs with registering in onResume, so the receiver is active
        // only while the screen is in the foreground.
        unregisterReceiver(broadcastReceiver);
    }
}
