/*
 * Signs a user in with mobile number and password, then decides whether the app goes to trip
 * tracking or the dashboard. A tap on the button or Enter on the password field validates the
 * input, and doLogin posts the credentials, app version and OneSignal push ID through the Volley
 * queue. On success the first "Table" row is parsed with Gson into the static mLoginDetails and
 * saved to SharedPref. Category images are then downloaded and cached on a background task, and
 * only after that does CheckTripandRating choose the next screen. One ProgressDialog is handed
 * along this whole chain, and whichever path ends it dismisses it.
 */
package com.product.jendrive.authentication;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import com.onesignal.OneSignal;
import com.product.jendrive.DashboardFragment.SlidingMenuActivity;
import com.product.jendrive.Home.TrackTripActivity;
import com.product.jendrive.R;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.cview.TypefaceBoldTextview;
import com.product.jendrive.cview.TypefaceTextview;
import com.product.jendrive.model.CategoryTypeList;
import com.product.jendrive.model.LoginDetails;
import com.product.jendrive.model.SingletonClass;
import com.product.jendrive.utils.Alert;
import com.product.jendrive.utils.NetworkConnection;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    EditText input_username, input_password;
    static SingletonClass instanceOne = SingletonClass.getInstance();
    SharedPref sharedPref;
    Shared_pref sharedPref_mobikwik;
    Sharedpref_paytm shared_pref_paytm;
    /**
     * Holds the server-message dialog, so showDialoge can close the previous one before it builds
     * a new one.
     */
    Dialog dialog = null;

    /**
     * Set in saveDetails and read later by download_Images.onPostExecute; because it is public
     * static, it stays reachable after this activity finishes.
     */
    public static LoginDetails mLoginDetails;
    /**
     * The last OneSignal user ID received here; it is reset to empty if setting up OneSignal
     * throws.
     */
    String oneSignalid = "";


    /**
     * While registered, each connectivity broadcast re-runs checkConnection.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkConnection();
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();

    }

    /**
     * Order matters here. The preference objects must exist before getVersionname and
     * onesignalNotification write to them, and the fields must be looked up before edittextTick
     * attaches its listener.
     */
    private void init() {
        sharedPref = new SharedPref(this);
        sharedPref_mobikwik = new Shared_pref(this);
        shared_pref_paytm = new Sharedpref_paytm(this);

        ToolbarInit();
        findViewById(R.id.btnlogin).setOnClickListener(this);
        findViewById(R.id.Txt_forgotpassword).setOnClickListener(this);
        findViewById(R.id.Txt_register).setOnClickListener(this);
        input_username = (EditText) findViewById(R.id.input_username);
        input_password = (EditText) findViewById(R.id.input_password);


        // Enter-to-login is wired only if a connection exists when the screen is created. If it is
        // offline, the alert is shown and only the login button submits for this instance.
        if (new NetworkConnection(this).isConnected())
            edittextTick();
        else
            Alert.showDialoge(this);


        underlineText();
        getVersionname();

        onesignalNotification();

    }

    /**
     * Stores versionName under AppConstants.versionName so doLogin can read it back; a
     * NameNotFoundException skips the write and leaves the stored value as it was.
     */
    private void getVersionname() {
        PackageInfo pinfo = null;
        String versionName = "";
        try {
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pinfo.versionName;
            sharedPref.putString(AppConstants.versionName, versionName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void underlineText() {
        TypefaceTextview btn_forgotpassword = (TypefaceTextview) findViewById(R.id.Txt_forgotpassword);
        // OR-ing in the flag keeps the existing paint flags and adds the underline.
        btn_forgotpassword.setPaintFlags(btn_forgotpassword.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    private void ToolbarInit() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        getSupportActionBar().setTitle("Login");

        // The built-in title is hidden and the inflated titleview is shown instead, so the visible
        // "Login" text comes from txt_title.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.titleview, null);
        ((TypefaceBoldTextview) v.findViewById(R.id.txt_title)).setText("Login");

        getSupportActionBar().setCustomView(v);

    }


    @Override
    public void onClick(View v) {
        // Register and Forgot Password open their screens without finishing this one.
        switch (v.getId()) {
            case R.id.btnlogin:
                LoginDetails();
                break;
            case R.id.Txt_register:
                startActivity(new Intent(this, RegistrationActivity.class));
                overridePendingTransition(
                        R.animator.move_right_in, R.animator.move_right_out);
                break;
            case R.id.Txt_forgotpassword:
                startActivity(new Intent(this, ForgotPasswordActivity.class));
                overridePendingTransition(
                        R.animator.move_right_in, R.animator.move_right_out);
                break;
        }
    }

    private void edittextTick() {
//        to check Enter key from keyboard
        input_password.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down of Enter or D-pad centre hides the keyboard and submits; other
                // keys return false so typing continues.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER))) {
                    hideKeyBoard(input_password);
                    LoginDetails();
                    return true;
                }
                return false;
            }
        });
    }

    private void LoginDetails() {
        // Only lengths are checked. A username of 9 or fewer characters is rejected ("98765" shows
        // the 10-digit toast) and longer ones pass; after that, an empty password is rejected.
        if (input_username.length() <= 9) {
            ShowToast("Mobile Number should be 10 digits");
        } else if (input_password.length() == 0) {
            ShowToast("Enter Password");
        } else {
            hideKeyBoard(input_password);
            doLogin(input_username.getText().toString(), input_password.getText().toString());
        }
    }

    private void doLogin(String mUsername, String mPassword) {

        try {

            // This dialog is passed through LoginResponse, saveDetails and download_Images, and
            // exactly the path that ends the flow dismisses it.
            final ProgressDialog progressDialog = new ProgressDialog(LoginActivity.this);
            progressDialog.setMessage("Please wait .....");
            progressDialog.setCancelable(false);
            progressDialog.show();


            // Refreshes the stored version just before it is read into the Version field below.
            getVersionname();

            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("UserName", mUsername);
            jsonRequest.put("Password", mPassword);
            jsonRequest.put("VendorId", AppConstants.appVendorId);
            jsonRequest.put("CorporateId", AppConstants.appCorporateId);
            jsonRequest.put("AppCustomerType", AppConstants.appType);
            jsonRequest.put("Version", sharedPref.getString(AppConstants.versionName));
            // DeviceToken is the ID that onesignalNotification stored; if that callback has not
            // fired yet, whatever SharedPref returns for the missing key is sent.
            jsonRequest.put("DeviceToken", sharedPref.getString("ONESIGNALID"));
            jsonRequest.put("DeviceIMEINO", sharedPref.getString("DEVICEIMEI"));
            jsonRequest.put("DeviceType", "Android");

            MyJsonObjectRequest jsonObjReq = new MyJsonObjectRequest(
                    Request.Method.POST, AppConstants.DRIVE_LoginUser(), jsonRequest,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("LoginResponse", "#" + response);
                            JSONObject jsonObject = null;
                            try {

                                // Only the first "Table" row is used; a missing or empty array
                                // throws here, and the catch closes the dialog.
                                jsonObject = new JSONObject(response.toString());
                                JSONArray jsonArray = jsonObject.getJSONArray("Table");
                                JSONObject result = jsonArray.getJSONObject(0);
                                LoginResponse(result, progressDialog);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors close the dialog and pass the VolleyError to
                    // AppConstants.Volley_Error for handling.
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    AppConstants.Volley_Error(error, LoginActivity.this);
                }
            }) {
            };
            AppController.getInstance().addToRequestQueue(jsonObjReq,
                    AppConstants.tag_json_obj, this);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void LoginResponse(JSONObject jsonObject, ProgressDialog progressDialog) {

        // Status must be the string "true". A missing Status reads as "", and the server's
        // Response text is shown in the custom dialog.
        if (!jsonObject.equals(null)) {
            String getResponse = jsonObject.optString("Status");
            if (getResponse.equals("true")) {
                saveDetails(jsonObject, progressDialog);
            } else {
                progressDialog.dismiss();
                showDialoge(this, jsonObject.optString("Response"));
            }
        }

    }


    private void saveDetails(JSONObject jsonObject, ProgressDialog progressDialog) {

        final String EmpId = jsonObject.optString("EmpId");

        // A "true" Status is not enough; the Response text must also equal "Login Success",
        // otherwise the dialog is simply closed with no message.
        if (jsonObject.optString("Response").equals("Login Success")) {
            Gson gson = new Gson();
            String jsonString = jsonObject.toString();
            // Gson maps the row's keys onto LoginDetails. A null result or a missing Name stops
            // here and nothing is saved.
            mLoginDetails = gson.fromJson(jsonString, LoginDetails.class);
            if (mLoginDetails == null || mLoginDetails.getName() == null) {
                progressDialog.dismiss();
                return;
            }

            // The raw row JSON is saved before the images are fetched, so it stays stored even if
            // the download step fails.
            sharedPref.putString(AppConstants.LOGIN_DETAILS, jsonString);

            // The dialog stays open during the download; download_Images dismisses it and then
            // routes.
            new download_Images(mLoginDetails.getCategoryType(), jsonString, jsonObject,
                    mLoginDetails.getPaymentStatus(), mLoginDetails.getPaymentType(), progressDialog).execute();
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Example: ratingDetails "1|4521" splits into "1" and "4521", so job 4521 opens in
     * TrackTripActivity, while "2|4521" with paymentStatus true goes to the dashboard. The pipe is
     * escaped because split takes a regex, where a bare | would split between every character. A
     * null ratingDetails, or one with no pipe on the trip route, throws into the catch, which
     * saves again and opens the dashboard.
     */
    private void CheckTripandRating(String ratingDetails, boolean paymentStatus, String paymentType) {

        try {
            if (ratingDetails.startsWith("0") || ratingDetails.startsWith("1") || (paymentStatus == false && paymentType.equals("Wallet"))) {
                // Saves credentials without navigating, because the trip screen is opened next
                // instead of the dashboard.
                saveLocal(mLoginDetails, false);
                String[] ratings = ratingDetails.split("\\|");
                String jobid = ratings[1];
                startActivity(new Intent(this, TrackTripActivity.class).putExtra("jobId", jobid)
                        .putExtra("job_message", "DISPATCHING").putExtra("JobType", "Meter Tariff"));
                finish();
            } else {
                saveLocal(mLoginDetails, true);
            }
        }
        catch(Exception e)
        {
                saveLocal(mLoginDetails, true);
        }

    }

    private void saveLocal(LoginDetails mLoginDetails, boolean isDashboard) {
        // Reads the username and password from the fields at call time, so they must still hold
        // what was submitted.
        AppConstants.saveLocal(mLoginDetails, LoginActivity.this, input_password.getText().toString(), input_username.getText().toString());
        // Only the dashboard route finishes here; the trip route finishes itself in
        // CheckTripandRating.
        if (isDashboard) {
            startActivity(new Intent(this, SlidingMenuActivity.class));
            overridePendingTransition(
                    R.animator.move_right_in, R.animator.move_right_out);
            finish();

        }
    }

    private void onesignalNotification() {

        try {
            final SharedPref sharedPref = new SharedPref(this);
            // Runs only while no ID is stored. An ID of 5 or fewer characters is not saved, and
            // the method calls itself, which initialises OneSignal again and asks for IDs again.
            if(AppConstants.isEmptyString(sharedPref.getString("ONESIGNALID"))){
                OneSignal.startInit(this).init();
                OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
                    @Override
                    public void idsAvailable(String userId, String registrationId) {
                        String certID = "OneSignal UserID:\n" + userId + "\n\n";

                        if (userId.length() > 5) {
                            sharedPref.putString("ONESIGNALID", userId);

                        }
                        else
                            onesignalNotification();

                        oneSignalid = userId;

                        if (registrationId != null)
                            certID += "Google Registration Id:\n" + registrationId;
                        else
                            certID += "Google Registration Id:\nCould not subscribe for push";

                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
            oneSignalid = "";
        }
    }


    public void showDialoge(Context context, String alertMsg) {

        // Any earlier dialog is closed and dropped, so every call builds a fresh one; it is not
        // cancelable, so only the readnow view closes it.
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
        }
        dialog = null;

        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_dialogue);
            dialog.setCancelable(false);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = dialog.getWindow();
            // Copies the window's current attributes and changes only width and height, which
            // gives a full-width dialog sized to its content.
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            (dialog.findViewById(R.id.imageView)).setVisibility(View.VISIBLE);
            (dialog.findViewById(R.id.item_switch)).setVisibility(View.GONE);
            ((TextView) (dialog.findViewById(R.id.titel_textview))).setText(alertMsg);

            (dialog.findViewById(R.id.readnow)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        if (dialog.isShowing())
                            dialog.dismiss();
                    }


                }
            });
        }


        if (!(dialog.isShowing())) {
            dialog.show();
        }

    }


    private void SaveLocalImages(List<CategoryTypeList> categoryTypeList) {

        // Each category triggers three network downloads (CategoryImage2, SelectedImage, MapIcon),
        // so this must run off the main thread, as download_Images does. All results are stored
        // only after the loop, so any exception, such as a failed download or a null list, saves
        // nothing.
        try {
        List<Map<String, String>> stringList = new ArrayList<Map<String, String>>();
        List<Map<String, String>> stringList_Selected = new ArrayList<Map<String, String>>();

        List<String> normal_String = new ArrayList<String>();
        List<String> string_string = new ArrayList<String>();
        List<String> img_string_selected = new ArrayList<String>();

        for (int i=0; i<categoryTypeList.size(); i++){

                String url = categoryTypeList.get(i).getCategoryImage2();
                String Selectedurl = categoryTypeList.get(i).getSelectedImage();
                String MapIcon = categoryTypeList.get(i).getMapIcon();
                String save_bitmap = AppConstants.BitMapToString(AppConstants.getBitmapFromURL(url));
                normal_String.add(save_bitmap);
                Map<String, String> bitmap = new HashMap<String, String>();
                // Each normal-image entry pairs the encoded bitmap with its CategoryId and is
                // saved under Save_Image_list.
                bitmap.put(AppConstants.bitmap_string, save_bitmap);
                bitmap.put(AppConstants.bitmap_CategoryId, categoryTypeList.get(i).getCategoryId());
                stringList.add(bitmap);

                String save_bitmap1 = AppConstants.BitMapToString(AppConstants.getBitmapFromURL(Selectedurl));
                img_string_selected.add(save_bitmap1);

                String save_bitmap2 = AppConstants.BitMapToString(AppConstants.getBitmapFromURL(MapIcon));
                string_string.add(save_bitmap2);
                Map<String, String> maping = new HashMap<String, String>();
                // stringList_Selected holds the map-icon entries, keyed by CategoryId in the same
                // way, and is saved under MapIcon_Images.
                maping.put(AppConstants.bitmap_string, save_bitmap2);
                maping.put(AppConstants.bitmap_CategoryId, categoryTypeList.get(i).getCategoryId());
                stringList_Selected.add(maping);

            }

            Gson lGson = new Gson();
            String StringList = lGson.toJson(stringList);
            String StringList_Selected = lGson.toJson(stringList_Selected);
            sharedPref.putString(AppConstants.Save_Image_list, StringList);
            sharedPref.putString(AppConstants.MapIcon_Images, StringList_Selected);
            // The plain lists keep loop order, so index i in Normal_Images and in Selected_Images
            // refers to the same category.
            sharedPref.putListString(AppConstants.Normal_Images, normal_String);
            sharedPref.putListString(AppConstants.Selected_Images, img_string_selected);

        }catch (Exception e){}
    }


    /**
     * Runs SaveLocalImages on a background thread, then on the main thread closes the dialog and
     * routes the user.
     */
    private class download_Images extends AsyncTask<Void, Void, Void> {

        List<CategoryTypeList> categoryTypeList;
        String response;
        JSONObject jsonObject;
        Boolean paymentStatus;
        String paymentType;
        ProgressDialog progressDialog;

        public download_Images(List<CategoryTypeList> categoryType, String response, JSONObject jsonObject, Boolean paymentStatus, String paymentType, ProgressDialog progressDialog) {

            this.categoryTypeList = categoryType;
            this.response = response;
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

            try{
                // Any failure here is swallowed, so onPostExecute still closes the dialog and
                // routes even when no images were cached.
                SaveLocalImages(categoryTypeList);
            }catch(Exception e){

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);


            progressDialog.dismiss();


            // Routing reads the static mLoginDetails, not the values handed to the constructor.
            CheckTripandRating(mLoginDetails.getRatingDetails(), mLoginDetails.getPaymentStatus(), mLoginDetails.getPaymentType());


        }
    }

    private void ShowToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    protected void hideKeyBoard(EditText edt) {

        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);
    }

    @Override
    protected void onResume() {
        super.onResume();

        AppConstants.Firebase(this);
        AppConstants.startGoogleAnalytics(this);
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // CONNECTIVITY_ACTION is sticky, so registering delivers the current state at once and
            // checkConnection runs on every resume.
            registerReceiver(broadcastReceiver, intentFilter);
        } catch (Exception e) {

        }
    }

    private void checkConnection() {
        NetworkConnection connection = new NetworkConnection(this);
        boolean isConnected = connection.isConnected();
        if (!isConnected)
            Alert.showDialoge(this);
        else
            Alert.dissMissDialoge();
    }

    @Override
    protected void onPause() {
        super.onPause();
       // Undoes the onResume registration so no broadcasts arrive while the screen is paused.
       unregisterReceiver(broadcastReceiver);
    }

    /**
     * Downloads sUrl[0] into a DriveBooking folder on external storage and publishes percent
     * progress as it goes.
     */
    class DownloadFile extends AsyncTask<String, Integer, Long> {

        @Override
        protected Long doInBackground(String... sUrl) {
            try {
                URL url = new URL(sUrl[0]);
                URLConnection connection = url.openConnection();
                connection.connect();

                String fileName = url.toString().split("/")[5];
                // this will be useful so that you can show a typical 0-100% progress bar
                int fileLength = connection.getContentLength();

                // download the file
                String fSourcepath = Environment.getExternalStorageDirectory() + "/DriveBooking/";

                File file = new File(fSourcepath);
                if (!file.exists()) {
                    // mkdir creates only this last folder level under the storage root.
                    file.mkdir();

                }

                // The length above comes from the first connection, while the bytes come from a
                // second stream opened on the same URL.
                InputStream input = new BufferedInputStream(url.openStream());
                OutputStream output = new FileOutputStream(fSourcepath + fileName);
                String path = fSourcepath + fileName;

                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
            }
            // Returns null whether the copy succeeded or failed.
            return null;
        }

    }
}
