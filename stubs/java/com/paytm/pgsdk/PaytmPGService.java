// Stand-in for the Paytm PG SDK's PaytmPGService: a billing stand-in. As the SDK does, it has the order's
// checksum made at the merchant's generation URL and its answer checked at the verification URL (which
// gives IS_CHECKSUM_VALID); an order the merchant refuses fails. No payment is taken: every transaction
// comes back failed (unpaid) through the callback.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

public class PaytmPGService {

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

    /**
     * The client certificate is ignored here, while the SDK uses a given certificate for client
     * authentication.
     */
    public void initialize(PaytmOrder order, PaytmMerchant merchant, Object clientCertificate) {
        this.order = order;
        this.merchant = merchant;
    }

    /**
     * hideHeader and sendAllChecksumResponseParamsToPG are ignored: no payment page is shown,
     * unlike the SDK, whose web page header hideHeader hides, and every answer field goes to the
     * verification URL.
     */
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
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An unreachable URL gives "" from post, so an offline device ends in
                // onTransactionFailure with IS_CHECKSUM_VALID "N", where the SDK calls
                // networkNotAvailable.
                String checksum = post(merchant.generationUrl, order.params).replaceAll("(?s).*\"CHECKSUMHASH\":\"([^\"]*)\".*|(?s).*", "$1");
                final Bundle response = response(order.params);
                if (checksum.isEmpty()) {
                    response.putString("RESPMSG", "The merchant did not sign the order");
                }
                Map<String, String> answer = new HashMap<>();
                for (String key : response.keySet()) {
                    answer.put(key, response.getString(key));
                }
                answer.put("CHECKSUMHASH", checksum);
                String page = post(merchant.verificationUrl, answer);
                response.putString("IS_CHECKSUM_VALID", page.contains("\"IS_CHECKSUM_VALID\":\"Y\"") ? "Y" : "N");
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onTransactionFailure(response.getString("RESPMSG"), response);
                    }
                });
            }
        }).start();
    }

    /** Posts the fields as a form; the answer's text, or "" when the URL can't be reached. */
    private static String post(String url, Map<String, String> fields) {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> e : fields.entrySet()) {
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.getOutputStream().write(form.toString().getBytes("UTF-8"));
            try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
                return in.useDelimiter("\\A").hasNext() ? in.next() : "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    /** The gateway's answer fields, filled from the order: not paid. */
    private Bundle response(Map<String, String> params) {
        Bundle bundle = new Bundle();
        bundle.putString("MID", params.get("MID"));
        bundle.putString("ORDERID", params.get("ORDER_ID"));
        bundle.putString("TXNAMOUNT", params.get("TXN_AMOUNT"));
        bundle.putString("CURRENCY", "INR");
        bundle.putString("TXNDATE", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.US).format(new Date()));
        bundle.putString("GATEWAYNAME", production ? "PAYTM" : "PAYTM_STAGING");
        bundle.putString("STATUS", "TXN_FAILURE");
        bundle.putString("RESPCODE", "141");
        bundle.putString("RESPMSG", "Transaction not completed: no payment was taken");
        return bundle;
    }
}
