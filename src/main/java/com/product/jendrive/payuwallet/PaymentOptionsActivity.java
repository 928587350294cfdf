/*
 * Lets the user pick how to pay (cash or a Paytm or Mobikwik wallet) and posts the chosen payment
 * for a job to the backend. onCreate calls init, which sets up the toolbar and, only when online,
 * wires the payment rows and reads the intent extras. Each onResume refreshes the Mobikwik row
 * through a chain of calls (token regenerate, then link report and balance fetch) and registers a
 * connectivity receiver that onPause unregisters. A wallet tap either opens that wallet's link or
 * add-money screen, or compares the "Rs:" balance label with AmountToBePaid and posts the payment;
 * on success a dialog sets PAYMENT_STATUS and finishes. A separate Paytm OTP sign-in path shares
 * state through the static SingletonClass, the "state", "expires" and "walletbalance" preferences
 * and three request subclasses that each add the headers their endpoint gets.
 */
package com.product.jendrive.payuwallet;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.paytm.pgsdk.Log;
import com.product.jendrive.DashboardFragment.SlidingMenuActivity;
import com.product.jendrive.Home.Base.DriveBaseActivity;
import com.product.jendrive.R;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.cview.TypefaceBoldTextview;
import com.product.jendrive.cview.TypefaceTextview;
import com.product.jendrive.mobikwik.MobikwikActivity;
import com.product.jendrive.model.SingletonClass;
import com.product.jendrive.paytm.PaytmWalletActivity;
import com.product.jendrive.utils.Alert;
import com.product.jendrive.utils.Logger;
import com.product.jendrive.utils.NetworkConnection;
import com.product.jendrive.utils.SharedPref;
import com.product.jendrive.utils.Shared_pref;
import com.product.jendrive.utils.Sharedpref_paytm;
import com.product.jendrive.volley.AppController;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the cash, Paytm and Mobikwik rows that init_wallet registers.
 * Most view fields are looked up late, in the resume or OTP methods, so they stay null until the
 * method that binds them has run.
 */
