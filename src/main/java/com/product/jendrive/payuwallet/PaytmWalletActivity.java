/*
 * Starts a fixed test payment through the Paytm SDK staging service as soon as the activity is
 * created. init builds a DEFAULT order for amount 1.0 with constant order and customer ids and
 * pairs it with the server's checksum generation and verification pages. It then initializes the
 * service and starts the transaction. Every callback is empty, so no outcome is reported or acted
 * on.
 */
package com.product.jendrive.payuwallet;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.product.jendrive.R;
import com.product.jendrive.constants.AppConstants;

import java.util.HashMap;
import java.util.Map;

public class PaytmWalletActivity extends AppCompatActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paytm_wallet);
        init();
    }

    private void init()
    {

        // Staging service, unlike the production one used by PaytmAddMoneyActivity.
        PaytmPGService Service = PaytmPGService.getStagingService();

        Map<String, String> paramMap = new HashMap<String, String>();

        paramMap.put("REQUEST_TYPE",             "DEFAULT");
        // The order id is a constant, so every launch submits the same id.
        paramMap.put("ORDER_ID",                 "order123456");
        paramMap.put("MID",                      "YOUR_STAGING_MERCHANT_ID");
        paramMap.put("CUST_ID",                  "CUST1101");
        paramMap.put("CHANNEL_ID",               "WAP");
        paramMap.put("INDUSTRY_TYPE_ID",         "Retail");
        paramMap.put("WEBSITE",                  "YOUR_STAGING_WEBSITE_NAME");
        paramMap.put("TXN_AMOUNT",               "1.0");
        paramMap.put("THEME ",                    "merchant");
        paramMap.put("MOBILE_NO ",               "0000000000");
        paramMap.put("EMAIL ",               "user@mail.example");

        PaytmOrder Order = new PaytmOrder(paramMap);

        // staging checksum generation and verification URLs
        PaytmMerchant Merchant = new PaytmMerchant(
                AppConstants.SERVER_URL + "/paytmchecksum/paytmCheckSumGenerator.jsp",
                AppConstants.SERVER_URL + "/paytmchecksum/paytmCheckSumVerify.jsp");

        // Must run before startPaymentTransaction so the service holds this order and the checksum
        // pages.
        Service.initialize(Order,Merchant,null);

        // All seven callbacks are empty: success, failure, cancel and errors alike leave this
        // activity open with nothing shown.
        Service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {
            @Override
            public void someUIErrorOccurred(String inErrorMessage) {

            }

            @Override
            public void onTransactionSuccess(Bundle inResponse) {

            }

            @Override
            public void onTransactionFailure(String inErrorMessage, Bundle inResponse) {

            }

            @Override
            public void networkNotAvailable() {

            }

            @Override
            public void clientAuthenticationFailed(String inErrorMessage) {

            }

            @Override
            public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {

            }

            @Override
            public void onBackPressedCancelTransaction() {

            }
        });

    }
}
