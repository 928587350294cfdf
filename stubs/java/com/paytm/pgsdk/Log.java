// Stand-in for the Paytm PG SDK's Log: writes to Android's log.
package com.paytm.pgsdk;

public final class Log {

    private Log() {
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}
