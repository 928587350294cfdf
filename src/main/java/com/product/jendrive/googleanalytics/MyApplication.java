package com.product.jendrive.googleanalytics;

import android.app.Application;
import android.content.Context;

/**
 * The application class: keeps the application context for code that has no other.
 */
public class MyApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
