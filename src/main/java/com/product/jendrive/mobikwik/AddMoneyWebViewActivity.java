/*
 * Runs an add-money-to-wallet payment inside a WebView. onCreate reads the IntentData extra and
 * starts RetrieveEncKey, which downloads a script from the app server and extracts a quoted key
 * from it. Only when a key is found does encryptAndPost post the intent data to the server's
 * addmoneytowallet path in a new WebView. After each page load, the client checks for the
 * gateway's result page or the configured redirect page; on a match it injects script that reads
 * four hidden fields and calls back into MyJavaScriptInterface, which toasts the status message
 * and finishes the activity.
 */
package com.product.jendrive.mobikwik;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.utils.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Locale;

import org.apache.http.util.EncodingUtils;

public class AddMoneyWebViewActivity extends Activity {
    /**
     * The WebView that actually loads the payment pages; isResponsePage checks its current URL
     * before the activity is closed.
     */
    WebView pgWebView;
    private ProgressDialog dialog;
    String intentData;
    private static final String TAG = "Payment Gateway";
    WebSettings webSettings;
    WebView webview;

    /**
     * Set from the downloaded script in onPostExecute; while it is null, no payment request is
     * posted.
     */
    public String encKey;
    String redirecturl;

    /**
     * Exposed to page script as window.ResponseViewer by postRequestInWebView.
     */
    class MyJavaScriptInterface {

        private String status;
        private Context ctx;

        MyJavaScriptInterface(Context ctx) {
            this.ctx = ctx;
        }

        public void sendValueFromHtml(String jsonRes) {
            System.out.println("Here is the value from html::" + jsonRes);

        }

