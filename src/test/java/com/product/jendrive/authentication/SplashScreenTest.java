package com.product.jendrive.authentication;

import android.content.DialogInterface;
import android.content.Intent;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;

/** The start: the splash screen decides where the user goes. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void newUserLandsOnLogin() throws Exception {
        AppRunner runner = new AppRunner();
        runner.launch(SplashScreen.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(runner.follow(10000) instanceof LoginActivity);
    }

    @Test
    public void loggedInUserStaysLoggedIn() throws Exception {
        AppRunner runner = new AppRunner();
        AppRunner.logIn(AccountSteps.openLogin(runner), "9876543210", "asha123");
        assertTrue(runner.follow(15000) instanceof SlidingMenuActivity);

        runner.launch(SplashScreen.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(runner.follow(15000) instanceof SlidingMenuActivity);
    }

    @Test
    public void loggedOutUserStartsAtLogin() throws Exception {
        AppRunner runner = new AppRunner();
        AppRunner.logIn(AccountSteps.openLogin(runner), "9876543210", "asha123");
        SlidingMenuActivity dashboard = (SlidingMenuActivity) runner.follow(15000);
        ((DrawerLayout) dashboard.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        FragmentDrawer.nav_header_container.performClick();
        ProfileActivity profile = (ProfileActivity) runner.follow(10000);

        profile.findViewById(R.id.txt_logout).performClick();
        assertTrue(runner.screenText().contains("Are you sure you want to logout?"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(runner.follow(10000) instanceof LoginActivity);

        runner.launch(SplashScreen.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(runner.follow(10000) instanceof LoginActivity);
    }
}
