/*
 * Runs the app under Robolectric against the server behind AppRunner.server() to pay a completed
 * trip's fare from its receipt screen. Each test first logs in. It books and completes a trip
 * directly on the server through trip, then opens that trip's receipt through the app's menus with
 * receipt. The pay and paid helpers cover the options screen and its answer dialog, while the
 * payment-link test drives the web page's client and script bridge by hand. Wallet balances are
 * read back from the server at the end, and each test uses its own mobile number.
 */
package com.product.jendrive.payuwallet;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.product.jendrive.AppRunner;
import com.product.jendrive.DashboardFragment.SlidingMenuActivity;
import com.product.jendrive.Home.HomeSteps;
import com.product.jendrive.Home.PaymentwebviewActivity;
import com.product.jendrive.Home.model.ReceiptActivity;
import com.product.jendrive.R;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.mobikwik.MobikwikActivity;
import com.product.jendrive.server.ServerDesk;
import com.product.jendrive.utils.SharedPref;

import java.lang.reflect.Method;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static com.product.jendrive.payuwallet.PaymentSteps.shows;
import static com.product.jendrive.AppRunner.tap;
import static com.product.jendrive.AppRunner.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paying a completed trip's fare from its receipt: in cash, from a wallet that covers it, or not from one that doesn't;
 * and the payment page of a trip with a payment link.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiptPaymentTest {

    /** A ride booked to pay this way (Cash, Paytm ...) that the driver completed with this fare. */
    private static String trip(Activity app, String mobile, String fare, String payment) throws Exception {
        // Books on the server instead of through the app's booking screens, for the customer whose
        // EmpId the app holds in its SharedPref; every caller logs in before calling this.
        ServerDesk desk = new ServerDesk(AppRunner.server());
        // The last argument is an extra JSON member that sets the trip's PaymentType; a wallet
        // type such as "Paytm" gives the receipt a payment link, as the third test relies on.
        String job = desk.book(new SharedPref(app).getString("EmpId"), mobile, 0, "PaymentType:'" + payment + "'");
        // Completing the trip with this fare is what gives the receipt an amount to pay; the
        // returned job number is how receipt picks the trip out of the list.
        desk.completeTrip(job, fare);
        return job;
    }

    /** Your Drives from the drawer, the trip, and tracking, which goes on to the trip's receipt. */
    private static ReceiptActivity receipt(AppRunner runner, SlidingMenuActivity dashboard, String job) throws Exception {
        return HomeSteps.receipt(runner, HomeSteps.yourDrives(runner, dashboard), job);
    }

    /**
     * The next screen is cast to the options screen, so this suits only trips without a payment
     * link; a linked trip opens the payment web page instead.
     */
    private static PaymentOptionsActivity pay(AppRunner runner, ReceiptActivity receipt) throws Exception {
        tap(receipt, R.id.btn_receipt_pay);
        return (PaymentOptionsActivity) runner.follow(10000);
    }

    /** Waits for the payment's answer dialog, taps OK, and the receipt (back on top) shows paid. */
    private static void paid(AppRunner runner, ReceiptActivity receipt, String answer) throws Exception {
        // screenText shows a dialog after "[dialog]" and a newline, so answer is the dialog's
        // title, a newline, then its message; the whole screen text is the failure message.
        assertTrue(runner.screenText(), runner.waitFor(10000, () -> runner.screenText().contains("[dialog]\n" + answer)));
        // readnow is the dialog's OK button, and tapping it must finish the options screen, which
        // is runner.current at this point.
        tap(dialog().findViewById(R.id.readnow));
        assertTrue(runner.current.isFinishing());
        // Pause and resume replay the receipt coming back to the top, after which its status line
        // must read Paid.
        getInstrumentation().callActivityOnPause(receipt);
        getInstrumentation().callActivityOnResume(receipt);
        assertEquals("Paid", ((TextView) receipt.findViewById(R.id.txt_receipt_status)).getText().toString());
    }

    /**
     * A cash fare of 240 is shown as Rs 240.00; then a fare of 120 is paid from a wallet holding
     * 300, leaving 300 - 120 = 180 on the server.
     */
    @Test
    public void theFareIsPaidInCashOrFromAWalletThatCoversIt() throws Exception {
        AppRunner runner = new AppRunner();
        SlidingMenuActivity dashboard = PaymentSteps.logInWithMobikwik(runner, "9812000006");
        ReceiptActivity receipt = receipt(runner, dashboard, trip(dashboard, "9812000006", "240", "Cash"));
        PaymentOptionsActivity options = pay(runner, receipt);
        tap(options, R.id.layout_cash);
        paid(runner, receipt, "Cash\nPlease pay Rs 240.00 in cash to the driver");

        // Done leads back to the dashboard, and the second trip is booked and opened from this new
        // instance.
        tap(receipt, R.id.btn_receipt_done);
        dashboard = (SlidingMenuActivity) runner.follow(10000);
        receipt = receipt(runner, dashboard, trip(dashboard, "9812000006", "120", "Cash"));
        options = pay(runner, receipt);
        // Both trips are booked as Cash, yet the wallet can still be chosen here; its line shows
        // the balance before paying.
        shows(runner, options, R.id.txt_mobikwik_text, "Rs:300.00");
        tap(options, R.id.layout_mobikwik);
        paid(runner, receipt, "Mobikwik\nRs 120.00 paid from your Mobikwik wallet");
        // The delta of 0 makes the balance check exact.
        assertEquals(180, new ServerDesk(AppRunner.server()).walletBalance("Mobikwik", "9812000006"), 0);
    }

    /**
     * The wallet holds 50 and the fare is 90, so choosing it must not pay. The dialog asks for the
     * whole fare, 90.0, not the 40 short. OK opens the add-money screen, and the balance stays at
     * 50.
     */
    @Test
    public void aWalletShortOfTheFareAsksToAddMoney() throws Exception {
        AppRunner runner = new AppRunner();
        SlidingMenuActivity dashboard = PaymentSteps.logInWithMobikwik(runner, "9812000007");
        PaymentOptionsActivity options = pay(runner, receipt(runner, dashboard, trip(dashboard, "9812000007", "90", "Cash")));
        shows(runner, options, R.id.txt_mobikwik_text, "Rs:50.00");
        tap(options, R.id.layout_mobikwik);
        assertTrue(runner.screenText().contains("[dialog]\nInsufficient Funds in Mobikwik wallet,Please add rs 90.0 to your wallet."));
        tap(dialog().findViewById(R.id.btn_ok));
        MobikwikActivity addMoney = (MobikwikActivity) runner.follow(5000);
        assertTrue(runner.waitFor(10000, addMoney.findViewById(R.id.addmoney_btn1)::isShown));
        assertEquals(50, new ServerDesk(AppRunner.server()).walletBalance("Mobikwik", "9812000007"), 0);
    }

    /**
     * A trip booked with a wallet payment type has a payment link, so Pay opens the web page at
     * SERVER_URL + "/payment/" + job and not the options screen.
     */
    @Test
    public void aPaymentLinkOpensThePaymentPageAndBringsBackItsStatus() throws Exception {
        AppRunner runner = new AppRunner();
        SlidingMenuActivity dashboard = PaymentSteps.logIn(runner, "9812000008");
        String job = trip(dashboard, "9812000008", "150", "Paytm");
        ReceiptActivity receipt = receipt(runner, dashboard, job);
        tap(receipt, R.id.btn_receipt_pay);
        PaymentwebviewActivity page = (PaymentwebviewActivity) runner.follow(10000);
        WebView web = page.findViewById(R.id.webview);
        String link = shadowOf(web).getLastLoadedUrl();
        assertEquals(AppConstants.SERVER_URL + "/payment/" + job, link);

        // The host's part: the page loads, and its script hands the page's finalstatus field to the app.
        String html;
        // Robolectric's WebView neither fetches nor runs the page, so the HTML is read straight
        // from the server; the "\A" delimiter makes Scanner return the whole stream as one token.
        try (Scanner in = new Scanner(new URL(link).openStream(), "UTF-8")) {
            html = in.useDelimiter("\\A").next();
        }
        shadowOf(web).getWebViewClient().onPageFinished(web, link);
        // The bridge named ResponseViewer is only an Object here, so showResponse is found by
        // reflection, and setAccessible lets the call go through even if its class is not public.
        Object viewer = shadowOf(web).getJavascriptInterface("ResponseViewer");
        Method showResponse = viewer.getClass().getMethod("showResponse", String.class);
        showResponse.setAccessible(true);
        // A page on another host, reached by a link, hands back no outcome; the payment page, reached again, does.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://pay.example.org/done", null);
        showResponse.invoke(viewer, "success");
        runner.settle(200);
        assertFalse(page.isFinishing());
        shadowOf(web).getWebViewClient().onPageStarted(web, link, null);
        // The regex keeps only the value of the page's input with id 'finalstatus', which the
        // page's script would hand over; here it is "pending".
        showResponse.invoke(viewer, html.replaceAll("(?s).*id='finalstatus' value='([^']*)'.*", "$1"));
        runner.settle(200);
        assertTrue(page.isFinishing());
        assertEquals("pending", shadowOf(page).getResultIntent().getStringExtra("finalstatus"));
        // Robolectric delivers no activity result on its own, so the page's result code and intent
        // are fed to the receipt against the intent it started; a pending status leaves it at "Not
        // paid yet".
        shadowOf(receipt).receiveResult(shadowOf(receipt).getNextStartedActivityForResult().intent, shadowOf(page).getResultCode(),
                shadowOf(page).getResultIntent());
        assertEquals("Not paid yet", ((TextView) receipt.findViewById(R.id.txt_receipt_status)).getText().toString());
    }
}
