/*
 * Shows an estimated fare and travel time for a trip whose coordinates, addresses and vehicle
 * details arrive as intent extras. init binds the views and fills the address labels. It then
 * either shows an invalid-drop message, when the drop latitude is the text "0.0", or posts an
 * estimate request. The Volley reply is unwrapped from its Table array, and doResponse writes the
 * fare and time into the labels. The inner request subclass attaches the stored
 * AuthenticationToken to each call.
 */
package com.product.jendrive.Home;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.product.jendrive.R;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.cview.TypefaceBoldTextview;
import com.product.jendrive.cview.TypefaceTextview;
import com.product.jendrive.utils.Logger;
import com.product.jendrive.utils.SharedPref;
import com.product.jendrive.volley.AppController;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FareEstimateActivity extends AppCompatActivity{

    TypefaceTextview edt_dropaddress,txt_pickupaddress, txt_approxfare,txt_approxtime;
    SharedPref sharedPref;
    ProgressBar progressBar;
    String long_name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fare_estimate);
        init();
    }

    /**
     * initialize must run before getLatlong, which writes to the text views. progressBar must be
     * found before getLatlong can show it.
     */
    private void init() {
        sharedPref = new SharedPref(this);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        // INVISIBLE keeps the bar's layout space until a request starts; every later path sets it
        // to GONE.
        progressBar.setVisibility(View.INVISIBLE);
        Toolbarinit();
        initialize();
        getLatlong();
        getCurrentdateandTime();
    }

    private void initialize() {
        edt_dropaddress=(TypefaceTextview)findViewById(R.id.edt_drop_address);
        txt_pickupaddress=(TypefaceTextview)findViewById(R.id.edt_pickup_address);
        txt_approxfare=(TypefaceTextview)findViewById(R.id.txt_approxfare);
        txt_approxtime=(TypefaceTextview)findViewById(R.id.txt_approxtime);
    }

    private void Toolbarinit() {
        Toolbar mToolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Fare Estimate");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(FareEstimateActivity.this);

        View mCustomView = mInflater.inflate(R.layout.titleview, null);
        TypefaceBoldTextview mTitleTextView = (TypefaceBoldTextview) mCustomView.findViewById(R.id.txt_title);
        mTitleTextView.setText("FARE ESTIMATE");
        getSupportActionBar().setCustomView(mCustomView);
    }

    private void getLatlong() {
        // Each extra is read as a String. getExtras() must be non-null, and destlat must be
        // present because equals is called on it below.
        String pickuplat = getIntent().getExtras().getString("pickuplat");
        String pickuplong = getIntent().getExtras().getString("pickuplong");
        String destlat = getIntent().getExtras().getString("destlat");
        String destlong = getIntent().getExtras().getString("destlong");
        String pickupaddress=getIntent().getExtras().getString("pickupaddress");
        String dropaddress=getIntent().getExtras().getString("dropaddress");
        String vehiclecategoryName=getIntent().getExtras().getString("vehiclecategoryName");
        String vehiclecategoryId=getIntent().getExtras().getString("vehiclecategoryId");
        String vehiclemodelname=getIntent().getExtras().getString("VehicleModelName");

        edt_dropaddress.setText(dropaddress);
        txt_pickupaddress.setText(pickupaddress);

        Logger.e("FromcityName","#"+AppConstants.FromcityName);

        // Only the exact text "0.0" takes this branch; "0" or "0.00" still sends a request.
        if(destlat.equals("0.0"))
        {
            txt_approxfare.setTextSize(25);
            txt_approxfare.setText("* Invalid Drop Address to show Estimated Fare");
        }
        else
        {
            txt_approxfare.setTextSize(40);
            // getFareEstimate catches its own exceptions, so request results and failures reach
            // the user through its callbacks rather than through this catch.
            try{
                getFareEstimate(pickuplat,pickuplong,destlat,destlong,vehiclecategoryName,
                        vehiclecategoryId,vehiclemodelname);
            }catch (Exception e)
            {
                Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * Formats the current time with month, day, hour and minute and only logs it; nothing on
     * screen uses the value.
     */
    private void getCurrentdateandTime() {

        DateFormat df = new SimpleDateFormat("MMM dd, HH:mm");
        Date dateobj = new Date();
        String currentDateandTime=df.format(dateobj);
        Logger.e("currentDateandTime",currentDateandTime);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:// Respond to the action bar's Up/Home button
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void getFareEstimate(String pickuplat, String pickuplong, String destlat, String destlong,
                                 String vehiclecategoryName,String vehiclecategoryId,String vehiclemodelname) {

        try {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
            // Tints the spinner. A failure in this step is swallowed so the request below is still
            // sent.
            progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color
                    .colorPrimaryDark), android.graphics.PorterDuff.Mode.MULTIPLY);
        }catch (Exception e)
        {

        }

        try {
            // vehiclecategoryName is accepted but not sent; the category goes as its id.
            // TypeofTrip, BookingType and Status are fixed values, and City is read from the
            // static AppConstants.FromcityName.
            JSONObject object = new JSONObject();
            object.put("PickUpLat", pickuplat);
            object.put("PickUpLon", pickuplong);
            object.put("DropLat", destlat);
            object.put("DropLon", destlong);

            object.put("VehicleCategory", vehiclecategoryId);
            object.put("VehicleModel", vehiclemodelname);
            object.put("TypeofTrip", "Meter Tariff");

            object.put("EmpId", sharedPref.getString("EmpId"));
            object.put("BookingType", "Current");
            object.put("City", AppConstants.FromcityName);

            object.put("Status", "1");
            object.put("VendorId",AppConstants.appVendorId);
            object.put("CorporateId",AppConstants.appCorporateId);
            object.put("AppCustomerType",AppConstants.appType);
            MyJson_ObjectRequest request = new MyJson_ObjectRequest(Request.Method.POST,
                    AppConstants.DRIVE_EstimateRideForBooking(), object, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    // The spinner is hidden before parsing, so it also disappears when the reply
                    // cannot be parsed.
                    progressBar.setVisibility(View.GONE);

                    Logger.e("onResponse", "#" + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        // Expects {Table:[{Status, TotalDistance, TotalTime, TotalFare,
                        // Response}]} and reads only the first row.
                        JSONArray array = jsonObject.getJSONArray("Table");
                        JSONObject jsonObject1 = array.getJSONObject(0);
                        doResponse(jsonObject1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                        Logger.e("onResponse", "#" + e.getMessage());

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressBar.setVisibility(View.GONE);
                    Logger.e("onResponse", "#" + error.getMessage());
                    AppConstants.Volley_Error(error, FareEstimateActivity.this);
                }
            }) {
                // Passes the HTTP status code to Volley_statuscode before the normal JSON parsing.
                // Volley calls this on its network thread, not the UI thread.
                @Override
                protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                    FareEstimateActivity.Volley_statuscode(response.statusCode);
                    return super.parseNetworkResponse(response);
                }
            };
            AppController.getInstance().addToRequestQueue(request, AppConstants.tag_json_obj, this);

        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }


    private void doResponse(JSONObject jsonObject) {

        progressBar.setVisibility(View.GONE);
        if (jsonObject != null) {

            try {
                // On Status "true" the fare and time are shown. TotalDistance is read but
                // discarded, so a missing key throws before any label changes.
                if (jsonObject.getString("Status").equals("true")) {
                    jsonObject.getString("TotalDistance");
                    String totaltime= jsonObject.getString("TotalTime");
                    String totalfare= jsonObject.getString("TotalFare");
                    txt_approxfare.setText(totalfare);
                    txt_approxtime.setText("Approximate traveltime: "+"\n"+totaltime);


                } else {
                    // For any other Status, the server's Response text is shown as a toast and the
                    // labels keep their earlier text.
                    Toast.makeText(this, jsonObject.getString("Response"), Toast.LENGTH_LONG).show();


                }
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
    }
    /**
     * An inner class, so getHeaders can read this activity's sharedPref and send the stored
     * AuthenticationToken with the JSON content headers.
     */
    public class MyJson_ObjectRequest extends JsonObjectRequest {
        public MyJson_ObjectRequest(int method, String url, JSONObject jsonRequest,
                                    Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            super(method, url, jsonRequest, listener, errorListener);
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/json; charset=utf-8");
            headers.put("Accept", "application/json");
            headers.put("AuthenticationToken", sharedPref.
                    getString("AuthenticationToken"));
            return headers;
        }
    }

    @Override
    protected void onResume() {
        // Unlike onCreate, resuming does not request a new estimate; the labels keep the last
        // result.
        super.onResume();
        AppConstants.Firebase(this);
        AppConstants.startGoogleAnalytics(FareEstimateActivity.this);
    }


    private static void Volley_statuscode(int statusCode) {
        
    }
}
