/*
 * Starts the app from its splash screen, logs in and checks that the dashboard reached is
 * SlidingMenuActivity. Its pickup field must turn the GPS fix into the address of the server's
 * nearest place, and AppConstants.CityName must be set.
 */
package com.product.jendrive.DashboardFragment;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.product.jendrive.AppRunner;
import com.product.jendrive.R;
import com.product.jendrive.authentication.SplashScreen;
import com.product.jendrive.constants.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The dashboard after login: the ride-now pickup is the device's position, shown as its address. */
@RunWith(RobolectricTestRunner.class)
public class SlidingMenuActivityTest {

    @Test
    public void pickupShowsTheAddressOfTheNearestPlace() throws Exception {
        AppRunner runner = new AppRunner();
        runner.launch(SplashScreen.class, new Intent(Intent.ACTION_MAIN));
        // follow waits for the next activity: up to 10 s for the login screen after the splash,
        // then up to 15 s for the dashboard after login.
        Activity login = runner.follow(10000);
        AppRunner.logIn(login, "9876543210", "asha123");
        Activity dashboard = runner.follow(15000);
        assertTrue("dashboard expected, got " + dashboard, dashboard instanceof SlidingMenuActivity);

        // The GPS fix (12.9716, 77.5946) is about 550 m from Cubbon Park, the nearest place of the server's table.
        final TextView pickup = dashboard.findViewById(R.id.txt_pickup_address);
        final String address = "Kasturba Road, Sampangi Rama Nagar, Bengaluru, Karnataka 560001, India";
        // The address appears only after the fix and its lookup complete, so it is polled for up
        // to 10 s; on failure the message shows what the field held.
        assertTrue("pickup shows \"" + pickup.getText() + "\"",
                runner.waitFor(10000, () -> address.equals(pickup.getText().toString())));
        assertTrue(runner.screenText().contains(address));
        // Along with the address, the city is set to Bengaluru.
        assertEquals("Bengaluru", AppConstants.CityName);
    }
}
