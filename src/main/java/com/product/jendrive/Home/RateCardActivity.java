/*
 * Shows fare details for a chosen city, trip type, vehicle category and model or tariff. The
 * choice lists come from login details saved in shared preferences, and the fares come from three
 * POST endpoints. Spinner listeners drive everything: the trip spinner reloads the lists for the
 * active tab. Once city, trip type and category are all set, trip type id "1" fetches package
 * tariffs and any other id fetches vehicle models, whose selection then fetches one rate card.
 * Selections live in activity fields and in static AppConstants fields (tab status and
 * personal/corporate choice), and each request is built from whatever values those fields hold at
 * that moment. All three requests go through MyJson_ObjectRequest, which adds JSON headers and the
 * stored authentication token.
 */
package com.product.jendrive.Home;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.product.jendrive.Home.Base.DriveBaseActivity;
import com.product.jendrive.ListExpandable.Child;
import com.product.jendrive.ListExpandable.Group;
import com.product.jendrive.ListExpandable.model.CarModel;
import com.product.jendrive.R;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.cview.TypefaceBoldTextview;
import com.product.jendrive.cview.TypefaceTextview;
import com.product.jendrive.model.CategoryTypeList;
import com.product.jendrive.model.CityDetail;
import com.product.jendrive.model.LoginDetails;
import com.product.jendrive.model.TripTypeList;
import com.product.jendrive.model.tariffList;
import com.product.jendrive.utils.SharedPref;
import com.product.jendrive.volley.AppController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click listener for the two booking tabs only; every other input arrives through the
 * spinner listener classes below.
 */
public class RateCardActivity extends DriveBaseActivity implements View.OnClickListener {
    /**
     * Preference store read for login details, booking flags, employee and corporate ids and the
     * authentication token.
     */
    SharedPref mSharedpref;

    /**
     * spinner_model shows vehicle models on the model path, or tariff groups after a tariff pick;
     * spinner_trip holds the personal/corporate choice.
     */
    Spinner spinner_city, spinner_triptype, spinner_trip, spinner_model, spinner_category, spinner_tariff;

    /**
     * Tab headers, shown only when the RideNowStatus preference is "true".
     */
    TypefaceTextview txt_tab_current, txt_tab_advance;

    /**
     * Kept in fields so AdvanceTab can refresh the previous adapters; they are null until the
     * first load, which AdvanceTab's try block tolerates.
     */
    CityAdapter cityAdapter;
    ModelAdapter modelAdapter;
    TriptypeAdapter triptypeAdapter;
    CategoryAdapter categoryAdapter;

    /**
     * Lists parsed from the saved login details. TripTypeList and CategoryTypeList are indexed
     * directly by spinner position, while CityList only feeds the sorted names in CityarrayList.
     */
    List<CityDetail> CityList;
    List<TripTypeList> TripTypeList;
    List<CategoryTypeList> CategoryTypeList;

  /**
   * Adapter put on spinner_model on the tariff path, over the groups in list.
   */
  ModelAdapter2  modelAdapter2  ;


    /**
     * Sorted city names; the city listener indexes this list, so its order, not CityList's,
     * decides which city a position means.
     */
    ArrayList<String> CityarrayList = new ArrayList<>();
    /**
     * Entries of the trip spinner, rebuilt by TriptypeLayout on each tab change.
     */
    ArrayList<String> TriparrayList = new ArrayList<>();

    /**
     * Current selections read by the request builders. The tab loads set jobtype to "Current" or
     * "Advance". triptype_name and triptype_id are set together, categoryid and category_name are
     * set together by the category listener, and model_name is set by the model listener.
     */
    String jobtype, cityname, model_name, triptype_name, triptype_id, categoryid,category_name;
    /**
     * Shared by all three fetches; getModelDetails replaces it with a new dialog on each call, and
     * the tariff fetch reuses whatever dialog is stored here.
     */
    ProgressDialog progressDialog;


    /**
     * Last parsed model response; the model listener reads its table by position, so it must be
     * the object the current ModelAdapter shows.
     */
    CarModel mcarModel;


    /**
     * Last parsed package-tariff response.
     */
    tariffList mtTariffList;
    /**
     * Fare captions and their value views; captions are rewritten with fixed text on each reset,
     * and value views get server or tariff values.
     */
    TypefaceTextview txt_standardrate, txt_standardrate_rs, txt_standardrate_first_kms,
            txt_standardrate_first_permin, txt_standardrate_afterkms, txt_standardrate_after_permin,
            txt_waittime, txt_waittime_permin, txt_minimumfare, txt_minimumfare_rs;



    /**
     * Active tariff rows, each a map with keys "TariffName" and "Tariff"; the tariff adapter holds
     * this same list object, and doTariffResponse clears and refills it.
     */
    ArrayList<HashMap<String, String>> tariffDetails = new ArrayList<HashMap<String, String>>();

    /**
     * Name of the tariff picked last, set by the tariff listener.
     */
    String TariffName;

