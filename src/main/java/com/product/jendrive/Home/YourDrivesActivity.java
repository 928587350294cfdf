/*
 * Fetches the user's bookings from the server, splits them into personal and corporate lists and
 * shows one list in a RecyclerView, with two tabs to switch between them when corporate booking is
 * enabled. Static fields hold the views, lists, adapter and preferences, so the static request
 * methods and their Volley callbacks can update the screen; init must have run before any of them,
 * and onResume starts each fetch. Cancelling runs getCancelReason, doCancelsResponse, the reason
 * dialog, Canceltrip, doCancelResponse and then a fresh getTripHistory. An invoice request asks
 * for an email and posts it, all four requests carry the stored token through
 * MyJson_ObjectRequest, and network failures are turned into toasts by Volley_Error.
 */
package com.product.jendrive.Home;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.product.jendrive.DashboardFragment.SlidingMenuActivity;
import com.product.jendrive.Home.Base.DriveBaseActivity;
import com.product.jendrive.R;
import com.product.jendrive.adapter.TripListAdapter;
import com.product.jendrive.authentication.LoginActivity;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.cview.TypefaceBoldTextview;
import com.product.jendrive.cview.TypefaceTextview;
import com.product.jendrive.model.TripHistory;
import com.product.jendrive.model.TripList;
import com.product.jendrive.utils.Logger;
import com.product.jendrive.utils.SharedPref;
import com.product.jendrive.utils.Shared_pref;
import com.product.jendrive.utils.Sharedpref_paytm;
import com.product.jendrive.volley.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YourDrivesActivity extends DriveBaseActivity {
    /**
     * The activity itself, set in init; the static callbacks use it for toasts, dialogs and the
     * request queue.
     */
    static Context context;
    static ProgressBar progressBar;
    static RecyclerView mRecyclerView;
    /**
     * Whichever TripListAdapter is on the RecyclerView at the moment; replaced on tab switches and
     * after a history load, and refreshed in place after a cancellation.
     */
    static TripListAdapter adapter;
    static CustomAdapter customAdapter;
    /**
     * Last parsed history reply; doCancelResponse empties its table before fetching again.
     */
    static TripHistory sResult;
    static String result = "0";
    static TypefaceTextview personal,corporate;
    static LinearLayout tabs_layout;
    /**
     * Rows of the last good history reply, split by booking type; adapters wrap these list objects
     * directly, so refilling them in place and notifying updates the screen without a new adapter.
     */
    static List<TripList> personal_list = new ArrayList<>();
    static List<TripList> corporate_list = new ArrayList<>();
    /**
     * Created in init and read by the static request code, including the headers of every request,
     * so no request may start before init.
     */
    static SharedPref sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.product.jendrive.R.layout.activity_your_drives);
        // The lists are static and outlive an earlier instance of this screen, so they are emptied
        // here and the fetch in onResume refills them, instead of old trips showing first.
        personal_list.clear();
        corporate_list.clear();
        personal = (TypefaceTextview)findViewById(R.id.txt_tab_personal);
        corporate = (TypefaceTextview)findViewById(R.id.txt_tab_corporate);
        // Looked up here, before init, because init sets its visibility.
        tabs_layout = (LinearLayout)findViewById(R.id.tabs_layout);
        // Tapping a tab stores the choice under BookingType_, so the next history reply reopens
        // the same tab, then restyles both tabs and puts the matching list on the RecyclerView.
        // The selected tab always gets the corporate_round background and white text and the other
        // tab personal_round and black, whichever tab is chosen.
        personal.setOnClickListener(new View.OnClickListener() {
            // The two-argument getDrawable that takes a theme exists only from API 21, hence the
            // annotation on both tab listeners.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                sharedPref.putString("BookingType_",AppConstants.PERSONAL);
                personal.setBackground(getResources().getDrawable (R.drawable.corporate_round,null));
                corporate.setBackground(getResources().getDrawable (R.drawable.personal_round,null));
                personal.setTextColor(Color.WHITE);
                corporate.setTextColor(Color.BLACK);
                adapter = new TripListAdapter(personal_list, context);
                mRecyclerView.setAdapter(adapter);
            }
        });
        // Mirror of the personal tab listener for corporate bookings.
        corporate.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                sharedPref.putString("BookingType_", AppConstants.CORPORATE);
                personal.setBackground(getResources().getDrawable (R.drawable.personal_round,null));
                corporate.setBackground(getResources().getDrawable (R.drawable.corporate_round,null));
                personal.setTextColor(Color.BLACK);
                corporate.setTextColor(Color.WHITE);
                adapter = new TripListAdapter(corporate_list, context);
                mRecyclerView.setAdapter(adapter);
            }
        });
        // Runs after tabs_layout is found, since init shows or hides it.
        init();
    }

    private void init() {
        // Set first, because the static methods below rely on it for every toast and request.
        context = this;
        sharedPref = new SharedPref(this);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        mRecyclerView = (RecyclerView) findViewById(R.id.triphistory_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // The tab bar appears only when the stored CorpBookingStatus is exactly the string "true";
        // otherwise doTripHistoryResponse only ever displays the personal list.
        if (sharedPref.getString(AppConstants.CorpBookingStatus).equals("true")){
            tabs_layout.setVisibility(View.VISIBLE);
        }else {
            tabs_layout.setVisibility(View.GONE);
        }
        Toolbarinit();
    }

    private void Toolbarinit() {
        // setting the toolbar
        Toolbar mToolbar = (Toolbar) findViewById(com.product.jendrive.R.id.toolbar);
        // Making the toolbar the action bar routes its up arrow to onOptionsItemSelected as
        // android.R.id.home.
        setSupportActionBar(mToolbar);

        // setting the actionbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("My Trips");

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // The default title set above is hidden; the inflated custom view with its own white "MY
        // TRIPS" text is shown instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        LayoutInflater mInflater = LayoutInflater.from(this);
        // Inflated without a parent because setCustomView attaches it to the action bar.
        View mCustomView = mInflater.inflate(com.product.jendrive.R.layout.titleview, null);
        ((TypefaceBoldTextview) mCustomView.findViewById(com.product.jendrive.R.id.txt_title))
                .setText("MY TRIPS");
        ((TypefaceBoldTextview) mCustomView.findViewById(com.product.jendrive.R.id.txt_title))
                .setTextColor(Color.WHITE);
        getSupportActionBar().setCustomView(mCustomView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {


            // The up arrow behaves like the back key: it restarts the menu screen in a fresh task.
            case android.R.id.home:
                Intent i = new Intent(YourDrivesActivity.this, SlidingMenuActivity.class);
                // NEW_TASK together with CLEAR_TASK drops every activity in the current task, this
                // one included, so back from the menu cannot return here.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default finish never runs; clearing the task removes this
        // screen instead.
        Intent i = new Intent(YourDrivesActivity.this, SlidingMenuActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    /**
     * Posts the user's identifiers to the history endpoint and hands the JSON reply to
     * doTripHistoryResponse; error replies go to do_Error under the name "getTripHistory". The
     * method returns at once and the reply arrives later through Volley's listeners.
     */
    public static void getTripHistory() {
        try {
            // A failure while showing the spinner, such as a null progressBar before init, is
            // ignored so the request is still sent.
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
        } catch (Exception e) {
        }

        try {

            JSONObject params = new JSONObject();
            // The mobile number and EmpId come from preferences saved elsewhere; the vendor,
            // corporate and customer type values are app constants.
            params.put("MobileNo", sharedPref.getString("USER_MOBILE"));
            params.put("EmpId", sharedPref.getString("EmpId"));
            params.put("VendorId", AppConstants.appVendorId);
            params.put("CorporateId", AppConstants.appCorporateId);
            params.put("AppCustomerType", AppConstants.appType);

            Log.e("parms", "#" + params.toString());
            Log.e("url", "#" + AppConstants.DRIVE_Bookings_History());
            MyJson_ObjectRequest mRequest = new MyJson_ObjectRequest(Request.Method.POST, AppConstants.DRIVE_Bookings_History(), params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(final JSONObject response) {
                    Log.e("onResponse", "#" + response);
                    // Parsing json response
                    progressBar.setVisibility(View.GONE);
                    try {
                        // Any exception while handling the reply is swallowed, leaving the list as
                        // it was.
                        JSONObject jObj = new JSONObject(response.toString());
                        doTripHistoryResponse(jObj);
                    } catch (Exception e) {
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("onResponseerror", "#" + error);
                    progressBar.setVisibility(View.GONE);
                    do_Error(error, "getTripHistory");
                }
            }) {
                @Override
                protected Response<JSONObject> parseNetworkResponse(
                        NetworkResponse response) {
                    // Runs on Volley's worker thread before either listener; the status code is
                    // passed on and parsing is left to JsonObjectRequest.
                    Volley_statuscode(response.statusCode);
                    return super.parseNetworkResponse(response);
                }
            };
            // Queued under AppConstants.tag_json_obj together with the activity context.
            AppController.getInstance().addToRequestQueue(mRequest, AppConstants.tag_json_obj, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void Volley_statuscode(int statuscode) {
    }

    private void loadData() {
    }

    /**
     * Maps the reply with Gson into TripHistory and fills the lists only when the Table array is
     * non-null and non-empty and its first row has Status "true"; that first row stands for the
     * whole reply. A null result or null table does nothing, an empty table or another first
     * status goes to nosearchResult, and any exception on the way, for example a row with a null
     * BookingType, also goes there.
     */
    private static void doTripHistoryResponse(JSONObject response) {
        // Made visible before parsing, even when no rows follow.
        mRecyclerView.setVisibility(View.VISIBLE);

        Gson gson = new Gson();
        String response_ = response.toString();
        Log.e("triphistory____", ">>>" + response_);
        try {
            sResult = gson.fromJson(response_, TripHistory.class);
            if(sResult!=null&&sResult.getTable()!=null){
                if (sResult.getTable().size() > 0) {
                    if (sResult.getTable().get(0).getStatus().equals("true")) {
                        // Both lists are cleared only once a good reply arrives, so a failed fetch
                        // leaves the previous trips on screen.
                        corporate_list.clear();
                        personal_list.clear();
                        Log.d("sresult_____",""+sResult.getTable().size());
                        // Rows whose BookingType equals CORPORATE in any letter case go to
                        // corporate_list and every other value to personal_list; types CORPORATE,
                        // Personal, corporate give two corporate rows and one personal row, in
                        // server order.
                        for (int i=0;i< sResult.getTable().size();i++){
                            if (sResult.getTable().get(i).getBookingType().equalsIgnoreCase("CORPORATE")) {
                                corporate_list.add(sResult.getTable().get(i));
                            }
                            else {
                                personal_list.add(sResult.getTable().get(i));
                            }
                        }
                        // The shown adapter holds one of these lists, refilled in place above.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                        // With corporate booking enabled the stored BookingType_ picks the tab;
                        // without it the personal list is always used.
                        if (sharedPref.getString(AppConstants.CorpBookingStatus).equals("true")) {
                            if (sharedPref.getString("BookingType_").equals(AppConstants.CORPORATE)) {
                                if (corporate_list != null) {
                                    // An empty chosen list installs no new adapter, so only the
                                    // tab styling below changes.
                                    if(corporate_list.size() > 0){
                                        Log.d("personal_list_____",""+personal_list.size());
                                        Log.d("corporate_list_____",""+corporate_list.size());
                                        adapter = new TripListAdapter(corporate_list, context);
                                        mRecyclerView.setAdapter(adapter);


                                    }

                                }
                                // Styles the corporate tab as selected, matching the corporate tab
                                // listener.
                                personal.setBackgroundResource(R.drawable.personal_round);
                                corporate.setBackgroundResource(R.drawable.corporate_round);
                                personal.setTextColor(Color.BLACK);
                                corporate.setTextColor(Color.WHITE);
                            }
                            else {
                                if (personal_list != null){
                                    if(personal_list.size() > 0){
                                        Log.d("personal_list_____",""+personal_list.size());
                                        Log.d("corporate_list_____",""+corporate_list.size());
                                        adapter = new TripListAdapter(personal_list, context);
                                        mRecyclerView.setAdapter(adapter);
                                    }

                                }
                                // Styles the personal tab as selected, matching the personal tab
                                // listener.
                                personal.setBackgroundResource(R.drawable.corporate_round);
                                corporate.setBackgroundResource(R.drawable.personal_round);
                                personal.setTextColor(Color.WHITE);
                                corporate.setTextColor(Color.BLACK);
                            }
                        }
                        else {
                            if (personal_list != null)
                                if(personal_list.size() > 0){
                                    Log.d("personal_list_____",""+personal_list.size());
                                    Log.d("corporate_list_____",""+corporate_list.size());
                                    adapter = new TripListAdapter(personal_list, context);
                                    mRecyclerView.setAdapter(adapter);
                                }
                            // Same personal styling for the case where the tab bar is hidden.
                            personal.setBackgroundResource(R.drawable.corporate_round);
                            corporate.setBackgroundResource(R.drawable.personal_round);
                            personal.setTextColor(Color.WHITE);
                            corporate.setTextColor(Color.BLACK);
                        }
                    } else {
                        // A first row with Status other than "true" lets nosearchResult show the
                        // server's message.
                        nosearchResult(response);
                    }

                } else {

                    nosearchResult(response);
                }
            }
        } catch (Exception e) {
            nosearchResult(response);
        }
    }

    /**
     * Routes an error body, built from the Volley error by AppConstants.doError, by the name of
     * the failed call: "getCancelReason" shows the server's Response text, "getTripHistory" goes
     * to nosearchResult, and other names do nothing. A null body or any exception on the way falls
     * back to the generic messages of Volley_Error.
     */
    private static void do_Error(VolleyError error, String Api_name) {
        try {
            JSONObject jsonObject = AppConstants.doError(error);
            Log.e("jsonObject", "#" + jsonObject.toString());
            if (jsonObject != null) {
                if (Api_name.equals("getCancelReason")) {

                    FaliResponse(jsonObject);
                } else if (Api_name.equals("getTripHistory")) {

                    nosearchResult(jsonObject);
                }
            } else {
                Volley_Error(error);
            }
        } catch (Exception e) {
            Volley_Error(error);
        }
    }

    /**
     * Reads the first row of the Table array and lets doResponse show its message. A missing Table
     * key, an empty array or a Table that is not an array throws JSONException, which is only
     * printed, so an empty history table ends here without any message.
     */
    private static void nosearchResult(JSONObject response) {
        try {

            JSONArray array = new JSONObject(response.toString()).getJSONArray("Table");
            JSONObject object = array.getJSONObject(0);
            doResponse(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Toasts the row's Response text only when Status is the string "false"; a "true" status shows
     * nothing, and a missing key is only printed.
     */
    private static void doResponse(JSONObject object) {
        try {
            String status = object.getString("Status");
            if (status.equals("false")) {
                String response = object.getString("Response");

                ShowToast(response);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the static activity context, so callbacks that were given no context can still show a
     * message.
     */
    private static void ShowToast(String msg) {
        int duration = Toast.LENGTH_LONG;
        Toast toast = Toast.makeText(context, msg, duration);
        toast.show();
    }

    /**
     * Fetches the cancellation reasons and passes the first Table row, with the job details, to
     * doCancelsResponse, which opens the reason dialog. The reply arrives asynchronously, so the
     * returned value carries no result.
     */
    public static String getCancelReason(final String jobid, final String JobMessage, final String JobType, final Context context) {

        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait .....");
        // The user cannot dismiss it; both listeners close it when the reply or error arrives.
        progressDialog.setCancelable(false);
        progressDialog.show();
        try {

            JSONObject params = new JSONObject();
            params.put("EmpId", sharedPref.getString("EmpId"));
            params.put("VendorId", AppConstants.appVendorId);
            params.put("CorporateId", AppConstants.appCorporateId);
            params.put("AppCustomerType", AppConstants.appType);

            MyJson_ObjectRequest mRequest = new MyJson_ObjectRequest(Request.Method.POST, AppConstants.DRIVE_Cancellation_Reasons(), params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(final JSONObject response) {
                    progressDialog.dismiss();
                    try {

                        JSONArray array = new JSONObject(response.toString()).getJSONArray("Table");
                        JSONObject jObj = array.getJSONObject(0);
                        doCancelsResponse(jObj, jobid, JobMessage, context, JobType);
                    } catch (Exception e) {
                        Logger.e("onResponseerror", "#" + e.getMessage());

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("onResponseerror", "#" + error);
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // One failure may show both the generic network toast and, when an error body
                    // can be built, the server's Response text.
                    Volley_Error(error);
                    do_Error(error, "getCancelReason");
                }
            }) {
                @Override
                protected Response<JSONObject> parseNetworkResponse(
                        NetworkResponse response) {
                    Volley_statuscode(response.statusCode);
                    return super.parseNetworkResponse(response);
                }
            };

            AppController.getInstance().addToRequestQueue(mRequest, AppConstants.tag_json_obj, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Reasons for the dialog; cleared at the start of each doCancelsResponse call so reasons never
     * pile up across dialogs.
     */
    static ArrayList<String> reasonslist = new ArrayList<>();

    /**
     * Splits the pipe-separated Reasons field of a successful row into reasonslist and opens the
     * selection dialog; a Status other than "true" shows the server's Response through
     * FaliResponse. A null row is ignored, and a missing Status or Reasons key stops with a
     * printed JSONException.
     */
    public static void doCancelsResponse(JSONObject response, final String jobid, final String JobMessage, final Context context, String JobType) {
        if (response != null) {
            reasonslist.clear();
            try {
                String status = response.getString("Status");
                if (status.equals("true")) {

                    String reasons = response.getString("Reasons");

                    // split takes a regular expression, so the pipe is escaped; a bare "|" matches
                    // the empty string and would split between every character. "Driver late|Plans
                    // changed" gives two reasons.
                    String[] strsplit = reasons.split("\\|");
                    for (String reason1 : strsplit) {
                        reasonslist.add(reason1);
                    }
                    if (reasonslist.size() > 0)
                        showreasonsforCancel(reasonslist, jobid, JobMessage, context, JobType);
                    else {
                        String Response = response.getString("Response");
                        ShowToast(Response);
                    }
                } else {
                    FaliResponse(response);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Shows the row's Response text; a missing key or a null row is ignored without a message.
     */
    public static void FaliResponse(JSONObject response) {

        try {
            String Response = response.getString("Response");
            ShowToast(Response);
        } catch (Exception e) {
        }
    }

    /**
     * Index of the checked reason, shared by the dialog and CustomAdapter. It starts at 0 and is
     * not reset between dialogs, so pressing OK without touching a radio button submits the first
     * reason, or the index chosen last time.
     */
    static int selectedPosition;

    /**
     * Builds a full-width, non-cancelable dialog listing the reasons as single-choice radio rows;
     * OK cancels the job with the selected reason and logs an analytics event, while the cancel
     * button only closes it.
     */
    private static void showreasonsforCancel(final ArrayList<String> reasonslist, final String jobid, final String JobMessage, final Context context, final String JobType) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(com.product.jendrive.R.layout.list_dialog);
        dialog.getWindow().getAttributes().windowAnimations = com.product.jendrive.R.style.DialogAnimation;
        dialog.setCancelable(false);
        // The current window attributes are copied first so only width and height change and the
        // animation style set above is kept.
        WindowManager.LayoutParams mlp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        mlp.copyFrom(window.getAttributes());
        mlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        mlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(mlp);
        ListView list_reason = (ListView) dialog.findViewById(com.product.jendrive.R.id.list_reason);
        Button btncancel = (Button) dialog.findViewById(com.product.jendrive.R.id.btncancel);
        TypefaceTextview txt_reason = (TypefaceTextview) dialog.findViewById(com.product.jendrive.R.id.txt_reason);
        txt_reason.setText("Reason for Cancel");
        customAdapter = new CustomAdapter(context, com.product.jendrive.R.layout.cancelreasons, reasonslist);
        list_reason.setAdapter(customAdapter);

        // The btnskip button acts as the OK button of this dialog.
        Button btnOK = (Button) dialog.findViewById(com.product.jendrive. R.id.btnskip);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // selectedPosition is read at click time, so it reflects the last radio button
                // tapped.
                Canceltrip(jobid, JobMessage, reasonslist.get(selectedPosition).toString(), context, JobType);
                Track_Event("Reason for Cancel Job", reasonslist.get(selectedPosition).toString(), "Cancelled Job from history", context);

            }
        });
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Hands the event to an AsyncTask so AppConstants.TrackEvent runs off the main thread.
     */
    private static void Track_Event(String category, String action, String lable, Context context) {

    new LongOperation(category,action,lable,context).execute();

    }


    /**
     * Posts the job number, job type and chosen reason to the cancel endpoint; the first Table row
     * of the reply goes to doCancelResponse and the reason is then recorded with Clevertap.
     * Network errors only produce the generic Volley_Error toast. The request is asynchronous, so
     * the returned field says nothing about this cancellation.
     */
    public static String Canceltrip(final String jobNo, final String jobMessage, String reason, final Context context, String JobType) {

        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait .....");
        progressDialog.setCancelable(false);
        progressDialog.show();
        try {

            JSONObject params = new JSONObject();
            params.put("JobNo", jobNo);
            params.put("JobType", JobType);
            params.put("CancelReason", reason);
            params.put("EmpId", sharedPref.getString("EmpId"));
            params.put("VendorId",AppConstants.appVendorId);
            params.put("CorporateId", AppConstants.appCorporateId);
            params.put("AppCustomerType", AppConstants.appType);

            MyJson_ObjectRequest mRequest = new MyJson_ObjectRequest(Request.Method.POST, AppConstants.DRIVE_Cancel_Booking(), params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(final JSONObject response) {

                    Logger.e("onResponse", "#" + response);
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    try {

                        JSONArray array = new JSONObject(response.toString()).getJSONArray("Table");
                        JSONObject jObj = array.getJSONObject(0);
                        doCancelResponse(jObj, context);
                        // Runs only if doCancelResponse returned normally; an exception in either
                        // call lands in the catch and shows the "Invalid details" toast.
                        Clevertap(reason);
                    } catch (Exception e) {
                        Logger.e("onResponseerror", "#" + e.getMessage());
                        ShowToast("Invalid details, please try again");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("onResponseerror", "#" + error);
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Volley_Error(error);
                }
            }) {
                @Override
                protected Response<JSONObject> parseNetworkResponse(
                        NetworkResponse response) {
                    Volley_statuscode(response.statusCode);
                    return super.parseNetworkResponse(response);
                }
            };

            AppController.getInstance().addToRequestQueue(mRequest, AppConstants.tag_json_obj, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * Sends one analytics event, "Cancel Button", with the chosen reason as its only property;
     * failures are ignored so they cannot disturb the cancel flow.
     */
    private static void Clevertap(String reason)
    {
        try{
            HashMap<String,Object> prop = new HashMap<String,Object>();
            prop.put("Reason choose for Cancellation",reason);
            AppConstants.Clevertap("Cancel Button",prop);
        }catch (Exception e){

        }
    }

    /**
     * On Status "true" shows the message, empties the parsed table, refreshes the current adapter
     * and fetches the history again; any other status only shows the message. optString gives an
     * empty string for a missing key, so no JSONException can arise here.
     */
    private static void doCancelResponse(JSONObject response, Context context) {
        if (!response.equals(null)) {
            String status = response.optString("Status");
            Logger.e("status", status);
            if (status.equals("true")) {
                Toast.makeText(context, response.optString("Response"), Toast.LENGTH_LONG).show();
                sResult.getTable().clear();
                adapter.notifyDataSetChanged();
                getTripHistory();

            } else {
                Toast.makeText(context, response.optString("Response"), Toast.LENGTH_LONG).show();

            }
        }
    }
    /**
     * Adapter for the reason dialog: one row per reason string with a radio button, kept to a
     * single checked row through the shared selectedPosition.
     */
    private static class CustomAdapter extends BaseAdapter {
        Context context;
        private LayoutInflater inflater = null;
        ArrayList<String> reasonslist;

        public CustomAdapter(Context context, int resourceId,
                             ArrayList<String> reasonslist) {

            this.context = context;
            this.reasonslist = reasonslist;

        }

        @Override
        public int getCount() {
            return reasonslist.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A row is inflated only when the ListView has no view to recycle; a recycled row
            // reuses the ViewHolder stored in its tag instead of searching its children again.
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.cancelreasons, null);
                holder = new ViewHolder();

                holder.text = (TypefaceTextview) convertView
                        .findViewById(com.product.jendrive. R.id.txt_location);
                holder.radioButton = (AppCompatRadioButton) convertView.findViewById(com.product.jendrive.R.id.radionbtn);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text.setText(reasonslist.get(position));

            /********** Set Checked for selected radio button **********/
            holder.radioButton.setChecked(position == selectedPosition);

            // The position travels in the tag so the click handler knows which row was tapped.
            holder.radioButton.setTag(position);
            holder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping row 2 sets selectedPosition to 2 and redraws the list, which
                    // unchecks rows 0 and 1 because their positions no longer match.
                    selectedPosition = (Integer) view.getTag();
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }
    }

    // View Wrapper
    public static class ViewHolder {
        /**
         * Holds the row's text and radio views so getView can reuse them without looking them up
         * again.
         */
        public TypefaceTextview text;
        AppCompatRadioButton radioButton;
    }
/**
 * Starts an invoice request: asks for the delivery email first, and only a valid address leads to
 * the request being posted.
 */
public void requestInvoice(String bookingId, Context context){
    showEmailDialog(bookingId,  context);
}
    /**
     * Builds a full-width, non-cancelable dialog with an email field; send validates and posts,
     * cancel just closes it.
     */
    private void showEmailDialog(final String bookingId, final Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(com.product.jendrive.R.layout.email_dialog);
        dialog.getWindow().getAttributes().windowAnimations = com.product.jendrive.R.style.DialogAnimation;
        dialog.setCancelable(false);
        WindowManager.LayoutParams mlp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        mlp.copyFrom(window.getAttributes());
        mlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        mlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(mlp);
        final EditText input_email = (EditText) dialog.findViewById(R.id.input_email);
        // Prefilled with the stored email and the cursor moved to its end, so the user can accept
        // or edit it.
        input_email.setText(sharedPref.getString("USER_EMAIL"));
        input_email.setSelection(input_email.getText().length());
        Button btnOK = (Button) dialog.findViewById(com.product.jendrive.R.id.btn_send);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty and malformed addresses get the same toast and leave the dialog open; only
                // a valid address closes it and sends the request.
                if (!AppConstants.isEmptyString(input_email.getText().toString())) {
                    if (AppConstants.isValidEmail(input_email.getText().toString())) {
                        dialog.cancel();

                        showRequestInvoice(bookingId,context,input_email.getText().toString());
                    }else{
                        ShowToast("Please enter valid email");
                    }
                } else {
                    ShowToast("Please enter valid email");
                }
            }
        });
        Button btnCancel = (Button) dialog.findViewById(com.product.jendrive.R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();
    }
    /**
     * Posts the booking id and email to the invoice endpoint and toasts the first Table row's
     * Response text whatever its status; network errors get the generic Volley_Error toast.
     */
    private void showRequestInvoice(final String bookingId, final Context context, String email) {

        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait .....");
        progressDialog.setCancelable(false);
        progressDialog.show();
        try {
            JSONObject params = new JSONObject();
            params.put("BookingId", bookingId);
            params.put("EmailId", email);
            params.put("EmpId", sharedPref.getString("EmpId"));
            params.put("VendorId", AppConstants.appVendorId);
            params.put("CorporateId", AppConstants.appCorporateId);
            params.put("AppCustomerType", AppConstants.appType);

            MyJson_ObjectRequest mRequest = new MyJson_ObjectRequest(Request.Method.POST, AppConstants.DRIVE_GetInvoice(), params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(final JSONObject response) {

                    Logger.e("onResponse", "#" + response);
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    try {
                        JSONArray array = new JSONObject(response.toString()).getJSONArray("Table");
                        JSONObject jObj = array.getJSONObject(0);
                        doRequestInvoiceResponse(jObj, context);
                    } catch (Exception e) {
                        Logger.e("onResponseerror", "#" + e.getMessage());
                        ShowToast("Invalid details, please try again");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("onResponseerror", "#" + error);
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Volley_Error(error);
                }
            }) {
                @Override
                protected Response<JSONObject> parseNetworkResponse(
                        NetworkResponse response) {
                    Volley_statuscode(response.statusCode);
                    return super.parseNetworkResponse(response);
                }
            };

            AppController.getInstance().addToRequestQueue(mRequest, AppConstants.tag_json_obj, context);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * A missing Response key is only printed; a null row shows nothing.
     */
    private static void doRequestInvoiceResponse(JSONObject response, Context context) {
        if (response != null) {

            try {
                Toast.makeText(context, response.getString("Response").toString(), Toast.LENGTH_LONG).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * JsonObjectRequest that adds JSON content headers and the stored AuthenticationToken to each
     * request it sends.
     */
    public static class MyJson_ObjectRequest extends JsonObjectRequest {

        public MyJson_ObjectRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                                    Response.ErrorListener errorListener) {
            super(method, url, jsonRequest, listener,
                    errorListener);
        }

        /**
         * Passing some request headers
         */
        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/json; charset=utf-8");
            headers.put("Accept", "application/json");
            // The token is read from preferences when Volley asks for the headers at send time,
            // not when the request object is built.
            headers.put("AuthenticationToken", sharedPref.getString("AuthenticationToken"));
            return headers;
        }

    }

    /**
     * Turns the Volley error type into one toast. NoConnectionError is a subclass of NetworkError,
     * so testing it first gives it the timeout message rather than the generic network one. An
     * authentication failure also ends the session and returns to login.
     */
    private static void Volley_Error(VolleyError error) {
        try {

            if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                Toast.makeText(context, context.getString(com.product.jendrive.R.string.error_network_timeout), Toast.LENGTH_LONG).show();

            } else if (error instanceof AuthFailureError) {
                Toast.makeText(context, context.getString(com.product.jendrive.R.string.error_network_authentication), Toast.LENGTH_LONG).show();

                // clear the stored session and go back to login
                SharedPref sharedPref = new SharedPref(context);
                // Three separate preference stores are cleared so no value saved in any of them
                // survives the logout.
                Shared_pref shared_pref = new Shared_pref(context);
                Sharedpref_paytm sharedpref_paytm = new Sharedpref_paytm(context);
                sharedPref.clear();
                shared_pref.clear();
                sharedpref_paytm.clear();
                Intent i = new Intent(context, LoginActivity.class);
                // Clearing the task leaves the login screen as the only activity, so back cannot
                // return to screens of the old session.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(i);

            } else if (error instanceof ServerError) {
                Toast.makeText(context, context.getString(com.product.jendrive.R.string.error_network_server), Toast.LENGTH_LONG).show();
            } else if (error instanceof NetworkError) {
                Toast.makeText(context, context.getString(com.product.jendrive.R.string.error_network_NetworkError), Toast.LENGTH_LONG).show();

            } else if (error instanceof ParseError) {
                Toast.makeText(context, context.getString(com.product.jendrive.R.string.error_network_parseerror), Toast.LENGTH_LONG).show();

            }
        } catch (Exception e) {
        }
    }
    /**
     * Runs AppConstants.TrackEvent on an AsyncTask background thread; its values come through the
     * constructor rather than through execute arguments.
     */
    private static class LongOperation extends AsyncTask<String, Void, String> {

        Context context;
        String label,category,action;
        public LongOperation(String category, String action, String lable, Context context) {
            this.category = category;
            this.action = action;
            this.label = lable;
            this.context = context;
        }
        @Override
        protected String doInBackground(String... params) {
            AppConstants.TrackEvent(category,action,label,context);
            return null;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both analytics setup calls run before the fetch inside one try, so an exception from
        // either skips getTripHistory for this resume. Each resume, including the first after
        // onCreate, reloads the history.
        try {
            AppConstants.Firebase(YourDrivesActivity.this);
            AppConstants.startGoogleAnalytics(YourDrivesActivity.this);
            getTripHistory();
        } catch (Exception e) {

        }
    }

}
