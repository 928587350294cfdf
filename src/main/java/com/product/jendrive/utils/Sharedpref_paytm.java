package com.product.jendrive.utils;

import android.content.Context;

/**
 * Preference file of the Paytm wallet (kept apart from the main one).
 */
public class Sharedpref_paytm extends SharedPref {

    public Sharedpref_paytm(Context context) {
        super(context, "jendrive_paytm_pref");
    }
}
