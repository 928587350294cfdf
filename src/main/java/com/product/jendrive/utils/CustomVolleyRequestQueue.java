/*
 * Holds one lazily created Volley RequestQueue for the process; getInstance builds it from the
 * context passed on the first call and ignores the context passed on later calls.
 */
package com.product.jendrive.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * A second app-wide Volley queue, built once from the application context.
 */
public class CustomVolleyRequestQueue {

    private static CustomVolleyRequestQueue mInstance;

    private final RequestQueue mRequestQueue;

    private CustomVolleyRequestQueue(Context context) {
        // Prefers the application context so the queue is tied to the application rather than to
        // whichever activity or service asked first.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static synchronized CustomVolleyRequestQueue getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new CustomVolleyRequestQueue(context);
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }
}
