/*
 * Checks where the splash screen sends the user in four states. A fresh start goes to login. With
 * GPS off, the splash opens the location settings, and after the user returns with GPS on exactly
 * one login is started and the destroyed splash is no longer a location listener. A logged-in user
 * who relaunches the splash returns to the dashboard. A user who logged out from the profile
 * screen returns to login. The GPS test drives the splash's lifecycle by hand with an
 * ActivityController, so pause, result and resume happen in a fixed order.
 */
package com.product.jendrive.authentication;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;

import com.product.jendrive.AppRunner;
import com.product.jendrive.DashboardFragment.SlidingMenuActivity;
import com.product.jendrive.DashboardFragment.Slide.FragmentDrawer;
import com.product.jendrive.Home.ProfileActivity;
import com.product.jendrive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the splash screen decides where the user goes. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void newUserLandsOnLogin() throws Exception {
        AppRunner runner = new AppRunner();
        runner.launch(SplashScreen.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(runner.follow(10000) instanceof LoginActivity);
    }

    /** GPS off: the splash asks to turn it on; once on, the login opens once and the splash, when gone, no longer takes location updates. */
    @Test
    public void turningLocationOnOpensLoginOnceAndSplashReleasesLocation() throws Exception {
        // The runner is built but not kept; only the location manager and the controller are used
        // below.
        new AppRunner();
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class, new Intent(Intent.ACTION_MAIN)).setup();
        // Idling the main looper runs posted work, so the settings request has been started before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(splash.get()).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());

        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Pausing, delivering the result, then resuming follows the order in which a for-result
        // activity gets its answer, so both the result callback and onResume run.
        splash.pause();
        shadowOf(splash.get()).receiveResult(settings.intent, Activity.RESULT_OK, null);
        splash.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Every started intent is drained and only those aimed at LoginActivity are counted. A
        // login started from both the result and the resume would therefore count 2 and fail.
        int logins = 0;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            logins += new ComponentName(splash.get(), LoginActivity.class).equals(next.getComponent()) ? 1 : 0;
        }
        assertEquals(1, logins);

        // After destroy, the activity itself must be absent from the location listeners.
        splash.pause().stop().destroy();
        assertFalse(shadowOf(lm).getLocationUpdateListeners().contains(splash.get()));
    }

    @Test
    public void loggedInUserStaysLoggedIn() throws Exception {
        AppRunner runner = new AppRunner();
        AppRunner.logIn(AccountSteps.openLogin(runner), "9876543210", "asha123");
        assertTrue(runner.follow(15000) instanceof SlidingMenuActivity);

        // Relaunching the splash after a login, with no logout in between, must skip the login
        // screen.
        runner.launch(SplashScreen.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(runner.follow(15000) instanceof SlidingMenuActivity);
    }

    @Test
    public void loggedOutUserStartsAtLogin() throws Exception {
        AppRunner runner = new AppRunner();
        AppRunner.logIn(AccountSteps.openLogin(runner), "9876543210", "asha123");
        SlidingMenuActivity dashboard = (SlidingMenuActivity) runner.follow(15000);
        ((DrawerLayout) dashboard.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        // nav_header_container is a static field of FragmentDrawer, clicked once the drawer is
        // open.
        FragmentDrawer.nav_header_container.performClick();
        ProfileActivity profile = (ProfileActivity) runner.follow(10000);

        profile.findViewById(R.id.txt_logout).performClick();
        assertTrue(runner.screenText().contains("Are you sure you want to logout?"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(runner.follow(10000) instanceof LoginActivity);

        // The splash must now see the logged-out state and stop at login.
        runner.launch(SplashScreen.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(runner.follow(10000) instanceof LoginActivity);
    }
}