        /**
         * Page script calls this off the UI thread, so the view change and toast are posted with
         * runOnUiThread. A null order ID is ignored. The current URL is checked again on the UI
         * thread, so a call made from any other page leaves the activity open.
         */
        @JavascriptInterface
        public void showResponse(final String orderID, final String amount, final String statusCode, final String statusMessage) {
            if (orderID == null)
                return;
            runOnUiThread(new Runnable() {
                public void run() {
                    if (pgWebView == null || !isResponsePage(pgWebView.getUrl()))
                        return;
                    // Swaps the WebView for a blank view before the toast and finish().
                    setContentView(new View(AddMoneyWebViewActivity.this));
                    Toast.makeText(AddMoneyWebViewActivity.this, statusMessage, Toast.LENGTH_LONG).show();
                    finish();
                }

            });
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A blank view fills the screen while the key downloads; postRequestInWebView replaces it.
        TextView t = new TextView(this);
        setContentView(t);
        intentData = getIntent().getStringExtra("IntentData");
        // This WebView is never shown; its settings supply the user agent that
        // getResponseFromQuery sends.
        webview = new WebView(this);
        webSettings = webview.getSettings();
        new RetrieveEncKey().execute();
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void postRequestInWebView(String URL, String postData) {

        // RetrieveEncKey normally created the dialog already and dismissed it; it is reused here,
        // and onPageStarted shows it again.
        if (dialog == null)
            dialog = ProgressDialog.show(AddMoneyWebViewActivity.this, "", "Processing your payment request...", true);

        WebView view = new WebView(this);
        this.pgWebView = view;
        view.getSettings().setJavaScriptEnabled(true);
        // Registered before the first load, so the script injected on the result page can reach
        // ResponseViewer.
        view.addJavascriptInterface(new MyJavaScriptInterface(this), "ResponseViewer");
        setContentView(view);
        view.requestFocus(View.FOCUS_DOWN);
        view.postUrl(URL, EncodingUtils.getBytes(postData, "BASE64"));
        view.setWebChromeClient(new WebChromeClient() {


        });

        view.setWebViewClient(new WebViewClient() {

            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                System.out
                        .println("onReceivedSslError");
                Logger.e("onReceivedSslError",
                        "onReceivedSslError onReceivedSslError");
                String message = error.toString();
                Logger.e("onReceivedSslError", message);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    Logger.e("error URL", error.getUrl());
                }

                Logger.e("Payment Gateway 123456", message);
            }


            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {

                System.out.println(errorCode + "," + description + ","
                        + failingUrl);
                com.product.jendrive.utils.Logger.e("Payment Gateway", errorCode
                        + "onReceivedError");
                com.product.jendrive.utils.Logger.e("Payment Gateway", description
                        + "onReceivedError");
                com.product.jendrive.utils.Logger.e("Payment Gateway", failingUrl
                        + "onReceivedError");

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // dialog is non-null here because postRequestInWebView creates it if needed before
                // any page loads.
                dialog.show();
                com.product.jendrive.utils.Logger.e("Payment Gateway", "onPageStarted");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dialog.dismiss();
                com.product.jendrive.utils.Logger.e("pagefinished", url + "**********");

                try {
                    URL page;
                    URL redirect;
                    page = new URL(url);
                    String domain = page.getHost();
                    String path = page.getPath();
                    redirect = new URL(AppConstants.redirecturl);

                    com.product.jendrive.utils.Logger.e("Payment Gateway", domain + "onPageFinished");
                    com.product.jendrive.utils.Logger.e("Payment Gateway", path + "onPageFinished");
                    // && binds tighter than ||. The test matches a gateway-host page whose path
                    // contains addmoneytowallet, or a page whose host and path both equal those of
                    // the configured redirect URL. This is the same test isResponsePage uses.
                    if (isMobikwikHost(domain)
                            && path.contains("addmoneytowallet")
                            || domain.equals(redirect.getHost())
                            && path.equals(redirect.getPath())) {

                        try {
                            // Reads the values of the hidden inputs txtOrderID, txtAmount,
                            // txtStatuscode and txtStatusmessage and passes them to showResponse
                            // in that order. If any of those elements is missing, the script
                            // throws inside the page and no callback arrives.
                            pgWebView.loadUrl("javascript:window.ResponseViewer.showResponse(document.getElementById('txtOrderID').value,document.getElementById('txtAmount').value,document.getElementById('txtStatuscode').value,document.getElementById('txtStatusmessage').value);");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }

            }

        });


    }

    /**
     * Case-insensitive match of the gateway domain itself or any subdomain of it. The suffix check
     * includes the leading dot, so a host that merely ends with the same letters does not pass.
     */
    private static boolean isMobikwikHost(String host) {
        if (host == null)
            return false;
        String h = host.toLowerCase(Locale.US);
        return h.equals("mobikwik.com") || h.endsWith(".mobikwik.com");
    }

    /**
     * A malformed page URL or redirect URL makes this return false through the caught
     * MalformedURLException.
     */
    private boolean isResponsePage(String pageUrl) {
        try {
            URL page = new URL(pageUrl);
            URL redirect = new URL(AppConstants.redirecturl);
            String host = page.getHost();
            String path = page.getPath();
            return isMobikwikHost(host) && path.contains("addmoneytowallet")
                    || host.equals(redirect.getHost()) && path.equals(redirect.getPath());
        } catch (MalformedURLException e) {
            return false;
        }
    }

    /**
     * Posts intentData unchanged to SERVER_URL followed by /addmoneytowallet; encKey is not
     * applied here.
     */
    private void encryptAndPost() {

        String postData = intentData;
        com.product.jendrive.utils.Logger.e("Payment GatewaypostData", postData);

        String URL = AppConstants.SERVER_URL + "/addmoneytowallet";

        postRequestInWebView(URL, postData);
    }


    /**
     * For each character of text, adds its code to the code of the key character at position i
     * modulo the key length, then appends a comma. char plus char is an int, so text "A" (65) with
     * key "B" (66) gives "131,". An empty key makes the modulo throw ArithmeticException.
     */
    public static String encryptField(String text, String key) {
        String result = "";
        for (int i = 0; i < text.length(); i++) {
            result += text.charAt(i) + key.charAt(i % key.length()) + ",";
        }
        return result;
    }

    protected class RetrieveEncKey extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {

            dialog = ProgressDialog.show(AddMoneyWebViewActivity.this, "", "Processing your payment request...", true);
        }

        @Override
        protected String doInBackground(Void... params) {
            // The random query value makes every request URL different, so a cached response
            // cannot return an earlier key.
            String url = AppConstants.SERVER_URL + "/zaakpay.js?random=" + Math.random();
            com.product.jendrive.utils.Logger.e("Payment Gateway", url);
            String ret = null;
            ret = getResponseFromQuery(url);
            return ret;
        }

        @TargetApi(Build.VERSION_CODES.GINGERBREAD)
        private String getKey(String data) {
            if (data != null && !data.isEmpty() && data.trim().startsWith("var key")) {
                int i = data.indexOf("'") + 1;
                return data.substring(i, data.indexOf("'", i));
            }
            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            Logger.e("onPostExecute", result);
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();

            // A failed download returns an empty string, which getKey turns into null. In that
            // case the blank screen stays up and only a log line records the failure.
            encKey = getKey(result);
            if (encKey == null) {
                com.product.jendrive.utils.Logger.e("Payment Gateway", "ENC KEY NOT FOUND");
            } else {

                encryptAndPost();
            }
        }
    }

    /**
     * Blocking network read, called from doInBackground. It sends the WebView's user agent, uses
     * 20-second connect and read timeouts, and adds a newline after every line it reads. A timeout
     * or other I/O error returns an empty string rather than null.
     */
    public String getResponseFromQuery(String urlPath) {
        HttpURLConnection httpUrlConnection = null;
        try {
            StringBuilder result;
            try {
                URL url = new URL(urlPath);
                httpUrlConnection = (HttpURLConnection) url.openConnection();

                String useragentstr = webSettings.getUserAgentString();
                com.product.jendrive.utils.Logger.e(TAG, useragentstr);
                httpUrlConnection
                        .setRequestProperty("User-Agent", useragentstr);

                httpUrlConnection.setConnectTimeout(20000);
                httpUrlConnection.setReadTimeout(20000);
                httpUrlConnection.setUseCaches(false);
                InputStream inputStream = new BufferedInputStream(
                        httpUrlConnection.getInputStream());
                BufferedReader streamBufferedReader = new BufferedReader(
                        new InputStreamReader(inputStream));
                result = new StringBuilder();
                String line;
                while ((line = streamBufferedReader.readLine()) != null) {
                    result.append(line + "\n");
                }
                inputStream.close();
                Logger.e(TAG, result.toString());
                return result.toString();
            } catch (SocketTimeoutException e) {

                e.printStackTrace();
                return "";
            } catch (IOException e) {

                e.printStackTrace();
                return "";
            }
        } finally {
            httpUrlConnection.disconnect();
        }

    }

}
