package com.product.jendrive.payuwallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.product.jendrive.AppRunner;
import com.product.jendrive.DashboardFragment.SlidingMenuActivity;
import com.product.jendrive.R;
import com.product.jendrive.authentication.SplashScreen;
import com.product.jendrive.server.ServerDesk;

import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the user does around payments: log in, open "Payment" from the drawer, type and tap, read toasts and texts. */
public class PaymentSteps {

    /** Registers the customer on the server, starts the app and logs in; returns the dashboard. */
    public static SlidingMenuActivity logIn(AppRunner runner, String mobile) throws Exception {
        ServerDesk desk = new ServerDesk(AppRunner.server());
        if (!desk.logsIn(mobile, "pay123")) {
            desk.register(mobile, "Payer " + mobile.substring(6), mobile + "@example.com", "pay123");
        }
        runner.launch(SplashScreen.class, new Intent(Intent.ACTION_MAIN));
        AppRunner.logIn(runner.follow(10000), mobile, "pay123");
        Activity dashboard = runner.follow(15000);
        assertTrue("dashboard expected, got " + dashboard, dashboard instanceof SlidingMenuActivity);
        return (SlidingMenuActivity) dashboard;
    }

    /** Opens the drawer and taps the item at this position. */
    public static void drawer(SlidingMenuActivity dashboard, int position) {
        ((DrawerLayout) dashboard.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        ListView items = dashboard.findViewById(R.id.drawerList);
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
    }

    /** Opens "Payment" from the drawer. */
    public static PaymentOptionsActivity payment(AppRunner runner, SlidingMenuActivity dashboard) throws Exception {
        runner.current = dashboard;
        drawer(dashboard, 6);
        return (PaymentOptionsActivity) runner.follow(10000);
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    /** Waits until a toast with this text shows, then forgets the toasts shown. */
    public static void toast(AppRunner runner, String text) throws InterruptedException {
        assertTrue("no toast \"" + text + "\"; last toast: " + ShadowToast.getTextOfLatestToast(),
                runner.waitFor(10000, () -> text.equals(ShadowToast.getTextOfLatestToast())));
        ShadowToast.reset();
    }

    /** Waits until the view shows this text. */
    public static void shows(AppRunner runner, Activity screen, int id, String text) throws InterruptedException {
        TextView view = screen.findViewById(id);
        assertTrue("shows \"" + view.getText() + "\", not \"" + text + "\"",
                runner.waitFor(10000, () -> view.isShown() && text.equals(view.getText().toString())));
    }
}