public class PaymentOptionsActivity extends DriveBaseActivity implements View.OnClickListener {
    SharedPref sharedPref;
    TypefaceTextview txt_mobikwik_text, text_cash, wallet_text, txt_paytmbalance_text, txt_mobilenumer, paytmwalet_title;
    Shared_pref shared_pref_mobikwik;
    Sharedpref_paytm shared_pref_paytm;
    RelativeLayout layout_paytm, layout_cash;
    /**
     * Filled from the Paytm checkBalance response in doWalletResponse. Of these, only
     * walletbalance is read again: it is cached in SharedPref and shown on the add-money button
     * path.
     */
    String walletbalance, currencyCode, status, message, ownerGuid, walletType, ssoId, txnPinRequired, otpPinRequired, walletGrade, clwBalance;
    /**
     * Read from the "jobid" extra and sent as JobNo with every payment; stays null when the extra
     * is absent.
     */
    String jobid;
    Button btn_next;
    /**
     * Value of the "ACT_NAME" extra. "HOME" turns wallet taps into add-money launches, "RECEIPT"
     * is the only value that lets the cash row post a payment, and any other value sends wallet
     * taps to the fare check.
     */
    String selected_activity;
    /**
     * AmountToBePaid comes from the intent as text and is parsed with Double.parseDouble in
     * CheckAmount, so it must be numeric, for example "120.50".
     */
    String AmountToBePaid, TotalFare;
    LinearLayout container_toolbar2;
    EditText edt_firstdigit;
    ImageView imageback_border;
    TypefaceTextview texttitle_border;
    Button btn_addmoneytowallet;
    /**
     * Process-wide holder for the Paytm access token and its expiry; written after OTP validation
     * and read by initView to decide between fetching the balance and starting sign-in.
     */
    static SingletonClass instanceOne = SingletonClass.getInstance();
    /**
     * Readable expiry sent as ExpiryDate to the backend; it keeps its last value, initially empty,
     * if the expiry timestamp cannot be parsed.
     */
    String expiresdate = "";
    LinearLayout paymentoptions_layout1;
    TypefaceTextview resend_OTP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before init, because init and everything it calls look views
        // up with findViewById.
        setContentView(R.layout.payment_options);
        init();
    }
    /**
     * Runs on every connectivity change while registered (between onResume and onPause) and only
     * shows or hides the offline alert; it does not redo init.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, Intent intent) {
            checkConnection();
        }
    };

    /**
     * The three preference wrappers are created first because both wallet branches and the request
     * headers read from them. When the device is offline at creation, init_wallet is skipped, so
     * the rows get no click listener for this instance.
     */
    private void init() {
        sharedPref = new SharedPref(this);
        shared_pref_mobikwik = new Shared_pref(this);
        shared_pref_paytm = new Sharedpref_paytm(this);

        ToolbarInit();
        try {
            NetworkConnection connectionDetector = new NetworkConnection(this);
            if (connectionDetector.isConnected()) {
                init_wallet();
            } else {
                // Shows the shared offline dialog; checkConnection later dismisses it through the
                // receiver once the network returns.
                Alert.showDialoge(this);
            }
        } catch (Exception e) {

        }
    }

    private void ToolbarInit() {
        // The toolbar's own title is switched off and a custom titleview reading "Payment" is used
        // instead, so the title text is set on the inflated view.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Payment");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.titleview, null);
        TypefaceBoldTextview tv = (TypefaceBoldTextview) v.findViewById(R.id.txt_title);
        tv.setText("Payment");
        getSupportActionBar().setCustomView(v);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow (android.R.id.home) closes the screen; every other item goes to the
        // base class.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Registers this activity as listener for the three rows and hides the Paytm row, so from this
     * path only cash and Mobikwik can be tapped. It then reads the extras that the click handlers
     * rely on.
     */
    private void init_wallet() {
        findViewById(R.id.layout_cash).setOnClickListener(this);
        findViewById(R.id.layout_paytm).setOnClickListener(this);
        findViewById(R.id.layout_mobikwik).setOnClickListener(this);
        findViewById(R.id.container_toolbar).setVisibility(View.GONE);
        findViewById(R.id.ok_selectedthird).setVisibility(View.GONE);
        findViewById(R.id.txt_link_mobikwik).setVisibility(View.VISIBLE);
        findViewById(R.id.txt_link_paytm).setVisibility(View.VISIBLE);

        findViewById(R.id.txt_mobikwik_text2).setVisibility(View.GONE);
        findViewById(R.id.txt_paytmbalance_text2).setVisibility(View.GONE);
        txt_mobikwik_text = (TypefaceTextview) findViewById(R.id.txt_mobikwik_text);

        findViewById(R.id.layout_paytm).setVisibility(View.GONE);
        // getExtras returns null when the intent has no extras, and this line then throws; the
        // catch in init absorbs it, leaving selected_activity and AmountToBePaid unset.
        selected_activity = getIntent().getExtras().getString("ACT_NAME");
        AmountToBePaid = getIntent().getExtras().getString("AmountToBePaid");
        try {
            jobid = getIntent().getExtras().getString("jobid");
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Routes each row tap. Cash posts at once with a balance of "0", but only when the screen
        // was opened with ACT_NAME "RECEIPT"; from any other screen a cash tap does nothing.
        switch (v.getId()) {
            case R.id.layout_paytm:
                Paytm_layout();

                break;
            case R.id.layout_mobikwik:

                Mobikwik_layout();
                break;
            case R.id.layout_cash:
                if (selected_activity.equals("RECEIPT")) {
                    SendpaymentDetails("0", AppConstants.Cash);
                }
                break;
        }
    }

    /**
     * Picks the Paytm action in three cases: no stored token or the "NA" sentinel opens
     * PaytmWalletActivity to link; a linked wallet whose label still shows the loading placeholder
     * gets a wait toast; otherwise HOME opens add money and any other caller runs the fare check.
     */
    private void Paytm_layout() {
        if (!AppConstants.isEmptyString(shared_pref_paytm.getString(AppConstants.Paytm_Access_token).trim())) {

            if (!shared_pref_paytm.getString(AppConstants.Paytm_Access_token).equals("NA")) {

                // An empty balance label makes the tap do nothing, so a linked wallet whose label
                // was never filled ignores taps.
                if (!AppConstants.isEmptyString(txt_paytmbalance_text.getText().toString())) {
                    if (txt_paytmbalance_text.getText().toString().equals("Loading Balance .....")) {
                        ShowToast("Please wait loading Paytm wallet balance .....");
                    } else {
                        if (selected_activity.equals("HOME")) {
                            startActivity(new Intent(this, PaytmWalletActivity.class).putExtra("Paytm_addmoney", "ADD_MONEY").putExtra("status", "true"));
                        } else {
                            CheckTripfare_Wallet(AppConstants.Paytm);
                        }
                    }
                }
            } else {
                startActivity(new Intent(this, PaytmWalletActivity.class));
            }

        } else {
            startActivity(new Intent(this, PaytmWalletActivity.class));
        }
    }


    /**
     * Same three-case decision as Paytm_layout, using the Mobikwik token and its "NA" sentinel;
     * the HOME launch also passes the linked mobile number and delink "true" to MobikwikActivity.
     */
    private void Mobikwik_layout() {

        if (!AppConstants.isEmptyString(shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_TOKEN).trim())) {

            if (!shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_TOKEN).equals("NA")) {

                if (!AppConstants.isEmptyString(txt_mobikwik_text.getText().toString())) {
                    if (txt_mobikwik_text.getText().toString().equals("Loading Balance .....")) {
                        ShowToast("Please wait loading Mobikwik wallet balance .....");
                    } else {

                        if (selected_activity.equals("HOME")) {
                            startActivity(new Intent(this, MobikwikActivity.class).putExtra("status", "ADD_MONEY").putExtra("delink", "true").putExtra("mobile", shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_FINAL_MOBILE)));
                        } else {
                            CheckTripfare_Wallet(AppConstants.Mobikwik);
                        }
                    }
                }
            } else {

                startActivity(new Intent(this, MobikwikActivity.class));

            }

        } else {

            startActivity(new Intent(this, MobikwikActivity.class));

        }
    }

    private void Cash_Layout() {
        // Posts a cash payment with balance "0" just like the cash branch in onClick, but without
        // checking which screen opened this one.
        Log.e(">>>>>", "0");
        SendpaymentDetails("0", AppConstants.Cash);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Mobikwik_resume runs on every resume, so returning from MobikwikActivity after linking
        // or adding money reloads the token and the shown balance.
        AppConstants.Firebase(PaymentOptionsActivity.this);
        AppConstants.startGoogleAnalytics(this);
        Mobikwik_resume();
        try {
            // The receiver is registered here and unregistered in onPause so it listens only while
            // the screen is in front.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(broadcastReceiver, intentFilter);
        } catch (Exception e) {

        }
    }

    private void checkConnection() {

        NetworkConnection connectionDetector = new NetworkConnection(this);
        // Shows the offline alert when the connection drops and dismisses it when the connection
        // comes back.
        if (!connectionDetector.isConnected()) {
            Alert.showDialoge(this);
        } else {
            Alert.dissMissDialoge();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; every onPause undoes the registration of the
        // preceding onResume.
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Sets up the Paytm row in one of two states. A stored token other than "NA" shows a spinner,
     * the wallet title with the stored mobile and starts CheckBalance_Paytm; otherwise the row
     * shows the plain "Wallet" title and the link prompt.
     */
    private void Paytm_Resume() {

        try {

            txt_paytmbalance_text = (TypefaceTextview) findViewById(R.id.txt_paytmbalance_text);
            TypefaceTextview txt_paytmtext = (TypefaceTextview) findViewById(R.id.txt_paytmtext);

            if (!AppConstants.isEmptyString(shared_pref_paytm.getString(AppConstants.Paytm_Access_token).trim())) {

                if (!shared_pref_paytm.getString(AppConstants.Paytm_Access_token).equals("NA")) {
                    // The placeholder text is what Paytm_layout compares against to block taps
                    // until doWallet_PaytmResponse replaces it with "Rs:<amount>".
                    txt_paytmbalance_text.setText("Loading Balance .....");
                    txt_paytmbalance_text.setVisibility(View.GONE);
                    findViewById(R.id.paytm_progressbar).setVisibility(View.VISIBLE);
                    txt_paytmtext.setText("Wallet (" + shared_pref_paytm.getString(AppConstants.Paytm_Final_cell) + ")");
                    findViewById(R.id.txt_link_paytm).setVisibility(View.GONE);
                    CheckBalance_Paytm();

                } else {
                    txt_paytmtext.setText("Wallet");
                    txt_paytmbalance_text.setText("Connect to Paytm account");
                    txt_paytmbalance_text.setVisibility(View.GONE);
                    findViewById(R.id.paytm_progressbar).setVisibility(View.GONE);
                    findViewById(R.id.txt_link_paytm).setVisibility(View.VISIBLE);

                }
            } else {

                txt_paytmtext.setText("Wallet");

                txt_paytmbalance_text.setText("Connect to Paytm account");
                txt_paytmbalance_text.setVisibility(View.GONE);
                findViewById(R.id.paytm_progressbar).setVisibility(View.GONE);
                findViewById(R.id.txt_link_paytm).setVisibility(View.VISIBLE);


            }
        } catch (Exception e) {

        }
    }

    /**
     * Mirrors Paytm_resume for Mobikwik. A linked wallet starts RegenerateToken, whose response
     * leads to doTOkenRegenerateResponce and, on success, to CheckBalance, userBalence and
     * doUserBalanceResponce, which finally hides the spinner.
     */
    private void Mobikwik_resume() {
        try {

            txt_mobikwik_text = (TypefaceTextview) findViewById(R.id.txt_mobikwik_text);
            wallet_text = (TypefaceTextview) findViewById(R.id.wallet_text);
            if (!AppConstants.isEmptyString(shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_TOKEN).trim())) {

                if (!shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_TOKEN).equals("NA")) {
                    txt_mobikwik_text.setVisibility(View.GONE);
                    findViewById(R.id.mobikwik_progressbar).setVisibility(View.VISIBLE);
                    wallet_text.setText("Wallet (" + shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_FINAL_MOBILE) + ")");
                    findViewById(R.id.txt_link_mobikwik).setVisibility(View.GONE);
                    // The stored mobile number goes in as the cell value of both the checksum and
                    // the request URL, so the two must use the same value.
                    RegenerateToken(shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_FINAL_MOBILE));

                } else {
                    wallet_text.setText("Wallet");
                    txt_mobikwik_text.setText("Connect to Mobikwik account");
                    txt_mobikwik_text.setVisibility(View.GONE);
                    findViewById(R.id.mobikwik_progressbar).setVisibility(View.GONE);
                    findViewById(R.id.txt_link_mobikwik).setVisibility(View.VISIBLE);

                }
            } else {

                wallet_text.setText("Wallet");
                txt_mobikwik_text.setText("Connect to Mobikwik account");
                txt_mobikwik_text.setVisibility(View.GONE);
                findViewById(R.id.mobikwik_progressbar).setVisibility(View.GONE);
                findViewById(R.id.txt_link_mobikwik).setVisibility(View.VISIBLE);

            }
        } catch (Exception e) {

        }
    }

    /**
     * Requests the Paytm balance with the ssotoken header that MyJsonObjectRequestvalid adds; a
     * failed request is ignored, so the spinner stays visible.
     */
    private void CheckBalance_Paytm() {

        try {

            MyJsonObjectRequestvalid jsonObjRequest = new MyJsonObjectRequestvalid(Request.Method.GET, AppConstants.Paytm_Checkbalance, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("onwalletResponse", "" + response);
                    if (response != null) {
                        doWallet_PaytmResponse(response);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {

            };
            AppController.getInstance().addToRequestQueue(jsonObjRequest, AppConstants.tag_json_obj, this);

        } catch (Exception e) {
        }
    }

    /**
     * Acts only when statusMessage is "SUCCESS": the amount under "response" is shown as
     * "Rs:<amount>" and the spinner hidden. optString yields "" for a missing amount, giving
     * "Rs:". Any other status leaves the spinner up, and a missing statusMessage throws into the
     * empty catch.
     */
    private void doWallet_PaytmResponse(JSONObject response) {

        try {
            if (response != null) {

                if (response.getString("statusMessage").equals("SUCCESS")) {

                    String amount = response.getJSONObject("response").optString("amount");

                    TypefaceTextview balanceText = (TypefaceTextview) findViewById(R.id.txt_paytmbalance_text);
                    balanceText.setText("Rs:" + amount);
                    balanceText.setVisibility(View.VISIBLE);
                    findViewById(R.id.paytm_progressbar).setVisibility(View.GONE);
                    findViewById(R.id.txt_link_paytm).setVisibility(View.GONE);

                }

            }
        }catch (Exception e){}
    }

    /**
     * Opens Mobikwik linking when no token is stored and otherwise refreshes the token. Unlike
     * Mobikwik_resume it does not treat "NA" as unlinked.
     */
    private void CheckMobikwikuserExist() {
        if (AppConstants.isEmptyString(shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_TOKEN).trim())) {
            startActivity(new Intent(this, MobikwikActivity.class));
        } else {
            RegenerateToken(shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_FINAL_MOBILE));

        }
    }

    private void RegenerateToken(String cell) {
        // The checksum string quotes and joins, in this order: cell, merchant name, merchant id,
        // message code 507, current token and token type 1. It is signed with secret_key_token, so
        // changing the order or the values changes the HMAC the service checks.
        String checksum = calculateCheckSumString(cell, AppConstants.merchant_name, AppConstants.merchantid, "507", shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_TOKEN), "1");
        String checksumforService = calculateCheckSumForService(checksum, AppConstants.secret_key_token);
        RegenerateApiToken(cell, checksumforService);
    }

    private void RegenerateApiToken(final String cell, String checksum) {

        // Values are joined into the query without escaping; the checksum argument is the
        // 64-character hex HMAC.
        String url = AppConstants.mobikwik_url + "/tokenregenerate?token=" + shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_TOKEN) + "&cell=" + cell + "&mid=" + AppConstants.merchantid + "&msgcode=507&merchantname=" + AppConstants.merchant_name + "&checksum=" + checksum + "&tokentype=1";
        String encodedURL = null;
        try {

            // Decoding the whole URL turns any "+" in a value into a space, which replaceAll then
            // sends as %20, and decodes any %xx sequence already present. If decoding throws,
            // encodedURL stays null and the request is built with a null URL.
            encodedURL = URLDecoder.decode(url, "UTF-8").replaceAll(" ", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Mobikwik_JsonObjectRequest sends only the payloadtype header. Errors are ignored, so on
        // failure the spinner from Mobikwik_resume stays visible.
        Mobikwik_JsonObjectRequest jsonObjRequest = new Mobikwik_JsonObjectRequest(Request.Method.GET, encodedURL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    try {
                        doTOkenRegenerateResponce(response, cell);
                    } catch (Exception e) {
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

        };
        AppController.getInstance().addToRequestQueue(jsonObjRequest, AppConstants.tag_json_obj, this);

    }

    /**
     * On "SUCCESS" it stores the new token, reports it to the backend with status "0" and fetches
     * the balance. Status code "198" reports the wallet as unlinked with status "1", which makes
     * doAccessResponse clear the Mobikwik preferences. Any other failure only shows
     * statusdescription.
     */
    private void doTOkenRegenerateResponce(JSONObject response, String cell) throws JSONException {
        if (response != null) {
            if (response.getString("status").equals("SUCCESS")) {

                // This write must come before CheckBalance, because the balance checksum and the
                // balance URL read the token from the preference rather than from the response.
                shared_pref_mobikwik.putString(AppConstants.MOBIKWIK_TOKEN, response.getString("token"));
                WalletAccessDetails(shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_FINAL_MOBILE), response.getString("token"), "0");
                CheckBalance(shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_TOKEN), cell, "");

            } else {
                if (response.getString("statuscode").equals("198")) {
                    WalletAccessDetails(shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_FINAL_MOBILE), "0", "1");
                } else {
                    ShowToast(response.getString("statusdescription"));
                }
            }
        }

    }

    /**
     * Builds the message-code 501 checksum from cell, merchant name, merchant id, 501 and the
     * stored token, and signs it with secret_key, which differs from the key used for token
     * regeneration.
     */
    private void CheckBalance(String token, String cell, String status) {

        // Example: cell "c", name "n", mid "m", token "t" give the string 'c''n''m''501''t' before
        // signing.
        String checksum = calculateCheckSumString(cell, AppConstants.merchant_name, AppConstants.merchantid, "501", shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_TOKEN));
        String checksumforService = calculateCheckSumForService(checksum, AppConstants.secret_key);
        userBalence(checksumforService, cell, status);
    }

    private void userBalence(String checksumforService, final String cell, final String status) {

        // The query lists its values in a different order than the checksum; only the checksum's
        // argument order matters for the HMAC.
        String url = AppConstants.mobikwik_url + "/userbalance?cell=" + cell + "&msgcode=501&mid=" + AppConstants.merchantid + "&merchantname=" + AppConstants.merchant_name + "&checksum=" + checksumforService + "&token=" + shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_TOKEN);
        String encodedURL = null;
        try {

            encodedURL = URLDecoder.decode(url, "UTF-8").replaceAll(" ", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Mobikwik_JsonObjectRequest jsonObjRequest = new Mobikwik_JsonObjectRequest(Request.Method.GET, encodedURL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    doUserBalanceResponce(response, status);

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

        };
        AppController.getInstance().addToRequestQueue(jsonObjRequest, AppConstants.tag_json_obj, this);

    }


    /**
     * On "SUCCESS" it caches balanceamount in MOBIKWIK_BALANCE and shows "Rs:<amount>", the format
     * CheckTripfare_Wallet later splits. The spinner is hidden only on this branch; a failure
     * shows statusdescription and leaves the spinner visible.
     */
    private void doUserBalanceResponce(JSONObject response, String status) {
        if (response != null) {

            try {
                if (response.getString("status").equals("SUCCESS")) {
                    shared_pref_mobikwik.putString(AppConstants.MOBIKWIK_BALANCE, response.getString("balanceamount"));
                    txt_mobikwik_text.setVisibility(View.VISIBLE);
                    findViewById(R.id.mobikwik_progressbar).setVisibility(View.GONE);
                    txt_mobikwik_text.setText("Rs:" + response.getString("balanceamount"));

                } else {
                    ShowToast(response.getString("statusdescription"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports the Mobikwik link state for the employee to the backend. Status "0" sends the new
     * token; any other status sends SSOToken "0". ExpiryDate is "0" in both cases, and the status
     * is also handed to doAccessResponse along with the first reply row.
     */
    private void WalletAccessDetails(String mobileNo, String ssoToken, final String status) {
        try {

            JSONObject parms = new JSONObject();

            if (status.equals("0")) {
                parms.put("EmpId", sharedPref.getString("EmpId"));
                parms.put("Mobileno", mobileNo);
                parms.put("SSOToken", ssoToken);
                parms.put("ExpiryDate", "0");
                parms.put("Status", status);
                parms.put("WalletType", AppConstants.Mobikwik);
            } else {
                parms.put("EmpId", sharedPref.getString("EmpId"));
                parms.put("Mobileno", mobileNo);
                parms.put("SSOToken", "0");
                parms.put("ExpiryDate", "0");
                parms.put("Status", status);
                parms.put("WalletType", AppConstants.Mobikwik);

            }


            MyJson_ObjectRequest mJson_ObjectRequest = new MyJson_ObjectRequest(Request.Method.POST, AppConstants.DRIVE_WalletAccessDetails(), parms,

                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            try {
                                JSONObject reader = new JSONObject(response.toString());
                                // The backend wraps its reply in a "Table" array; only the first
                                // row is read, and an empty array throws a JSONException that is
                                // only logged.
                                JSONArray jArray = reader.getJSONArray("Table");
                                JSONObject Obj = jArray.getJSONObject(0);
                                doAccessResponse(Obj, status);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
            };
            AppController.getInstance().addToRequestQueue(mJson_ObjectRequest, AppConstants.tag_json_obj, this);

        } catch (Exception e) {

        }
    }

    /**
     * Only status "1" (the unlink report) does anything: it shows the backend message, wipes all
     * Mobikwik preferences and reruns Mobikwik_resume, which then finds no token and shows the
     * link prompt.
     */
    private void doAccessResponse(JSONObject jsonObject, String status) {

        try {

            if (jsonObject != null) {
                if (status.equals("1")) {
                    ShowToast(jsonObject.getString("Response"));
                    shared_pref_mobikwik.clear();
                    Mobikwik_resume();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds the text to be signed by wrapping each argument in single quotes with no separator,
     * skipping null and empty values. Example: ("a", null, "", "b") gives 'a''b'. An empty token
     * therefore drops out of the string entirely instead of leaving a gap.
     */
    public static String calculateCheckSumString(String... data) {
        StringBuilder stringBuilder = new StringBuilder();
        for (String s : data) {
            if (s != null && !"".equals(s)) {
                stringBuilder.append("\'" + s + "\'");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Calculates checksum from a String and mobikwik secret key.
     *
     * @param data
     * @return null in case of Exception
     */
    public static String calculateCheckSumForService(String data, String key) {
        // Signs data with HMAC-SHA256, using the platform default charset for both key and data
        // bytes. A null return is concatenated into the request URL as the text "null".
        try {
            Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
            SecretKeySpec secret_key_spec = new SecretKeySpec(key.getBytes(), "HmacSHA256");
            sha256_HMAC.init(secret_key_spec);

            byte[] chkSum_bytes = sha256_HMAC.doFinal(data.getBytes());
            StringBuilder stringBuilder = new StringBuilder();
            // %02x prints each signed byte as two lowercase hex digits, so byte -1 becomes "ff"
            // and 10 becomes "0a"; the 32-byte digest gives 64 characters.
            for (byte b : chkSum_bytes)
                stringBuilder.append(String.format("%02x", b));

            return stringBuilder.toString();
        } catch (Exception e) {

            return null;
        }
    }

    @Override
    public void onBackPressed() {
        // Only delegates to the default back behaviour, which finishes this activity.
        super.onBackPressed();
    }

    /**
     * Binds the Paytm OTP views and picks one of three states. A "walletbalanceadding" extra or a
     * cached token with a cached balance shows the balance and the add-money button. Otherwise the
     * Paytm row is wired either to fetch wallet details (token usable) or to start OTP sign-in.
     * The cash row is hidden in every branch.
     */
    private void initView() {

        container_toolbar2 = (LinearLayout) findViewById(R.id.container_toolbar2);
        txt_paytmbalance_text = (TypefaceTextview) findViewById(R.id.txt_paytmbalance_text);
        paytmwalet_title = (TypefaceTextview) findViewById(R.id.paytmwalet_title);
        layout_cash = (RelativeLayout) findViewById(R.id.layout_cash);
        paymentoptions_layout1 = (LinearLayout) findViewById(R.id.paymentoptions_layout1);
        layout_paytm = (RelativeLayout) findViewById(R.id.layout_paytm);
        layout_cash = (RelativeLayout) findViewById(R.id.layout_cash);
        btn_addmoneytowallet = (Button) findViewById(R.id.btn_addmoneytowallet);
        resend_OTP=(TypefaceTextview) findViewById(R.id.resend_OTP);

        layout_cash.setVisibility(View.VISIBLE);
        texttitle_border = (TypefaceTextview) findViewById(R.id.texttitle_border);
        imageback_border = (ImageView) findViewById(R.id.imageback_border);
        container_toolbar2.setVisibility(View.VISIBLE);
        texttitle_border.setText("PAYMENT");
        texttitle_border.setTextColor(getResources().getColor(R.color.black));
        imageback_border.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaymentOptionsActivity.this, SlidingMenuActivity.class);
                // NEW_TASK with CLEAR_TASK empties the back stack, so back from the menu screen
                // does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        // A balance handed in by the caller wins; it is shown as "Rs:<value>" and passed on
        // trimmed to the add-money button.
        if (getIntent().getStringExtra("walletbalanceadding") != null) {
            layout_cash.setVisibility(View.GONE);
            paytmwalet_title.setVisibility(View.VISIBLE);
            findViewById(R.id.paymentoptions_layout1).setVisibility(View.VISIBLE);
            findViewById(R.id.paytm_otp_layout_1).setVisibility(View.GONE);
            txt_paytmbalance_text.setText("Rs:" + getIntent().getStringExtra("walletbalanceadding"));
            txt_paytmbalance_text.setVisibility(View.GONE);
            findViewById(R.id.paytm_progressbar).setVisibility(View.GONE);
            btn_addmoneytowallet.setVisibility(View.VISIBLE);
            paytmAddMoney(getIntent().getStringExtra("walletbalanceadding").trim());

        }

        // Uses the cached Paytm state only when the singleton holds a token and the
        // "walletbalance" preference is non-empty; it shows that cached balance without a network
        // call.
        if (!AppConstants.isEmptyString(instanceOne.getAccess_token())&&!AppConstants.isEmptyString(instanceOne.getAccess_token())&&sharedPref.getString("walletbalance")!=null&&!sharedPref.getString("walletbalance").equalsIgnoreCase("")) {
            layout_cash.setVisibility(View.GONE);
            paytmwalet_title.setVisibility(View.VISIBLE);
            findViewById(R.id.paymentoptions_layout1).setVisibility(View.VISIBLE);
            findViewById(R.id.paytm_otp_layout_1).setVisibility(View.GONE);
            txt_paytmbalance_text.setText("Rs:" + sharedPref.getString("walletbalance"));
            txt_paytmbalance_text.setVisibility(View.GONE);
            findViewById(R.id.paytm_progressbar).setVisibility(View.GONE);
            btn_addmoneytowallet.setVisibility(View.VISIBLE);
            // The button then opens PaytmAddMoneyActivity carrying this cached balance.
            paytmAddMoney(sharedPref.getString("walletbalance").trim());

        }
        else {
            // A token counts as usable only when it is non-empty and is neither "NA" nor "false".
            if(!AppConstants.isEmptyString(instanceOne.getAccess_token())&&instanceOne.getAccess_token()!=null
                    &&!instanceOne.getAccess_token().equalsIgnoreCase("NA")&&!instanceOne.getAccess_token().equalsIgnoreCase("false")){
                try {
                    layout_cash.setVisibility(View.GONE);
                    paytmwalet_title.setVisibility(View.VISIBLE);
                    layout_paytm.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            try {

                                NetworkConnection connectionDetector = new NetworkConnection(PaymentOptionsActivity.this);
                                if (connectionDetector.isConnected()) {
                                    // GetWalletDetails sends the ssotoken header from the Paytm
                                    // preference, not this singleton token.
                                    GetWalletDetails(instanceOne.getAccess_token());

                                } else {
                                    Alert.showDialoge(PaymentOptionsActivity.this);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }else{
                layout_cash.setVisibility(View.GONE);
                paytmwalet_title.setVisibility(View.VISIBLE);
                layout_paytm.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {

                            NetworkConnection connectionDetector = new NetworkConnection(PaymentOptionsActivity.this);
                            if (connectionDetector.isConnected()) {
                                // With no usable token a tap starts OTP sign-in using the stored
                                // user mobile and email.
                                CallPatym(sharedPref.getString("USER_MOBILE"),sharedPref.getString("USER_EMAIL"));

                            } else {
                                Alert.showDialoge(PaymentOptionsActivity.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        }
    }

    /**
     * Step one of Paytm sign-in: posts email, phone, client id, scope "wallet" and response type
     * "token" to /signin/otp. MyJsonObjectRequest adds Basic auth. The non-cancelable loading
     * dialog is dismissed in both the success and the error callback.
     */
    private void CallPatym(String mobileNo, String emailId) throws JSONException {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setMessage(Html.fromHtml("<font color='#FFFFFF'>Loading ..... </font>"));
        dialog.setCancelable(false);
        dialog.show();
        JSONObject params = new JSONObject();
        params.put("email", emailId);
        params.put("phone", mobileNo);
        params.put("clientId", "PAYTM_CLIENT_ID");
        params.put("scope", "wallet");
        params.put("responseType", "token");

        MyJsonObjectRequest myRequest = new MyJsonObjectRequest(Request.Method.POST,
                AppConstants.SERVER_URL + "/signin/otp", params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Logger.e("onResponse myRequest", "" + response);
                dialog.dismiss();
                if (response != null) {
                    doProcessOfResponce(response, mobileNo);
                }
            }
        },

                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.e("onResponse VolleyError", "" + error);
                        dialog.dismiss();
                    }
                }) {

        };
        AppController.getInstance().addToRequestQueue(myRequest, AppConstants.tag_json_obj, this);
        Logger.e("myRequest myRequest", "" + myRequest);
    }
    /**
     * Shows the server message in every case. On "SUCCESS" it saves the returned "state", which
     * PaytmOTP must send back, and the mobile number, then switches to the OTP layout. A missing
     * status or message throws before the toast is shown.
     */
    private void doProcessOfResponce(JSONObject response, String mobileNo) {
        Logger.e("onResponse", "#" + response);
        if (response != null) {
            try {
                String status = response.getString("status");
                String messageStr = response.getString("message");
                Toast.makeText(this, messageStr, Toast.LENGTH_LONG).show();

                // step 2: show the OTP verification screen
                if (status.equals("SUCCESS")) {
                    String state = response.getString("state");
                    sharedPref.putString("state", state);
                    sharedPref.putString("number", mobileNo);
                    PaytmOtpSCreen();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Swaps the options layout for the OTP layout and wires its buttons. Resend reruns CallPatym,
     * whose success overwrites the saved "state", so only the latest OTP's state is sent on
     * validation.
     */
    private void PaytmOtpSCreen() {
        findViewById(R.id.paymentoptions_layout1).setVisibility(View.GONE);
        findViewById(R.id.paytm_otp_layout_1).setVisibility(View.VISIBLE);

        txt_mobilenumer = (TypefaceTextview) findViewById(R.id.txt_mobilenumer);
        txt_mobilenumer.setText(sharedPref.getString("USER_MOBILE"));
        edt_firstdigit = (EditText) findViewById(R.id.firstdigit);
        btn_next = (Button) findViewById(R.id.btn_next);
        resend_OTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    NetworkConnection connectionDetector = new NetworkConnection(PaymentOptionsActivity.this);
                    if (connectionDetector.isConnected()) {
                        CallPatym(sharedPref.getString("USER_MOBILE"),sharedPref.getString("USER_EMAIL"));

                    } else {
                        Alert.showDialoge(PaymentOptionsActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (edt_firstdigit.getText().toString().trim() == null && AppConstants.isEmptyString(edt_firstdigit.getText().toString().trim())) {
                    ShowToast("Please enter otp");
                } else if (edt_firstdigit.getText().toString().trim().length() != 6) {
                    ShowToast("Please enter valid otp");
                } else {
                    try {
                        NetworkConnection connectionDetector = new NetworkConnection(PaymentOptionsActivity.this);
                        if (connectionDetector.isConnected()) {
                            PaytmOTP(edt_firstdigit.getText().toString().trim());
                        } else {
                            Alert.showDialoge(PaymentOptionsActivity.this);
                        }
                    } catch (Exception e) {
                    }
                }

            }
        });

    }

    /**
     * Step two of sign-in: posts the typed OTP and the saved "state" to /signin/validate/otp. The
     * reply goes to the one-argument doProcessOfResponce, which the argument count separates from
     * the step-one handler.
     */
    private void PaytmOTP(String otp) throws JSONException {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setMessage(Html.fromHtml("<font color='#FFFFFF'>Loading ..... </font>"));
        dialog.setCancelable(false);
        dialog.show();
        JSONObject params = new JSONObject();
        params.put("otp", otp);
        params.put("state", sharedPref.getString("state"));
        MyJsonObjectRequest myRequest = new MyJsonObjectRequest(Request.Method.POST,
                AppConstants.SERVER_URL + "/signin/validate/otp", params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                dialog.dismiss();
                if (response != null) {
                    doProcessOfResponce(response);
                }
            }
        },

                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.e("onResponse", "" + error);
                        dialog.dismiss();
                    }
                }) {

        };
        AppController.getInstance().addToRequestQueue(myRequest, AppConstants.tag_json_obj, this);
    }


    /**
     * Requires access_token, expires, scope and resourceOwnerId; if any is missing getString
     * throws and nothing is stored. It saves the token and expiry, formats the expiry, then sends
     * two independent requests: the backend access report and the wallet balance fetch.
     */
    private void doProcessOfResponce(JSONObject response) {
        if (response != null) {
            try {
                String access_token = response.getString("access_token");
                String expires = response.getString("expires");
                String scope = response.getString("scope");
                String resourceOwnerId = response.getString("resourceOwnerId");
                instanceOne.setAccess_token(access_token);
                instanceOne.setExpires(expires);
                sharedPref.putString("expires", expires);
                // convert the expiry timestamp to a readable date
                if (expires != null && sharedPref.getString("expires").toString() != null && !sharedPref.getString("expires").toString().equalsIgnoreCase("")) {
                    String timeStampDate2;
                    try
                    {     	timeStampDate2 =sharedPref.getString("expires");
                        // Strips JSON quotes so a value like "\"1500\"" parses as 1500.
                        timeStampDate2=timeStampDate2.replace("\"","");
                        Logger.e("timeStampDate1", "@"+timeStampDate2);
                        try {
                            // The expiry is read as epoch milliseconds. A non-numeric value is
                            // only printed, leaving expiresdate at its previous value.
                            long timeStamp=Long.parseLong(timeStampDate2);
                            Date currentDate = new Date(timeStamp);
                            System.out.println("current Date: "+currentDate);
                            // Formats in the device time zone; for example 0 gives "1970-01-01
                            // 00:00:00" on a UTC device.
                            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            System.out.println("Milliseconds to Date: "+df.format(currentDate));
                            instanceOne.setExpiryTime(df.format(currentDate));
                            expiresdate = df.format(currentDate).toString();
                        }
                        catch (Exception e){
                            System.out.println("Exception :"+e);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Both requests are started back to back without waiting for each other, each
                // after its own connectivity check.
                if (!access_token.equalsIgnoreCase("") && access_token != null) {
                    NetworkConnection connectionDetector = new NetworkConnection(PaymentOptionsActivity.this);
                    if (connectionDetector.isConnected()) {
                        PaytmAccessDetails(sharedPref.getString("EmpId"), sharedPref.getString("USER_MOBILE"), access_token, expiresdate);
                    } else {
                        Alert.showDialoge(this);
                    }
                }
                if (access_token != null && !AppConstants.isEmptyString(access_token)) {
                    NetworkConnection connectionDetector = new NetworkConnection(PaymentOptionsActivity.this);
                    if (connectionDetector.isConnected()) {
                        GetWalletDetails(access_token);
                    } else {
                        Alert.showDialoge(this);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports the Paytm link to the backend as a GET with query values appended straight after
     * DRIVE_PaytmAccessDetails(), so that base must already end where the first parameter can
     * begin. It uses a plain JsonObjectRequest, so none of the custom headers in this class are
     * sent.
     */
    private void PaytmAccessDetails(String EmpId, String mobile, String sso_token, String expiresdate) {
        try {

            final ProgressDialog pDialog = new ProgressDialog(this);
            pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDialog.setMessage(Html.fromHtml("<font color='#FFFFFF'>Loading ..... </font>"));
            pDialog.setCancelable(false);
            pDialog.show();

            String Url = AppConstants.DRIVE_PaytmAccessDetails() + "EmpId=" + EmpId + "&Mobileno=" + mobile + "&SSOToken=" + sso_token + "&ExpiryDate=" + expiresdate;
            // The formatted expiry contains a space between date and time, which this replacement
            // sends as %20; any "+" in the token is decoded to a space first and also sent as %20.
            String urlNew = URLDecoder.decode(Url, "UTF-8").replaceAll(" ", "%20");

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, urlNew, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Logger.e("TagPaytmAccesdet", "@" + response.toString());
                            if (pDialog.isShowing())
                                pDialog.dismiss();
                            if (response != null) {
                                try {
                                    JSONObject reader = new JSONObject(response.toString());
                                    JSONArray jArray = reader.getJSONArray("Table");
                                    JSONObject Obj = jArray.getJSONObject(0);
                                    doResponseAccessDetails(Obj);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (pDialog.isShowing())
                        pDialog.dismiss();
                }
            });
            AppController.getInstance().addToRequestQueue(jsonObjReq, AppConstants.tag_json_obj);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the backend message whenever Success is anything but "true"; optString turns a missing
     * key into "", so a reply without Success also shows the message.
     */
    private void doResponseAccessDetails(JSONObject jsonObject) {
        try {
            if (!jsonObject.equals(null)) {
                String status = jsonObject.optString("Success");
                Logger.e("status", status);
                if (!status.equals("true")) {
                    ShowToast(jsonObject.optString("Response"));
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Fetches the Paytm balance behind a non-cancelable loading dialog that both callbacks
     * dismiss. The ssotoken header comes from the Paytm preference through
     * MyJsonObjectRequestvalid; the access_token argument is not put into the request.
     */
    private void GetWalletDetails(String access_token) throws JSONException {

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setMessage(Html.fromHtml("<font color='#FFFFFF'>Loading ..... </font>"));
        dialog.setCancelable(false);
        dialog.show();
        MyJsonObjectRequestvalid jsonObjRequest = new MyJsonObjectRequestvalid(Request.Method.GET, AppConstants.SERVER_URL + "/wallet-web/checkBalance", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dialog.dismiss();
                if (response != null) {
                    doWalletResponse(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
            }
        }) {

        };
        AppController.getInstance().addToRequestQueue(jsonObjRequest, AppConstants.tag_json_obj, this);
    }


    /**
     * Reads statusCode, compared ignoring case, unlike doWallet_PaytmResponse, which reads
     * statusMessage. On success it copies the wallet fields, caches the amount in "walletbalance"
     * for initView, and when an amount exists shows it and binds the add-money button.
     */
    private void doWalletResponse(JSONObject response) {
        if (response != null) {
            Logger.e("onWalletResponse", "#" + response);
            try {
                JSONObject obj = new JSONObject(response.toString());
                if (obj.optString("statusCode").equalsIgnoreCase("SUCCESS")) {
                    JSONObject objResponse = obj.getJSONObject("response");
                    walletbalance = objResponse.optString("amount");
                    currencyCode = objResponse.optString("currencyCode");
                    status = objResponse.optString("status");
                    message = objResponse.optString("message");
                    ownerGuid = objResponse.optString("ownerGuid");
                    walletType = objResponse.optString("walletType");
                    ssoId = objResponse.optString("ssoId");
                    txnPinRequired = objResponse.optString("txnPinRequired");
                    otpPinRequired = objResponse.optString("otpPinRequired");
                    walletGrade = objResponse.optString("walletGrade");
                    clwBalance = objResponse.optString("clwBalance");
                    // Stored before validation, so an empty amount or the text "null" is cached
                    // too; initView rejects only the empty case.
                    sharedPref.putString("walletbalance", walletbalance);
                    // optString returns the text "null" for a JSON null, which is why that literal
                    // is rejected alongside empty.
                    if (!AppConstants.isEmptyString(walletbalance) && !walletbalance.equalsIgnoreCase("null") && !walletbalance.equalsIgnoreCase("")) {
                        findViewById(R.id.paymentoptions_layout1).setVisibility(View.VISIBLE);
                        findViewById(R.id.paytm_otp_layout_1).setVisibility(View.GONE);
                        txt_paytmbalance_text.setText("Rs:" + walletbalance);
                        txt_paytmbalance_text.setVisibility(View.GONE);
                        findViewById(R.id.paytm_progressbar).setVisibility(View.GONE);
                        btn_addmoneytowallet.setVisibility(View.VISIBLE);
                        paytmAddMoney(walletbalance);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each call replaces the button's previous listener, and the balance is captured at the time
     * of binding, not at the time of the click.
     */
    private void paytmAddMoney(final String walletbalance) {
        btn_addmoneytowallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PaymentOptionsActivity.this, PaytmAddMoneyActivity.class);
                i.putExtra("walletbalance", walletbalance);
                startActivity(i);
            }
        });

    }


    /**
     * Takes the amount after the "Rs:" prefix of the wallet's label, so "Rs:250.50" yields
     * "250.50". The label must already hold the prefix written by the balance handlers.
     */
    private void CheckTripfare_Wallet(String paymentType) {

        if (paymentType.equals(AppConstants.Paytm)) {

            CheckAmount(txt_paytmbalance_text.getText().toString().split("Rs:")[1], paymentType);

        } else {

            CheckAmount(txt_mobikwik_text.getText().toString().split("Rs:")[1], paymentType);

        }

    }

    /**
     * Equal amounts count as enough: with balance "150" and due "150" the payment is posted. With
     * balance "100" and due "120.5" the insufficient-funds dialog opens instead. Both strings must
     * parse as doubles.
     */
    private void CheckAmount(String WalletBalance, String paymentType) {

        double WalletBalance_Final = Double.parseDouble(WalletBalance);
        double AmountToBePaid_Final = Double.parseDouble(AmountToBePaid);

        if (WalletBalance_Final >= AmountToBePaid_Final) {

            SendpaymentDetails(WalletBalance, paymentType);

        } else {

            double ShowBalance = AmountToBePaid_Final;

            ShowInsufficientFundsDialog("Insufficient Funds in " + paymentType + " wallet,Please add rs " + ShowBalance + " to your wallet.", paymentType);

        }

    }

    /**
     * Non-cancelable yes/no dialog stretched to full width by copying and resizing the window
     * attributes. OK opens the add-money screen for the wallet type passed in; Cancel only closes
     * the dialog.
     */
    private void ShowInsufficientFundsDialog(String msg, final String wallet_type) {
        try {

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_yes_no);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.setCancelable(false);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = dialog.getWindow();
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            TypefaceTextview textview = (TypefaceTextview) dialog.findViewById(R.id.titel_textview);
            textview.setText(msg);
            dialog.findViewById(R.id.btn_ok).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            AddMoney(wallet_type);

                            dialog.cancel();
                        }
                    });

            dialog.findViewById(R.id.btn_cancel).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });

            dialog.show();

        } catch (Exception e) {

        }
    }

    private void AddMoney(String wallet_type) {

        if (wallet_type.equals(AppConstants.Paytm)) {

            // Passes status "false" for Paytm and delink "false" for Mobikwik, where the HOME
            // launches pass "true".
            startActivity(new Intent(this, PaytmWalletActivity.class).putExtra("Paytm_addmoney", "ADD_MONEY").putExtra("status", "false"));

        } else {
            startActivity(new Intent(this, MobikwikActivity.class).putExtra("status", "ADD_MONEY").putExtra("delink", "false").putExtra("mobile", shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_FINAL_MOBILE)));
        }

    }

    /**
     * Posts the street-job payment. The wallet type picks the Mobileno, SSOToken and WalletType
     * values (cash sends "0" for both), and every request adds EmpId, JobNo and the app's vendor,
     * corporate and customer-type ids. The loading dialog is dismissed in both callbacks.
     */
    private void SendpaymentDetails(String walletbalance, final String wallet_type) {
        try {
            // This local wrapper shadows the field of the same name within this method.
            Sharedpref_paytm shared_pref_paytm = new Sharedpref_paytm(this);
            final ProgressDialog pDialog = new ProgressDialog(this);
            pDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pDialog.setMessage(Html.fromHtml("<font color='#FFFFFF'>Loading ..... </font>"));
            pDialog.setCancelable(false);
            pDialog.show();
            JSONObject values = new JSONObject();

            if (wallet_type.equals(AppConstants.Mobikwik)) {

                values.put("Mobileno", shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_FINAL_MOBILE));
                values.put("SSOToken", shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_TOKEN));
                values.put("WalletType", AppConstants.Mobikwik);


            } else if (wallet_type.equals(AppConstants.Paytm)) {

                values.put("Mobileno", shared_pref_paytm.getString(AppConstants.Paytm_Final_cell));
                values.put("SSOToken", shared_pref_paytm.getString(AppConstants.Paytm_Access_token));
                values.put("WalletType", AppConstants.Paytm);

            } else {

                values.put("Mobileno", "0");
                values.put("SSOToken", "0");
                values.put("WalletType", AppConstants.Cash);


            }

            values.put("EmpId", sharedPref.getString("EmpId"));
            // JSONObject.put with a null value removes the key, so when jobid is null the body has
            // no JobNo.
            values.put("JobNo", jobid);
            values.put("VendorId", AppConstants.appVendorId);
            values.put("CorporateId", AppConstants.appCorporateId);
            values.put("AppCustType", AppConstants.appType);

            MyJson_ObjectRequest mJson_ObjectRequest = new MyJson_ObjectRequest(Request.Method.POST, AppConstants.DRIVE_WalletPaymentForStreetJobs(), values,

                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            if (pDialog.isShowing())
                                pDialog.dismiss();
                            try {

                                // As with the other backend calls, only the first "Table" row is
                                // read; its absence is only logged.
                                JSONObject reader = new JSONObject(response.toString());
                                JSONArray jArray = reader.getJSONArray("Table");
                                JSONObject Obj = jArray.getJSONObject(0);
                                doStreetJobResponse(Obj, wallet_type);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (pDialog.isShowing())
                        pDialog.dismiss();
                }
            }) {

                @Override
                protected Response<JSONObject> parseNetworkResponse(final NetworkResponse response) {
                    try {
                        if (response.statusCode == 401) {
                            Toast.makeText(PaymentOptionsActivity.this, getString(R.string.error_network_authentication), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                    }
                    return super.parseNetworkResponse(response);

                }
            };
            AppController.getInstance().addToRequestQueue(mJson_ObjectRequest, AppConstants.tag_json_obj, this);
        } catch (Exception e) {
            Log.e("error", "#" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Status "true" shows the success dialog and stores the wallet type in the static
     * AppConstants.wallet_type, where getPaymentType reads it later; the value getPaymentType
     * returns here is not used. Any other status only shows the Response text.
     */
    private void doStreetJobResponse(JSONObject jsonObject, String wallet_type) {

        if (jsonObject != null) {
            try {
                if (jsonObject.getString("Status").equals("true")) {

                    showCustomDialog(jsonObject.getString("Response"), wallet_type);
                    AppConstants.wallet_type = wallet_type;
                    getPaymentType();

                } else {
                    ShowToast(jsonObject.getString("Response"));
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Reports the last wallet used for a successful payment, falling back to cash: wallet_type ""
     * gives AppConstants.Cash, and AppConstants.Paytm gives Paytm.
     */
    public static String getPaymentType() {
        String paymentType = AppConstants.Cash;

        if (!AppConstants.isEmptyString(AppConstants.wallet_type)) {

            paymentType = AppConstants.wallet_type;
        }

        return paymentType;
    }

    /**
     * Success dialog titled with the wallet type. Its only button records PAYMENT_STATUS as TRUE,
     * closes the dialog and finishes the activity, which ends the payment flow.
     */
    private void showCustomDialog(String msg, String wallet_type) {
        try {

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_dialogue);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.setCancelable(false);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = dialog.getWindow();
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            TextView titel = (TextView) dialog.findViewById(R.id.titel);
            TextView textview = (TextView) dialog.findViewById(R.id.titel_textview);
            ImageView imageView = (ImageView) dialog.findViewById(R.id.imageView);
            titel.setVisibility(View.VISIBLE);
            textview.setText(msg);
            titel.setText(wallet_type);
            dialog.findViewById(R.id.imageView).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.item_switch).setVisibility(View.GONE);
            imageView.setImageResource(R.mipmap.driveicon);
            dialog.findViewById(R.id.readnow).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            sharedPref.putString(AppConstants.PAYMENT_STATUS, AppConstants.TRUE);

                            dialog.cancel();

                            finish();

                        }
                    });
            dialog.show();
        } catch (Exception e) {
        }
    }

    private void ShowToast(String msg) {
        // Uses the long duration for every message on this screen.
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Replaces the default headers with the single payloadtype "json" header that the Mobikwik
     * endpoints receive.
     */
    public class Mobikwik_JsonObjectRequest extends JsonObjectRequest {

        public Mobikwik_JsonObjectRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            super(method, url, jsonRequest, listener, errorListener);
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {

            HashMap<String, String> headers = new HashMap<>();
            headers.put("payloadtype", "json");
            return headers;
        }
    }

    /**
     * Adds the Paytm ssotoken header, read from the preference when Volley builds the request
     * headers rather than when the request object is created.
     */
    public class MyJsonObjectRequestvalid extends JsonObjectRequest {

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {

            HashMap<String, String> headers = new HashMap<>();

            try {

                headers.put("ssotoken", shared_pref_paytm.getString(AppConstants.Paytm_Access_token));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return headers;
        }

        public MyJsonObjectRequestvalid(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            super(method, url, jsonRequest, listener, errorListener);
        }

    }

    /**
     * Sends Basic auth made from the two literal strings joined by a colon and Base64-encoded with
     * NO_WRAP, which keeps the header on one line. It also logs the request body when constructed.
     */
    public class MyJsonObjectRequest extends JsonObjectRequest {

        public MyJsonObjectRequest(int method, String url,
                                   JSONObject jsonRequest,
                                   Response.Listener<JSONObject> listener,
                                   Response.ErrorListener errorListener) {
            super(method, url, jsonRequest,
                    listener, errorListener);
            Logger.e("JSONObject Request", "#" + jsonRequest);

        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // Encoding "a:b", for example, gives the header value "Basic YTpi".
            String auth = "PAYTM_CLIENT_ID"
                    + ":"
                    + "PAYTM_CLIENT_SECRET";
            String auth64 = null;
            Map headers = new HashMap<>();
            try {
                auth64 = Base64.encodeToString(auth.getBytes("UTF-8"),
                        Base64.NO_WRAP);
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Accept", "application/json");
                headers.put("Authorization", "Basic " + auth64);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return headers;
        }

    }
    /**
     * Headers for the app's own backend: JSON content type and accept, plus the
     * AuthenticationToken read from SharedPref each time a request sends.
     */
    public class MyJson_ObjectRequest extends JsonObjectRequest {

        public MyJson_ObjectRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            super(method, url, jsonRequest, listener, errorListener);

        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {

            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json; charset=utf-8");
            headers.put("Accept", "application/json");
            headers.put("AuthenticationToken", sharedPref.getString("AuthenticationToken"));
            return headers;
        }
    }
}
