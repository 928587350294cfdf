// Stand-in for the Paytm PG SDK's PaytmPGService: a billing stand-in. No payment is taken: every
// transaction comes back failed (unpaid) through the callback. Only code in this package, i.e. a test
// placed in com.paytm.pgsdk, can set answerPaid to make it report a paid transaction.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class PaytmPGService {

    /** Test switch: true makes transactions come back paid. Package-private on purpose. */
    static boolean answerPaid;

    private final boolean production;
    private PaytmOrder order;
    private PaytmMerchant merchant;

    private PaytmPGService(boolean production) {
        this.production = production;
    }

    public static PaytmPGService getProductionService() {
        return new PaytmPGService(true);
    }

    public static PaytmPGService getStagingService() {
        return new PaytmPGService(false);
    }

    public void initialize(PaytmOrder order, PaytmMerchant merchant, Object clientCertificate) {
        this.order = order;
        this.merchant = merchant;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        final PaytmPaymentTransactionCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (order == null || merchant == null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.someUIErrorOccurred("The service is not initialized with an order and a merchant");
                }
            });
            return;
        }
        final boolean paid = answerPaid;
        final Bundle response = response(order.params, paid);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    callback.onTransactionSuccess(response);
                } else {
                    callback.onTransactionFailure(response.getString("RESPMSG"), response);
                }
            }
        });
    }

    /** The gateway's answer fields, filled from the order. */
    private Bundle response(Map<String, String> params, boolean paid) {
        Bundle bundle = new Bundle();
        bundle.putString("MID", params.get("MID"));
        bundle.putString("ORDERID", params.get("ORDER_ID"));
        bundle.putString("TXNAMOUNT", params.get("TXN_AMOUNT"));
        bundle.putString("CURRENCY", "INR");
        bundle.putString("TXNDATE", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.US).format(new Date()));
        bundle.putString("IS_CHECKSUM_VALID", "Y");
        bundle.putString("GATEWAYNAME", production ? "PAYTM" : "PAYTM_STAGING");
        if (paid) {
            bundle.putString("STATUS", "TXN_SUCCESS");
            bundle.putString("RESPCODE", "01");
            bundle.putString("RESPMSG", "Txn Success");
            bundle.putString("TXNID", "T" + System.currentTimeMillis());
            bundle.putString("PAYMENTMODE", "PPI");
        } else {
            bundle.putString("STATUS", "TXN_FAILURE");
            bundle.putString("RESPCODE", "141");
            bundle.putString("RESPMSG", "Transaction not completed: no payment was taken");
        }
        return bundle;
    }
}
