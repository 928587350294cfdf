package com.product.jendrive.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;

import java.util.List;

/**
 * The app's main preference file (session, settings, cached lists).
 */
public class SharedPref {

    private static final String PREF_NAME = "jendrive_pref";

    private final SharedPreferences preferences;

    public SharedPref(Context context) {
        this(context, PREF_NAME);
    }

    protected SharedPref(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The stored text, or "" when the key is absent. */
    public String getString(String key) {
        Object value = preferences.getAll().get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** The stored number, or 0 when the key is absent. */
    public int getInt(String key) {
        Object value = preferences.getAll().get(key);
        if (value instanceof Integer) {
            return (Integer) value;
        }
        try {
            return value == null ? 0 : Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /** Stores the list as a JSON array of strings. */
    public void putListString(String key, List<String> values) {
        JSONArray array = new JSONArray();
        if (values != null) {
            for (String value : values) {
                array.put(value);
            }
        }
        preferences.edit().putString(key, array.toString()).apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
