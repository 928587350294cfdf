/*
 * Links a wallet account to the app and tops it up through a chain of signed HTTP calls to a
 * wallet service. Each wallet call joins its parameters with calculateCheckSumString, signs them
 * with calculateCheckSumForService, appends the hex checksum to a GET URL and queues the request
 * through AppController with Volley. Requesting an OTP, submitting it, generating a token and
 * checking the balance follow one another as the user acts, and the token is stored in Shared_pref
 * for later calls. When started with status ADD_MONEY, the activity first regenerates that token
 * and then offers an add-money button, whose URL is fetched in a background task and then opened
 * in the WebView. Delinking posts to the app server and, on success, calls clear on Shared_pref
 * and closes the screen.
 */
package com.product.jendrive.mobikwik;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.product.jendrive.R;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.utils.Asyntask;
import com.product.jendrive.utils.SharedPref;
import com.product.jendrive.utils.Shared_pref;
import com.product.jendrive.volley.AppController;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class MobikwikActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * input_otp holds the OTP the user types; edt_addmoney is filled with "1" just before an
     * add-money request.
     */
    EditText input_otp,edt_addmoney;
    WebView webView;
    Shared_pref sharedPref;
    /**
     * Used when the intent carries no "mobile" extra; RequestOtp later overwrites it from the
     * input field, and whatever it holds then goes into every later checksum and URL.
     */
    String mobile = "9000000000";
    /**
     * Helper that AddMoneyTask uses to fetch the add-money URL off the main thread.
     */
    private Asyntask asyntask = new Asyntask();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobikwik_layout);
        init();
    }

    /**
     * The mobile extra is read before RegenerateToken runs, because both the regeneration checksum
     * and its URL are built from mobile.
     */
    private void init(){
        sharedPref = new Shared_pref(MobikwikActivity.this);
        input_otp = (EditText)findViewById(R.id.input_valid_otp);
        edt_addmoney = (EditText)findViewById(R.id.edt_addmoney);
        webView = (WebView)findViewById(R.id.webview);
        findViewById(R.id.btn_verifyrequest).setOnClickListener(this);
        findViewById(R.id.btn_request_otp).setOnClickListener(this);
        findViewById(R.id.img_delink).setOnClickListener(this);
        // The delink icon is shown only when the extra is exactly "true"; putting the literal
        // first means a missing extra gives false rather than an exception.
        if ("true".equals(getIntent().getStringExtra("delink"))) findViewById(R.id.img_delink).setVisibility(View.VISIBLE);
        // The web area stays hidden until AddMoneyTask finishes and loads the add-money page.
        findViewById(R.id.webwiew_layout).setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        if (!AppConstants.isEmptyString(getIntent().getStringExtra("mobile"))) mobile = getIntent().getStringExtra("mobile");
        if ("ADD_MONEY".equals(getIntent().getStringExtra("status"))) RegenerateToken();
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btn_verifyrequest){
            submitOtp();
        } else if (v.getId()==R.id.btn_request_otp) {
            RequestOtp();
        } else if (v.getId()==R.id.img_delink) {
            Delink();
        }
    }


    private void submitOtp(){
        // Because the length check is on the trimmed text, input made only of spaces sends
        // nothing: "   " trims to length 0.
        if(!AppConstants.isEmptyString(input_otp.getText().toString())
                && input_otp.getText().toString().trim().length()>=1) {
                GenarateToken(input_otp.getText().toString().trim());
        }
    }

    private void RequestOtp(){
        // Replaces the intent value, so token generation and the balance check that follow use the
        // number typed here.
        mobile = ((EditText)findViewById(R.id.input_mobile)).getText().toString().trim();
        // The signed string is each value wrapped in single quotes, in this order, e.g.
        // "'9876543210''shop''M1''504'" for merchant "shop" and id "M1"; the same message code
        // goes into the URL.
        String checkSum = calculateCheckSumForService(calculateCheckSumString(mobile, AppConstants.merchant_name, AppConstants.merchantid, "504"), AppConstants.secret_key);
        String url = AppConstants.mobikwik_url+"/otpgenerate?cell="+mobile+"&msgcode=504&mid="+AppConstants.merchantid+"&merchantname="+AppConstants.merchant_name+"&checksum="+checkSum;
        // Any space in the URL, such as one in the merchant name, becomes %20. No error listener
        // is passed, so a failed request shows nothing here.
        AppController.getInstance().addToRequestQueue(new Mobikwik_JsonObjectRequest(Request.Method.GET, url.replaceAll(" ", "%20"), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ShowToast(response.optString("statusdescription"));
            }
        }, null), AppConstants.tag_json_obj, this);
    }

    /** Tells the app server the wallet is delinked, then forgets it here. */
    private void Delink(){
        JSONObject parms = new JSONObject();
        try {
            // EmpId comes from SharedPref, a different class from the Shared_pref instance held in
            // the field.
            parms.put("EmpId", new SharedPref(this).getString("EmpId"));
            parms.put("Mobileno", mobile);
            parms.put("SSOToken", "0");
            parms.put("ExpiryDate", "0");
            parms.put("Status", "1");
            parms.put("WalletType", AppConstants.Mobikwik);
        } catch (JSONException e) {
        }
        // The reply is read as {"Table":[{...}]}, and only the first row's Response and Success
        // fields are used; Success must be the string "true".
        AppController.getInstance().addToRequestQueue(new Mobikwik_JsonObjectRequest(Request.Method.POST, AppConstants.DRIVE_WalletAccessDetails(), parms, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject row = response.optJSONArray("Table").optJSONObject(0);
                ShowToast(row.optString("Response"));
                if (row.optString("Success").equals("true")) {
                    // Stored data is cleared and the screen closed only on success; otherwise the
                    // user only sees the server's message.
                    sharedPref.clear();
                    finish();
                }
            }
        }, null), AppConstants.tag_json_obj, this);
    }

    //Token Genaration

    private void GenarateToken(String otp){

        // The checksum covers amount "20000", mobile, merchant name, merchant id, "507", the OTP
        // and "1", in that order; the same values go into the URL in tokenGeneration, and a
        // different order would give a different HMAC.
        String merchid = AppConstants.merchantid;
        String merchantName=AppConstants.merchant_name;
        String secretKey = AppConstants.secret_key;
        String checkSum = calculateCheckSumForService(calculateCheckSumString("20000", mobile, merchantName, merchid, "507",otp,"1"), secretKey);
        tokenGeneration(checkSum,otp,mobile,"20000");

    }

    private void tokenGeneration(String checkSum,String otp,String cellNo,String amount){
        // The dialog cannot be cancelled, so both the success and the error listener dismiss it.
        final ProgressDialog progressDialog = new ProgressDialog(MobikwikActivity.this);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.setMessage(Html.fromHtml("<font color='#FFFFFF'>Loading ..... </font>"));
        progressDialog.setCancelable(false);
        progressDialog.show();
        String url = AppConstants.mobikwik_url+"/tokengenerate?amount="+amount+"&cell="+cellNo+"&otp="+otp+"&tokentype=1&msgcode=507&mid="+AppConstants.merchantid+"&merchantname="+AppConstants.merchant_name+"&checksum="+checkSum;
        String surl = null;
        try {
            // Decoding turns any %XX sequence and each '+' into plain characters, after which
            // spaces are re-encoded, e.g. "a+b" becomes "a b" and then "a%20b".
            surl = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // UTF-8 is a charset every Java platform must support, so the catch above does not run in
        // practice and surl is set here.
        surl = surl.replaceAll(" ", "%20");

        Mobikwik_JsonObjectRequest jsModel = new Mobikwik_JsonObjectRequest(Request.Method.GET, surl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                if(response!=null){
                    doTokenGenerateResponce(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }) {
        };
        AppController.getInstance().addToRequestQueue(jsModel, AppConstants.tag_json_obj, this);
    }

    /**
     * The status description is shown before the status is checked, so the user sees the server's
     * message whether or not the call succeeded.
     */
    private void doTokenGenerateResponce(JSONObject response){
        if(response!=null){
            try {
                // getString throws when a key is absent, which skips the rest of the method,
                // including storing the token.
                String status = response.getString("status");
                ShowToast(response.getString("statusdescription"));
                if(status.equals("SUCCESS")){
                    // The token and the number it was issued for are stored together, and only
                    // then is the balance checked, because that checksum reads the token back from
                    // storage.
                    sharedPref.putString(AppConstants.MOBIKWIK_TOKEN,response.getString("token"));
                    sharedPref.putString(AppConstants.MOBIKWIK_FINAL_MOBILE, mobile);
                    CheckUserbalance();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    // ToKen Regenerate Check sum
    private void RegenerateToken(){

        // This checksum uses secret_key_token rather than secret_key and covers mobile, merchant
        // name, merchant id, "507", the stored token and "1"; if the stored token is null or
        // empty, calculateCheckSumString drops it, so only five values are signed.
        String merchantName=AppConstants.merchant_name;
        String merchid = AppConstants.merchantid;
        String secretKey = AppConstants.secret_key_token;
        String checkSum = calculateCheckSumForService(calculateCheckSumString(mobile, merchantName,merchid, "507",sharedPref.getString(AppConstants.MOBIKWIK_TOKEN),"1"), secretKey);
        RegenerateApiToken(mobile,checkSum);
    }

    private void RegenerateApiToken(String cellno,String checkSum){

        final ProgressDialog progressDialog = new ProgressDialog(MobikwikActivity.this);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.setMessage(Html.fromHtml("<font color='#FFFFFF'>Loading ..... </font>"));
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The stored token is sent as-is in the query, alongside the checksum computed from it.
        String url = AppConstants.mobikwik_url+"/tokenregenerate?token="+sharedPref.getString(AppConstants.MOBIKWIK_TOKEN)+"&cell="+cellno+"&mid="+AppConstants.merchantid+"&msgcode=507&merchantname="+AppConstants.merchant_name+"&checksum="+checkSum+"&tokentype=1";
        String surl = null;
        try {
            surl = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        surl = surl.replaceAll(" ", "%20");

        Mobikwik_JsonObjectRequest jsModel = new Mobikwik_JsonObjectRequest(Request.Method.GET, surl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                if(response!=null){
                    try {
                        // Any exception raised while handling the reply, including a missing key,
                        // is swallowed, leaving the screen unchanged apart from the dismissed
                        // dialog.
                        doTOkenRegenerateResponce(response);
                    }catch (Exception e){

                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }) {
        };
        AppController.getInstance().addToRequestQueue(jsModel, AppConstants.tag_json_obj, this);
    }

    /**
     * JSONException is passed on to the caller, which catches it.
     */
    private void doTOkenRegenerateResponce(JSONObject response)throws JSONException{
        if(response!=null){
                String status = response.getString("status");
                ShowToast(response.getString("statusdescription"));
                if(status.equals("SUCCESS")){
                    // The stored token is replaced before AddmoneytoWallet runs, because the
                    // add-money checksum and URL read it from storage.
                    sharedPref.putString(AppConstants.MOBIKWIK_TOKEN,response.getString("token"));
                    AddmoneytoWallet();
                }
        }
    }


    // Check User Balance

    private void CheckUserbalance(){
        // The balance checksum covers mobile, merchant name, merchant id, "501" and the stored
        // token.
        String merchid = AppConstants.merchantid;
        String merchantName=AppConstants.merchant_name;
        String secretKey = AppConstants.secret_key;
        String checkSum = calculateCheckSumForService(calculateCheckSumString(mobile, merchantName, merchid, "501",sharedPref.getString(AppConstants.MOBIKWIK_TOKEN)), secretKey);
        userBalence(checkSum,mobile);
    }


    private void userBalence(String checkSum,String cellno){

        final ProgressDialog progressDialog = new ProgressDialog(MobikwikActivity.this);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.setMessage(Html.fromHtml("<font color='#FFFFFF'>Loading ..... </font>"));
        progressDialog.setCancelable(false);
        progressDialog.show();
        String url = AppConstants.mobikwik_url+"/userbalance?cell="+cellno+"&msgcode=501&mid="+AppConstants.merchantid+"&merchantname="+AppConstants.merchant_name+"&checksum="+checkSum+"&token="+sharedPref.getString(AppConstants.MOBIKWIK_TOKEN);
        String surl = null;
        try {
            surl = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        surl = surl.replaceAll(" ", "%20");

        Mobikwik_JsonObjectRequest jsModel = new Mobikwik_JsonObjectRequest(Request.Method.GET, surl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                if(response!=null){
                    doUserBalanceResponce(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are logged under the tag "onResponse" before the dialog is dismissed.
                Log.e("onResponse", "" + error);
                progressDialog.dismiss();
            }
        }) {
        };
        AppController.getInstance().addToRequestQueue(jsModel, AppConstants.tag_json_obj, this);
    }

    private void doUserBalanceResponce(JSONObject response){
        if(response!=null){
            try {
                String status = response.getString("status");
                if(status.equals("SUCCESS")){
                        // On success the raw balanceamount text is shown as the toast, with no
                        // formatting.
                        ShowToast(response.getString("balanceamount"));

                }else{
                    ShowToast(response.getString("statusdescription"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    //End


    // Add money to wallet

    private void AddmoneytoWallet(){
        // Swaps the OTP section for the add-money section; the button's listener is set each time
        // this runs and always requests a fixed amount.
        findViewById(R.id.layout_otp).setVisibility(View.GONE);
        findViewById(R.id.addmoney_otp).setVisibility(View.VISIBLE);
        findViewById(R.id.addmoney_btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writing "1" first means the emptiness check that follows always passes.
                edt_addmoney.setText("1");
                if(!AppConstants.isEmptyString(edt_addmoney.getText().toString())) {
                    addmoneyChecksum("1");
                }
            }
        });
    }

    private void addmoneyChecksum(String amount){
        // Seeded with the current time. Example: nextInt(2) gives 0 or 1, so the first part is
        // 10000 or 20000; with 20000 and 42 the id is "ORDER2000042_1234".
        Random rnd = new Random(System.currentTimeMillis());
        // Both random parts are appended as text, not summed
        String order = "ORDER" + (rnd.nextInt(2) + 1) * 10000 + rnd.nextInt(10000) + "_1234";

        String merchantName=AppConstants.merchant_name;
        String merchid = AppConstants.merchantid;
        String Redirecturl = AppConstants.redirecturl;
        String secretKey = AppConstants.secret_key;
        // The checksum order (amount, mobile, name, id, order, redirect URL, token) differs from
        // the order of the URL parameters, so only the checksum order matters for signing.
        String checkSum = calculateCheckSumForService(calculateCheckSumString(amount, mobile,merchantName, merchid, order,Redirecturl, sharedPref.getString(AppConstants.MOBIKWIK_TOKEN)), secretKey);
        AddmoneyApi(checkSum,mobile,order,amount);
    }


    private void AddmoneyApi(String checkSum,String cellno,String orderId,String amount){


        String url = AppConstants.mobikwik_url+"/addmoneytowallet?amount="+amount+"&cell="+cellno+"&orderid="+orderId+"&mid="+AppConstants.merchantid+"&merchantname="+AppConstants.merchant_name+"&token="+sharedPref.getString(AppConstants.MOBIKWIK_TOKEN)+"&redirecturl="+AppConstants.redirecturl+"&checksum="+checkSum;
        String surl = null;
        try {
            surl = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        surl = surl.replaceAll(" ", "%20");
        // The final URL is kept in a static field of AppConstants, which AddMoneyTask reads in
        // both doInBackground and onPostExecute, so it must be set before the task starts.
        AppConstants.Mobikwik_URL_ST = surl;
        // The thread-pool executor lets this task run alongside other AsyncTasks rather than
        // waiting behind them.
        new AddMoneyTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void doAddmoneyApiResponce(JSONObject response){
    }



    public class AddMoneyTask extends AsyncTask<Void, Void, String> {
        /**
         * The dialog is created when the task is constructed, on the UI thread, and shown in
         * onPreExecute.
         */
        final ProgressDialog progressDialog = new ProgressDialog(MobikwikActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            progressDialog.setMessage(Html.fromHtml("<font color='#FFFFFF'>Loading ..... </font>"));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            String willReturn = null;
            int tryCount = 0;
            try {
                // Makes at most two fetches: a null result counts as a try, while any non-null
                // result sets tryCount to 100 to end the loop. Example: null and then a page takes
                // two calls, and an exception ends the loop with null.
                while (tryCount < 2) {
                    willReturn = asyntask.InBackground(AppConstants.Mobikwik_URL_ST);
                    if (null == willReturn) {
                        tryCount++;
                    } else {
                        tryCount = 100;
                    }
                }
            } catch (Exception error) {
                willReturn = null;
            }

            return willReturn;
        }

        @Override
        protected void onPostExecute(String results) {
            super.onPostExecute(results);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            findViewById(R.id.card_layout).setVisibility(View.GONE);
            findViewById(R.id.webwiew_layout).setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
            startWebView(AppConstants.Mobikwik_URL_ST);
        }
    }

    private void startWebView(String url) {
        // Returning true after loading the URL in the same view keeps every navigation, including
        // redirects, inside this WebView.
        webView.setWebViewClient(new WebViewClient() {

            //If you will not use this method url links are opened in new browser not in webview
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            public void onLoadResource(WebView view, String url) {
            }

            public void onPageFinished(WebView view, String url) {
            }

        });

        // Javascript enabled on webview
        webView.getSettings().setJavaScriptEnabled(true);
        //Load url in webview
        webView.loadUrl(url);
    }
    // End

    // Add User AddUserwithOTP

    private void AddUserwithOTP(String otp){
        // Signs the fixed number "9000000000", merchant name, merchant id, "502" and the OTP, and
        // sends the same fixed number as the cell, not the mobile field.
        String merchid = AppConstants.merchantid;
        String merchantName=AppConstants.merchant_name;
        String secretKey = AppConstants.secret_key;
        String checkSum = calculateCheckSumForService(calculateCheckSumString("9000000000", merchantName, merchid, "502",otp), secretKey);
        Createuser(checkSum,otp,"9000000000");
    }

    private void Createuser(String checkSum,String otp,String cellno){
        final ProgressDialog progressDialog = new ProgressDialog(MobikwikActivity.this);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.setMessage(Html.fromHtml("<font color='#FFFFFF'>Loading ..... </font>"));
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The OTP and message code 502 go into the URL in the same form in which they were signed.
        String url = AppConstants.mobikwik_url+"/createwalletuser?cell="+cellno+"&otp="+otp+"&msgcode=502&mid="+AppConstants.merchantid+"&merchantname="+AppConstants.merchant_name+"&checksum="+checkSum;
        String surl = null;
        try {
            surl = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        surl = surl.replaceAll(" ", "%20");

        Mobikwik_JsonObjectRequest jsModel = new Mobikwik_JsonObjectRequest(Request.Method.GET, surl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                if(response!=null){
                    doGenerateUserResponce(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }) {
        };
        AppController.getInstance().addToRequestQueue(jsModel, AppConstants.tag_json_obj, this);
    }

    private void doGenerateUserResponce(JSONObject response){
        if(response!=null){
            try {
                String status = response.getString("status");
                if(status.equals("SUCCESS")){

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    // End ADD User
    public class Mobikwik_JsonObjectRequest extends JsonObjectRequest {

        /**
         * Passes everything to JsonObjectRequest unchanged; only the headers differ.
         */
        public Mobikwik_JsonObjectRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            super(method, url, jsonRequest, listener, errorListener);
        }



        /**
         * A new map holding only payloadtype=json is returned on each call; Volley sends the body
         * content type separately from these headers.
         */
        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("payloadtype", "json");
            return headers;
        }
    }

    /**
     * Null and empty values are skipped, and each remaining value is wrapped in single quotes with
     * no other separator, e.g. ("a", null, "", "b") gives "'a''b'"; with no values the result is
     * "".
     */
    public static String calculateCheckSumString(String... params) {
        StringBuilder sb = new StringBuilder();
        for (String param : params) {
            if (param != null && !"".equals(param)) {
                sb.append("'" + param + "'");
            }
        }
        return sb.toString();
    }

    /**
     * Computes HMAC-SHA256 over data, keyed with the key's bytes in the platform default charset,
     * and returns the 32-byte result as 64 lowercase hex characters.
     */
    public static String calculateCheckSumForService(String data, String key) {
        try {
            String algo = "HmacSHA256";
            Mac sha256_HMAC = Mac.getInstance(algo);

            SecretKeySpec secret_key = new SecretKeySpec(key.getBytes(), algo);
            sha256_HMAC.init(secret_key);
            byte[] checkSum = sha256_HMAC.doFinal(data.getBytes());
            String checkString = new String(checkSum);

            StringBuilder sb = new StringBuilder();

            for (byte b : checkSum) {
                // "%02x" formats a byte as its unsigned value, so a byte of -1 becomes "ff" and 10
                // becomes "0a", keeping each byte at two characters.
                sb.append(String.format("%02x", b));
            }

            return sb.toString();
        } catch (Exception e) {

            // Any failure, such as a null key or data, returns null; callers concatenate that into
            // the URL as the text "null".
            return null;
        }
    }

    private void ShowToast(String msg) {
        // LENGTH_LONG keeps server messages such as the balance on screen longer.
        Toast.makeText(MobikwikActivity.this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {

        // Back first steps through the WebView's history and leaves the activity only when there
        // is no page to return to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
