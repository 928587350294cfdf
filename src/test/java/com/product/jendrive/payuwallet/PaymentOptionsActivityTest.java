/*
 * Covers the payment options reached from the drawer, using a ServerDesk on the same test server
 * the app calls. The first test signs up a new customer and checks that cash only shows a choice.
 * It links the wallet with a wrong and then a right OTP, and reopens the options to see the
 * balance. It starts an add-money page whose body says the transaction did not complete, confirms
 * the server balance is unchanged, and delinks. The second test launches the other wallet's
 * add-money screens directly and checks that an oversized amount is refused. It then goes offline
 * and expects the no-internet alert with no progress dialog left showing, and restores the network
 * in finally.
 */
package com.product.jendrive.payuwallet;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;

import com.product.jendrive.AppRunner;
import com.product.jendrive.DashboardFragment.SlidingMenuActivity;
import com.product.jendrive.R;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.mobikwik.MobikwikActivity;
import com.product.jendrive.server.ServerDesk;
import com.product.jendrive.utils.Shared_pref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.URL;
import java.util.Scanner;

import static com.product.jendrive.payuwallet.PaymentSteps.shows;
import static com.product.jendrive.AppRunner.dialog;
import static com.product.jendrive.AppRunner.tap;
import static com.product.jendrive.AppRunner.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Payment options from the drawer: cash, and linking the Mobikwik wallet, showing its balance, adding money (unpaid) and delinking;
 * and Paytm's add-money screens as the options start them.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentOptionsActivityTest {

    /**
     * JUnit makes a new instance for every test, so these fields give each test its own runner and
     * desk. The constructor only declares the checked exception their initialisers throw.
     */
    private final AppRunner runner = new AppRunner();
    private final ServerDesk desk = new ServerDesk(AppRunner.server());

    public PaymentOptionsActivityTest() throws Exception {
    }

    @Test
    public void cashIsOnlyShownAndMobikwikLinksWithTheOtpShowsItsBalanceAddsNoUnpaidMoneyAndDelinks() throws Exception {
        // This number is used nowhere else, so the customer is new and has no wallet linked yet.
        SlidingMenuActivity dashboard = PaymentSteps.logIn(runner, "9812000002");
        PaymentOptionsActivity options = PaymentSteps.payment(runner, dashboard);
        // The other wallet's row must be hidden on this screen.
        assertFalse(options.findViewById(R.id.layout_paytm).isShown());
        tap(options, R.id.layout_cash);
        // A null from nextStarted means tapping cash started no screen.
        assertNull("cash from the drawer only shows the choice", runner.nextStarted(500));
        tap(options, R.id.layout_mobikwik);
        MobikwikActivity mobikwik = (MobikwikActivity) runner.follow(5000);
        type(mobikwik, R.id.input_mobile, "9812000002");
        tap(mobikwik, R.id.btn_request_otp);
        runner.toast("OTP sent to 9812000002");
        // Prefixing "1" to the real OTP yields a code that cannot match, so the Invalid OTP toast
        // must appear.
        type(mobikwik, R.id.input_valid_otp, "1" + desk.walletOtpSentTo("Mobikwik", "9812000002"));
        tap(mobikwik, R.id.btn_verifyrequest);
        runner.toast("Invalid OTP");
        type(mobikwik, R.id.input_valid_otp, desk.walletOtpSentTo("Mobikwik", "9812000002"));
        tap(mobikwik, R.id.btn_verifyrequest);
        // Once linked, the wallet balance of 80.00 is shown as a toast.
        runner.toast("80.00");
        // Finishing the wallet screen and reopening the options makes them load and show the
        // linked balance.
        mobikwik.finish();

        options = PaymentSteps.payment(runner, dashboard);
        shows(runner, options, R.id.txt_mobikwik_text, "Rs:80.00");
        tap(options, R.id.layout_mobikwik);
        mobikwik = (MobikwikActivity) runner.follow(5000);
        View addMoney = mobikwik.findViewById(R.id.addmoney_btn1);
        assertTrue(runner.waitFor(10000, addMoney::isShown));
        tap(addMoney);
        WebView page = mobikwik.findViewById(R.id.webview);
        assertTrue(runner.waitFor(10000, () -> shadowOf(page).getLastLoadedUrl() != null));
        String url = shadowOf(page).getLastLoadedUrl();
        // The URL must carry amount 1, the linked number and a checksum parameter.
        assertTrue(url, url.contains("/mobikwik/addmoneytowallet?amount=1&cell=9812000002&") && url.contains("&checksum="));
        // The page at that URL is actually fetched, and its text must report the add-money as not
        // completed.
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            assertTrue(in.useDelimiter("\\A").next().contains("Add Rs 1 to Mobikwik wallet 9812000002: Transaction not completed"));
        }
        // The server balance stays at 80, with delta 0, because the add-money never completed.
        assertEquals(80, desk.walletBalance("Mobikwik", "9812000002"), 0);
        View delink = mobikwik.findViewById(R.id.img_delink);
        assertTrue(delink.isShown());
        tap(delink);
        runner.toast("Mobikwik wallet delinked");
        assertTrue(mobikwik.isFinishing());
        // Delinking leaves the stored token as an empty string.
        assertEquals("", new Shared_pref(mobikwik).getString(AppConstants.MOBIKWIK_TOKEN));
    }

    @Test
    public void paytmAddMoneyRefusesAnAmountTooLargeAndLeavesNoLoadingOverTheNoNetworkAlert() throws Exception {
        // Launched directly with extras that select the add-money mode, not from the options
        // screen.
        com.product.jendrive.paytm.PaytmWalletActivity paytm = runner.launch(com.product.jendrive.paytm.PaytmWalletActivity.class,
                new Intent().putExtra("Paytm_addmoney", "ADD_MONEY").putExtra("status", "false"));
        // With the network still on, an amount of five billion must be refused with a toast.
        type(paytm, R.id.edt_addmoney, "5000000000");
        tap(paytm, R.id.btn_next);
        runner.toast("Please Enter valid amount");

        ConnectivityManager manager = (ConnectivityManager) paytm.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved before going offline so that finally can restore it even when an assertion fails.
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        try {
            type(paytm, R.id.edt_addmoney, "100");
            tap(paytm, R.id.btn_next);
            assertTrue(runner.screenText().contains("No internet connection."));
            // No ProgressDialog may still be showing behind the alert.
            assertFalse("loading stays", ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
            // The negative button closes the alert before the second screen is tried.
            tap(((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_NEGATIVE));

            // The second add-money screen is given a wallet balance extra and must behave the same
            // way offline.
            PaytmAddMoneyActivity add = runner.launch(PaytmAddMoneyActivity.class, new Intent().putExtra("walletbalance", "Rs:50.00"));
            type(add, R.id.edt_admoney, "100");
            tap(add, R.id.btn_addmoneynext);
            assertTrue(runner.screenText().contains("No internet connection."));
            assertFalse("loading stays", ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        } finally {
            shadowOf(manager).setActiveNetworkInfo(online);
        }
    }
}
