/*
 * Checks two shared utilities under Robolectric. AppConstants.saveLocal must copy a Gson-parsed
 * login response into SharedPref under the keys the rest of the app reads. LocationService, once
 * started, must rebroadcast a simulated GPS fix as an intent carrying latitude and longitude as
 * strings. Both tests go through the application returned by context(), so the preferences and the
 * receiver registration share that one application.
 */
package com.product.jendrive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.gson.Gson;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.model.LoginDetails;
import com.product.jendrive.utils.LocationService;
import com.product.jendrive.utils.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's shared classes (constants, utils, volley, cview) and shared layouts. */
@RunWith(RobolectricTestRunner.class)
public class CoreClassesTest {

    /**
     * Each call returns the same Robolectric application, so what saveLocal stores can be read
     * back through the SharedPref built on it below.
     */
    private Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void saveLocalWritesTheSession() {
        // A login response in the shape the server sends. The JSON names must be the ones Gson
        // maps onto LoginDetails, or those fields stay null and the assertions below fail.
        String json = "{\"Status\":\"true\",\"Response\":\"Login Success\",\"EmpId\":\"1001\",\"Name\":\"Asha\","
                + "\"PhoneNo\":\"9876543210\",\"Email\":\"a@example.com\",\"AuthenticationToken\":\"tok\","
                + "\"CorporateId\":\"21\",\"CorporateId2\":\"22\",\"CompanyId\":\"11\",\"AndroidMapApiKey\":\"key\","
                + "\"AdvanceBookingDuration\":7,\"CorpBookingStatus\":\"true\",\"RideNowStatus\":\"true\","
                + "\"RideLaterStatus\":\"false\",\"SpecialHideSatus\":\"false\",\"CustomerCareNo\":\"1800\","
                + "\"Favourites\":\"[]\",\"PersonalPaymentModes\":\"Cash,Paytm\",\"CorpPaymentModes\":\"Cash\"}";
        LoginDetails details = new Gson().fromJson(json, LoginDetails.class);
        SharedPref pref = new SharedPref(context());
        // Starts from empty preferences, so each value read below can only have been written by
        // saveLocal.
        pref.clear();
        AppConstants.saveLocal(details, context(), "secret", "9876543210");
        // The login flag, the login number and the password are stored as passed. Several response
        // fields are stored under other keys: CorporateId2 as CorporateIdTwo, AndroidMapApiKey as
        // Googleplaces_Apikey, and the number 7 of AdvanceBookingDuration as the int
        // ADVANCEBOOKINGDAYS.
        assertEquals("SUCCESS", pref.getString("USER_LOGIN"));
        assertEquals("9876543210", pref.getString("LOGIN_ID"));
        assertEquals("secret", pref.getString("USER_PASSWORD"));
        assertEquals("1001", pref.getString("EmpId"));
        assertEquals("tok", pref.getString("AuthenticationToken"));
        assertEquals("22", pref.getString("CorporateIdTwo"));
        assertEquals("key", pref.getString("Googleplaces_Apikey"));
        assertEquals(7, pref.getInt("ADVANCEBOOKINGDAYS"));
        assertEquals("1800", pref.getString(AppConstants.Customer_support));
        // The ride flags are read back as booleans: RideNowStatus "true" gives true, and
        // RideLaterStatus "false" gives false.
        assertTrue(AppConstants.getRideNowtatus(pref));
        assertFalse(AppConstants.getRideLaterstatus(pref));
        // ScreenStatus returns the stored BookingType_ value, so writing PERSONAL here makes it
        // return PERSONAL.
        pref.putString("BookingType_", AppConstants.PERSONAL);
        assertEquals(AppConstants.PERSONAL, AppConstants.ScreenStatus(pref));
    }

    @Test
    public void locationServiceBroadcastsFixes() {
        final List<Intent> received = new ArrayList<>();
        // The receiver is registered before the service starts, so no broadcast is missed. It
        // keeps every intent, so the last one can be checked.
        context().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("Location service"));
        // The permission and the enabled GPS provider are set before the service is built and
        // started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LocationService service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1).get();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(12.97);
        location.setLongitude(77.59);
        location.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(location);
        // The simulated fix reaches the service and its broadcast reaches the receiver only once
        // the main looper runs its pending work.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(received.isEmpty());
        Intent last = received.get(received.size() - 1);
        // The coordinates are compared as text, so 12.97 and 77.59 must come back with no extra
        // digits.
        assertEquals("12.97", last.getStringExtra("Latitude"));
        assertEquals("77.59", last.getStringExtra("Longitude"));
        // Destroys the service created above at the end of the test.
        service.onDestroy();
    }
}
