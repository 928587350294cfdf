package com.product.jendrive.DashboardFragment.Slide;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.LocationListener;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import com.product.jendrive.R;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.cview.TypefaceTextview;
import com.product.jendrive.mobikwik.MobikwikActivity;
import com.product.jendrive.mobikwik.Mobikwik_Wallet_Activity;
import com.product.jendrive.model.SingletonClass;
import com.product.jendrive.paytm.PaytmWalletActivity;
import com.product.jendrive.utils.Logger;
import com.product.jendrive.utils.SharedPref;
import com.product.jendrive.utils.Shared_pref;
import com.product.jendrive.utils.Sharedpref_paytm;
import com.product.jendrive.volley.AppController;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardLaterBooking extends Fragment implements View.OnClickListener, LocationListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener{
    Shared_pref shared_pref_mobikwik;
    Sharedpref_paytm sharedprefpaytm;
    ImageView ok_selectedfirst, ok_selectedsecond, ok_selectedthird;
    ProgressDialog progressDialog;
    /**
     * These views and the singleton are static, so every instance of this fragment shares them.
     * The instance that assigned them last decides which views get updated.
     */
    static TypefaceTextview txt_paytmbalance_text,txt_mobikwik_text;
    static TypefaceTextview wallet_text;
    static SingletonClass instanceOne = SingletonClass.getInstance();
    static View rootView;
    static Button btn_payment;

    private void RegenerateApiToken(final String cell, String checksum, final ProgressDialog progressDialog) {
        try {
            String url = AppConstants.mobikwik_url + "/tokenregenerate?token=" + shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_TOKEN) + "&cell=" + cell +
                    "&mid=" + AppConstants.merchantid + "&msgcode=507&merchantname=" + AppConstants.merchant_name + "&checksum=" + checksum + "&tokentype=1";

            String decodedURL = null;
            try {
                // Decoding the whole URL turns any %xx sequence and every '+' in the parts back
                // into plain characters. The next line then re-encodes only spaces, so "a+b" is
                // sent as "a%20b". If decoding threw, decodedURL would stay null, the replaceAll
                // would throw, and the outer catch would drop the request.
                decodedURL = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String BASE_URL1 = decodedURL.replaceAll(" ", "%20");

            Mobikwik_JsonObjectRequest request = new Mobikwik_JsonObjectRequest(Request.Method.GET,BASE_URL1, null,
                    new com.android.volley.Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            Logger.e("onResponse", "" + jsonObject);
                            if (jsonObject != null) {
                                try {
                                    doTOkenRegenerateResponce(jsonObject, progressDialog, cell);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Logger.e("onResponse", "" + volleyError);
                            // Failures reach this listener and close the dialog the caller passed
                            // in, so the chain does not leave it open.
                            progressDialog.dismiss();
                        }
                    }) {
            };
            Logger.e("myOTPRequest", "#" + request);
            AppController.getInstance().addToRequestQueue(request, AppConstants.tag_json_obj, getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void doTOkenRegenerateResponce(JSONObject jsonObject, ProgressDialog progressDialog, String cell) throws JSONException {
        try {
            Logger.e("jsonObjectTOken", "#" + jsonObject);

            if (jsonObject != null) {
                String message = jsonObject.getString("status");
                if (message.equals("SUCCESS")) {
                    // The new token is stored before WalletAccessDetails and CheckBalance run,
                    // because CheckBalance builds its checksum from the stored token and
                    // userBalence puts the stored token in its URL. Moving this line later would
                    // send the old token.
                    shared_pref_mobikwik.putString(AppConstants.MOBIKWIK_TOKEN, jsonObject.getString("token"));

                    WalletAccessDetails(shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_FINAL_MOBILE), jsonObject.getString("token"), "0");

                    // Passing an empty status means the balance reply only updates the stored
                    // balance and label. FareEstimation runs only for "CHECK_BAL". The progress
                    // dialog stays open until that reply or its error arrives.
                    CheckBalance(shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_TOKEN), progressDialog, cell, "");

                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // A status other than SUCCESS has already closed the dialog. Statuscode "198"
                    // calls WalletAccessDetails with status "1", which clears every Mobikwik pref
                    // and resets the labels. Any other code only shows the service's description.
                    if (jsonObject.getString("statuscode").equals("198")) {
                        WalletAccessDetails(shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_FINAL_MOBILE), "0", "1");
                    } else {
                        ShowToast(jsonObject.getString("statusdescription"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void CheckBalance(String token, ProgressDialog progressDialog, final String cell, String status) {
        try {
            // The "501" in the checksum has to match msgcode=501 in the userBalence URL. The token
            // also comes from prefs, so both are read at the same point.
            String checksum = MobikwikActivity.calculateCheckSumString(cell, AppConstants.merchant_name, AppConstants.merchantid, "501", shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_TOKEN));
            String checksum_service = calculateCheckSumForService(checksum, AppConstants.secret_key);

            userBalence(checksum_service, cell, progressDialog, status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void userBalence(final String checksum, final String cell, final ProgressDialog progressDialog, final String status) {
        try {
            String url = AppConstants.mobikwik_url + "/userbalance?cell=" + cell + "&msgcode=501&mid=" + AppConstants.merchantid + "&merchantname=" + AppConstants.merchant_name +
                    "&checksum=" + checksum + "&token=" + shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_TOKEN);

            String decodedURL = null;
            try {
                // Same decode-then-re-encode step as in RegenerateApiToken: '+' and %xx in cell or
                // token reach the server already decoded, and only spaces come back as %20.
                decodedURL = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String BASE_URL1 = decodedURL.replaceAll(" ", "%20");

            Mobikwik_JsonObjectRequest request = new Mobikwik_JsonObjectRequest(Request.Method.GET,BASE_URL1, null,
                    new com.android.volley.Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            Logger.e("onResponse", "" + jsonObject);
                            if (jsonObject != null) {
                                doUserBalanceResponce(jsonObject, progressDialog, status);
                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Logger.e("onResponse", "" + volleyError);
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }) {
            };
            Logger.e("myOTPRequest", "#" + request);
            AppController.getInstance().addToRequestQueue(request, AppConstants.tag_json_obj, getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void doUserBalanceResponce(JSONObject jsonObject, ProgressDialog progressDialog, String status) {
        try {
            Logger.e("jsonObject", "#" + jsonObject);
            try {
                // The dialog is closed before the status is checked, so it closes for SUCCESS and
                // failure replies alike.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {
                try {
                    String message1 = jsonObject.getString("status");
                    if (message1.equals("SUCCESS")) {
                        shared_pref_mobikwik.putString(AppConstants.MOBIKWIK_BALANCE, jsonObject.getString("balanceamount"));

                        try {
                            txt_mobikwik_text.setText("Available balance : " + jsonObject.getString("balanceamount"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Only "CHECK_BAL" continues to fare estimation. Every other status only
                        // refreshes the balance.
                        if (status.equals("CHECK_BAL")) {
                            FareEstimation(false, AppConstants.Mobikwik);
                        }

                    } else {
                        ShowToast(jsonObject.getString("statusdescription"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void WalletAccessDetails(String mobile, String token, final String status) {
        try {

            final SharedPref mshared = new SharedPref(getActivity());

            final ProgressDialog progressDialog=new ProgressDialog(getActivity());
            // With status "1" the dialog is shown here, and doAccessResponse dismisses it. With
            // status "0" it is never shown.
            if(status.equals("1")) {
                progressDialog.show();
            }

            JSONObject jsonObj = new JSONObject();
            // Status "0" records the token that was just regenerated. Every other status sends "0"
            // as SSOToken. Both branches send "0" as ExpiryDate.
            if(status.equals("0")) {
                jsonObj.put("EmpId", mshared.getString("EmpId"));
                jsonObj.put("Mobileno", mobile);
                jsonObj.put("SSOToken", token);
                jsonObj.put("ExpiryDate", "0");
                jsonObj.put("Status", status);
                jsonObj.put("WalletType", AppConstants.Mobikwik);
            }else{
                jsonObj.put("EmpId", mshared.getString("EmpId"));
                jsonObj.put("Mobileno", mobile);
                jsonObj.put("SSOToken", "0");
                jsonObj.put("ExpiryDate","0");
                jsonObj.put("Status", status);
                jsonObj.put("WalletType", AppConstants.Mobikwik);
            }
            Logger.e("parms", "#" + jsonObj.toString());

            MyJson_ObjectRequest com_json = new MyJson_ObjectRequest
                    (Request.Method.POST, AppConstants.DRIVE_WalletAccessDetails(), jsonObj, new com.android.volley.Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jobj) {

                            Logger.e("responseWalletAccess", "#" + jobj);
                            try {
                                JSONObject jsonObj = new JSONObject(jobj.toString());
                                // Only the first row of the "Table" array is used. If the array is
                                // missing or empty, a JSONException is thrown and only logged.
                                JSONObject object = jsonObj.getJSONArray("Table").getJSONObject(0);
                                doAccessResponse(object,status,progressDialog);

                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Volley_Error receives the error before it is logged.
                            AppConstants.Volley_Error(error, getActivity());
                            Logger.e("errorWalletAccess", "#" + error.getMessage());

                        }
                    }) {
                @Override
                protected com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                    // Every HTTP status code is passed to Volley_statuscode before the body is
                    // parsed. This runs on Volley's worker thread, not the main thread.
                    int Error_code = response.statusCode;
                    AppConstants.Volley_statuscode(Error_code, getActivity());
                    return super.parseNetworkResponse(response);
                }
            };
            AppController.getInstance().addToRequestQueue(com_json, AppConstants.tag_json_obj, getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doAccessResponse(JSONObject jobj, String status, ProgressDialog progressDialog) {
        try {
                // Clearing only happens for status "1" with a row present. The status "0" call
                // coming from a successful regeneration leaves the prefs as they are.
                if(jobj !=null&&status.equals("1")) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // clear the Sharedpref Object//
                    shared_pref_mobikwik.clear();
                    wallet_text.setText("Wallet");
                    txt_mobikwik_text.setText("Connect to Mobikwik account");
                }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    private void gotoAddmoneyScreen(String mobilenumber) {
        try {
            // The extras are strings ("false", not a boolean), so the receiving activity has to
            // read them with getStringExtra.
            Intent intent = new Intent(getActivity(), Mobikwik_Wallet_Activity.class).putExtra("status", "ADD_MONEY").putExtra("mobile", mobilenumber).putExtra("delink","false");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void CheckPaytmExist(Dialog dialog){
        try{
            // Each failed check dismisses the dialog and opens PaytmWalletActivity. On the success
            // path the dialog is dismissed after the choice has been made.
            if (!AppConstants.isEmptyString(sharedprefpaytm.getString(AppConstants.Paytm_Valid_Token))) {
                if (sharedprefpaytm.getString(AppConstants.Paytm_Valid_Token).equals("true")) {
                    if (!AppConstants.isEmptyString(sharedprefpaytm.getString(AppConstants.Paytm_Access_token))) {
                        // A token that is stored but shorter than four characters after trimming
                        // sends the user to PaytmWalletActivity to connect again.
                        if (sharedprefpaytm.getString(AppConstants.Paytm_Access_token).trim().length() >= 4) {
                            // This checks the stored balance as a string, so "0", "0.00" and
                            // "0.50" all start with "0" and lead to the add-money screen.
                            if (sharedprefpaytm.getString(AppConstants.Paytm_balance).startsWith("0")){
                                ShowToast("Insufficient Funds in your Paytm wallet");
                                gotoAddmoneyScreen_Paytm();
                            }else {
                                FareEstimation(false, AppConstants.Paytm);
                            }
                        } else {
                            startActivity(new Intent(getActivity(), PaytmWalletActivity.class));
                        }
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                        startActivity(new Intent(getActivity(), PaytmWalletActivity.class));
                    }
                } else {
                    dialog.dismiss();
                    startActivity(new Intent(getActivity(), PaytmWalletActivity.class));
                }
            } else {
                dialog.dismiss();
                startActivity(new Intent(getActivity(), PaytmWalletActivity.class));
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void getPaytmWalletBalance() {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(getActivity());
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            progressDialog.setMessage(Html.fromHtml("<font color='#FFFFFF'>Loading ..... </font>"));
            // The dialog cannot be cancelled, so it stays up until the listener or the error
            // listener dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            MyJsonObjectRequestvalid myOTPRequest = new MyJsonObjectRequestvalid(Request.Method.GET, AppConstants.Paytm_Checkbalance, null, new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    Logger.e("onwalletResponse", "" + jsonObject);
                    progressDialog.dismiss();
                    if (jsonObject != null) {
                        doWalletResponse(jsonObject);
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    progressDialog.dismiss();
                }
            }) {
            };
            AppController.getInstance().addToRequestQueue(myOTPRequest, AppConstants.tag_json_obj, getActivity());
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doWalletResponse(JSONObject jsonObject) {
        try {
            if (jsonObject != null) {
                String msg = jsonObject.getString("statusMessage");
                // Only "SUCCESS" changes the stored balance. Any other statusMessage leaves the
                // previous value in place.
                if (msg.equals("SUCCESS")) {
                    JSONObject jsonObject_response = jsonObject.getJSONObject("response");
                    // optString returns "" when "amount" is missing, so an empty balance is stored
                    // and shown.
                    String balanceNew = jsonObject_response.optString("amount");
                    sharedprefpaytm.putString(AppConstants.Paytm_balance, balanceNew);
                    txt_paytmbalance_text.setText("Available Balance : "+balanceNew);
                }
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    private void gotoAddmoneyScreen_Paytm() {
        try {
            // "status" is the string "false", not a boolean extra.
            Intent intent = new Intent(getActivity(), PaytmWalletActivity.class).putExtra("Paytm_addmoney", "ADD_MONEY").putExtra("status","false");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void SelectPaymenttype() {
        try{
            rootView.findViewById(R.id.imgfareestimate).setVisibility(View.GONE);

            if(!AppConstants.isEmptyString(instanceOne.getPaymenttype())){
                // The stored type is written back unchanged, and the matching checkmark is shown:
                // first for cash, second for the Paytm constant, third for the Mobikwik constant.
                // An empty or unrecognised type leaves the checkmarks and button text as they are.
                if(instanceOne.getPaymenttype().equals(AppConstants.Cash)){
                    instanceOne.setPaymenttype(AppConstants.Cash);
                    ok_selectedfirst.setVisibility(View.VISIBLE);
                    ok_selectedsecond.setVisibility(View.GONE);
                    ok_selectedthird.setVisibility(View.GONE);
                    btn_payment.setText(AppConstants.Cash);
                }else if(instanceOne.getPaymenttype().equals(AppConstants.Paytm)){
                    instanceOne.setPaymenttype(AppConstants.Paytm);
                    ok_selectedfirst.setVisibility(View.GONE);
                    ok_selectedsecond.setVisibility(View.VISIBLE);
                    ok_selectedthird.setVisibility(View.GONE);
                    btn_payment.setText(AppConstants.Paytm);
                }else if(instanceOne.getPaymenttype().equals(AppConstants.Mobikwik)){
                    instanceOne.setPaymenttype(AppConstants.Mobikwik);
                    ok_selectedfirst.setVisibility(View.GONE);
                    ok_selectedsecond.setVisibility(View.GONE);
                    ok_selectedthird.setVisibility(View.VISIBLE);
                    btn_payment.setText(AppConstants.Mobikwik);
                }
            }

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The headers are built each time Volley asks for them, so the ssotoken is read from prefs at
     * send time, not when the request is created. The class is non-static because it reads
     * sharedprefpaytm from the fragment.
     */
    public class MyJsonObjectRequestvalid extends JsonObjectRequest {

        public MyJsonObjectRequestvalid(int method, String url, JSONObject jsonRequest, com.android.volley.Response.Listener<JSONObject> listener, com.android.volley.Response.ErrorListener errorListener) {
            super(method, url, (jsonRequest == null) ? null : jsonRequest, listener, errorListener);
        }

        @SuppressWarnings("unused") @Override public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String, String> headers = new HashMap<String, String>();
            try {
                headers.put("ssotoken", sharedprefpaytm.getString(AppConstants.Paytm_Access_token));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return headers;
        }
    }

    /**
     * Every call builds a new SharedPref and reads AuthenticationToken at that moment, so a token
     * saved after the request was created is still sent.
     */
    public class MyJson_ObjectRequest extends JsonObjectRequest {

        public MyJson_ObjectRequest(int method, String url, JSONObject jsonRequest, com.android.volley.Response.Listener<JSONObject> listener, com.android.volley.Response.ErrorListener errorListener) {
            super(method, url, (jsonRequest == null) ? null : jsonRequest, listener, errorListener);
        }

        @SuppressWarnings("unused") @Override public Map<String, String> getHeaders() throws AuthFailureError {
            SharedPref mshared = new SharedPref(getActivity());
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/json; charset=utf-8");
            headers.put("Accept", "application/json");
            headers.put("AuthenticationToken", mshared.getString("AuthenticationToken"));
            return headers;
        }
    }

    /**
     * Only the payloadtype header is sent. The Mobikwik calls carry all their parameters in the
     * query string.
     */
    public class Mobikwik_JsonObjectRequest extends JsonObjectRequest {
        public Mobikwik_JsonObjectRequest(int method, String url, JSONObject jsonRequest, com.android.volley.Response.Listener<JSONObject> listener, com.android.volley.Response.ErrorListener errorListener) {
            super(method, url, (jsonRequest == null) ? null : jsonRequest, listener, errorListener);
            Logger.e("JSONObject Request", "#" + jsonRequest);
        }

        @SuppressWarnings("unused") @Override public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("payloadtype", "json");
            return headers;
        }
    }
}
