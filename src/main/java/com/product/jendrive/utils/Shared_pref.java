package com.product.jendrive.utils;

import android.content.Context;

/**
 * Preference file of the Mobikwik wallet (kept apart from the main one).
 */
public class Shared_pref extends SharedPref {

    public Shared_pref(Context context) {
        super(context, "jendrive_mobikwik_pref");
    }
}
