package com.product.jendrive.payuwallet;

import android.app.Activity;
import android.widget.TextView;

import com.product.jendrive.AppRunner;
import com.product.jendrive.DashboardFragment.SlidingMenuActivity;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.server.ServerDesk;
import com.product.jendrive.utils.Shared_pref;

import static org.junit.Assert.assertTrue;

/** What the user does around payments: sign up and log in, with a linked Mobikwik wallet, open "Payment" from the drawer, read texts. */
public class PaymentSteps {

    /** Signs a new customer up on the server, starts the app and logs in; returns the dashboard. */
    public static SlidingMenuActivity logIn(AppRunner runner, String mobile) throws Exception {
        return runner.newCustomer(mobile, "Payer " + mobile.substring(6), "pay123");
    }

    /** Logs in with a linked Mobikwik wallet: what linking leaves in the app (linking itself: PaymentOptionsActivityTest). */
    public static SlidingMenuActivity logInWithMobikwik(AppRunner runner, String mobile) throws Exception {
        SlidingMenuActivity dashboard = logIn(runner, mobile);
        Shared_pref linked = new Shared_pref(dashboard);
        linked.putString(AppConstants.MOBIKWIK_TOKEN, new ServerDesk(AppRunner.server()).mobikwikToken(mobile));
        linked.putString(AppConstants.MOBIKWIK_FINAL_MOBILE, mobile);
        return dashboard;
    }

    /** Opens "Payment" from the drawer. */
    public static PaymentOptionsActivity payment(AppRunner runner, SlidingMenuActivity dashboard) throws Exception {
        runner.drawer(dashboard, 6);
        return (PaymentOptionsActivity) runner.follow(10000);
    }

    /** Waits until the view shows this text. */
    public static void shows(AppRunner runner, Activity screen, int id, String text) throws InterruptedException {
        TextView view = screen.findViewById(id);
        assertTrue("shows \"" + view.getText() + "\", not \"" + text + "\"",
                runner.waitFor(10000, () -> view.isShown() && text.equals(view.getText().toString())));
    }
}
