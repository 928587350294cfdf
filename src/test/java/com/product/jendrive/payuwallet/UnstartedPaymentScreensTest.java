package com.product.jendrive.payuwallet;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.product.jendrive.AppRunner;
import com.product.jendrive.R;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.mobikwik.AddMoneyWebViewActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The payment screens nothing in the tree starts, each started with the extras it reads: all end unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UnstartedPaymentScreensTest.Posting.class)
public class UnstartedPaymentScreensTest {

    /** The host's WebView: a post goes to its URL (the page shown), and the data posted is kept. */
    @Implements(WebView.class)
    public static class Posting extends ShadowWebView {
        static String posted;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            posted = new String(data);
            loadUrl(url);
        }
    }

    @Test
    public void eachPaymentScreenDoesItsWorkAndTakesNoPayment() throws Exception {
        AppRunner runner = new AppRunner();
        // Paytm order for the trip: the checksum page (here one that keeps what it is sent) is asked to sign the trip's fare;
        // it signs nothing, so the stand-in answers the order failed.
        StringBuffer sent = new StringBuffer();
        HttpServer checksumPage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        checksumPage.createContext("/", t -> {
            sent.append(new String(t.getRequestBody().readAllBytes(), "UTF-8")).append('&');
            t.sendResponseHeaders(404, -1);
            t.close();
        });
        checksumPage.start();
        String server = AppConstants.SERVER_URL;
        AppConstants.SERVER_URL = "http://127.0.0.1:" + checksumPage.getAddress().getPort();
        try {
            PaytmActivity order = runner.launch(PaytmActivity.class, new Intent().putExtra("JobNo", "5101").putExtra("Tripfare", "120"));
            runner.toast("Payment Transaction Failed ");
            assertTrue(order.isFinishing());
        } finally {
            AppConstants.SERVER_URL = server;
            checksumPage.stop(0);
        }
        assertTrue(sent.toString(), Arrays.asList(sent.toString().split("&")).contains("TXN_AMOUNT=120"));
        // The staging Paytm screen shows itself; its transaction comes back to callbacks that do nothing.
        PaytmWalletActivity staging = runner.launch(PaytmWalletActivity.class, new Intent());
        runner.settle(2000);
        assertTrue(runner.screenText().contains("Paytm wallet") && !staging.isFinishing());

        // PayU: the form with the fare and its hash is posted to the payment page; back hands back no payment id.
        PayuPaymentActivity payu = runner.launch(PayuPaymentActivity.class, new Intent().putExtra("TotalFare", "120").putExtra("jobid", "5101"));
        assertEquals(AppConstants.SERVER_URL + "/_payment", shadowOf((WebView) payu.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(Posting.posted, Posting.posted.matches("key=.*&amount=120&.*&hash=[0-9a-f]{128}&service_provider=payu_paisa"));
        // A page on another host, reached from the payment page, hands back no payment id.
        WebView payuPage = payu.findViewById(R.id.webView);
        shadowOf(payuPage).getWebViewClient().onPageStarted(payuPage, "https://offers.example.org/", null);
        Object bridge = shadowOf(payuPage).getJavascriptInterface("PayUMoney");
        Method success = bridge.getClass().getMethod("success", long.class, String.class);
        success.setAccessible(true);
        success.invoke(bridge, 1L, "pay1");
        assertFalse(payu.isFinishing());
        payu.onBackPressed();
        assertEquals("", shadowOf(payu).getResultIntent().getStringExtra("MESSAGE"));

        // Mobikwik add money: after the key script, IntentData goes to the add-money page, which takes no payment.
        String data = "amount=50&cell=9812000009&orderid=AM1";
        AddMoneyWebViewActivity add = runner.launch(AddMoneyWebViewActivity.class, new Intent().putExtra("IntentData", data));
        assertTrue(runner.waitFor(10000, () -> data.equals(Posting.posted)));
        WebView web = (WebView) ((ViewGroup) add.findViewById(android.R.id.content)).getChildAt(0);
        try (Scanner in = new Scanner(new URL(shadowOf(web).getLastLoadedUrl() + "?" + data).openStream(), "UTF-8")) {
            assertTrue(in.useDelimiter("\\A").next().contains("Add Rs 50 to Mobikwik wallet 9812000009: Checksum mismatch"));
        }
        // The host's part: the page redirects to the response page, whose script hands its fields to the app.
        web.loadUrl(AppConstants.redirecturl);
        Object viewer = shadowOf(web).getJavascriptInterface("ResponseViewer");
        Method show = viewer.getClass().getMethod("showResponse", String.class, String.class, String.class, String.class);
        show.setAccessible(true);
        show.invoke(viewer, "AM1", "50", "1", "Checksum mismatch");
        runner.toast("Checksum mismatch");
        assertTrue(add.isFinishing());
    }
}
