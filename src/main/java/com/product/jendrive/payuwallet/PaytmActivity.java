/*
 * Runs a Paytm payment as soon as the activity is created, using the job number and fare passed in
 * the launching intent. onStartTransactions builds the order parameters, points checksum
 * generation and verification at the app's server, and starts the SDK's payment flow. The
 * callbacks then decide how the activity ends: success returns result code 2 with the response,
 * and failure finishes without a result.
 */
package com.product.jendrive.payuwallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.Toast;

import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.utils.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class PaytmActivity extends AppCompatActivity {
    /**
     * Both are replaced from intent extras in onCreate; Jobid is then extended with a random
     * suffix to form the order id.
     */
    String Jobid="";
    String TripFare="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Jobid=getIntent().getStringExtra("JobNo");
        TripFare=getIntent().getStringExtra("Tripfare");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The payment starts right away, so the extras must already be read into the fields above.
        onStartTransactions();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Reapplied on each start so the keyboard stays hidden when the activity returns to the
        // foreground.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    private void initOrderId() {
        Random r = new Random(System.currentTimeMillis());
        String orderID = "ORDER" + (1 + r.nextInt(2)) * 10000
                + r.nextInt(10000);
    }
    private void onStartTransactions() {

        PaytmPGService Service = PaytmPGService.getProductionService();

        Map<String, String> paramMap = new HashMap<>();
        Random r = new Random(System.currentTimeMillis());
        // Multiplication binds first, then both numbers are appended as text, not added: Jobid
        // "J5" with nextInt(2)=1 and nextInt(10000)=42 gives "J5" + "20000" + "42" = "J52000042".
        Jobid = Jobid+(1 + r.nextInt(2)) * 10000
                + r.nextInt(10000);
        // these are mandatory parameters
        paramMap.put("ORDER_ID", Jobid);

        paramMap.put("MID", "YOUR_MERCHANT_ID");

        paramMap.put("CUST_ID", "YOUR_CUSTOMER_ID");

        paramMap.put("CHANNEL_ID", "WAP");

        paramMap.put("INDUSTRY_TYPE_ID", "Retail");

        paramMap.put("WEBSITE", "YOUR_WEBSITE_NAME");

        // Sent as the fare string exactly as the caller passed it.
        paramMap.put("TXN_AMOUNT", TripFare);
        paramMap.put("THEME", "merchant");
        paramMap.put("EMAIL", "customer@mail.example");
        paramMap.put("MOBILE_NO", "0000000000");
        paramMap.put("CALLBACK_URL", AppConstants.SERVER_URL + "/test/ResponseHandling.aspx");
        PaytmOrder order = new PaytmOrder(paramMap);

        PaytmMerchant merchant = new PaytmMerchant(
                AppConstants.SERVER_URL + "/test/GenerateChecksum.aspx",
                AppConstants.SERVER_URL + "/test/VerifyChecksum.aspx");

        // The service receives the order and the checksum endpoints here, before the transaction
        // is started below.
        Service.initialize(order, merchant, null);

        Service.startPaymentTransaction(this, true, true,
                new PaytmPaymentTransactionCallback() {


                    // Errors reported here and in the other empty or log-only callbacks below do
                    // not finish the activity, so it stays on screen.
                    @Override
                    public void someUIErrorOccurred(String inErrorMessage) {
                    }

                    @Override
                    public void onTransactionSuccess(Bundle inResponse) {
                        Logger.d("LOG", "Payment Transaction is successful " + inResponse);
                        Toast.makeText(getApplicationContext(), "Payment Transaction is successful ", Toast.LENGTH_LONG).show();
                        Intent intent= new Intent();
                        intent.putExtra("PAYTMMESSAGE",String.valueOf(inResponse));
                        // Result code 2, with the response bundle turned into text under
                        // PAYTMMESSAGE, is what the calling activity receives.
                        setResult(2,intent);
                        finish();

                    }

                    @Override
                    public void networkNotAvailable() {

                    }

                    @Override
                    public void clientAuthenticationFailed(String inErrorMessage) {
                        Logger.d("LOG", "clientAuthenticationFailed " + inErrorMessage);
                    }

                    @Override
                    public void onErrorLoadingWebPage(int iniErrorCode,
                                                      String inErrorMessage, String inFailingUrl) {
                        Logger.d("LOG", "onErrorLoadingWebPage " + inErrorMessage);
                    }

                    @Override
                    public void onBackPressedCancelTransaction() {
                    }

                    @Override
                    public void onTransactionFailure(String inErrorMessage, Bundle inResponse) {
                        Logger.d("LOG", "Payment Transaction Failed " + inErrorMessage);
                        Toast.makeText(getBaseContext(), "Payment Transaction Failed ", Toast.LENGTH_LONG).show();
                        // Finishing without setResult returns RESULT_CANCELED to the caller.
                        finish();

                    }

                });

    }
}
