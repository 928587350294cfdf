// Stand-in for the Paytm PG SDK's PaytmOrder: the order's parameters (MID, ORDER_ID, TXN_AMOUNT ...).
package com.paytm.pgsdk;

import java.util.HashMap;
import java.util.Map;

public class PaytmOrder {

    final Map<String, String> params;

    public PaytmOrder(Map<String, String> params) {
        this.params = new HashMap<>(params);
    }
}
