// Stand-in for the Paytm PG SDK's PaytmMerchant: the merchant's checksum generation and verification URLs.
package com.paytm.pgsdk;

public class PaytmMerchant {

    final String generationUrl;
    final String verificationUrl;

    public PaytmMerchant(String checksumGenerationUrl, String checksumVerificationUrl) {
        generationUrl = checksumGenerationUrl;
        verificationUrl = checksumVerificationUrl;
    }
}
