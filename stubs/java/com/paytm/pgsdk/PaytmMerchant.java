// Stand-in for the Paytm PG SDK's PaytmMerchant: the stand-in answers unpaid and asks no checksum URL, so it keeps none.
package com.paytm.pgsdk;

public class PaytmMerchant {

    public PaytmMerchant(String checksumGenerationUrl, String checksumVerificationUrl) {
    }
}
