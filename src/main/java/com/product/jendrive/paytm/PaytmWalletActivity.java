/*
 * Links a Paytm wallet to the signed-in user and adds money to it, switching between three layouts
 * on one screen: mobile entry, OTP entry and add-money. Requesting an OTP posts the phone number
 * to the sign-in endpoint; on SUCCESS the returned state goes into AppConstants.Paytm_state and
 * the number into the Paytm preferences. Validating the OTP with that state returns an access
 * token, which is stored with its expiry and reported to the app's own server. Adding money builds
 * an order from the stored token and number, hands it to the Paytm SDK, and posts the SDK's result
 * back to the server. Delinking reports status 1 and, on server success, clears the Paytm
 * preferences; the three request subclasses at the end differ only in the headers they send.
 */
package com.product.jendrive.paytm;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.text.Html;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.product.jendrive.R;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.cview.TypefaceTextview;
import com.product.jendrive.utils.Alert;
import com.product.jendrive.utils.Logger;
import com.product.jendrive.utils.NetworkConnection;
import com.product.jendrive.utils.SharedPref;
import com.product.jendrive.utils.Sharedpref_paytm;
import com.product.jendrive.volley.AppController;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaytmWalletActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Input fields for the three steps: mobile number, OTP, and amount to add; all are looked up
     * once in init and read when the matching button is tapped.
     */
    EditText input_mobile, input_valid_otp, edt_addmoney;
    TypefaceTextview txt_payusing, txt_header;
    /**
     * sharedPref_paytm holds the wallet link state (linked number, token, expiry), which delink
     * clears as a whole; sharedPref holds the app user's data (USER_MOBILE, EmpId, USER_EMAIL,
     * AuthenticationToken), which every request here reads.
     */
    Sharedpref_paytm sharedPref_paytm;
    ImageView wallet_logo, wallet_logo2, wallet_logo3;
    SharedPref sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with another wallet screen, so init replaces its logos and texts
        // with Paytm ones before any step is shown.
        setContentView(R.layout.mobikwik_layout);
        init();
    }

    /*init view*/
    private void init() {
        sharedPref_paytm = new Sharedpref_paytm(PaytmWalletActivity.this);
        sharedPref = new SharedPref(PaytmWalletActivity.this);
        findViewById(R.id.layout_mobile).setOnClickListener(this);
        findViewById(R.id.layout_otp).setOnClickListener(this);
        findViewById(R.id.addmoney_otp).setOnClickListener(this);

        input_mobile = (EditText) findViewById(R.id.input_mobile);
        wallet_logo = (ImageView) findViewById(R.id.wallet_logo);
        wallet_logo2 = (ImageView) findViewById(R.id.wallet_logo2);
        wallet_logo3 = (ImageView) findViewById(R.id.wallet_logo3);

        input_valid_otp = (EditText) findViewById(R.id.input_valid_otp);
        txt_payusing = (TypefaceTextview) findViewById(R.id.txt_payusing);
        edt_addmoney = (EditText) findViewById(R.id.edt_addmoney);
        txt_header = (TypefaceTextview) findViewById(R.id.txt_header);


        wallet_logo.setImageResource(R.mipmap.paytm_logo);
        wallet_logo2.setImageResource(R.mipmap.paytm_logo);
        wallet_logo3.setImageResource(R.mipmap.paytm_logo);

        txt_payusing.setText("Drive Cashless ! Pay using Paytm wallet");
        // Pre-fills the mobile field with the app user's own number, so RequestOTP can run without
        // typing; the user may still edit it.
        input_mobile.setText(sharedPref.getString("USER_MOBILE"));
        txt_header.setText("Paytm");
        findViewById(R.id.btn_request_otp).setOnClickListener(this);
        findViewById(R.id.btn_verifyrequest).setOnClickListener(this);
        findViewById(R.id.txt_resend_otp).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        findViewById(R.id.img_delink).setOnClickListener(this);
        try {
            // Both extras are required. If either is missing, getStringExtra returns null and
            // toString throws a NullPointerException, which the empty catch absorbs. In that case
            // the add-money switch and the delink visibility are not applied, and the default
            // layout stays as inflated.
            String PaytmStatus = getIntent().getStringExtra("Paytm_addmoney").toString();
            String status = getIntent().getStringExtra("status").toString();
            /*here we set visibility of edittext and buton like request otp,add money
             */
            if (PaytmStatus.equals("ADD_MONEY")) {
                gotoAddmoney();
            }
            // Only the exact text "false" hides the delink menu icon; any other value, including
            // "true", shows it.
            if (status.equals("false")) {
                findViewById(R.id.img_delink).setVisibility(View.GONE);
            } else {
                findViewById(R.id.img_delink).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Each button routes to its own step. The OTP and add-money steps read state that earlier
        // steps stored, so the user reaches them in the order mobile, OTP, add money.
        switch (v.getId()) {
            case R.id.btn_request_otp:
                RequestOTP();
                break;
            case R.id.btn_verifyrequest:
                VerifyOTP();
                break;
            case R.id.txt_resend_otp:
                Resend_otp();
                break;
            case R.id.btn_next:
                AddmoneyButton();
                break;
            case R.id.img_delink:
                DelinkAccount();
                break;
        }
    }

    /*this method used for when first user selected paytm wallet then goto
      addmoney screen
     */
    private void gotoAddmoney() {
        // Exactly one of the three step layouts stays visible: mobile and OTP are hidden,
        // add-money is shown.
        findViewById(R.id.layout_mobile).setVisibility(View.GONE);
        findViewById(R.id.layout_otp).setVisibility(View.GONE);
        findViewById(R.id.addmoney_otp).setVisibility(View.VISIBLE);
        /*here we set 3 buttons, a click on one of them automatically sets its amount in the edittext
         */
        Button addmoney_btn1 = (Button) findViewById(R.id.addmoney_btn1);
        Button addmoney_btn2 = (Button) findViewById(R.id.addmoney_btn2);
        Button addmoney_btn3 = (Button) findViewById(R.id.addmoney_btn3);

        // Each preset button copies its own trimmed label into the amount field. The label then
        // goes through the same AddmoneyButton checks as typed text, so a label must be a whole
        // number of at least 1 to pass.
        addmoney_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_addmoney.setText(addmoney_btn1.getText().toString().trim());
            }
        });

        addmoney_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_addmoney.setText(addmoney_btn2.getText().toString().trim());
            }
        });

        addmoney_btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_addmoney.setText(addmoney_btn3.getText().toString().trim());
            }
        });

    }

    /*this method used for call paytm addmoney api*/
    private void AddmoneyButton() {
        /*here we validate addmoney edittext*/
        if (!AppConstants.isEmptyString(edt_addmoney.getText().toString())) {
            // Example trace: " 250 " trims to "250", parses to 250 and calls PaytmAddmoney("250").
            // "12.5" fails to parse, stays 0, and gets the valid-amount toast. "007" parses to 7
            // and passes, but "007" is the text passed on.
            String money = edt_addmoney.getText().toString().trim();
            // Only whole numbers of at least 1 pass this check; "0" or text that is not a whole
            // number (too large for an int, too) gets the valid-amount toast, and the text is what
            // is sent as TXN_AMOUNT.
            int amount = 0;
            try {
                amount = Integer.parseInt(money);
            } catch (NumberFormatException e) {
            }
            if (amount >= 1) {
                // Once parsing has given 1 or more, the trimmed text holds digits, so in practice
                // this branch reaches PaytmAddmoney.
                if (!AppConstants.isEmptyString(money)) {
                    PaytmAddmoney(money);
                } else {
                    ShowToast("Please Enter amount");
                }
            } else {
                ShowToast("Please Enter valid amount");
            }
        } else {
            ShowToast("Please Enter amount");
        }
    }

    /*this method used for call paytm Requestotp api */
    private void RequestOTP() {
        /*here check user mobile number validation*/
        if (!AppConstants.isEmptyString(input_mobile.getText().toString())) {
            // Only the length of the trimmed text is checked, not its characters. For example, a
            // 12-character entry with a country prefix passes, while 9 characters get the toast.
            String mobile = input_mobile.getText().toString().trim();
            if (!AppConstants.isEmptyString(mobile)) {
                if (mobile.length() >= 10) {
                    CallPatym(mobile);
                } else {
                    ShowToast("Please enter valid 10 digits mobile number");
                }
            } else {
                ShowToast("Please enter valid 10 digits mobile number");
            }
        } else {
            ShowToast("Please enter valid 10 digits mobile number");
        }
    }

    /*this method used for call paytm validateotp api*/
    private void VerifyOTP() {
        /*here check user otp validation*/
        if (!AppConstants.isEmptyString(input_valid_otp.getText().toString())) {
            // If the field holds only spaces, the outer check passes but the trimmed text may be
            // rejected here; in that case neither a request nor a toast follows.
            String otp = input_valid_otp.getText().toString().trim();
            if (!AppConstants.isEmptyString(otp)) {
                ValidateOtp(otp);
            }
        } else {
            ShowToast("Please enter valid OTP");
        }
    }

    /*when otp not received by user user can use "resend otp" for resend the otp*/
    private void Resend_otp() {
        /*here we getting mobile number from shared preference*/
        String cell = sharedPref_paytm.getString(AppConstants.Paytm_Final_cell);
        CallPatym(cell);
    }

    /**
     * @param mobile is use to requesting otp from paytm ,we passing this mobile number to api for get otp on your paytm sim number
     */
    private void CallPatym(final String mobile) {
        try {
            // The dialog cannot be cancelled by the user; only the success or error listener below
            // dismisses it.
            final ProgressDialog loading = new ProgressDialog(PaytmWalletActivity.this);
            loading.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            loading.setMessage(Html.fromHtml("<font color='#FFFFFF'>Loading ..... </font>"));
            loading.setCancelable(false);
            loading.show();

            /*here we passing user mobile number,client id,scope,responsetype in parms
            * and this parms pass to api
             */
            JSONObject parms = new JSONObject();
            // The sign-in body carries the phone, the app's clientId, the wallet scope and a token
            // response type; the matching client secret travels in the Basic header added by
            // MyJsonObjectRequest.
            parms.put("phone", mobile);
            parms.put("clientId", AppConstants.clientId);
            parms.put("scope", "wallet");
            parms.put("responseType", "token");

            MyJsonObjectRequest jsonObjReq = new MyJsonObjectRequest(Request.Method.POST, AppConstants.PaytmSignin, parms, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    loading.dismiss();
                    // A null response only closes the dialog and leaves the mobile layout on
                    // screen.
                    if (response != null) {
                        doPaytmResponce(response, mobile);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or HTTP error is logged and the dialog closed; the user gets no
                    // toast and can tap request again.
                    Logger.e("onResponse VolleyError", "" + error);
                    loading.dismiss();

                }
            }
            ) {

            };
            AppController.getInstance().addToRequestQueue(jsonObjReq, AppConstants.tag_json_obj, PaytmWalletActivity.this);
        } catch (Exception e) {
        }
    }

    /**
     * @param response this method used for get response from server and process the responce
     */
    private void doPaytmResponce(JSONObject response, String mobile) {
        if (response != null) {
            try {
                /*here we getting status and message from server,
                  show the message and on success goto otp screen with the returned state
                 */
                String status = response.getString("status");
                String message = response.getString("message");
                // The server's message is shown whatever the status, so a rejection still tells
                // the user why; only SUCCESS moves on.
                ShowToast(message);
                if (status.equals("SUCCESS")) {
                    GotoOTPScreen(mobile, response.getString("state"));
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Switches to the OTP layout and keeps the two values ValidateOtp and Resend_otp need. The
     * number is persisted in preferences, but the state lives only in a static field, so it is
     * gone if the process restarts before the OTP is entered.
     */
    private void GotoOTPScreen(String mobile, String state) {
        findViewById(R.id.layout_mobile).setVisibility(View.GONE);
        findViewById(R.id.layout_otp).setVisibility(View.VISIBLE);
        sharedPref_paytm.putString(AppConstants.Paytm_Final_cell, mobile);
        AppConstants.Paytm_state = state;
    }

    /**
     * Posts the OTP with the state from the last successful sign-in. It uses the same
     * client-credential headers as CallPatym, and an error only closes the dialog.
     */
    private void ValidateOtp(String otp) {
        try {
            final ProgressDialog loading = new ProgressDialog(PaytmWalletActivity.this);
            loading.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            loading.setMessage(Html.fromHtml("<font color='#FFFFFF'>Loading ..... </font>"));
            loading.setCancelable(false);
            loading.show();

            JSONObject parms = new JSONObject();
            parms.put("otp", otp);
            parms.put("state", AppConstants.Paytm_state);

            MyJsonObjectRequest jsonObjReq = new MyJsonObjectRequest(Request.Method.POST, AppConstants.Paytm_otp, parms, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    loading.dismiss();
                    if (response != null) {
                        dovalidOtpResponce(response);
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loading.dismiss();
                }
            }
            ) {

            };
            AppController.getInstance().addToRequestQueue(jsonObjReq, AppConstants.tag_json_obj, PaytmWalletActivity.this);
        } catch (Exception e) {
        }
    }

    private void dovalidOtpResponce(JSONObject response) {
        /*here we check response from server and process it properly
         */
        if (response != null) {
            try {
                // Both access_token and expires must be present; if either is missing, getString
                // throws and nothing is stored or reported.
                String access_token = response.getString("access_token");
                String expires = response.getString("expires");
                Set_ExpiryTime(expires, access_token);
            } catch (Exception e) {
            }
        }

    }


    /**
     * Stores the new token and its expiry, then triggers the status-0 report. The order matters:
     * PaytmAccessDetails reads the token, number and expiry back from sharedPref_paytm, so they
     * must be written first.
     */
    private void Set_ExpiryTime(String expires, String access_token) {
        try
        {
            /*Store the token and its expiry, then report them to the server with Status 0 (linked).
              Status 1 is sent when the account is delinked.
             */
            String Str_ExpireSSOToken = expires;
            // expires is taken as milliseconds since the epoch. A non-numeric value throws here,
            // before any put, so earlier stored values stay as they were and no report is sent.
            long millisdate = Long.parseLong(Str_ExpireSSOToken);
            Date currenttime = new Date(millisdate);
            // With no time zone set, the formatter uses the device's default zone, so the stored
            // expiry is local wall-clock text. Paytm_Expiry_Time and Paytm_Expires receive the
            // same formatted string.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sharedPref_paytm.putString(AppConstants.Paytm_Expiry_Time, sdf.format(currenttime));
            String formatExpireAvailabletime = sdf.format(currenttime);
            sharedPref_paytm.putString(AppConstants.Paytm_Access_token, access_token);
            sharedPref_paytm.putString(AppConstants.Paytm_Valid_Token, "true");
            sharedPref_paytm.putString(AppConstants.Paytm_Expires, formatExpireAvailabletime);
            PaytmAccessDetails("0");

        }
        catch (Exception e)
        {
            System.out.println("Exception :"+e);
        }
    }


    /**
     * Reports the link state to the app's server. Status "0" sends the stored token and expiry;
     * any other value sends the delink payload with Status "1". The server reply decides in
     * doResponseAccessDetails whether the screen closes.
     */
    private void PaytmAccessDetails(final String Status) {
        // The dialog is built in its own try block so that, if it cannot be shown, the method
        // returns before any request is queued.
        ProgressDialog loading = null;
        try
        {
            loading = new ProgressDialog(PaytmWalletActivity.this);
            loading.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            loading.setMessage(Html.fromHtml("<font color='#FFFFFF'>Loading ..... </font>"));
            loading.setCancelable(false);
            loading.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }

        // The anonymous listeners can only capture a final variable, so this copy holds the dialog
        // they dismiss.
        final ProgressDialog finalLoading = loading;
        try
        {
            JSONObject parms = new JSONObject();

            if (Status.equals("0"))
            {
                // For a link, every value comes back from preferences; Mobileno and SSOToken were
                // saved by GotoOTPScreen and Set_ExpiryTime.
                parms.put("EmpId", sharedPref.getString("EmpId"));
                parms.put("Mobileno", sharedPref_paytm.getString(AppConstants.Paytm_Final_cell));
                parms.put("SSOToken", sharedPref_paytm.getString(AppConstants.Paytm_Access_token));
                parms.put("ExpiryDate", sharedPref_paytm.getString(AppConstants.Paytm_Expires));
                parms.put("Status", Status);
                parms.put("WalletType", AppConstants.Paytm);
            }
            else
            {
                parms.put("EmpId", sharedPref.getString("EmpId"));
                parms.put("Mobileno", sharedPref_paytm.getString(AppConstants.Paytm_Final_cell));
                // For a delink, the token and expiry are sent as "0" while the employee and number
                // still identify which wallet link to drop.
                parms.put("SSOToken", "0");
                parms.put("ExpiryDate", "0");
                parms.put("Status", "1");
                parms.put("WalletType", AppConstants.Paytm);
            }

            // This request type carries the app's AuthenticationToken header instead of the wallet
            // client credentials.
            MyJson_ObjectRequest jsonObjReq = new MyJson_ObjectRequest(Request.Method.POST, AppConstants.DRIVE_WalletAccessDetails(), parms, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if (finalLoading.isShowing()) {
                            finalLoading.dismiss();
                        }

                        // Only the first row of the "Table" array is used. An absent or empty
                        // array throws JSONException, which is printed, so the screen stays open
                        // even after the dialog is gone.
                        JSONObject object = new JSONObject(response.toString());
                        JSONArray array = object.getJSONArray("Table");
                        JSONObject jsonObject = array.getJSONObject(0);
                        doResponseAccessDetails(jsonObject, Status);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (finalLoading.isShowing()) {
                        finalLoading.dismiss();
                    }
                }
            }
            ) {

            };
            AppController.getInstance().addToRequestQueue(jsonObjReq, AppConstants.tag_json_obj, PaytmWalletActivity.this);

        } catch (Exception e) {
        }
    }



    /**
     * Closes the screen only when the row's Success field is the text "true"; optString gives an
     * empty string when the field is absent, so a missing flag counts as failure. On failure the
     * screen stays open with no message.
     */
    private void doResponseAccessDetails(JSONObject response, String Status)
    {
        try {
            if (response.equals(null)) {
            } else if (response.optString("Success").equals("true"))
            {
                if (Status.equals("1"))
                {
                    // Only for delink is the Paytm preference store wiped before closing, which
                    // drops the linked number, token and expiry together.
                    sharedPref_paytm.clear();
                }
                finish();
            }
        } catch (Exception e) {
        }
    }


    private void PaytmAddmoney(final String money) {
        // The dialog is shown while the order id is built and the network is checked.
        // doPaytmTransaction dismisses it at once when connected, and the offline branch dismisses
        // it before showing the alert.
        final ProgressDialog loading = new ProgressDialog(PaytmWalletActivity.this);
        loading.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loading.setMessage(Html.fromHtml("<font color='#FFFFFF'>Loading ..... </font>"));
        loading.setCancelable(false);
        loading.show();

        // Seeding with the current time means two calls in the same millisecond draw the same i
        // and number.
        Random random = new Random(System.currentTimeMillis());
        int i = 1 + random.nextInt(2);
        int x = i * 10000;
        int number = random.nextInt(10000);

        // i is 1 or 2, so x is 10000 or 20000, and number is 0 to 9999 with no padding. For
        // example, i=2 and number=42 give "ORDER", the current time in milliseconds, "2000042"
        // and the EmpId, so an EmpId's ids differ from one millisecond to the next.
        String ORDER_ID = "ORDER" + System.currentTimeMillis() + x + number + sharedPref.getString("EmpId");
        try {
            NetworkConnection netcon = new NetworkConnection(PaytmWalletActivity.this);
            if (netcon.isConnected()) {
                doPaytmTransaction(ORDER_ID, money, loading);
            } else {
                loading.dismiss();
                Alert.showDialoge(PaytmWalletActivity.this);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Starts the SDK's add-money flow against the production service, using the token and linked
     * number from the link step rather than the fields on screen. The amount text is passed
     * through unchanged.
     */
    private void doPaytmTransaction(String ORDER_ID, String money, ProgressDialog loading) {
        try {
            if (loading.isShowing()) {
                loading.dismiss();
            }
        } catch (Exception e) {
        }
        try
        {

            // Hides the soft keyboard so it is not left open over the payment screen the SDK
            // opens.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            PaytmPGService Service = PaytmPGService.getProductionService();

            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("REQUEST_TYPE", "ADD_MONEY");

            paramMap.put("SSO_TOKEN", sharedPref_paytm.getString(AppConstants.Paytm_Access_token));
            paramMap.put("ORDER_ID", ORDER_ID);
            paramMap.put("MID", AppConstants.paytm_Mid);
            // CUST_ID is the user's EmpId, which ORDER_ID carries too.
            paramMap.put("CUST_ID", sharedPref.getString("EmpId"));
            paramMap.put("CHANNEL_ID", AppConstants.paytm_CHANNEL_ID);
            paramMap.put("INDUSTRY_TYPE_ID", AppConstants.paytm_INDUSTRY_TYPE_ID);
            paramMap.put("WEBSITE", AppConstants.paytm_WEBSITE);
            paramMap.put("TXN_AMOUNT", money);
            paramMap.put("THEME", "merchant");
            paramMap.put("EMAIL", sharedPref.getString("USER_EMAIL"));
            paramMap.put("MOBILE_NO", sharedPref_paytm.getString(AppConstants.Paytm_Final_cell));
            paramMap.put("CALLBACK_URL", AppConstants.CALLBACK_URL);

            /*here we initialize the service with the order and the merchant checksum urls
             */
            PaytmOrder Order = new PaytmOrder(paramMap);
            // PaytmMerchant receives the checksum generation and verification URLs, which the SDK
            // calls to sign and check this order's parameters.
            PaytmMerchant Merchant = new PaytmMerchant(AppConstants.GenerateChecksum, AppConstants.VerifyChecksum);
            Service.initialize(Order, Merchant, null);

            // Result handling: success shows a toast and reports; failure reports and then shows
            // the dialog; an authentication failure only shows the SDK's message; network, UI,
            // page-load and back-press cancellations do nothing, leaving the add-money layout on
            // screen.
            Service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {
                @Override
                public void onTransactionSuccess(Bundle bundle) {
                    Toast.makeText(PaytmWalletActivity.this, "Payment Transaction is successful ", Toast.LENGTH_LONG).show();
                    SendDetailstoServer(bundle, "SUCCESS");
                }

                @Override
                public void onTransactionFailure(String s, Bundle bundle) {
                    // The report is queued before the dialog appears, and the dialog's button
                    // closes the screen, so the report does not wait for the user.
                    SendDetailstoServer(bundle, "FAILURE");
                    ShowDialog(s);
                }

                @Override
                public void networkNotAvailable() {

                }

                @Override
                public void clientAuthenticationFailed(String s) {
                    Toast.makeText(PaytmWalletActivity.this, s, Toast.LENGTH_LONG).show();
                }

                @Override
                public void someUIErrorOccurred(String s) {

                }

                @Override
                public void onErrorLoadingWebPage(int i, String s, String s1) {

                }

                @Override
                public void onBackPressedCancelTransaction() {

                }
            });
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Forwards the SDK's result bundle to the app's transaction endpoint and passes the status
     * along. The status, not the server's answer, decides in doResponse whether the screen closes.
     */
    private void SendDetailstoServer(Bundle bundle, final String status) {
        try {
            // Pending queued requests are cancelled before the report is added.
            AppController.cancelPendingRequests();
            SharedPref sharedPref = new SharedPref(PaytmWalletActivity.this);

            /*here we getting transaction details at the time of payment done by user
              sending this details to server only in parms like status,banknmae,txnamount,
              and this parms pass to transaction details
             */
            JSONObject parms = new JSONObject();
            // Keys are copied one to one, except that IS_CHECKSUM_VALID is sent as
            // CheckSumValidity. A key absent from the bundle gives null, and JSONObject.put with a
            // null value removes the name, so that field is left out of the body.
            parms.put("STATUS", bundle.getString("STATUS"));
            parms.put("BANKNAME", bundle.getString("BANKNAME"));
            parms.put("ORDERID", bundle.getString("ORDERID"));
            parms.put("TXNAMOUNT", bundle.getString("TXNAMOUNT"));
            parms.put("TXNDATE", bundle.getString("TXNDATE"));
            parms.put("MID", bundle.getString("MID"));
            parms.put("TXNID", bundle.getString("TXNID"));
            parms.put("RESPCODE", bundle.getString("RESPCODE"));
            parms.put("PAYMENTMODE", bundle.getString("PAYMENTMODE"));
            parms.put("BANKTXNID", bundle.getString("BANKTXNID"));
            parms.put("CURRENCY", bundle.getString("CURRENCY"));
            parms.put("GATEWAYNAME", bundle.getString("GATEWAYNAME"));
            parms.put("CheckSumValidity", bundle.getString("IS_CHECKSUM_VALID"));
            parms.put("RESPMSG", bundle.getString("RESPMSG"));
            // CustId repeats the EmpId that PaytmAddmoney put into both ORDER_ID and CUST_ID, so
            // the server can match the report to its order.
            parms.put("CustId", sharedPref.getString("EmpId"));

            Logger.e("parms", "#" + parms.toString());
            Logger.e("Available_Vehicles", "#" + AppConstants.DRIVE_PaytmTransactionDetails());
            /*here we cheking user request get response from server and here we process the response
             */
            MyJson_ObjectRequest jsonObjReq = new MyJson_ObjectRequest(Request.Method.POST, AppConstants.DRIVE_PaytmTransactionDetails(), parms,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            /*here we check response from server and process it properly
                             */
                            try {
                                JSONObject object = new JSONObject(response.toString());
                                JSONArray array = object.getJSONArray("Table");
                                JSONObject jsonObject = array.getJSONObject(0);
                                // The first Table row must exist for doResponse to run. If the
                                // array is empty, even a SUCCESS result leaves the screen open.
                                doResponse(jsonObject, status);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }


            ) {
                @Override
                protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                    try {
                        // A 401 shows the authentication message but still hands the response to
                        // the normal parser, so the listeners run as they would without the check.
                        if (response.statusCode == 401) {
                            Toast.makeText(PaytmWalletActivity.this, getString(R.string.error_network_authentication), Toast.LENGTH_LONG).show();

                        }
                    } catch (Exception e) {
                    }
                    return super.parseNetworkResponse(response);
                }


            };
            AppController.getInstance().addToRequestQueue(jsonObjReq, AppConstants.tag_json_obj, PaytmWalletActivity.this);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @param response we checking response and if this is success then close paytm wallet activity
     */
    private void doResponse(JSONObject response, String status) {
        // Only SUCCESS closes the screen here; after a FAILURE the screen is closed by the
        // dialog's paytm button instead.
        if (status.equals("SUCCESS")) {
            finish();
        }

    }


    private void DelinkAccount() {
        /*here we click on three dot for paytm delink popup
         */
        final ImageView img_delink = (ImageView) findViewById(R.id.img_delink);
        // The popup is anchored to the menu icon, and its first item is retitled in black.
        // Choosing an item sends the status-1 report, whose success clears the wallet preferences
        // and closes the screen.
        PopupMenu popupMenu = new PopupMenu(PaytmWalletActivity.this, img_delink);
        popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());
        popupMenu.getMenu().findItem(R.id.one).setTitle(Html.fromHtml("<font color='#000000'>Delink</font>"));
        /*any menu item click delinks the account
         */
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                PaytmAccessDetails("1");
                return true;
            }
        });

        popupMenu.show();
    }


    /**
     * Shows the SDK's failure text in the shared yes/no layout with only the paytm button visible.
     * The dialog cannot be cancelled, so that button, which closes both the dialog and the screen,
     * is the only way out.
     */
    private void ShowDialog(String response) {
        try {

            /*here we show the failure message with a single paytm button that closes this screen
             */
            final Dialog dialog = new Dialog(PaytmWalletActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_yes_no);

            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();

            // The animation is set on the window's own attributes; lp then copies those
            // attributes, so the animation survives when the width and height are overridden and
            // applied.
            wlp.windowAnimations = R.style.DialogAnimation;
            dialog.setCancelable(false);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(window.getAttributes());

            // The dialog fills the screen width and is as tall as its content.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            TypefaceTextview titel_textview = (TypefaceTextview) dialog.findViewById(R.id.titel_textview);
            titel_textview.setText(response);
            dialog.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
            dialog.findViewById(R.id.btn_ok).setVisibility(View.GONE);
            dialog.findViewById(R.id.btn_paytm).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.btn_paytm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                    finish();
                }
            });
            dialog.show();
        } catch (Exception e) {
        }

    }

    /**
     * Sends a GET to the balance endpoint with the wallet token in the ssotoken header, and passes
     * a non-null reply to doWalletResponse; an error only closes the dialog.
     */
    private void GetWalletDetails(String URL) {
        final ProgressDialog loading = new ProgressDialog(PaytmWalletActivity.this);
        loading.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loading.setMessage(Html.fromHtml("<font color='#FFFFFF'>Loading ..... </font>"));
        loading.setCancelable(false);
        loading.show();

        /*here we getting paytm balance details using getwalletdetails api
         */
        MyJsonObjectRequestvalid jsonObjReq = new MyJsonObjectRequestvalid(Request.Method.GET, AppConstants.Paytm_Checkbalance, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                loading.dismiss();
                if (response != null) {
                    doWalletResponse(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
            }
        }
        ) {

        };
        AppController.getInstance().addToRequestQueue(jsonObjReq, AppConstants.tag_json_obj, PaytmWalletActivity.this);
    }

    private void doWalletResponse(JSONObject response) {

    }

    /**
     * Every validation and server message on this screen goes through this long toast.
     */
    private void ShowToast(String message) {
        Toast.makeText(PaytmWalletActivity.this, message, Toast.LENGTH_LONG).show();
    }

    //  <<<<  Resume part of an activity start from here
    @Override
    protected void onResume() {
        // The receiver is registered on each resume and unregistered in onPause, so it is
        // registered only while the screen is in the foreground.
        super.onResume();
        AppConstants.Firebase(PaytmWalletActivity.this);
        AppConstants.startGoogleAnalytics(PaytmWalletActivity.this);
        try {
            // register BroadcastReceiver for check network status
            IntentFilter intentFilter = new IntentFilter();
            // Listens for connectivity changes so the offline alert can appear or disappear while
            // the user is on this screen.
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(broadcastReceiver, intentFilter);

        } catch (Exception e) {
        }
    }

    /*here we check network connection change for show popup for network*/
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkConnection();
        }
    };

    /**
     * Shows the shared offline alert when the connection is lost and dismisses it when the
     * connection returns.
     */
    private void checkConnection() {
        NetworkConnection netcon = new NetworkConnection(PaytmWalletActivity.this);
        if (!netcon.isConnected()) {
            Alert.showDialoge(PaytmWalletActivity.this);
        } else {
            Alert.dissMissDialoge();

        }
    }

    //  << Pause part of an activity start from here
    @Override
    protected void onPause() {
        // Unregisters the receiver that onResume registered, keeping the two calls paired across
        // pause and resume cycles.
        super.onPause();
        // unregister receiver when you stop network check
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Used for the sign-in and OTP calls. It adds JSON content headers and a Basic Authorization
     * header built from the app's client id and secret.
     */
    public class MyJsonObjectRequest extends JsonObjectRequest 
    {
        public MyJsonObjectRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            super(method, url, jsonRequest, listener, errorListener);
            // the request body can hold the OTP, so only the url is logged
            Logger.e("JSONObject Request", "#" + url);

        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {

            // The id and secret are joined with a colon, as Basic authentication requires, before
            // Base64 encoding.
            String clientId_Secret = AppConstants.clientId + ":" + AppConstants.client_secret;

            Map m = new HashMap<>();
            String Encodedclient_Id_Secret = null;
            try {
                // NO_WRAP keeps the encoded value on a single line; the default flags add a
                // trailing line break, which would end up inside the header value.
                Encodedclient_Id_Secret = Base64.encodeToString(clientId_Secret.getBytes("UTF-8"), Base64.NO_WRAP);
                m.put("Content-Type", "application/json; charset=utf-8");
                m.put("Accept", "application/json");
                m.put("Authorization", "Basic " + Encodedclient_Id_Secret);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return m;
        }
    }

    /**
     * Used for calls to the app's own server. Being an inner class, it reads the activity's
     * sharedPref, so the AuthenticationToken is read when Volley asks for the headers.
     */
    public class MyJson_ObjectRequest extends JsonObjectRequest {
        public MyJson_ObjectRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            super(method, url, jsonRequest, listener, errorListener);
        }


        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {

            Map m = new HashMap<>();
            m.put("Content-Type", "application/json; charset=utf-8");
            m.put("Accept", "application/json");

            m.put("AuthenticationToken", sharedPref.getString("AuthenticationToken"));
            return m;
        }
    }

    /**
     * Used for the balance call. It sends the stored wallet access token in an ssotoken header
     * instead of Basic credentials.
     */
    public class MyJsonObjectRequestvalid extends JsonObjectRequest 
    {
        public MyJsonObjectRequestvalid(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            super(method, url, jsonRequest, listener, errorListener);
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {

            Map m = new HashMap<>();
            m.put("Content-Type", "application/json; charset=utf-8");
            m.put("Accept", "application/json");

            m.put("ssotoken", sharedPref_paytm.getString(AppConstants.Paytm_Access_token));
            return m;
        }
    }

}
