package com.product.jendrive.constants;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

/**
 * Run-time permission helpers (Android 6.0 "Marshmallow" and later).
 */
public class AppConstantsM {

    /** True when the device runs API 23 or later, where dangerous permissions are granted at run time. */
    public static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** True when READ_PHONE_STATE is granted. */
    public static boolean isMarshmallownPHONE_STATE(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** True when ACCESS_FINE_LOCATION is granted. */
    public static boolean isMarshmallownACCESS_FINE_LOCATION(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }
}
