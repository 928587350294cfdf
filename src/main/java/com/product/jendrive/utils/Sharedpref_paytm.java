package com.product.jendrive.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preference file of the Paytm wallet (kept apart from the main one).
 */
public class Sharedpref_paytm {

    private static final String PREF_NAME = "jendrive_paytm_pref";

    private final SharedPreferences preferences;

    public Sharedpref_paytm(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** The stored text, or "" when the key is absent. */
    public String getString(String key) {
        Object value = preferences.getAll().get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
