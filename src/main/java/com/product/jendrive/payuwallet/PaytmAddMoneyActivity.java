/*
 * Lets the user add money to a Paytm wallet and then continue to PaymentOptionsActivity with the
 * updated balance. The screen shows the balance passed in the launching intent and checks the
 * typed amount. It then builds an order and runs it through the production Paytm SDK payment flow.
 * On success it fetches the new balance from the app server and opens PaymentOptionsActivity with
 * it. Control runs onClick → PaytmAddmoney → doPaytmTransaction → SDK callback →
 * AddMoneySuccessCall → doWalletResponse → GotoOPtions. The shared SingletonClass instance
 * supplies the access token used both as the SDK's SSO token and as the balance request header,
 * while SharedPref supplies the customer id, email and mobile number and stores the fetched
 * balance.
 */
package com.product.jendrive.payuwallet;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.product.jendrive.Home.Base.DriveBaseActivity;
import com.product.jendrive.R;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.cview.TypefaceBoldTextview;
import com.product.jendrive.cview.TypefaceTextview;
import com.product.jendrive.model.SingletonClass;
import com.product.jendrive.utils.Alert;
import com.product.jendrive.utils.Logger;
import com.product.jendrive.utils.NetworkConnection;
import com.product.jendrive.utils.SharedPref;
import com.product.jendrive.volley.AppController;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PaytmAddMoneyActivity extends DriveBaseActivity
{
    TypefaceTextview txt_paytmbalance_text_addmoney;
    /**
     * walletbalance comes from the intent; the fields from walletbalanceAdded to clwBalance are
     * filled by doWalletResponse from the checkBalance response and hold empty strings for absent
     * keys, because optString returns "" then.
     */
    String walletbalance,walletbalanceAdded,currencyCode,status,message,ownerGuid,walletType,ssoId,txnPinRequired,otpPinRequired,walletGrade,clwBalance;
    /**
     * Static and shared by every instance; the access token is read from it each time a request is
     * built, so the token current at that moment is used.
     */
    static SingletonClass instanceOne=SingletonClass.getInstance();
    EditText edit_admoney;
    Button btn_addmoneynext;
    /**
     * Created in init before initView, so the click handler and every later step can read EmpId,
     * USER_EMAIL and USER_MOBILE from it.
     */
    SharedPref sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paytm_addmoney);
        // init must follow setContentView because ToolbarInit and initView look up views in that
        // layout.
        init();
    }

    private void init()
    {
        sharedPref=new SharedPref(PaytmAddMoneyActivity.this);
        ToolbarInit();
        initView();
    }

    private void initView()
    {
        txt_paytmbalance_text_addmoney=(TypefaceTextview)findViewById(R.id.txt_paytmbalance_text_addmoney);
        edit_admoney=(EditText)findViewById(R.id.edt_admoney);
        btn_addmoneynext=(Button)findViewById(R.id.btn_addmoneynext);

        // The balance label is set only when the intent carries extras; otherwise the layout's own
        // text stays.
        if(getIntent().getExtras()!=null)
        {
            walletbalance=getIntent().getStringExtra("walletbalance");
            txt_paytmbalance_text_addmoney.setText(walletbalance);
        }

        btn_addmoneynext.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Rejects an empty field and the exact texts "0", "o" or "O" (case ignored); any
                // other text goes to PaytmAddmoney unchanged and becomes TXN_AMOUNT.
                if(edit_admoney.length()==0||edit_admoney.getText().toString().equalsIgnoreCase("0")||edit_admoney.getText().toString().equalsIgnoreCase("o"))
                {
                    Toast.makeText(PaytmAddMoneyActivity.this, "Enter valid amount", Toast.LENGTH_LONG).show();
                }
                else
                {
                    // Exceptions from the add-money chain are swallowed, so such a failure leaves
                    // the screen with no message.
                    try
                    {
                        PaytmAddmoney(edit_admoney.getText().toString());
                    }catch (Exception e){}
                }
            }
        });
    }

    private void PaytmAddmoney(final String amount) throws JSONException {
        // The dialog covers only the connectivity check: the offline branch dismisses it and
        // doPaytmTransaction cancels it before the SDK screen opens.
        final ProgressDialog ring = new ProgressDialog(PaytmAddMoneyActivity.this);
        ring.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ring.setMessage(Html.fromHtml("<font color='#FFFFFF'>Loading ..... </font>"));
        ring.setCancelable(false);
        ring.show();

        Random rand = new Random(System.currentTimeMillis());
        int n = rand.nextInt(2) + 1;
        // Example: with n = 2 and a second draw of 537, the id is "ORDER" + the current millis +
        // "20000" + "537" + the EmpId, all joined as text.
        final String orderId = "ORDER" + System.currentTimeMillis() + (n * 10000) + rand.nextInt(10000) + sharedPref.getString("EmpId");

        try
        {
            NetworkConnection networkConnectivity=new NetworkConnection(PaytmAddMoneyActivity.this);
            if(networkConnectivity.isConnected())
            {
                doPaytmTransaction(orderId,amount, ring, "");
            }
            else
            {
                // Offline: close the dialog and show the shared connectivity alert; no order is
                // started.
                ring.dismiss();
                Alert.showDialoge(PaytmAddMoneyActivity.this);
            }
        }catch (Exception e){}
    }

    private void doPaytmTransaction(final String orderIdtxn,final String amountntxn,final ProgressDialog ring,String checkSumString)
    {
        // Cancelling first removes the loading dialog before the SDK screen is launched below.
        ring.cancel();
        // keep the soft keyboard hidden
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Uses the production environment, unlike PaytmWalletActivity, which uses staging.
        PaytmPGService service = PaytmPGService.getProductionService();

        final HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("REQUEST_TYPE",             "ADD_MONEY");
        // The SSO token is the singleton's access token, and CUST_ID is the same EmpId that ends
        // the order id.
        paramMap.put("SSO_TOKEN",                instanceOne.getAccess_token());
        paramMap.put("ORDER_ID",                 orderIdtxn);

        paramMap.put("MID",                      "YOUR_MERCHANT_ID");
        paramMap.put("CUST_ID",                  sharedPref.getString("EmpId"));
        paramMap.put("CHANNEL_ID",               "WAP");
        paramMap.put("INDUSTRY_TYPE_ID",         "Travel");
        paramMap.put("WEBSITE",                  "YOUR_WEBSITE_NAME");
        paramMap.put("TXN_AMOUNT",               amountntxn);

        paramMap.put("THEME",                    "merchant");
        paramMap.put("EMAIL",                    sharedPref.getString("USER_EMAIL"));
        paramMap.put("MOBILE_NO",  sharedPref.getString("USER_MOBILE"));
        // The callback URL and both checksum URLs below come from AppConstants.
        paramMap.put("CALLBACK_URL",             AppConstants.CALLBACK_URL);

        PaytmOrder Order = new PaytmOrder(paramMap);
        PaytmMerchant Merchant = new PaytmMerchant(AppConstants.GenerateChecksum,AppConstants.VerifyChecksum);

        // initialize must run before startPaymentTransaction so the service holds this order and
        // the merchant checksum URLs.
        service.initialize(Order, Merchant, null);

        service.startPaymentTransaction(PaytmAddMoneyActivity.this, true, true,

                new PaytmPaymentTransactionCallback() {

                    @Override
                    public void onTransactionSuccess(Bundle bundle) {
                        // After successful transaction this method gets called.
                        Logger.d("LOG", "Payment Transaction is successful " + bundle);
                        Toast.makeText(getApplicationContext(), "Payment Transaction is successful ", Toast.LENGTH_LONG).show();
                        // On success the next screen is driven by a fresh server balance, not by
                        // the SDK's result bundle; offline, only the alert is shown and no balance
                        // is fetched.
                        try
                        {
                            NetworkConnection networkConnectivity=new NetworkConnection(PaytmAddMoneyActivity.this);
                            if(networkConnectivity.isConnected())
                            {
                                AddMoneySuccessCall();
                            }
                            else
                            {
                                Alert.showDialoge(PaytmAddMoneyActivity.this);
                            }
                        }catch (Exception e){}
                    }

                    @Override
                    public void onTransactionFailure(String inErrorMessage,
                                                     Bundle inResponse)
                    {
                        // This method gets called if transaction failed.
                        // Error Message describes the reason for failure.
                        Logger.d("LOG", "Payment Transaction Failed>>> " + inErrorMessage);
                        // A failure is shown twice: as a toast and in the blocking dialog built by
                        // ShowDialog.
                        Toast.makeText(getBaseContext(), inErrorMessage, Toast.LENGTH_LONG).show();

                        ShowDialog(inErrorMessage);
                    }

                    // This callback and the UI-error, page-load-error and back-cancel callbacks
                    // below do nothing, so in those cases the user stays on this screen with no
                    // message.
                    @Override
                    public void networkNotAvailable() {

                    }

                    @Override
                    public void clientAuthenticationFailed(String s)
                    {
                        // Authentication failure shows only a toast.
                        Toast.makeText(getBaseContext(), s, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void someUIErrorOccurred(String inErrorMessage)
                    {
                    }

                    @Override
                    public void onErrorLoadingWebPage(int iniErrorCode,
                                                      String inErrorMessage, String inFailingUrl)
                    {

                    }

                    @Override
                    public void onBackPressedCancelTransaction()
                    {
                    }
                });
    }

    /**
     * Fetches the wallet balance after a successful add, using the header set in
     * MyJsonObjectRequestvalid, and hands the JSON to doWalletResponse.
     */
    private void AddMoneySuccessCall()
    {
        final ProgressDialog ring = new ProgressDialog(PaytmAddMoneyActivity.this);
        ring.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ring.setMessage(Html.fromHtml("<font color='#FFFFFF'>Loading ..... </font>"));
        ring.setCancelable(false);
        ring.show();

        MyJsonObjectRequestvalid req = new MyJsonObjectRequestvalid(Request.Method.GET, AppConstants.SERVER_URL + "/wallet-web/checkBalance",null, new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response)
            {
                //hide progress dialog
                ring.dismiss();
                // A null response closes the dialog and does nothing else.
                if (response != null)
                {
                    doWalletResponse(response);
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Network or server errors only close the dialog; the user gets no message and
                // stays here.
                ring.dismiss();

            }
        })
        {
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(req,
                AppConstants.tag_json_obj,PaytmAddMoneyActivity.this);
    }

    public class MyJsonObjectRequestvalid extends JsonObjectRequest
    {
        public MyJsonObjectRequestvalid(int method, String url,JSONObject jsonRequest,Response.Listener<JSONObject> listener,Response.ErrorListener errorListener)
        {
            super(method, url, jsonRequest, listener, errorListener);
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError
        {
            // The returned map replaces the default headers, so ssotoken is the only header sent.
            HashMap<String, String> hashMap = new HashMap<>();
            try
            {
                hashMap.put("ssotoken", instanceOne.getAccess_token());
            }catch (Exception e){e.printStackTrace();}
            return hashMap;
        }
    }

    private void doWalletResponse(JSONObject response)
    {
        if (response != null)
        {
            Logger.e("onWalletResponse", "#" + response);
            try {
                JSONObject jobRes = new JSONObject(response.toString());
                // Only a statusCode of "SUCCESS" (case ignored) is handled; any other code, or a
                // missing one, leaves the screen unchanged.
                if (jobRes.optString("statusCode").equalsIgnoreCase("SUCCESS"))
                {
                    JSONObject responseObj = jobRes.getJSONObject("response");
                    walletbalanceAdded = responseObj.optString("amount");
                    currencyCode = responseObj.optString("currencyCode");
                    status = responseObj.optString("status");
                    message = responseObj.optString("message");
                    ownerGuid = responseObj.optString("ownerGuid");
                    walletType = responseObj.optString("walletType");
                    ssoId = responseObj.optString("ssoId");
                    txnPinRequired = responseObj.optString("txnPinRequired");
                    otpPinRequired = responseObj.optString("otpPinRequired");
                    walletGrade = responseObj.optString("walletGrade");
                    clwBalance = responseObj.optString("clwBalance");
                    // The amount is saved before it is checked, so an empty or "null" amount still
                    // overwrites the stored balance.
                    sharedPref.putString("walletbalance",walletbalanceAdded);
                    // Navigates only for a real value: an amount of "" or the text "null" stops
                    // here.
                    if (!AppConstants.isEmptyString(walletbalanceAdded)&&!walletbalanceAdded.equalsIgnoreCase("null"))
                    {
                        GotoOPtions(walletbalanceAdded);

                    }
                }
            }catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the new balance as "walletbalanceadding"; this activity is not finished, so it stays
     * beneath the new screen.
     */
    private void GotoOPtions(String walletbalanceAdded)
    {
        Intent intent=new Intent(PaytmAddMoneyActivity.this,PaymentOptionsActivity.class);
        intent.putExtra("walletbalanceadding",walletbalanceAdded);
        startActivity(intent);
    }

    private void ShowDialog(final String alert) {
        try {
            final Dialog dialog = new Dialog(PaytmAddMoneyActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_dialogue);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            // Not cancelable, so only the readnow button closes it.
            dialog.setCancelable(false);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = dialog.getWindow();
            lp.copyFrom(window.getAttributes());
            // Stretches the dialog to full screen width with height fitted to its content.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            TextView title = (TextView) dialog.findViewById(R.id.titel);
            TextView alertmsg = (TextView) dialog.findViewById(R.id.titel_textview);
            ImageView img = (ImageView) dialog.findViewById(R.id.imageView);
            title.setVisibility(View.VISIBLE);
            alertmsg.setText(alert);
            title.setText("Paytm");
            dialog.findViewById(R.id.imageView).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.item_switch).setVisibility(View.GONE);
            img.setImageResource(R.mipmap.driveicon);

            dialog.findViewById(R.id.readnow).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.cancel();
                }
            });
            dialog.show();
        }catch (Exception e){}
    }

    private void ToolbarInit()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Add Money");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // With the built-in title hidden, the "Add Money" title set above is not displayed; the
        // custom view's "ADD MONEY" text is what appears.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        View v=LayoutInflater.from(PaytmAddMoneyActivity.this).inflate(R.layout.titleview, null);

        TypefaceBoldTextview txt_title=(TypefaceBoldTextview)v.findViewById(R.id.txt_title);
        txt_title.setText("ADD MONEY");
        getSupportActionBar().setCustomView(v);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                Intent intent = new Intent(PaytmAddMoneyActivity.this, PaymentOptionsActivity.class);
                // NEW_TASK with CLEAR_TASK wipes the current task, so PaymentOptionsActivity
                // becomes its root and back cannot return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Back behaves like the Up button: restart PaymentOptionsActivity in a cleared task and
     * finish.
     */
    public void onBackPressed()
    {
        Intent intent = new Intent(PaytmAddMoneyActivity.this, PaymentOptionsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

        finish();
    }
}
