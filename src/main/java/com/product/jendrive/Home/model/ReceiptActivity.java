package com.product.jendrive.Home.model;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.product.jendrive.DashboardFragment.SlidingMenuActivity;
import com.product.jendrive.Home.Base.DriveBaseActivity;
import com.product.jendrive.Home.PaymentwebviewActivity;
import com.product.jendrive.R;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.cview.TypefaceBoldTextview;
import com.product.jendrive.cview.TypefaceTextview;
import com.product.jendrive.payuwallet.PaymentOptionsActivity;
import com.product.jendrive.utils.SharedPref;

/**
 * Receipt of a completed trip. TrackTripActivity opens it with the trip's fare and payment
 * details (extras Jobid, date, Tripfare, Triptype, Reason, PaymentStatus, PaymentType,
 * AdvPaidAmount, AmountToBePaid, PaymentLink) after setting PAYMENT_STATUS to FALSE. While the
 * trip is unpaid, "Pay now" opens the payment web page when the server sent a PaymentLink, and
 * the wallet/cash options otherwise. PaymentOptionsActivity reports success by setting
 * PAYMENT_STATUS to TRUE, which onResume reads back.
 */
public class ReceiptActivity extends DriveBaseActivity implements View.OnClickListener {
    private static final int REQUEST_PAYMENT_LINK = 1;
    SharedPref sharedPref;
    String jobid, date, tripfare, triptype, reason, paymentType, advPaidAmount, amountToBePaid, paymentLink;
    boolean paymentStatus;
    TypefaceTextview txt_amount, txt_status, txt_jobid, txt_date, txt_triptype, txt_tripfare, txt_advpaid, txt_paymenttype, txt_reason;
    Button btn_pay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt);
        init();
    }

    private void init() {
        sharedPref = new SharedPref(this);
        ToolbarInit();
        getReceiptDetails();
        initialize();
    }

    private void ToolbarInit() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Receipt");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.titleview, null);
        TypefaceBoldTextview title = (TypefaceBoldTextview) v.findViewById(R.id.txt_title);
        title.setText("RECEIPT");
        getSupportActionBar().setCustomView(v);
    }

    private void getReceiptDetails() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            jobid = extras.getString("Jobid");
            date = extras.getString("date");
            tripfare = extras.getString("Tripfare");
            triptype = extras.getString("Triptype");
            reason = extras.getString("Reason");
            paymentStatus = extras.getBoolean("PaymentStatus", false);
            paymentType = extras.getString("PaymentType");
            advPaidAmount = extras.getString("AdvPaidAmount");
            amountToBePaid = extras.getString("AmountToBePaid");
            paymentLink = extras.getString("PaymentLink");
        }
    }

    private void initialize() {
        txt_amount = (TypefaceTextview) findViewById(R.id.txt_receipt_amount);
        txt_status = (TypefaceTextview) findViewById(R.id.txt_receipt_status);
        txt_jobid = (TypefaceTextview) findViewById(R.id.txt_receipt_jobid);
        txt_date = (TypefaceTextview) findViewById(R.id.txt_receipt_date);
        txt_triptype = (TypefaceTextview) findViewById(R.id.txt_receipt_triptype);
        txt_tripfare = (TypefaceTextview) findViewById(R.id.txt_receipt_tripfare);
        txt_advpaid = (TypefaceTextview) findViewById(R.id.txt_receipt_advpaid);
        txt_paymenttype = (TypefaceTextview) findViewById(R.id.txt_receipt_paymenttype);
        txt_reason = (TypefaceTextview) findViewById(R.id.txt_receipt_reason);
        btn_pay = (Button) findViewById(R.id.btn_receipt_pay);
        btn_pay.setOnClickListener(this);
        findViewById(R.id.btn_receipt_done).setOnClickListener(this);

        txt_amount.setText(textOrNA(amountToBePaid));
        txt_jobid.setText(textOrNA(jobid));
        txt_date.setText(textOrNA(date));
        txt_triptype.setText(textOrNA(triptype));
        txt_tripfare.setText(textOrNA(tripfare));
        txt_advpaid.setText(textOrNA(advPaidAmount));
        txt_paymenttype.setText(textOrNA(paymentType));
        if (AppConstants.isEmptyString(reason)) {
            findViewById(R.id.layout_receipt_reason).setVisibility(View.GONE);
        } else {
            txt_reason.setText(reason);
        }
        showPaymentState();
    }

    private String textOrNA(String value) {
        return AppConstants.isEmptyString(value) ? "N.A" : value;
    }

    /**
     * Paid when the booking answer said so, or when a payment made from this screen set
     * PAYMENT_STATUS to TRUE.
     */
    private boolean isPaid() {
        return paymentStatus || AppConstants.TRUE.equals(sharedPref.getString(AppConstants.PAYMENT_STATUS));
    }

    private void showPaymentState() {
        if (isPaid()) {
            txt_status.setText(R.string.trips_paid);
            txt_status.setTextColor(getResources().getColor(R.color.trips_paid));
            btn_pay.setVisibility(View.GONE);
        } else {
            txt_status.setText(R.string.trips_unpaid);
            txt_status.setTextColor(getResources().getColor(R.color.trips_unpaid));
            btn_pay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_receipt_pay:
                payNow();
                break;
            case R.id.btn_receipt_done:
                gotoDashboard();
                break;
        }
    }

    private void payNow() {
        if (!AppConstants.isEmptyString(paymentLink)) {
            Intent intent = new Intent(this, PaymentwebviewActivity.class);
            intent.putExtra("TitleMessage", "PAYMENT");
            intent.putExtra("webLink", paymentLink);
            startActivityForResult(intent, REQUEST_PAYMENT_LINK);
        } else {
            Intent intent = new Intent(this, PaymentOptionsActivity.class);
            intent.putExtra("ACT_NAME", "RECEIPT");
            intent.putExtra("AmountToBePaid", amountToBePaid);
            intent.putExtra("jobid", jobid);
            startActivity(intent);
        }
    }

    /**
     * The payment page hands back its "finalstatus" field. "success" or "true" (any case) counts
     * as paid; anything else leaves the receipt unpaid.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PAYMENT_LINK && resultCode == RESULT_OK && data != null) {
            String finalstatus = data.getStringExtra("finalstatus");
            if ("success".equalsIgnoreCase(finalstatus) || "true".equalsIgnoreCase(finalstatus)) {
                sharedPref.putString(AppConstants.PAYMENT_STATUS, AppConstants.TRUE);
            } else {
                Toast.makeText(this, getString(R.string.trips_payment_failed, finalstatus), Toast.LENGTH_LONG).show();
            }
            showPaymentState();
        }
    }

    /**
     * The receipt is the only screen of its task, so leaving it starts the dashboard afresh.
     */
    private void gotoDashboard() {
        Intent i = new Intent(ReceiptActivity.this, SlidingMenuActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                gotoDashboard();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        gotoDashboard();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppConstants.Firebase(this);
        AppConstants.startGoogleAnalytics(this);
        showPaymentState();
    }
}
