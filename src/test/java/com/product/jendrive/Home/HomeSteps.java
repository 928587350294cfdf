package com.product.jendrive.Home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.EditText;
import android.widget.ListView;

import com.product.jendrive.AppRunner;
import com.product.jendrive.DashboardFragment.SlidingMenuActivity;
import com.product.jendrive.R;
import com.product.jendrive.authentication.SplashScreen;
import com.product.jendrive.server.ServerDesk;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the user does in the drawer's screens: sign up and log in, pick a drawer item, type and tap on a screen or dialog. */
class HomeSteps {

    /** Registers the customer on the server, then logs in as {@link #logIn(AppRunner, String, String)}. */
    static SlidingMenuActivity logIn(AppRunner runner, String mobile, String name, String password) throws Exception {
        new ServerDesk(AppRunner.server()).register(mobile, name, mobile + "@example.com", password);
        return logIn(runner, mobile, password);
    }

    /** Starts the app, logs in on the login screen and returns the dashboard. */
    static SlidingMenuActivity logIn(AppRunner runner, String mobile, String password) throws Exception {
        runner.launch(SplashScreen.class, new Intent(Intent.ACTION_MAIN));
        AppRunner.logIn(runner.follow(10000), mobile, password);
        Activity dashboard = runner.follow(15000);
        assertTrue("dashboard expected, got " + dashboard, dashboard instanceof SlidingMenuActivity);
        return (SlidingMenuActivity) dashboard;
    }

    /** Opens the drawer and taps the item at this position. */
    static void drawer(SlidingMenuActivity dashboard, int position) {
        ((DrawerLayout) dashboard.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        ListView items = dashboard.findViewById(R.id.drawerList);
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (running the main looper) until a toast with this text is shown, then forgets the shown toasts. */
    static void toast(AppRunner runner, String text) throws InterruptedException {
        assertTrue("no toast \"" + text + "\"; last toast: " + ShadowToast.getTextOfLatestToast(),
                runner.waitFor(10000, () -> text.equals(ShadowToast.getTextOfLatestToast())));
        ShadowToast.reset();
    }
}
