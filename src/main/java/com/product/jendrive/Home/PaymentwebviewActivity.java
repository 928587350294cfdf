/*
 * Loads the page named by the "webLink" extra in a WebView under a toolbar titled from the
 * "TitleMessage" extra, and returns a payment outcome to the calling activity. After each page
 * finishes loading, the client runs a script that reads the value of the page's "finalstatus"
 * element and passes it to the Java bridge registered as "ResponseViewer". onPageStarted records
 * the current host in pageHost, and the bridge accepts a status only when that host matches the
 * host of the original link. On a match it returns the status as a result extra and finishes.
 */
package com.product.jendrive.Home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.product.jendrive.R;
import com.product.jendrive.cview.TypefaceBoldTextview;

import java.net.URL;

public class PaymentwebviewActivity extends AppCompatActivity {

    WebView webView;
    // Host of the page the web view shows; only the payment link's host may hand back the outcome.
    volatile String pageHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paymentwebview);
        init();
    }

    private void init() {
        webView = (WebView) findViewById(R.id.webview);
        // getExtras() must be non-null and should carry both keys; showResponse reads "webLink"
        // from the same intent again for its host check.
        String titlemessage = getIntent().getExtras().getString("TitleMessage");
        String weblink = getIntent().getExtras().getString("webLink");
        ToolbarInit(titlemessage);
        startWebView(weblink);
        // The name "ResponseViewer" must match the window.ResponseViewer object used by the script
        // injected in onPageFinished.
        webView.addJavascriptInterface(new MyJavaScriptInterface(this), "ResponseViewer");

    }

    private void ToolbarInit(String titlemessage) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(titlemessage);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.titleview, null);
        TypefaceBoldTextview title = (TypefaceBoldTextview) v.findViewById(R.id.txt_title);
        title.setText(titlemessage);
        getSupportActionBar().setCustomView(v);
    }

    private void startWebView(String weblink) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // This runs for each page start, redirects included, so pageHost always holds the
                // host of the latest page; it is read on the JavaScript bridge thread, hence
                // volatile.
                pageHost = Uri.parse(url).getHost();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // If the URL cannot be parsed by java.net.URL, the exception is logged and no
                // script is injected for that page. If the page has no "finalstatus" element, the
                // script fails in JavaScript and showResponse is never called.
                try {
                    Log.e("pagefinished", url + "**********");
                    URL pageUrl = new URL(url);
                    String host = pageUrl.getHost();
                    String path = pageUrl.getPath();
                    // Reads the page's "finalstatus" field and hands it to the JavaScript interface
                    webView.loadUrl("javascript:window.ResponseViewer.showResponse(document.getElementById(\"finalstatus\").value);");
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("exception", "#" + e.getMessage());
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {

            }
        });
        // JavaScript must be on for the page's scripts and for the injected javascript: URL to
        // run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(weblink);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the web history first and only leaves the activity when there is
        // nothing left to go back to.
        if (webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishing here without setResult gives the caller RESULT_CANCELED.
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    class MyJavaScriptInterface {
        private Context ctx;
        private String status;
        MyJavaScriptInterface(Context ctx) {
            this.ctx = ctx;
        }

        @SuppressWarnings("unused")
        public void sendValueFromHtml(String value) {
            System.out.println("Here is the value from html::" + value);

        }

        @JavascriptInterface
        public void showResponse(final String status) {
            // A null status, an unset pageHost, or a page whose host differs, ignoring case, from
            // the host of the "webLink" extra is dropped silently, so the activity stays open.
            if (status == null || pageHost == null || !pageHost.equalsIgnoreCase(Uri.parse(getIntent().getExtras().getString("webLink")).getHost())) {
                return;
            }
            // Bridge methods run off the main thread, so the view change, toast and finish are
            // posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An empty View replaces the layout, which takes the web page off screen
                    // before the toast and finish.
                    setContentView(new View(PaymentwebviewActivity.this));

                    Log.e("txt_STATUS", "#" + status);
                    Toast.makeText(PaymentwebviewActivity.this, status, Toast.LENGTH_LONG).show();
                    try {
                        Intent intent = new Intent();
                        // The caller reads the outcome from the "finalstatus" extra in its
                        // onActivityResult.
                        intent.putExtra("finalstatus", status);
                        PaymentwebviewActivity.this.setResult(RESULT_OK, intent);
                        PaymentwebviewActivity.this.finish();
                    } catch (Exception e) {
                    }
                }
            });
        }

    }

}
