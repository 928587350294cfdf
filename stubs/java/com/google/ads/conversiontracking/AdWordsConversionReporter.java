// Stand-in for the AdWords conversion-tracking library's AdWordsConversionReporter: logs the referrer only.
package com.google.ads.conversiontracking;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

public final class AdWordsConversionReporter {

    private AdWordsConversionReporter() {
    }

    public static void registerReferrer(Context context, Uri referrer) {
        Log.i("AdWordsConversion", "referrer " + referrer);
    }
}
