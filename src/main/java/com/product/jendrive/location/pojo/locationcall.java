/*
 * Background thread that geocodes its public latitude and longitude, set before start(), and
 * stores the joined address in DashboardLaterBooking.result_loc. When nothing is found,
 * find_Location returns null and the resulting exception is caught, so result_loc becomes "error "
 * followed by the exception text.
 */
package com.product.jendrive.location.pojo;

import android.content.Context;
import android.util.Log;

import com.product.jendrive.DashboardFragment.Slide.DashboardLaterBooking;
import com.product.jendrive.location.GetLocation;

public class locationcall extends Thread {
    public double latitude;
    public double longitude;
    Context context;

    public locationcall(Context context) {
        this.context = context;
    }

    GetLocation getLocation;

    @Override
    public void run() {
        try {
            getLocation = new GetLocation(context);
            Log.e("cc", "@" + latitude);
            Log.e("cc", "@" + longitude);
            DashboardLaterBooking.result_loc = getLocation.find_Location(latitude, longitude).getSlectedAddress();
        } catch (Exception e) {
            DashboardLaterBooking.result_loc = "error " + e.toString();
        }


    }
}