    /**
     * Groups built from the picked tariff string; cleared and refilled on each tariff pick and
     * read by position in the second model listener.
     */
    final ArrayList<Group> list =new ArrayList<Group>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_card);
        // The layout must be set first because Init looks up its views.
        Init();
    }

    private void Init() {
        // Created before TabsInit, which reads RideNowStatus and the booking flags from it.
        mSharedpref = new SharedPref(this);
        Toolbarinit();
        TabsInit();
    }

    private void Toolbarinit() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // This title is hidden by setDisplayShowTitleEnabled(false) below; the visible title is
        // the text in the inflated custom view.
        getSupportActionBar().setTitle("RateCard");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.titleview, null);
        TypefaceBoldTextview txt_title = (TypefaceBoldTextview) v.findViewById(R.id.txt_title);
        txt_title.setText("RATE CARD");
        getSupportActionBar().setCustomView(v);
    }

    private void TabsInit() {
        txt_tab_current = findViewById(R.id.txt_tab_current);
        txt_tab_advance = findViewById(R.id.txt_tab_advance);


        txt_standardrate = findViewById(R.id.txt_standardrate);
        txt_standardrate_rs = findViewById(R.id.txt_standardrate_rs);
        txt_standardrate_first_kms = findViewById(R.id.txt_standardrate_first_kms);
        txt_standardrate_first_permin = findViewById(R.id.txt_standardrate_first_permin);
        txt_standardrate_afterkms = findViewById(R.id.txt_standardrate_afterkms);
        txt_standardrate_after_permin = findViewById(R.id.txt_standardrate_after_permin);
        txt_waittime = findViewById(R.id.txt_waittime);
        txt_waittime_permin = findViewById(R.id.txt_waittime_permin);
        txt_minimumfare = findViewById(R.id.txt_minimumfare);
        txt_minimumfare_rs = findViewById(R.id.txt_minimumfare_rs);

        spinner_city = findViewById(R.id.spinner_city);
        spinner_triptype = findViewById(R.id.spinner_triptype);
        spinner_model = findViewById(R.id.spinner_model);
        spinner_category = findViewById(R.id.spinner_category);
        spinner_tariff = findViewById(R.id.spinner_tariff);
        spinner_trip = findViewById(R.id.spinner_trip);

        txt_tab_current.setOnClickListener(this);
        txt_tab_advance.setOnClickListener(this);

        // The tariff row appears only when the trip type listener picks id "1".
        findViewById(R.id.tariff_layout).setVisibility(View.GONE);

        // Labels start as captions with empty values until a rate card or tariff fills them.
        txt_standardrate.setText("Base Fare");
        txt_standardrate_rs.setText("");
        txt_standardrate_first_kms.setText("Base Kms");
        txt_standardrate_first_permin.setText("");
        txt_standardrate_afterkms.setText("Ride Charges");
        txt_standardrate_after_permin.setText("");
        txt_waittime.setText("Extra Per Km (Day)");
        txt_waittime_permin.setText("");
        txt_minimumfare.setText("Night Fare will be calculated 25% Extra between 12:00 to 06:00 AM");
        // Listeners are attached before the trip list is built below, because giving spinner_trip
        // its adapter is what starts the first load.
        spinner_trip.setOnItemSelectedListener(new CustomTripItemSelectedListener());

        spinner_city.setOnItemSelectedListener(new CustomCityItemSelectedListener());
        spinner_category.setOnItemSelectedListener(new CustomCategoryItemSelectedListener());
        spinner_triptype.setOnItemSelectedListener(new CustomTriptypeItemSelectedListener());

        // "true" shows both tabs and starts on the current tab; any other value hides the tabs and
        // fixes the screen to later bookings. CurrentRideStatus is static and is what the trip
        // listener checks to choose the tab load.
        if (mSharedpref.getString(AppConstants.RideNowStatus).equals("true")) {
            findViewById(R.id.tabs_layout).setVisibility(View.VISIBLE);
            AppConstants.CurrentRideStatus = AppConstants.CURRENT_BOOKING;
            TriptypeLayout(AppConstants.CURRENT_BOOKING);
        } else {
            findViewById(R.id.tabs_layout).setVisibility(View.GONE);
            AppConstants.CurrentRideStatus = "LATER_BOOKING";
            TriptypeLayout("LATER_BOOKING");
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen; other items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v) {
        // Only the status and trip list change here; tab colours and list reloads follow when the
        // trip spinner reports its selection for the new adapter.
        switch (v.getId()) {
            case R.id.txt_tab_current:
                AppConstants.CurrentRideStatus = AppConstants.CURRENT_BOOKING;
                TriptypeLayout(AppConstants.CURRENT_BOOKING);
                break;
            case R.id.txt_tab_advance:
                AppConstants.CurrentRideStatus = "LATER_BOOKING";
                TriptypeLayout("LATER_BOOKING");
                break;
            default:
                break;
        }
    }

    /**
     * Current bookings offer only the personal trip; later bookings add the corporate trip when
     * CorpBookingStatus is "true". Example: a later booking with that flag set gives [PERSONAL,
     * CORPORATE].
     */
    private void TriptypeLayout(String getCurrentRideStatus) {
        TriparrayList.clear();
        if (getCurrentRideStatus.equals(AppConstants.CURRENT_BOOKING)) {
            TriparrayList.add(AppConstants.PERSONAL);

        } else {
            TriparrayList.add(AppConstants.PERSONAL);
            if (mSharedpref.getString(AppConstants.CorpBookingStatus).equals("true")) {
                TriparrayList.add(AppConstants.CORPORATE);
            }
        }
        // A fresh adapter each time makes the spinner report a selection again, rerunning
        // CurrentTab or AdvanceTab even when the first entry stays the same.
        TripAdapter tripAdapter = new TripAdapter(this, android.R.layout.simple_spinner_dropdown_item, TriparrayList);
        spinner_trip.setAdapter(tripAdapter);
        tripAdapter.notifyDataSetChanged();
    }

    /**
     * Current tab hides the trip type spinner and fixes the trip type to "Meter Tariff" with id
     * "12", so the selection listeners take the model path. Selections are cleared before the city
     * and category lists reload. The fixed trip type and jobtype are set right after, in time for
     * the new spinner selections, which are reported after this method returns.
     */
    private void CurrentTab() {
        txt_tab_current.setBackgroundResource(R.color.tabs_gray);
        txt_tab_advance.setBackgroundResource(R.color.white);
        txt_tab_current.setTextColor(Color.WHITE);
        txt_tab_advance.setTextColor(Color.BLACK);
        findViewById(R.id.triptype_layout).setVisibility(View.GONE);
        jobtype = null;
        cityname = null;
        triptype_name = null;
        triptype_id = null;
        categoryid = null;
        getCityDetails();
        getVehicleCategory();
        triptype_name = "Meter Tariff";
        triptype_id = "12";
        jobtype = "Current";
        // This tab has no tariff spinner or tariff row, and the extra-charges block is shown.
        spinner_tariff.setVisibility(View.GONE);
        findViewById(R.id.tariff_layout).setVisibility(View.GONE);
        findViewById(R.id.layout_extracharges).setVisibility(View.VISIBLE);
    }

    /**
     * Advance tab shows the trip type spinner and clears every selection, including the trip type.
     * Nothing is fetched until the trip type, city and category spinners each report a choice.
     */
    private void AdvanceTab() {
        txt_tab_current.setBackgroundResource(R.color.white);
        txt_tab_advance.setBackgroundResource(R.color.tabs_gray);
        txt_tab_current.setTextColor(Color.BLACK);
        txt_tab_advance.setTextColor(Color.WHITE);
        findViewById(R.id.triptype_layout).setVisibility(View.VISIBLE);
        jobtype = null;
        cityname = null;
        triptype_name = null;
        triptype_id = null;
        categoryid = null;
        // These adapters are null before the first load; the resulting exception is caught and
        // ignored.
        try {
            cityAdapter.notifyDataSetChanged();
            categoryAdapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
        getCityDetails();
        getTriptypes();
        getVehicleCategory();
        // Unlike CurrentTab, no trip type is preset; it comes from
        // CustomTriptypeItemSelectedListener.
        jobtype = "Advance";
    }

    /**
     * Parses the saved LOGIN_DETAILS string as JSON, then maps it with Gson. If parsing fails, the
     * exception is swallowed and the category spinner keeps its old adapter.
     */
    private void getVehicleCategory() {
        try {
            JSONObject mJsonobj = new JSONObject(mSharedpref.getString(AppConstants.LOGIN_DETAILS));
            Gson gson = new Gson();
            LoginDetails mLogindet = gson.fromJson(mJsonobj.toString(), LoginDetails.class);
            CategoryTypeList = mLogindet.getCategoryType();
            categoryAdapter = new CategoryAdapter(this, android.R.layout.simple_spinner_dropdown_item, CategoryTypeList);
            spinner_category.setAdapter(categoryAdapter);
            categoryAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /**
     * Same parsing as getVehicleCategory, feeding the trip type spinner; only AdvanceTab calls it.
     */
    private void getTriptypes() {
        try {
            JSONObject mJsonobj = new JSONObject(mSharedpref.getString(AppConstants.LOGIN_DETAILS));
            Gson gson = new Gson();
            LoginDetails mLogindet = gson.fromJson(mJsonobj.toString(), LoginDetails.class);
            TripTypeList = mLogindet.getTripType();
            triptypeAdapter = new TriptypeAdapter(this, android.R.layout.simple_spinner_dropdown_item, TripTypeList);
            spinner_triptype.setAdapter(triptypeAdapter);
            triptypeAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }

    }

    /**
     * Fills CityarrayList with the city names in sorted order. Example: cities "Pune" and
     * "Chennai" become [Chennai, Pune], so position 0 means Chennai. A parse failure leaves the
     * spinner as it was.
     */
    private void getCityDetails() {
        try {
            JSONObject mJsonobj = new JSONObject(mSharedpref.getString(AppConstants.LOGIN_DETAILS));
            Gson gson = new Gson();
            LoginDetails mLogindet = gson.fromJson(mJsonobj.toString(), LoginDetails.class);
            CityList = mLogindet.getCityDetails();
            CityarrayList.clear();
            if (CityList.size() > 0) {
                for (int i = 0; i < CityList.size(); i++) {
                    CityarrayList.add(CityList.get(i).getCityName());
                }
                // Natural String order is case-sensitive, so upper-case names sort before
                // lower-case ones.
                Collections.sort(CityarrayList);
            }
            cityAdapter = new CityAdapter(this, android.R.layout.simple_spinner_dropdown_item, CityarrayList);
            // The three checks all amount to a non-empty list. With no cities, a toast appears and
            // the selection spinners and their icons are hidden, leaving the screen without
            // choices.
            if (!CityarrayList.isEmpty() && CityarrayList.size() != 0 && CityarrayList.size() > 0) {
                spinner_city.setAdapter(cityAdapter);
                cityAdapter.notifyDataSetChanged();
            } else {
                ShowToast("City Details  are not available");
                findViewById(R.id.spinner_city).setVisibility(View.GONE);
                findViewById(R.id.spinner_triptype).setVisibility(View.GONE);
                findViewById(R.id.spinner_model).setVisibility(View.GONE);
                findViewById(R.id.spinner_category).setVisibility(View.GONE);
                findViewById(R.id.image_city).setVisibility(View.GONE);
                findViewById(R.id.image_category).setVisibility(View.GONE);
                findViewById(R.id.image_tariff).setVisibility(View.GONE);
                findViewById(R.id.image_model).setVisibility(View.GONE);
                findViewById(R.id.image_triptype).setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * One dialog is reused across calls. It stays up until a tariff row is selected, the request
     * fails, or the response gives no tariff.
     */
    private void getPackageTarifffromServer(String tripTypeName, String SelVechCatId, String categoryName) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage("Please wait .....");
        progressDialog.setCancelable(false);
        progressDialog.show();
        try {
            JSONObject js_in = new JSONObject();
            js_in.put("EmpId", mSharedpref.getString("EmpId"));
            js_in.put("TypeofTrip", tripTypeName);
            js_in.put("VehicleCategoryId", SelVechCatId);
            js_in.put("VendorId", AppConstants.appVendorId);
            js_in.put("AppCustomerType", AppConstants.appType);
            js_in.put("Lat", "0.0");
            js_in.put("Lon", "0.0");
            // Lat and Lon are fixed at "0.0" and BookingType at "Advanced" for this request; City
            // comes from the cityname field rather than a parameter.
            js_in.put("BookingType", "Advanced");
            js_in.put("City", cityname);

            // AppConstants.getTriptype is set by the trip spinner. The corporate choice sends the
            // CorporateIdTwo preference, and any other choice sends CorporateId.
            if (AppConstants.getTriptype.equals(AppConstants.CORPORATE)) {
                js_in.put("CorporateId", mSharedpref.getString("CorporateIdTwo"));
            } else {
                js_in.put("CorporateId", mSharedpref.getString("CorporateId"));
            }

            Log.e("parms", "#" + js_in.toString());
            Log.e("url", "#" + AppConstants.DRIVE_GetNewPackageTariff());
            MyJson_ObjectRequest jsonObjectRequest = new MyJson_ObjectRequest(Request.Method.POST, AppConstants.DRIVE_GetNewPackageTariff(), js_in, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("onResponse", "#" + response);
                    try {
                        doTariffResponse(new JSONObject(String.valueOf(response)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("onResponse", "#" + e.getMessage());

                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request only closes the dialog and logs; spinners and labels keep
                    // their previous contents.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Log.e("onResponse", "#" + error.getMessage());
                }
            }) {
                @Override
                protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                    //**********for showing server status code of volley**********//
                    // This runs on a Volley worker thread, before the response is parsed as JSON
                    // and delivered to the listener.
                    AppConstants.Volley_statuscode(response.statusCode, RateCardActivity.this);
                    return super.parseNetworkResponse(response);
                }
            };
            AppController.getInstance().addToRequestQueue(jsonObjectRequest, AppConstants.tag_json_obj, this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps each row whose Status is not "false" as a map and shows them in the tariff spinner.
     * Example: rows with Status "true", "false", "true" give two entries. With at least one entry
     * the dialog stays open for the tariff and model selections that follow. With none, with a
     * missing or empty table, or on an exception, the dialog is closed and the spinner keeps its
     * old adapter.
     */
    private void doTariffResponse(JSONObject mJsonobj) {
        if (mJsonobj!=null){

            Gson gson = new Gson();
            try {
                mtTariffList = gson.fromJson(mJsonobj.toString(), tariffList.class);
                    tariffDetails.clear();
                    if (mtTariffList.getTable() != null && mtTariffList.getTable().size() > 0) {
                        for (int i = 0; i < mtTariffList.getTable().size(); i++) {
                            // This local shadows the TariffName field, which is not changed here.
                            String TariffName = mtTariffList.getTable().get(i).getTariffName();
                            String Tariff = mtTariffList.getTable().get(i).getTariff();
                            String Status = mtTariffList.getTable().get(i).getStatus();
                            if (!Status.equals("false")) {
                                HashMap<String, String> hashMap = new HashMap<String, String>();
                                hashMap.put("TariffName", TariffName);
                                hashMap.put("Tariff", Tariff);
                                tariffDetails.add(hashMap);
                            }
                        }

                        // Setting the adapter makes the spinner report its first row, so
                        // CustomTariffItemSelectedListener runs without a tap.
                        if (tariffDetails.size() >= 1) {
                            TariffNameAdapter mTariffNameAdapter = new TariffNameAdapter(this, tariffDetails);
                            spinner_tariff.setVisibility(View.VISIBLE);
                            spinner_tariff.setAdapter(mTariffNameAdapter);
                            spinner_tariff.setOnItemSelectedListener(new CustomTariffItemSelectedListener());
                        } else {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }

                    } else if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

            } catch (Exception e) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    /**
     * Posts city, trip type, category and jobtype to the model endpoint and hands the reply to
     * doModelResponse. The second argument goes into TripType; the three listeners pass
     * triptype_name there. The parameter shadows the triptype_id field.
     */
    private void getModelDetails(final String city, final String triptype_id, String categoryid) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait .....");
        progressDialog.setCancelable(false);
        try {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            } else {
                progressDialog.dismiss();
            }
        } catch (Exception e) {

        }
        Log.e("@@", "##" + triptype_id);
        try {
            JSONObject js_in = new JSONObject();
            js_in.put("EmpId", mSharedpref.getString("EmpId"));
            js_in.put("TripType", triptype_id);
            js_in.put("VehicleCategory", categoryid);
            js_in.put("City", city);
            // jobtype holds "Current" or "Advance" from the tab load that preceded this selection.
            js_in.put("BookingType", jobtype);
            js_in.put("VendorId", AppConstants.appVendorId);
            js_in.put("AppCustomerType", AppConstants.appType);

            if (AppConstants.getTriptype.equals(AppConstants.CORPORATE)) {
                js_in.put("CorporateId", mSharedpref.getString("CorporateIdTwo"));
            } else {
                js_in.put("CorporateId", mSharedpref.getString("CorporateId"));
            }
            Log.e("parms", "#" + js_in.toString());
            Log.e("url", "#" + AppConstants.DRIVE_Vehicle_ModelDetails());
            MyJson_ObjectRequest jsonObjectRequest = new MyJson_ObjectRequest(Request.Method.POST, AppConstants.DRIVE_Vehicle_ModelDetails(), js_in, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("onResponse", "#" + response);
                    try {
                        doModelResponse(new JSONObject(response.toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("onResponse", "#" + e.getMessage());

                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Log.e("onResponse", "#" + error.getMessage());
                }
            }) {
                @Override
                protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                    //**********for showing server status code of volley**********//
                    AppConstants.Volley_statuscode(response.statusCode, RateCardActivity.this);
                    return super.parseNetworkResponse(response);
                }
            };
            AppController.getInstance().addToRequestQueue(jsonObjectRequest, AppConstants.tag_json_obj, this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This leaves the progress dialog open. The rate-card response that follows a model selection
     * closes it; an empty table closes it here, as no model can be selected.
     */
    private void doModelResponse(JSONObject mJsonobj) {
        Log.e("@", "@" + mJsonobj.toString());
        if (mJsonobj!=null){
        Gson gson = new Gson();
        try {
            mcarModel = gson.fromJson(mJsonobj.toString(), CarModel.class);
                if (mcarModel != null) {
                    // A non-empty table gets a new adapter and listener; setting the adapter makes
                    // the spinner report its first model, which starts the rate card fetch.
                    if (mcarModel.getTable().size() > 0) {
                        modelAdapter = new ModelAdapter(this, android.R.layout.simple_spinner_dropdown_item, mcarModel);
                        spinner_model.setAdapter(modelAdapter);
                        spinner_model.setOnItemSelectedListener(new CustomModelItemSelectedListener());
                    } else {
                        modelAdapter = new ModelAdapter(this, android.R.layout.simple_spinner_dropdown_item, mcarModel);
                        spinner_model.setAdapter(modelAdapter);
                        spinner_model.setOnItemSelectedListener(new CustomModelItemSelectedListener());
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        txt_standardrate.setText("Base Fare");
                        txt_standardrate_rs.setText("");
                        txt_standardrate_first_kms.setText("Base Kms");
                        txt_standardrate_first_permin.setText("");
                        txt_standardrate_afterkms.setText("Ride Charges");
                        txt_standardrate_after_permin.setText("");
                        txt_waittime.setText("Extra Per Km (Day)");
                        txt_waittime_permin.setText("");
                        txt_minimumfare.setText("Night Fare will be calculated 25% Extra between 12:00 to 06:00 AM");
                    }
                } else {
                    modelAdapter = new ModelAdapter(this, android.R.layout.simple_spinner_dropdown_item, mcarModel);
                    spinner_model.setAdapter(modelAdapter);
                    spinner_model.setOnItemSelectedListener(new CustomModelItemSelectedListener());
                }

        } catch (Exception e) {
            // Any parse failure clears the labels and closes the dialog. The model spinner keeps its
            // previous adapter.
            ShowToast("Model Details are not available.");
            novalues();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        }    }

    /**
     * Builds the rate card request from fields only, so the listeners must already have stored the
     * selection. VehicleModelId is filled from model_name, the name the model listener read from
     * the table.
     */
    private void getRatecardDetails() {
        try {
            JSONObject js_in = new JSONObject();
            js_in.put("VehicleCategoryId", categoryid);
            js_in.put("VehicleModelId", model_name);
            js_in.put("City", cityname);
            js_in.put("EmpId", mSharedpref.getString("EmpId"));
            js_in.put("TypeofTrip", triptype_name);
            // This endpoint takes jobtype under the key Type, while the model request sends it as
            // BookingType.
            js_in.put("Type", jobtype);
            js_in.put("VendorId", AppConstants.appVendorId);
            js_in.put("AppCustomerType", AppConstants.appType);
            if (AppConstants.getTriptype.equals(AppConstants.CORPORATE)) {
                js_in.put("CorporateId", mSharedpref.getString("CorporateIdTwo"));
            } else {
                js_in.put("CorporateId", mSharedpref.getString("CorporateId"));
            }

            Log.e("parms", "#" + js_in.toString());
            Log.e("url", "#" + AppConstants.DRIVE_GetRateCard());
            MyJson_ObjectRequest jsonObjectRequest = new MyJson_ObjectRequest(Request.Method.POST, AppConstants.DRIVE_GetRateCard(), js_in, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The dialog is closed before parsing, so it goes away whether or not the
                    // table holds a row.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Log.e("onResponse", "#" + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        // Only the first row of "Table" is used. An empty or missing array throws
                        // JSONException, and the labels are reset.
                        JSONArray mJsonArray = jsonObject.getJSONArray("Table");
                        JSONObject mJsonobj = mJsonArray.getJSONObject(0);
                        doRatecardResponse(mJsonobj);

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        Log.e("onResponse", "#" + e1.getMessage());
                        novalues();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Log.e("onResponse", "#" + error.getMessage());
                }
            }) {
                @Override
                protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                    //**********for showing server status code of volley**********//
                    AppConstants.Volley_statuscode(response.statusCode, RateCardActivity.this);
                    return super.parseNetworkResponse(response);
                }
            };
            AppController.getInstance().addToRequestQueue(jsonObjectRequest, AppConstants.tag_json_obj, this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With Status "true", five strings from the row fill the value views in order: BaseFare,
     * MinimumKms, MinimumHrs, ExtraPerKm and ExtraPerHr. Any other Status resets the labels. A
     * missing key throws JSONException, which is printed, and views already written keep their new
     * text.
     */
    private void doRatecardResponse(JSONObject mJsonobj) {
        Log.e("jsonobj", "@" + mJsonobj.toString());
        // The caller has usually closed the dialog already; the isShowing check turns a second
        // dismiss into a no-op.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (mJsonobj!=null){

            try {
                String Status = mJsonobj.getString("Status");
                if (Status.equals("true")) {
                    for (int i = 0; i < mJsonobj.length(); i++) {
                        try {
                            txt_standardrate.setText("Base Fare");
                            txt_standardrate_first_kms.setText("Base Kms");
                            txt_standardrate_afterkms.setText("Ride Charges");
                            txt_waittime.setText("Extra Per Km (Day)");
                            txt_minimumfare.setText("Night Fare will be calculated 25% Extra between 12:00 to 06:00 AM");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // MinimumHrs goes to txt_standardrate_after_permin and ExtraPerHr to
                    // txt_minimumfare_rs; this is the only place in the class that writes
                    // txt_minimumfare_rs.
                    String Rs = mJsonobj.getString("BaseFare");
                    String MininKm = mJsonobj.getString("MinimumKms");
                    String MininHrs = mJsonobj.getString("MinimumHrs");
                    String ExtraKm = mJsonobj.getString("ExtraPerKm");
                    String ExtraHr = mJsonobj.getString("ExtraPerHr");
                    txt_standardrate_rs.setText(Rs);
                    txt_standardrate_first_permin.setText(MininKm);
                    txt_standardrate_after_permin.setText(MininHrs);
                    txt_waittime_permin.setText(ExtraKm);
                    txt_minimumfare_rs.setText(ExtraHr);
                } else {
                    txt_standardrate.setText("Base Fare");
                    txt_standardrate_rs.setText("");
                    txt_standardrate_first_kms.setText("Base Kms");
                    txt_standardrate_first_permin.setText("");
                    txt_standardrate_afterkms.setText("Ride Charges");
                    txt_standardrate_after_permin.setText("");
                    txt_waittime.setText("Extra Per Km (Day)");
                    txt_waittime_permin.setText("");
                    txt_minimumfare.setText("Night Fare will be calculated 25% Extra between 12:00 to 06:00 AM");
                }
                Log.e("W", "@" + Status);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }    }


    /**
     * Resets nine caption and value views to captions with empty values. txt_minimumfare_rs is not
     * among them and keeps its last value.
     */
    private void novalues() {
        txt_standardrate.setText("Base Fare");
        txt_standardrate_rs.setText("");
        txt_standardrate_first_kms.setText("Base Kms");
        txt_standardrate_first_permin.setText("");
        txt_standardrate_afterkms.setText("Ride Charges");
        txt_standardrate_after_permin.setText("");
        txt_waittime.setText("Extra Per Km (Day)");
        txt_waittime_permin.setText("");
        txt_minimumfare.setText("Night Fare will be calculated 25% Extra between 12:00 to 06:00 AM");
    }


    /**
     * Long toast shown over this activity.
     */
    private void ShowToast(String msg) {
        Toast.makeText(RateCardActivity.this, msg, Toast.LENGTH_LONG).show();
    }


    public class CustomCityItemSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Log.e("getCityName", "@#" + CityarrayList.get(position));
            // City changes go to the package tariffs (trip type id "1") or getModelDetails once all
            // three selections are set.
            cityname = CityarrayList.get(position);
            if (!AppConstants.isEmptyString(cityname) && !AppConstants.isEmptyString(triptype_name) && !AppConstants.isEmptyString(categoryid)) {
                // On the current tab triptype_id is "12", so this branch calls getModelDetails
                // there.
                if (triptype_id.equals("1")) {
                    getPackageTarifffromServer(triptype_name, categoryid, category_name);
                } else {
                    Log.e("getModelDetails", "1");
                    getModelDetails(cityname, triptype_name, categoryid);
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parentView) {

        }
    }


    /**
     * Stores the personal/corporate choice in AppConstants.getTriptype, which picks the
     * CorporateId key in every request. It then reloads the lists for the tab named by
     * CurrentRideStatus. Only this listener calls CurrentTab and AdvanceTab.
     */
    public class CustomTripItemSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Log.e("TriparrayList", "@#" + TriparrayList.get(position));
            AppConstants.getTriptype = TriparrayList.get(position);
            Log.e("CurrentRideStatus", "@#" + AppConstants.CurrentRideStatus);
            if (AppConstants.CurrentRideStatus.equals(AppConstants.CURRENT_BOOKING)) {
                CurrentTab();
            } else {
                AdvanceTab();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parentView) {

        }
    }


    /**
     * Reads the trip type at the same position in TripTypeList, which the trip type adapter shows
     * in order. "Airport" hides the extra-charges block. With all three selections set, id "1"
     * shows the tariff row and fetches package tariffs; other ids hide it and fetch models.
     * Exceptions in either step are swallowed.
     */
    public class CustomTriptypeItemSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Log.e("getTripName", "@#" + TripTypeList.get(position).getTripName() + "," + TripTypeList.get(position).getTripId());
            triptype_name = TripTypeList.get(position).getTripName();
            triptype_id = TripTypeList.get(position).getTripId();
            try {
                if (triptype_name.equals("Airport")) {
                    findViewById(R.id.layout_extracharges).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.layout_extracharges).setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {

            }
            try {

                if (!AppConstants.isEmptyString(cityname) && !AppConstants.isEmptyString(triptype_name) && !AppConstants.isEmptyString(categoryid)) {
                    if (triptype_id.equals("1")) {
                        findViewById(R.id.tariff_layout).setVisibility(View.VISIBLE);
                        getPackageTarifffromServer(triptype_name, categoryid, category_name);
                    } else {
                        findViewById(R.id.tariff_layout).setVisibility(View.GONE);
                        Log.e("getModelDetails", "2");
                        getModelDetails(cityname, triptype_name, categoryid);
                    }
                }
            } catch (Exception e) {

            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parentView) {
        }
    }

    /**
     * Stores the picked category, then fetches as the other listeners do. An empty city, trip type
     * or category id resets the labels instead, as does an exception such as a null triptype_id in
     * the comparison.
     */
    public class CustomCategoryItemSelectedListener implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            category_name =CategoryTypeList.get(pos).getCategoryName();
            categoryid =  CategoryTypeList.get(pos).getCategoryId();
            if (!AppConstants.isEmptyString(cityname)) {
                if (!AppConstants.isEmptyString(triptype_name)) {
                    try {
                        if (!AppConstants.isEmptyString(categoryid)) {
                            if (triptype_id.equals("1")) {
                                getPackageTarifffromServer(triptype_name, categoryid,category_name);

                            } else {
                                Log.e("getModelDetails", "3");
                                getModelDetails(cityname, triptype_name, categoryid);
                            }
                        } else {
                            novalues();
                        }
                    } catch (Exception e) {
                        novalues();
                    }

                } else {
                    novalues();
                }
            } else {
                novalues();
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    }


    /**
     * The position indexes mcarModel's table, the same object the current ModelAdapter shows, so
     * the name read matches the row picked.
     */
    public class CustomModelItemSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Log.e("getModelName", "@#" + mcarModel.getTable().get(position).getModelName());
            model_name = mcarModel.getTable().get(position).getModelName();
            getRatecardDetails();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parentView) {

        }
    }

    /**
     * Spinner adapter over city names. Each row uses the favouritelist layout and is reused
     * through a ListContent tag. getItem returns the position rather than the name, and the
     * listeners read the name lists directly.
     */
    public class CityAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        Context c;
        ArrayList<String> CityList;

        public CityAdapter(Context context, int textViewResourceId, ArrayList<String> CityList) {
            c = context;
            this.CityList = CityList;
        }

        public int getCount() {
            return CityList.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            ListContent holder;

            // A new row is inflated and its text view cached in a holder; a recycled row reuses
            // its holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.favouritelist, null);
                holder = new ListContent();

                holder.name = (TextView) convertView
                        .findViewById(R.id.txt_location);

                convertView.setTag(holder);
            } else {
                holder = (ListContent) convertView.getTag();
            }

            holder.name.setText(CityList.get(position));
            return convertView;
        }


    }

    /**
     * Shows each model's name and id in the row's two text views; getCount reads the table, so the
     * CarModel given must have one.
     */
    public class ModelAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        Context c;
        CarModel carModel;

        public ModelAdapter(Context context, int textViewResourceId, CarModel List) {
            c = context;
            this.carModel = List;
        }

        public int getCount() {
            return carModel.getTable().size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            ListContent holder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.favouritelist, null);
                holder = new ListContent();

                holder.name = (TextView) convertView
                        .findViewById(R.id.txt_location);
                holder.text = (TextView) convertView
                        .findViewById(R.id.txt_locations);

                convertView.setTag(holder);
            } else {
                holder = (ListContent) convertView.getTag();
            }

            holder.name.setText(carModel.getTable().get(position).getModelName());
            holder.text.setText(carModel.getTable().get(position).getModelId());
            return convertView;
        }


    }
    /**
     * Shows each tariff group's name. The list passed in is the activity's list field, so clearing
     * that field changes what this adapter shows.
     */
    public class ModelAdapter2 extends BaseAdapter {

        private LayoutInflater mInflater;
        Context c;
        ArrayList<Group> list =new ArrayList<Group>();

        public ModelAdapter2(Context context, int textViewResourceId, ArrayList<Group> List ) {
            c = context;
            this.list = List;
        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            ListContent2 holder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.favouritelist, null);
                holder = new ListContent2();

                holder.name = (TextView) convertView
                        .findViewById(R.id.txt_location);

                convertView.setTag(holder);
            } else {
                holder = (ListContent2) convertView.getTag();
            }

            holder.name.setText(list.get(position).getName());
            return convertView;
        }


    }

    /**
     * Shows the trip entry strings built by TriptypeLayout.
     */
    public class TripAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        Context c;
        ArrayList<String> TripList;


        public TripAdapter(Context context, int textViewResourceId, ArrayList<String> List) {
            c = context;
            this.TripList = List;
        }

        public int getCount() {
            return TripList.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            ListContent holder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.favouritelist, null);
                holder = new ListContent();

                holder.name = (TextView) convertView
                        .findViewById(R.id.txt_location);

                convertView.setTag(holder);
            } else {
                holder = (ListContent) convertView.getTag();
            }

            holder.name.setText(TripList.get(position));
            return convertView;
        }


    }

    /**
     * Shows each category's name and id, in CategoryTypeList order so the listener can index by
     * position.
     */
    public class CategoryAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        Context c;

        List<CategoryTypeList> CategoryTypeList;

        public CategoryAdapter(Context context, int textViewResourceId, List<CategoryTypeList> List) {
            c = context;
            this.CategoryTypeList = List;
        }

        public int getCount() {
            return CategoryTypeList.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            ListContent holder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.favouritelist, null);
                holder = new ListContent();

                holder.name = (TextView) convertView
                        .findViewById(R.id.txt_location);
                holder.text = (TextView) convertView
                        .findViewById(R.id.txt_locations);

                convertView.setTag(holder);
            } else {
                holder = (ListContent) convertView.getTag();
            }

            holder.name.setText(CategoryTypeList.get(position).getCategoryName());
            holder.text.setText(CategoryTypeList.get(position).getCategoryId());
            return convertView;
        }


    }

    /**
     * Shows each trip type's name and id, in TripTypeList order so the listener can index by
     * position.
     */
    public class TriptypeAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        Context c;

        List<TripTypeList> TripTypeList;

        public TriptypeAdapter(Context context, int textViewResourceId, List<TripTypeList> List) {
            c = context;
            this.TripTypeList = List;
        }

        public int getCount() {
            return TripTypeList.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            ListContent holder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.favouritelist, null);
                holder = new ListContent();

                holder.name = (TextView) convertView
                        .findViewById(R.id.txt_location);
                holder.text = (TextView) convertView
                        .findViewById(R.id.txt_locations);

                convertView.setTag(holder);
            } else {
                holder = (ListContent) convertView.getTag();
            }

            holder.name.setText(TripTypeList.get(position).getTripName());
            holder.text.setText(TripTypeList.get(position).getTripId());
            return convertView;
        }


    }

    /**
     * Row holder shared by several adapters; text stays null in the adapters that fill only name.
     */
    public static class ListContent {

        public TextView name;
        public TextView text;

    }

    /**
     * Holder with only the name view, used by ModelAdapter2.
     */
    public static class ListContent2 {

        public TextView name;

    }

    /**
     * Calls the analytics helpers each time the screen resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppConstants.Firebase(this);
        AppConstants.startGoogleAnalytics(this);
    }


    /**
     * Turns the picked tariff string into groups for spinner_model. Each entry's first '|' part
     * names a Group, and its second part becomes a Child. Every group gets the same childList,
     * which grows as entries are read, so group i's own text sits at index i. Example: "A|x#B|y"
     * gives groups A and B, both holding [x, y], and position 1 reads y.
     */
    public class CustomTariffItemSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
            Log.e("TariffName", "@#" + tariffDetails.get(position).get("TariffName"));
            Log.e("TariffData", "@#" + tariffDetails.get(position).get("Tariff"));
            // Groups from an earlier tariff are dropped before the new string is parsed.
            list.clear();
            TariffName = tariffDetails.get(position).get("TariffName");
            String Tariff = tariffDetails.get(position).get("Tariff");
            if (!AppConstants.isEmptyString(Tariff)) {
                // Entries are '#'-separated, each one "name|details"
                String entries[] = Tariff.split("#");

                ArrayList<Child> childList = new ArrayList<Child>();
                childList.clear();
                for (int i = 0; i < entries.length; i++) {
                    // Empty entries, such as from a leading '#' or from '##', are skipped.
                    if (entries[i].length() > 0) {

                        String groupName = entries[i].split("\\|")[0];
                        String childText = entries[i].split("\\|")[1];
                        Group group = new Group();
                        group.setName(groupName);

                        Child childdata = new Child();
                        childdata.setName(childText);
                        childList.add(childdata);
                        group.setItems(childList);
                        list.add(group);
                    }
                }
            }
            // The adapter and listener are replaced even for an empty tariff string, which leaves
            // spinner_model with no rows.
            modelAdapter2 = new ModelAdapter2(RateCardActivity.this, android.R.layout.simple_spinner_dropdown_item, list);
            spinner_model.setAdapter(modelAdapter2);
            spinner_model.setOnItemSelectedListener(new CustomModel2ItemSelectedListener());
        }

        @Override
        public void onNothingSelected(AdapterView<?> parentView) {
        }
    }

    /**
     * Holder for TariffNameAdapter rows.
     */
    private class ViewHolder {
        TextView TariffName;
    }


    /**
     * Shows the TariffName value of each map. The list is held by reference, so doTariffResponse
     * clearing and refilling tariffDetails changes it.
     */
    public class TariffNameAdapter extends BaseAdapter {

        ArrayList<HashMap<String, String>> tariffNameList;
        Context mContext;


        public TariffNameAdapter(Context mContext, ArrayList<HashMap<String, String>> data) {
            this.mContext = mContext;
            tariffNameList = data;

        }

        public int getCount() {
            return tariffNameList.size();
        }

        /**
         * getItem and getItemId return fixed values; the tariff listener reads tariffDetails by
         * position instead.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.favouritelist, null);
                holder = new ViewHolder();
                holder.TariffName = (TextView) convertView.findViewById(R.id.txt_location);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.TariffName.setText(tariffNameList.get(position).get("TariffName"));

            return convertView;
        }

    }

    /**
     * Reads the picked group's text from the shared child list at the same position, and closes
     * the dialog that has been open since the tariff fetch.
     */
    public class CustomModel2ItemSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Log.e("listitem","@#"+list.get(position).getItems().get(position).getName());
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {

            }
            try {
                // The text must have at least five comma-separated parts, each "caption:value";
                // the part after the first ':' of the first four is shown. Example:
                // "a:250,b:10,c:12,d:14,e:25" shows 250, 10, 12 and 14. Fewer parts, or one of the
                // first four without ':', throws and the catch below resets the labels.
                String allStr = list.get(position).getItems().get(position).getName();
                String[] mainstr = allStr.split(",");
                String BaseRate = mainstr[0];
                String BaseKms = mainstr[1];
                String RideCharges = mainstr[2];
                String ExtraPerKm = mainstr[3];
                String NightFare = mainstr[4];
                String[] rs = BaseRate.split(":");
                String[] kms = BaseKms.split(":");
                String[] ride = RideCharges.split(":");
                String[] ExtraPerKmRides = ExtraPerKm.split(":");
                String[] NightFareRate = NightFare.split(":");

                txt_standardrate.setText("Base Fare");
                txt_standardrate_rs.setText(rs[1]);
                txt_standardrate_first_kms.setText("Base Kms");
                txt_standardrate_first_permin.setText(kms[1]);
                txt_standardrate_afterkms.setText("Ride Charges");
                txt_standardrate_after_permin.setText(ride[1]);
                txt_waittime.setText("Extra Per Km (Day)");
                txt_waittime_permin.setText(ExtraPerKmRides[1]);
                txt_minimumfare.setText("Night Fare will be calculated 25% Extra between 12:00 to 06:00 AM");
            } catch (Exception e) {
                txt_standardrate.setText("Base Fare");
                txt_standardrate_rs.setText("");
                txt_standardrate_first_kms.setText("Base Kms");
                txt_standardrate_first_permin.setText("");
                txt_standardrate_afterkms.setText("Ride Charges");
                txt_standardrate_after_permin.setText("");
                txt_waittime.setText("Extra Per Km (Day)");
                txt_waittime_permin.setText("");
                txt_minimumfare.setText("Night Fare will be calculated 25% Extra between 12:00 to 06:00 AM");
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parentView) {

        }
    }

    /**
     * JsonObjectRequest that adds JSON content-type and accept headers and the AuthenticationToken
     * preference to each request.
     */
    public class MyJson_ObjectRequest extends JsonObjectRequest {
        public MyJson_ObjectRequest(int method, String url, JSONObject jsonRequest,
                                    Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            super(method, url, jsonRequest, listener, errorListener);
        }


        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/json; charset=utf-8");
            headers.put("Accept", "application/json");
            // The token is read from preferences when Volley asks for headers, not when the
            // request object is built.
            headers.put("AuthenticationToken",mSharedpref.getString("AuthenticationToken"));
            return headers;
        }

    }


}
