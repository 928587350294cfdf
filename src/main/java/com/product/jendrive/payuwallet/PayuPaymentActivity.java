/*
 * Runs a PayU payment in a WebView. It reads the fare and job id from the launching intent and
 * posts a form to the server's payment path holding the merchant key, a time-based transaction id,
 * the fare, the result URLs and a SHA-512 hash. It then waits for the page to call the JavaScript
 * bridge. The bridge's success method acts only while the current page's host matches the server
 * host; it returns the payment id with result code 2 and records it with the job id in the "payu"
 * preferences. Backing out returns the same code with an empty message and clears those
 * preferences.
 */
package com.product.jendrive.payuwallet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.product.jendrive.R;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.utils.Logger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.util.EncodingUtils;

public class PayuPaymentActivity extends AppCompatActivity
{
    private WebView webviewPayment;
    private ProgressBar progressbar;
    /**
     * fare is posted as the amount and hashed; jobid is saved only when the bridge reports
     * success.
     */
    private String fare,jobid;
    private ImageView img_back;
    // host of the page the WebView is showing; only the payment host may call the success bridge
    private volatile String pageHost;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payu_payment);

        Intent intent=getIntent();

        if (intent!=null)
        {
            fare=intent.getStringExtra("TotalFare");
            jobid=intent.getStringExtra("jobid");
        }

        img_back=(ImageView)findViewById(R.id.img_back);

        progressbar = (ProgressBar)findViewById(R.id.progressbar);
        webviewPayment = (WebView)findViewById(R.id.webView);
        webviewPayment.getSettings().setJavaScriptEnabled(true);
        webviewPayment.getSettings().setDomStorageEnabled(true);
        webviewPayment.getSettings().setLoadWithOverviewMode(true);
        webviewPayment.getSettings().setUseWideViewPort(true);
        webviewPayment.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webviewPayment.getSettings().setSupportMultipleWindows(true);
        webviewPayment.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // Registers the bridge under the name "PayUMoney" before the first load, so the payment
        // page can call success through it.
        webviewPayment.addJavascriptInterface(new PayUJavaScriptInterface(PayuPaymentActivity.this), "PayUMoney");
        //This line is to add javascript interface

        String url = AppConstants.SERVER_URL + "/_payment";

        // getPostString reads fare, so this must run after the intent extras are read above.
        webviewPayment.postUrl(url, EncodingUtils.getBytes(getPostString(), "utf-8"));
        webviewPayment.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
                // pageHost is written here on the UI thread and read on the WebView's bridge
                // thread, which is why the field is volatile; each new page replaces it.
                pageHost = Uri.parse(url).getHost();
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                // The spinner is hidden after any page finishes, including redirects.
                progressbar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Loading web page!!!", Toast.LENGTH_SHORT).show();
            }

            public void onReceivedSslError(WebView view)
            {
                Logger.e("Error", "Exception caught!");
                Toast.makeText(getApplicationContext(), "Please try again!!", Toast.LENGTH_LONG).show();
            }

            // Loads every link in this same WebView, so the result pages also reach the bridge
            // host check.
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                view.loadUrl(url);
                return true;
            }
        });

        progressbar.setVisibility(View.VISIBLE);
        progressbar.setIndeterminate(true);
        progressbar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.blue), PorterDuff.Mode.MULTIPLY);

        img_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                BackPressed();
            }
        });
    }

    public void onBackPressed()
    {
        // Device back and the on-screen back image share BackPressed.
        BackPressed();
    }

    private void BackPressed()
    {
        Intent i = new Intent();
        i.putExtra("MESSAGE", "");
        // Result code 2 is also used on success; callers can only tell the two apart by MESSAGE,
        // which is empty here.
        setResult(2, i);
        finish();

        // finish does not stop this method, so the stored MESSAGE and jobid are still cleared
        // after it.
        SharedPreferences settings = getSharedPreferences("payu", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("MESSAGE", null);
        editor.putString("jobid", null);
        editor.commit();
    }

    private String getPostString()
    {
        StringBuilder postString = new StringBuilder();

        String t_key = "YOUR_MERCHANT_KEY";
        // Example: "TXN_" followed by the current millis, so two payments started in the same
        // millisecond share an id.
        String t_txnid = "TXN_"+System.currentTimeMillis();
        // If the intent had no "TotalFare", fare is null and StringBuilder writes the text "null"
        // in both the form and the hash.
        String t_amount = fare;
        String t_productinfo = "Product1";
        String t_firstname = "";
        String t_email = "";
        String t_phone = "";
        String t_suresponse = AppConstants.SERVER_URL + "/mobileapp/payumoney/success.php";
        String t_furesponse = AppConstants.SERVER_URL + "/mobileapp/payumoney/failure.php";
        String t_saltkey = "YOUR_MERCHANT_SALT";

        postString.append("key");
        postString.append("=");
        postString.append(t_key);

        postString.append("&");
        postString.append("txnid");
        postString.append("=");
        postString.append(t_txnid);

        postString.append("&");
        postString.append("amount");
        postString.append("=");
        postString.append(t_amount);
        //Amount is the fees payable by the consumer

        postString.append("&");
        postString.append("productinfo");
        postString.append("=");
        postString.append(t_productinfo);

        postString.append("&");
        postString.append("firstname");
        postString.append("=");
        postString.append(t_firstname);

        postString.append("&");
        postString.append("email");
        postString.append("=");
        postString.append(t_email);

        postString.append("&");
        postString.append("phone");
        postString.append("=");
        postString.append(t_phone);

        postString.append("&");
        postString.append("surl");
        postString.append("=");
        postString.append(t_suresponse);

        postString.append("&");
        postString.append("furl");
        postString.append("=");
        postString.append(t_furesponse);

        postString.append("&");
        // The hash covers key|txnid|amount|productinfo|firstname|email, then a run of empty
        // fields, then the salt, in this exact order.
        StringBuilder hashsequence = new StringBuilder();
        try
        {
            MessageDigest msgdigest = MessageDigest.getInstance("SHA-512");

            hashsequence.append(t_key);
            hashsequence.append("|");
            hashsequence.append(t_txnid);

            hashsequence.append("|");
            hashsequence.append(t_amount);

            hashsequence.append("|");
            hashsequence.append(t_productinfo);

            hashsequence.append("|");
            hashsequence.append(t_firstname);

            hashsequence.append("|");
            hashsequence.append(t_email);

            // Eleven separators with nothing between them follow the email, before the salt.
            hashsequence.append("|");
            hashsequence.append("|");
            hashsequence.append("|");
            hashsequence.append("|");
            hashsequence.append("|");

            hashsequence.append("|");
            hashsequence.append("|");
            hashsequence.append("|");
            hashsequence.append("|");

            hashsequence.append("|");
            hashsequence.append("|");

            hashsequence.append(t_saltkey);

            String hash_seq = hashsequence.toString();
            // getBytes uses the platform default charset, so non-ASCII values hash as that charset
            // encodes them.
            msgdigest.update(hash_seq.getBytes());
            byte byteData[] = msgdigest.digest();

            String hash = bytesToHexString(byteData);
            postString.append("hash");
            postString.append("=");
            postString.append(hash);

            postString.append("&");

        } catch (NoSuchAlgorithmException nsae)
        {
            nsae.printStackTrace();
        }

        postString.append("service_provider");
        postString.append("=");
        postString.append("payu_paisa");
        return postString.toString();
    }

    /**
     * Turns a digest into lowercase hex with two characters per byte, so a 64-byte SHA-512 digest
     * becomes 128 characters.
     */
    private static String bytesToHexString(byte[] bytes)
    {
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < bytes.length; i++)
        {
            // Masking with 0xFF keeps the byte unsigned: byte -1 gives 255, written "ff"; byte 10
            // gives "a", which is padded to "0a".
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1)
            {
                // pad single-digit values with a leading zero
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    private final class PayUJavaScriptInterface
    {
        Context mContext;
        PayUJavaScriptInterface(Context c) { mContext = c; }

        /** Called from the payment page when the payment succeeds */
        @JavascriptInterface
        public void success(long id, final String paymentId)
        {
            // Calls made while the current page is on another host, or before any page has started
            // (pageHost null), are ignored.
            if (!Uri.parse(AppConstants.SERVER_URL).getHost().equals(pageHost))
            {
                return;
            }
            Toast.makeText(mContext, "Successfully made payment!!!", Toast.LENGTH_SHORT).show();

            Intent i = new Intent();
            i.putExtra("MESSAGE", paymentId);
            // Returns the payment id to the caller under MESSAGE with result code 2.
            setResult(2, i);
            finish();
            // The same "payu" keys that BackPressed clears are filled here, so they hold the last
            // successful payment until the next back-out.
            SharedPreferences settings = getSharedPreferences("payu", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("MESSAGE", paymentId);
            editor.putString("jobid", jobid);
            editor.commit();
        }
    }
}
