/*
 * Background thread that geocodes its public latitude and longitude, set before start(). The
 * returned address is discarded and any exception is swallowed, so its only effect is log output.
 */
package com.product.jendrive.location.pojo;

import android.content.Context;
import android.util.Log;

import com.product.jendrive.location.GetLocation;

public class DashboardCurrentLocationCall extends Thread {
    public double latitude;
    public double longitude;
    Context context;

    public DashboardCurrentLocationCall(Context context) {
        this.context = context;

    }

    GetLocation getLocation;

    @Override
    public void run() {
        try {
            getLocation = new GetLocation(context);
            Log.e("cc", "@" + latitude);
            Log.e("cc", "@" + longitude);
            getLocation.find_Location(latitude, longitude);

        } catch (Exception e) {
        }


    }
}
