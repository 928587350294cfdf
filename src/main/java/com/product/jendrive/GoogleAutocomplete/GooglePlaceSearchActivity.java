/*
 * Lets the user pick a location and returns it to the calling activity with RESULT_OK, as the
 * string extras "lat", "lng" and "address". Typing three or more characters sends a Google Places
 * autocomplete request through Volley, and the predictions fill Serverlist. When Google returns no
 * predictions, the typed text goes to the app server's location lookup, whose rows replace them.
 * Tapping a server row returns its stored coordinates, while tapping a Google row first geocodes
 * that description. Favourites stored in shared preferences, a pin option and a free-text OK
 * button are the other ways out. The preferences wrapper, favourite lists and several views are
 * static so the static favourite and request methods can reach them, which requires init() to have
 * run first.
 */
package com.product.jendrive.GoogleAutocomplete;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataBufferUtils;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;
import com.product.jendrive.R;
import com.product.jendrive.adapter.FavouriteAdapter;
import com.product.jendrive.adapter.SearchGoogleAdapter;
import com.product.jendrive.adapter.SearchListAdapter;
import com.product.jendrive.adapter.Trip_ListAdapter;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.cview.TypefaceTextview;
import com.product.jendrive.model.Detail;
import com.product.jendrive.model.SearchData;
import com.product.jendrive.model.SearchDetails;
import com.product.jendrive.utils.Logger;
import com.product.jendrive.utils.SharedPref;
import com.product.jendrive.volley.AppController;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnConnectionFailedListener because enableAutoManage in onCreate needs a listener for
 * failed Google API connections.
 */
public class GooglePlaceSearchActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
    /**
     * favouritelist is static so the static refreshView can hide it; each init() rebinds both
     * lists to the freshly inflated layout. Serverlist shows Google descriptions, server Detail
     * rows or Trip rows, depending on which response arrived last.
     */
    static ListView favouritelist, Serverlist;
    static Button ok_button;
    /**
     * Assigned in init() and read by the static methods refreshView and SaveFavouritestoServer and
     * by MyJson_ObjectRequest.getHeaders, so an instance must have run init() before any of them
     * is used.
     */
    static SharedPref sharedPref;

    SearchListAdapter mSearchListAdapter;
    public FavouriteAdapter favouriteAdapter;

    SearchListNewAdapter mSearchList_NewAdapter;
    ArrayAdapter<String> mArrayAdapter;
    SearchGoogleAdapter mSearchGoogleAdapter;
    ProgressBar mProgressBar;
    /**
     * Last parsed server answer. getServerData treats a null value as meaning that the list holds
     * Google descriptions, so whoever fills the list must keep this in step.
     */
    SearchDetails mSearchDetails;
    /**
     * Google prediction descriptions, in the same order as the rows built from them, so a tapped
     * position indexes this list directly.
     */
    ArrayList<String> Searchlist_al = new ArrayList<>();

    /**
     * Coordinates passed in by the caller as extras; they are sent unchanged as "Lat" and "Lon" in
     * the server location request.
     */
    String Search_lat, Search_lng;
    Trip_ListAdapter adapter;
    SearchData SearchData;

    RelativeLayout pin_button;
    TypefaceTextview btn_pin;

    /**
     * Three parallel lists: index i across all of them is one favourite. They must always hold the
     * same number of entries, because clicks and deletes index all three with one position.
     */
    static ArrayList<String> favourite_lat = new ArrayList<>();
    static ArrayList<String> favourite_long = new ArrayList<>();
    static ArrayList<String> favourite_address = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // enableAutoManage connects and disconnects the client with this activity's lifecycle and
        // sends failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, 0, this)
                .addApi(Places.GEO_DATA_API)
                .build();
        setContentView(R.layout.activity_google_place_search);
        init();
        // init() has already called pinbutton, so this call only sets the same click listener
        // again.
        pinbutton();
    }

    private void init() {

        // getExtras() must not be null here, because these reads sit outside the try. A missing
        // MODE_NAME makes the equals below throw, and the catch then leaves the pin button as the
        // layout defines it.
        String mode = getIntent().getExtras().getString("MODE_NAME");
        Search_lat = getIntent().getExtras().getString("SEARCH_LAT");
        Search_lng = getIntent().getExtras().getString("SEARCH_LNG");

        pin_button = (RelativeLayout) findViewById(R.id.pin_button);
        btn_pin = (TypefaceTextview) findViewById(R.id.btn_pin);


        try {
            Logger.e("Mode", "#" + mode);
            /* Pin Button Visibale  or Invisible*/
            if (mode.equals("TOADDRESS")) {
                findViewById(R.id.pin_button).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.pin_button).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must be assigned before initFavouriteList, which reads favourites through this static
        // field.
        sharedPref = new SharedPref(GooglePlaceSearchActivity.this);

        Serverlist = (ListView) findViewById(R.id.Serverlist);
        Serverlist.setVisibility(View.VISIBLE);

        ok_button = (Button) findViewById(R.id.ok_button);
        // The OK button stays hidden until NoDataFound shows it and gives it a click listener.
        ok_button.setVisibility(View.GONE);

        mAutocompleteView = (AutoCompleteTextView) findViewById(R.id.autocomplete_places);

        mProgressBar = (ProgressBar) findViewById(R.id.data_progressbar);
        mProgressBar.setVisibility(View.GONE);

        // pin_button was looked up above; if that lookup found nothing, the NPE is caught inside
        // pinbutton.
        pinbutton();

        initFavouriteList();


        // One click listener serves every kind of row the list may show; getServerData decides how
        // to resolve the tap.
        ServerDataList();

        /*-----google autocomplete listing------*/
        initGoogleKeyData();

        /* BTN PIN ON CLICK*/
        btn_pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try {

                    // Same result as pin_button: "0.0" coordinates with address "Set_Pin".
                    Intent intent = new Intent();
                    intent.putExtra("lat", "0.0");
                    intent.putExtra("lng", "0.0");
                    intent.putExtra("address", "Set_Pin");
                    setResult(Activity.RESULT_OK, intent);
                    finish();

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });


    }

    private void initGoogleKeyData() {
        mAutocompleteView = (AutoCompleteTextView) findViewById(R.id.autocomplete_places);

        mAutocompleteView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                try {
                    // In onTextChanged the sequence is already the new text, so both tests check
                    // the same length. Example: "Ko" hides both lists, while "Kor" shows
                    // Serverlist and sends a request.
                    if (charSequence.length() < 3
                            && mAutocompleteView.getText().toString().length() < 3) {

                        favouritelist.setVisibility(View.GONE);
                        Serverlist.setVisibility(View.GONE);

                    } else {
                        favouritelist.setVisibility(View.GONE);
                        // Every edit at three or more characters queues a new request without
                        // cancelling earlier ones, so each response is applied as it arrives.
                        Serverlist.setVisibility(View.VISIBLE);

                        // *********************Google Api Request**********************************//
                        getAddressfromGoogle(mAutocompleteView.getText().toString());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only logs; all the work happens in onTextChanged.
                Logger.e("length", "#" + editable.length());
            }
        });
    }

    private void getAddressfromGoogle(String inputData) {

        try {
            // Local and final so the Volley callbacks can hide it; it is the same view as the
            // mProgressBar field.
            final ProgressBar mProgressBar = (ProgressBar) findViewById(R.id.data_progressbar);
            mProgressBar.setVisibility(View.VISIBLE);

            // The input is URL-encoded, so "MG Road" is sent as "MG+Road" and "#", "&", "+" and
            // "%" are searched as typed; the next line turns the spaces left (in the stored name)
            // into "%20". Results are limited to country "in", and quotaUser is built from the
            // stored name and mobile.
            String url = AppConstants.SERVER_URL + "/maps/api/place/autocomplete/json?input=" + URLEncoder.encode(inputData, "UTF-8") + "&key=" + sharedPref.getString("Googleplaces_Apikey") + "&components=country:in&quotaUser=" + sharedPref.getString("USERNAME") + "_" + sharedPref.getString("USER_MOBILE");
            String strurl = url.replaceAll(" ", "%20");
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                    strurl, null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    mProgressBar.setVisibility(View.GONE);

                    if (response != null) {
                        // A non-null body goes to doGoogleProcess whatever its "status"; that
                        // method decides between showing predictions and falling back.
                        doGoogleProcess(response);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mProgressBar.setVisibility(View.GONE);
                    // On any network or parse error the OK button is offered, so the typed text
                    // can still be returned.
                    NoDataFound();
                }
            });

            AppController.getInstance().addToRequestQueue(jsonObjReq, AppConstants.tag_json_obj);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles three cases. With "OK" and at least one prediction, the descriptions are shown. With
     * "OK" and none, or with "ZERO_RESULTS", the list is emptied and the server lookup runs. Any
     * other status leaves the list as it was.
     */
    private void doGoogleProcess(JSONObject response) {
        Logger.e("response", "#" + response);
        // Cleared first so positions stay aligned with the rows about to be built, even when this
        // response adds none.
        Searchlist_al.clear();

        try {
            String statusstrs = response.getString("status");
            Logger.e("Status", "#" + statusstrs);
            if (statusstrs.equals("OK")) {
                JSONArray resultsjarry = response.getJSONArray("predictions");
                Logger.e("Results", "#" + resultsjarry.length());
                String description = null;
                for (int i = 0; i < resultsjarry.length(); i++) {
                    // A prediction without "description" throws JSONException, which ends
                    // processing with the list already cleared but the adapter unchanged.
                    description = resultsjarry.getJSONObject(i).getString("description");

                    Searchlist_al.add(description);
                    Logger.e("description", "#" + description);

                }
                if (Searchlist_al.size() >= 1) {
                    mSearchDetails = null; // the list now shows Google rows, not an earlier server answer
                    mSearchGoogleAdapter = new SearchGoogleAdapter(GooglePlaceSearchActivity.this, Searchlist_al);
                    Serverlist.setAdapter(mSearchGoogleAdapter);
                    mSearchGoogleAdapter.notifyDataSetChanged();
                } else {

                    // mSearchGoogleAdapter is null until the first successful Google answer; the
                    // inner catch absorbs that NPE so the server fallback below still runs.
                    try {
                        Serverlist.setAdapter(null);
                        mSearchGoogleAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Fallback: the trimmed text goes to the app server, whose answer replaces the
                    // list through SearchDataResponse.
                    getLocationfromServer(mAutocompleteView.getText().toString().trim());
                }

            } else if (statusstrs.equals("ZERO_RESULTS")) {

                try {
                    Serverlist.setAdapter(null);
                    mSearchGoogleAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Logger.e("ZERO_RESULTS", "#");
                Logger.e("mAutocompleteView", "#" + mAutocompleteView.getText().toString().trim());
                getLocationfromServer(mAutocompleteView.getText().toString().trim());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void initSearchedit() {

        mAutocompleteView = (AutoCompleteTextView) findViewById(R.id.autocomplete_places);

        mAutocompleteView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; any other action returns false so the
                // default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // Three characters is the same threshold the text watchers use.
                    if (mAutocompleteView.getText().toString().length() >= 3) {
                        ok_button.setVisibility(View.VISIBLE);
                        favouritelist.setVisibility(View.GONE);
                        getLocationfromServer(mAutocompleteView.getText().toString().trim());
                    } else {
                        ok_button.setVisibility(View.GONE);
                    }

                    return true;
                }
                return false;
            }
        });


    }

    /**
     * Gives pin_button the "Set_Pin" result. Needs pin_button to be looked up first, otherwise the
     * NPE is caught and logged.
     */
    private void pinbutton() {
        try {
            Logger.e("pinbutton", "#");
            pin_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent();
                    intent.putExtra("lat", "0.0");
                    intent.putExtra("lng", "0.0");
                    intent.putExtra("address", "Set_Pin");
                    setResult(Activity.RESULT_OK, intent);
                    finish();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Serverlist is a static field, so this needs init() to have bound it first; otherwise the NPE
     * is caught.
     */
    private void ServerDataList() {

        try {
            Serverlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                    getServerData(pos);


                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Picks the path by exception. With server rows, mSearchDetails supplies the coordinates and
     * the activity finishes. When mSearchDetails is null (Google rows), or its details or index
     * are missing, the catch geocodes the tapped Google description instead.
     */
    private void getServerData(int pos) {
        try {

            Intent intent = new Intent();
            intent.putExtra("lat", String.valueOf(mSearchDetails.getDetails().get(pos).getLatitude()));
            intent.putExtra("lng", String.valueOf(mSearchDetails.getDetails().get(pos).getLongitude()));
            intent.putExtra("address", String.valueOf(mSearchDetails.getDetails().get(pos).getAddress()));
            setResult(Activity.RESULT_OK, intent);
            finish();

        }catch (Exception e){

            try {
                if (Searchlist_al.size() >= 1) {
                    // pos indexes Searchlist_al because the Google rows were built from it in the
                    // same order. When it is empty, the tap does nothing.
                    getLalongfromAddress(GooglePlaceSearchActivity.this,Searchlist_al.get(pos));
                }
            }
            catch (Exception e1){
                e1.printStackTrace();
            }

        }
    }

    /**
     * Geocodes a tapped Google description and, on success, returns it through doLatlngResponse
     * and ThowLatlon. A modal dialog covers the screen until the request ends.
     */
    private void getLalongfromAddress(Context context, String address) {

        final ProgressDialog mprogressDialog = new ProgressDialog(context);
        mprogressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        mprogressDialog.setMessage(Html.fromHtml("<font color='#FFFFFF'>" + "Please wait" + " </font>"));
        mprogressDialog.setCancelable(false);
        mprogressDialog.show();

        try {

            // The address is URL-encoded, so spaces become "+" and "#", "&" and "%" are sent as
            // they are. The progress dialog is not cancelable, so every path below (response,
            // error, exception) must dismiss it.
            String url = AppConstants.SERVER_URL + "/maps/api/geocode/json?address=" + URLEncoder.encode(address, "UTF-8")+"&key=" + sharedPref.getString("Googleplaces_Apikey");
            // URLEncoder has already replaced every space in the address with "+", so only spaces
            // in the server URL or stored key are changed here.
            final String strurl = url.replaceAll(" ", "+");
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                    strurl, null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject object) {
                    mprogressDialog.dismiss();
                    Logger.e("Tag", "@" + object.toString());


                    if (object != null) {
                        // The tapped description, not Google's formatted address, becomes the
                        // returned "address".
                        doLatlngResponse(object,address);
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError e) {
                    mprogressDialog.dismiss();
                    NoDataFound();
                    Logger.e("Tag", "Error: " + e.getMessage());

                }
            });

            AppController.getInstance().addToRequestQueue(jsonObjReq, AppConstants.tag_json_obj);

        } catch (Exception e) {
            mprogressDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Only the first geocode result is used. An empty "results" array or a missing field throws,
     * and the catch ends silently, so the activity stays open without a result.
     */
    private void doLatlngResponse(JSONObject object, String address) {
        try {

            String status = object.getString("status");
            if (status.equalsIgnoreCase("OK")) {
                JSONArray Jarray = object.getJSONArray("results");
                // Reads formatted_address without keeping it; if the key is absent, the
                // JSONException skips the rest.
                Jarray.getJSONObject(0).getString("formatted_address");
                // geometry and location are read as strings and parsed again as JSONObjects to
                // reach the nested "lat" and "lng".
                String geometry = Jarray.getJSONObject(0).getString("geometry");

                JSONObject geometry_object = new JSONObject(geometry);
                String location = geometry_object.getString("location");

                JSONObject location_obj = new JSONObject(location);

                String lat = location_obj.getString("lat");
                String lng = location_obj.getString("lng");
                // Example: "lat" "12.97" and "lng" "77.59" parse to doubles and are later returned
                // as "12.97" and "77.59".
                LatLng llng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));

                // A latitude of exactly 0.0 returns nothing and the activity stays open; the
                // longitude is not checked.
                if (llng.latitude != 0.0) {
                    ThowLatlon(llng,address);
                }
            } else {
                // Statuses such as "ZERO_RESULTS" are compared case-insensitively against "OK" and
                // lead to the OK-button fallback.
                NoDataFound();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the coordinates back into strings with String.valueOf and finishes with RESULT_OK.
     */
    private void ThowLatlon(LatLng llng, String address) {
        try {

            Intent intent = new Intent();
            intent.putExtra("lat", String.valueOf(llng.latitude));
            intent.putExtra("lng", String.valueOf(llng.longitude));
            intent.putExtra("address", address);
            setResult(Activity.RESULT_OK, intent);
            finish();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the platform Geocoder instead of the web request. Returns null when nothing matches and
     * (0.0, 0.0) when the lookup throws IOException, so callers can tell the two apart.
     */
    public LatLng getLocationFromAddress(Context context, String strAddress) {
        Geocoder coder = new Geocoder(context);
        List<Address> address;
        LatLng latLng = null;
        try {
            // May throw an IOException
            address = coder.getFromLocationName(strAddress, 5);
            // Up to five matches are requested, but only the first is used.
            if (address == null || address.isEmpty()) {
                return null;
            }

            Address location = address.get(0);
            location.getLatitude();
            location.getLongitude();

            latLng = new LatLng(location.getLatitude(), location.getLongitude());

        } catch (IOException ex) {

            ex.printStackTrace();
            latLng = new LatLng(0.0, 0.0);
        }

        return latLng;
    }

    /**
     * Binds favouritelist, hides it, loads the stored favourites, then sets the click handler that
     * returns the chosen one.
     */
    private void initFavouriteList() {

        try {

            favouritelist = (ListView) findViewById(R.id.favouritelist);
            favouritelist.setVisibility(View.GONE);

            // A malformed stored entry (fewer than three "|" parts) throws here and the catch
            // skips the click listener below.
            getSharedprefFavourites();

            favouritelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos,
                                        long id) {

                    getFavouriteData(pos);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Server-only search: the search key or any edit at three or more characters calls
     * getLocationfromServer and shows the OK button.
     */
    private void init_serverAutocomplete() {

        mAutocompleteView = (AutoCompleteTextView) findViewById(R.id.autocomplete_places);

        mAutocompleteView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    if (mAutocompleteView.getText().toString().length() >= 3) {
                        ok_button.setVisibility(View.VISIBLE);
                        favouritelist.setVisibility(View.GONE);
                        getLocationfromServer(mAutocompleteView.getText().toString().trim());
                    } else {
                        ok_button.setVisibility(View.GONE);
                    }

                    return true;
                }
                return false;
            }
        });


        mAutocompleteView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                // beforeTextChanged sees the text before the edit, so the lookup uses the previous
                // text. Example: typing "a" after "Kor" sends "Kor", not "Kora".
                if (charSequence.length() < 3
                        && mAutocompleteView.getText().toString().length() < 3) {

                    ok_button.setVisibility(View.GONE);
                    favouritelist.setVisibility(View.GONE);

                } else {
                    ok_button.setVisibility(View.VISIBLE);
                    favouritelist.setVisibility(View.GONE);
                    getLocationfromServer(mAutocompleteView.getText().toString().trim());
                }

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Logger.e("length", "#" + editable.length());
            }
        });


    }

    /*---------Get Address from data base------*/
    private void getLocationfromServer(final String location_data) {

        // Posts a POST to DRIVE_GetGoogleLocation onto the UI thread. That lets callers on the
        // filter's worker thread start it; on the UI thread, runOnUiThread runs it at once.
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Logger.e("location_data","#"+location_data);
                        try {
                            // Shadows the static field with a new wrapper over the same
                            // preferences.
                            SharedPref sharedPref = new SharedPref(GooglePlaceSearchActivity.this);
                            JSONObject req = new JSONObject();
                            // Body: employee id, the search text, and the caller's coordinates
                            // from the intent extras (these may be null).
                            req.put("EmpId", sharedPref.getString("EmpId"));
                            req.put("Location", location_data);
                            req.put("Lat", Search_lat);
                            req.put("Lon", Search_lng);

                            Logger.e("parms", "#" + req.toString());
                            Logger.e("url", "#" + AppConstants.DRIVE_GetGoogleLocation());
                            // MyJson_ObjectRequest adds the JSON and AuthenticationToken headers.
                            MyJson_ObjectRequest objectRequest = new MyJson_ObjectRequest(Request.Method.POST, AppConstants.DRIVE_GetGoogleLocation(), req,
                                    new Response.Listener<JSONObject>() {
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            Logger.e("response@", "#" + response.toString());

                                            SearchDataResponse(response);
                                        }

                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError e) {
                                            // Errors only enable the OK button; the list keeps
                                            // whatever it showed before.
                                            NoDataFound();

                                        }

                                    }) {
                                // Delegates unchanged to JsonObjectRequest parsing.
                                @Override
                                protected Response<JSONObject> parseNetworkResponse(
                                        NetworkResponse response) {

                                    return super.parseNetworkResponse(response);

                                }
                            };


                            AppController.getInstance().addToRequestQueue(objectRequest, AppConstants.tag_json_obj, GooglePlaceSearchActivity.this);

                        } catch (Exception e) {
                            Logger.e("getMessage2", "#" + e.getMessage());
                        }

                    } catch (Exception e) {
                        Logger.e("getMessage3", "#" + e.getMessage());
                    }
                }
            });
            // Pauses the calling thread for 100 ms after posting; an interruption is only printed.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows server rows when "status" is the string "true", RecCount is at least 1 and the details
     * are non-null. Otherwise it empties the list and enables the OK button.
     */
    private void SearchDataResponse(JSONObject response) {

        if (response != null) {
            try {

                // Assigned before any check, so even a failed answer replaces mSearchDetails, and
                // getServerData then reads this object.
                mSearchDetails = new Gson().fromJson(response.toString(), SearchDetails.class);
                if (mSearchDetails != null) {
                    if (mSearchDetails.getStatus().equals("true")) {
                        // true with RecCount 0 gives the "NoData" toast; a missing status (null)
                        // throws and is caught below.
                        if (mSearchDetails.getRecCount() >= 1) {
                            if (mSearchDetails.getDetails() != null) {
                                mSearchListAdapter = new SearchListAdapter(mSearchDetails.getDetails(), GooglePlaceSearchActivity.this);
                                Serverlist.setAdapter(mSearchListAdapter);
                                mSearchListAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ok_button.setVisibility(View.VISIBLE);
                            ShowToast("NoData", GooglePlaceSearchActivity.this);
                            // mSearchListAdapter may still be null; the inner catch keeps
                            // NoDataFound reachable.
                            try {
                                Serverlist.setAdapter(null);
                                mSearchListAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            NoDataFound();
                        }
                    } else {

                        ok_button.setVisibility(View.VISIBLE);

                        try {
                            Serverlist.setAdapter(null);
                            mSearchListAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        NoDataFound();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wires the Places adapter to the text view: the dropdown adapter is attached only while the
     * text has three or more characters, and the prediction request is then started by hand.
     */
    private void initAutocomplete() {

        mAutocompleteView = (AutoCompleteTextView) findViewById(R.id.autocomplete_places);
        mAutocompleteView.setOnItemClickListener(mAutocompleteClickListener);
        mAdapter = new Place_AutocompleteAdapter(this, mGoogleApiClient, BOUNDS, null);
        mAutocompleteView.setAdapter(mAdapter);
        // The adapter is created but detached right away, so no dropdown appears until the watcher
        // attaches it.
        mAutocompleteView.setAdapter(null);

        mAutocompleteView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                try {
                    if (charSequence.length() < 3
                            && mAutocompleteView.getText().toString().length() < 3) {

                        // Below three characters, removing the adapter keeps any dropdown from
                        // showing.
                        mAutocompleteView.setAdapter(null);

                    } else {
                        mAutocompleteView.setAdapter(mAdapter);


                        // Both branches hide the favourites, so the outcome is the same for any
                        // length.
                        if (charSequence.length() < 3
                                && mAutocompleteView.getText().toString().length() < 3) {

                            favouritelist.setVisibility(View.GONE);
                        } else {
                            favouritelist.setVisibility(View.GONE);
                        }


                        if (!charSequence.toString().equals("") && mGoogleApiClient.isConnected()) {
                            // Starts filtering by hand; performFiltering runs on the filter's
                            // worker thread and publishResults updates mAdapter.
                            mAdapter.getFilter().filter(charSequence.toString());
                            favouritelist.setVisibility(View.GONE);
                        } else if (!mGoogleApiClient.isConnected()) {
                            // Shown on each edit of three or more characters while the client is
                            // disconnected.
                            Toast.makeText(getApplicationContext(), "API_NOT_CONNECTED", Toast.LENGTH_SHORT).show();
                        } else {
                            favouritelist.setVisibility(View.GONE);
                        }


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    // Looks up the place details of the selected prediction.
    private AdapterView.OnItemClickListener mAutocompleteClickListener = new AdapterView.OnItemClickListener() {
        // The position indexes mAdapter's current mResultList, so it must be the list that
        // produced the dropdown.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            ok_button.setVisibility(View.GONE);
            final AutocompletePrediction item = mAdapter.getItem(position);
            final String placeId = item.getPlaceId();
            item.getPrimaryText(null);

            // Asynchronous: the place details arrive later in mUpdatePlaceDetailsCallback.
            PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi.getPlaceById(mGoogleApiClient, placeId);
            placeResult.setResultCallback(mUpdatePlaceDetailsCallback);

        }
    };


    // Returns the coordinates and address of the looked-up place to the caller.
    private ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallback = new ResultCallback<PlaceBuffer>() {
        // The PlaceBuffer must be released on every path; the failure branch releases it before
        // returning.
        @Override
        public void onResult(PlaceBuffer places) {

            if (!places.getStatus().isSuccess()) {
                places.release();
                return;
            }


            // Assumes at least one place in a successful buffer.
            final Place place = places.get(0);
            places.getAttributions();

            if (!AppConstants.isEmptyString(place.toString())) {
                try {

                    Intent intent = new Intent();
                    intent.putExtra("lat", String.valueOf(place.getLatLng().latitude));
                    intent.putExtra("lng", String.valueOf(place.getLatLng().longitude));
                    // Example: name "X" and address "Y" give the address "X Y".
                    intent.putExtra("address", String.valueOf(place.getName() + " " + place.getAddress()));
                    setResult(Activity.RESULT_OK, intent);
                    finish();

                } catch (Exception e) {
                    Logger.e("cathemessage", "" + e.getMessage());
                }
            }
            // finish() does not stop this method, so the buffer is still released after the result
            // is set.
            places.release();
        }
    };

    /**
     * Formats R.string.place_details with the six values and parses the outcome as HTML; the same
     * string is logged first.
     */
    private static Spanned formatPlaceDetails(Resources res, CharSequence name, String id,
                                              CharSequence address, CharSequence phoneNumber, Uri websiteUri) {
        Logger.e("TAG", res.getString(R.string.place_details, name, id, address, phoneNumber,
                websiteUri));
        return Html.fromHtml(res.getString(R.string.place_details, name, id, address, phoneNumber,
                websiteUri));

    }

    // Adapter that handles Autocomplete requests from the Places Geo Data API.
// This is an asynchronous process.
    public class Place_AutocompleteAdapter extends ArrayAdapter<AutocompletePrediction>
            implements Filterable {

        /**
         * Its own GoogleApiClient, bounds and filter fields shadow the activity's; they are set
         * only from the constructor arguments, and setBounds can change the bounds later.
         */
        final String TAG = "Place_AutocompleteAdapter";
        private ArrayList<AutocompletePrediction> mResultList;
        private GoogleApiClient mGoogleApiClient;
        private LatLngBounds mBounds;
        private AutocompleteFilter mPlaceFilter;
        /**
         * Applied to the characters of each prediction that match the query.
         */
        final CharacterStyle STYLE_BOLD = new StyleSpan(Typeface.BOLD);

        public Place_AutocompleteAdapter(Context context, GoogleApiClient googleApiClient,
                                         LatLngBounds bounds, AutocompleteFilter filter) {
            // A built-in two-line row, so text1 and text2 can carry the primary and secondary
            // text.
            super(context, android.R.layout.simple_expandable_list_item_2,
                    android.R.id.text1);

            mGoogleApiClient = googleApiClient;
            mBounds = bounds;
            mPlaceFilter = filter;
        }

        /**
         * Affects only requests made after the call.
         */
        public void setBounds(LatLngBounds bounds) {
            mBounds = bounds;
        }

        /**
         * getCount and getItem read mResultList rather than ArrayAdapter's own storage. That field
         * stays null until publishResults stores a non-empty result, so the list must not be drawn
         * before then.
         */
        @Override
        public int getCount() {
            return mResultList.size();
        }

        @Override
        public AutocompletePrediction getItem(int position) {
            return mResultList.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // super.getView supplies a recycled or inflated row; both texts are then overwritten.
            View row = super.getView(position, convertView, parent);

            // Sets the primary and secondary text for a row.
            // Note that getPrimaryText() and getSecondaryText() return a CharSequence that may
            // contain styling based on the given CharacterStyle.

            final AutocompletePrediction item = getItem(position);
            TextView textView1 = (TextView) row.findViewById(android.R.id.text1);
            TextView textView2 = (TextView) row.findViewById(android.R.id.text2);
            textView1.setText(item.getPrimaryText(STYLE_BOLD));
            textView2.setText(item.getSecondaryText(STYLE_BOLD));

            return row;
        }

        @Override
        public Filter getFilter() {
            // A new Filter is built on every call; none of its state persists between queries.
            Filter filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    ArrayList<AutocompletePrediction> filterData = new ArrayList<>();
                    if (constraint != null) {
                        try {
                            // Each call to getAutocomplete is a separate blocking request, so a
                            // query can cost up to three. Predictions are kept only when the first
                            // one's secondary text contains AppConstants.INDIA or Sri_Lanka;
                            // otherwise the result is empty.
                            if (getAutocomplete(constraint).get(0).getSecondaryText(STYLE_BOLD).toString().contains(AppConstants.INDIA)
                                    || getAutocomplete(constraint).get(0).getSecondaryText(STYLE_BOLD).toString().contains(AppConstants.Sri_Lanka)) {
                                // A third fetch supplies the data; it can return null, which the
                                // null check below handles.
                                filterData = getAutocomplete(constraint);
                                Logger.e("filterData", "#" + filterData.get(0).getSecondaryText(STYLE_BOLD));
                            }
                        } catch (Exception e) {
                            Logger.e("getMessage2", "#" + e.getMessage());
                            Logger.e("constraint", "#" + constraint);
                            // A null or empty prediction list throws here and falls back to the
                            // server lookup, which getLocationfromServer posts to the UI thread.
                            getLocationfromServer(mAutocompleteView.getText().toString());
                        }


                    }
                    results.values = filterData;
                    // filterData can be null only when the third fetch failed; it then counts as
                    // no results.
                    if (filterData != null) {
                        results.count = filterData.size();
                    } else {
                        results.count = 0;
                    }

                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {

                    // An empty result keeps the previous mResultList and only invalidates the
                    // view.
                    if (results != null && results.count > 0) {
                        mResultList = (ArrayList<AutocompletePrediction>) results.values;
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }

                @Override
                public CharSequence convertResultToString(Object resultValue) {
                    // Gives the full prediction text as what the text view shows once a row is
                    // picked.
                    if (resultValue instanceof AutocompletePrediction) {
                        return ((AutocompletePrediction) resultValue).getFullText(null);
                    } else {
                        return super.convertResultToString(resultValue);
                    }
                }
            };
            return filter;
        }

        /**
         * Blocks the calling thread for up to 60 seconds, so it is only called from
         * performFiltering. Returns null when the client is disconnected or the query fails.
         */
        private ArrayList<AutocompletePrediction> getAutocomplete(CharSequence constraint) {
            if (mGoogleApiClient.isConnected()) {

                // Submit the query to the autocomplete API and retrieve a PendingResult that will
                // contain the results when the query completes.
                PendingResult<AutocompletePredictionBuffer> results =
                        Places.GeoDataApi
                                .getAutocompletePredictions(mGoogleApiClient, constraint.toString(),
                                        mBounds, mPlaceFilter);

                // This method should have been called off the main UI thread. Block and wait for at
                // most 60s for a result from the API.
                AutocompletePredictionBuffer autocompletePredictions = results
                        .await(60, TimeUnit.SECONDS);


                // Confirm that the query completed successfully, otherwise return null
                final Status status = autocompletePredictions.getStatus();

                // A failed buffer is released here because it is not returned.
                if (!status.isSuccess()) {
                    autocompletePredictions.release();
                    return null;
                }

                // freezeAndClose copies the predictions into a plain list and closes the buffer,
                // so the results remain usable afterwards.
                return DataBufferUtils.freezeAndClose(autocompletePredictions);
            }
            return null;
        }
    }
    /**
     * Static, so a later instance reassigns it in init().
     */
    private static AutoCompleteTextView mAutocompleteView;
    protected GoogleApiClient mGoogleApiClient;


    private Place_AutocompleteAdapter mAdapter;
    /**
     * LatLngBounds takes the southwest corner first and the northeast corner second; both values
     * of the first point are below those of the second, as the constructor requires.
     */
    private static final LatLngBounds BOUNDS = new LatLngBounds(new LatLng(12.9716,
            77.5946), new LatLng(20.5937,
            78.9629));


    /**
     * Reports the error code through the log and a short toast.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Logger.e("TAG", "onConnectionFailed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
        Toast.makeText(this, "Could not connect to Google API Client: Error " + connectionResult.getErrorCode(), Toast.LENGTH_SHORT).show();

    }

    /**
     * Parses the stored string of "~"-separated "lat|lng|address" entries and appends them to the
     * static lists without clearing them; onResume's refreshView clears and refills them
     * afterwards.
     */
    private void getSharedprefFavourites() {

        if (!AppConstants.isEmptyString(sharedPref.getString(AppConstants.FavouriteDetails))) {
            String FavouriteDetails = sharedPref.getString(AppConstants.FavouriteDetails);
            Logger.e("FavouriteDetails", "@" + FavouriteDetails);
            String[] entries = FavouriteDetails.split("~");

            for (int j = 0; j < entries.length; j++) {

                if (entries[j].length() > 0) {

                    // Example: "~12.9|77.5|Home" splits into "" and "12.9|77.5|Home"; the empty
                    // piece is skipped, giving "12.9", "77.5" and "Home". An address containing
                    // "|" keeps only its part before that pipe.
                    favourite_lat.add(entries[j].split("\\|")[0]);
                    favourite_long.add(entries[j].split("\\|")[1]);
                    favourite_address.add(entries[j].split("\\|")[2]);
                }
            }
        }

        favouriteAdapter = new FavouriteAdapter(GooglePlaceSearchActivity.this, favourite_lat, favourite_long, favourite_address, 1);
        favouritelist.setAdapter(favouriteAdapter);

    }

    /**
     * Returns the stored strings as they are; an out-of-range position is caught and the activity
     * stays open.
     */
    private void getFavouriteData(int pos) {
        try {

            Intent intent = new Intent();
            intent.putExtra("lat", String.valueOf(favourite_lat.get(pos)));
            intent.putExtra("lng", String.valueOf(favourite_long.get(pos)));
            intent.putExtra("address", String.valueOf(favourite_address.get(pos)));
            setResult(Activity.RESULT_OK, intent);
            finish();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears and refills the static lists from prefs. When nothing is stored, it leaves them empty
     * and hides favouritelist.
     */
    private static void refreshView() {

        // Runs on every onResume and after each delete, so the lists always follow the stored
        // string.
        if (!AppConstants.isEmptyString(sharedPref.getString(AppConstants.FavouriteDetails))) {
            String favouruiteFavourites_str = sharedPref.getString(AppConstants.FavouriteDetails);

            String[] entries = favouruiteFavourites_str.split("~");

            // The lists are emptied only after the stored string has been read, then rebuilt in
            // the same order the entries appear.
            favourite_lat.clear();
            favourite_long.clear();
            favourite_address.clear();

            for (int j = 0; j < entries.length; j++) {

                if (entries[j].length() > 0) {

                    favourite_lat.add(entries[j].split("\\|")[0]);
                    favourite_long.add(entries[j].split("\\|")[1]);
                    favourite_address.add(entries[j].split("\\|")[2]);
                }
            }
        } else {
            favourite_lat.clear();
            favourite_long.clear();
            favourite_address.clear();
            // Also needs the static favouritelist to be bound, which init() has done.
            favouritelist.setVisibility(View.GONE);
        }

    }

    /**
     * Removes the favourite at position: every stored entry equal to its "lat|lng|address" is
     * dropped. Example: "~12.9|77.5|Home~13.0|77.6|Office" with position 0 becomes
     * "~~13.0|77.6|Office", because the empty piece before the first "~" is kept too. Readers skip
     * empty pieces, so that is harmless. position must index the static favourite lists, and the
     * method always returns null.
     */
    public static String deletefavourite(int position, Context context) {

        SharedPref sharedPref = new SharedPref(context);
        try {
            String favouruiteFavourites_str = sharedPref.getString(AppConstants.FavouriteDetails);

            // Rebuilt from the lists, so it matches a stored entry only when the stored piece is
            // exactly "lat|lng|address".
            String selected = favourite_lat.get(position) + "|" + favourite_long.get(position) + "|" + favourite_address.get(position);
            Logger.e("tempst", "@" + selected);

            String[] entries = favouruiteFavourites_str.split("~");

            String list = "";
            for (int j = 0; j < entries.length; j++) {
                Logger.e("@@@", "@@" + entries[j]);

                // The empty leading piece never equals selected, so it is always re-added as "~".
                // The rebuilt string therefore always starts with "~".
                if (!entries[j].equals(selected)) {
                    list += ("~" + entries[j]);
                }
                Logger.e("favourite", "@" + list);
            }

            // The pruned string is saved locally first, then the same value is read back and sent
            // to the server.
            sharedPref.putString(AppConstants.FavouriteDetails, list);

            SaveFavouritestoServer(sharedPref.getString(AppConstants.FavouriteDetails), context);

            // Rebuilds the static lists from the new string, so positions match the remaining
            // entries.
            refreshView();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /*---------Save favourite locations to server------*/

    private static void SaveFavouritestoServer(final String favourites, final Context context) {

        // The dialog is modal; only the response and error callbacks below dismiss it.
        final ProgressDialog mprogressDialog = new ProgressDialog(context);
        mprogressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        mprogressDialog.setMessage(Html.fromHtml("<font color='#FFFFFF'>" + "Please wait" + " </font>"));
        mprogressDialog.setCancelable(false);
        mprogressDialog.show();

        try {

            JSONObject req = new JSONObject();
            // EmpId comes from the static sharedPref, which init() must have assigned.
            req.put("EmpId", sharedPref.getString("EmpId"));
            // Sends the whole updated favourites string, not only the removed entry.
            req.put("Favourites", favourites);
            req.put("VendorId", AppConstants.appVendorId);
            req.put("CorporateId", AppConstants.appCorporateId);
            req.put("AppCustomerType", AppConstants.appType);


            Logger.e("parms", "#" + req.toString());
            Logger.e("url", "#" + AppConstants.DRIVE_Set_FavouritePlaces());
            MyJson_ObjectRequest objectRequest = new MyJson_ObjectRequest(Request.Method.POST, AppConstants.DRIVE_Set_FavouritePlaces(), req, new Response.Listener<JSONObject>() {


                @Override
                public void onResponse(JSONObject response) {
                    mprogressDialog.dismiss();
                    Logger.e("onResponse", "#" + response);
                    try {
                        // Only the first row of "Table" is used; a missing array or row is caught
                        // and only printed.
                        JSONArray josnarry = new JSONObject(response.toString()).getJSONArray("Table");
                        doFavouriteResponse(josnarry.getJSONObject(0), context);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }, new Response.ErrorListener() {


                @Override
                public void onErrorResponse(VolleyError e) {

                    // Dismissed only if still showing, so a second dismiss is avoided.
                    if (mprogressDialog.isShowing()) {
                        mprogressDialog.dismiss();
                    }

                    // Uses AppConstants.Volley_Error, not this class's Volley_Error.
                    AppConstants.Volley_Error(e, context);


                }
            }) {
                @Override
                protected Response<JSONObject> parseNetworkResponse(
                        NetworkResponse response) {

                    // Volley calls this on its worker thread; the status code is reported before
                    // normal JSON parsing.
                    AppConstants.Volley_statuscode(response.statusCode, context);
                    return super.parseNetworkResponse(response);

                }
            };


            AppController.getInstance().addToRequestQueue(objectRequest, AppConstants.tag_json_obj, context);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the "deleted" toast whenever a first row arrives, whatever its Status value.
     */
    private static void doFavouriteResponse(JSONObject jsonobject, Context context) {

        if (!jsonobject.equals(null)) {

            jsonobject.optString("Status");
            jsonobject.optString("Response");

            ShowToast("Favourite location deleted succesfully", context);


        }


    }

    /*----------Authentication validate-----------*/
    public static class MyJson_ObjectRequest extends JsonObjectRequest {

        /**
         * Same as JsonObjectRequest except for the headers added in getHeaders.
         */
        public MyJson_ObjectRequest(int method, String url, JSONObject jsonRequest,
                                    com.android.volley.Response.Listener<JSONObject> listener,
                                    com.android.volley.Response.ErrorListener errorListener) {
            super(method, url, jsonRequest, listener,
                    errorListener);
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/json; charset=utf-8");
            headers.put("Accept", "application/json");
            // The token is read from the static sharedPref each time headers are built.
            headers.put("AuthenticationToken", sharedPref.getString("AuthenticationToken"));
            return headers;
        }
    }

    public static class ViewHolder {

        public TypefaceTextview text;
        AppCompatRadioButton radioButton;

    }

    /**
     * Lists Detail addresses in the favourites row layout, with the delete icon hidden.
     */
    public class SearchListNewAdapter extends BaseAdapter {

        Context context;
        List<Detail> details;


        public SearchListNewAdapter(List<Detail> result, Context context) {
            this.context = context;
            details = result;
        }


        @Override
        public int getCount() {
            return details.size();
        }

        /**
         * getItem returns null and getItemId returns 0, so callers must read from details by
         * position.
         */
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
            SearchListNewAdapter.ViewHolder holder = null;
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            // Inflates the row once; recycled rows reuse the holder stored in the view's tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.favouritelist_edit, null);
                holder = new SearchListNewAdapter.ViewHolder();

                holder.txt_address = (TypefaceTextview) convertView.findViewById(R.id.txt_address);
                holder.img_del = (ImageView) convertView.findViewById(R.id.img_del);
                holder.img_del.setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (SearchListNewAdapter.ViewHolder) convertView.getTag();
            }


            holder.txt_address.setText(details.get(position).getAddress());
            return convertView;
        }


        private class ViewHolder {
            TypefaceTextview txt_address;
            ImageView img_del;

        }
    }

    /**
     * Older GET lookup on the googlelocations endpoint; it shows the progress bar and fills
     * Serverlist with Trip rows through DataResponse.
     */
    private void CheckDatawithServer(String location) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {

                        ok_button.setVisibility(View.GONE);
                        Serverlist.setVisibility(View.VISIBLE);
                        favouritelist.setVisibility(View.GONE);
                        final ProgressBar mProgressBar = (ProgressBar) findViewById(R.id.data_progressbar);
                        mProgressBar.setVisibility(View.VISIBLE);

                        try {

                            // The trimmed location is URL-encoded, so only spaces in SERVER_URL
                            // remain for replaceAll to change.
                            String url = AppConstants.SERVER_URL + "/googlelocations/googlelocation.asmx/GetGoogleLocation?Location=" + URLEncoder.encode(location.trim(), "UTF-8");
                            String strurl = url.replaceAll(" ", "%20");
                            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                                    strurl, null, new Response.Listener<JSONObject>() {

                                @Override
                                public void onResponse(JSONObject response) {
                                    mProgressBar.setVisibility(View.GONE);

                                    if (response != null) {
                                        DataResponse(response);
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    mProgressBar.setVisibility(View.GONE);
                                    NoDataFound();
                                }
                            });

                            AppController.getInstance().addToRequestQueue(jsonObjReq, AppConstants.tag_json_obj);

                        } catch (Exception e) {
                            e.printStackTrace();
                            mProgressBar.setVisibility(View.GONE);
                            NoDataFound();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Sleeps 100 ms after posting, as getLocationfromServer does.
            Thread.sleep(100);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    private void DataResponse(JSONObject response) {

        try {
            if (response != null) {
                // The field shares its name with the type; SearchData.class still refers to the
                // type.
                SearchData = new Gson().fromJson(response.toString(), SearchData.class);

                // A Reccount of 0 or less empties the list and enables the OK button.
                if (SearchData.getReccount() >= 1) {


                    if (SearchData.getData() != null) {
                        adapter = new Trip_ListAdapter(SearchData.getData(), GooglePlaceSearchActivity.this);
                        Serverlist.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    // adapter is null until an earlier answer had rows; the catch keeps
                    // NoDataFound reachable.
                    try {
                        Serverlist.setAdapter(null);

                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    NoDataFound();
                }


            } else {
                NoDataFound();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call replaces the OK listener. The typed text is read at click time, so edits made
     * after this call are included.
     */
    private void NoDataFound() {
        ok_button.setVisibility(View.VISIBLE);
        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!AppConstants.isEmptyString(mAutocompleteView.getText().toString())) {

                    Intent intent = new Intent();
                    // "OK_BUTTON" in "lat" marks a free-text result; the address is the raw text
                    // and no coordinates are sent.
                    intent.putExtra("lat", "OK_BUTTON");
                    intent.putExtra("lng", "0.0");
                    intent.putExtra("address", mAutocompleteView.getText().toString());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * Uses the text view's window token to close the soft keyboard; failures are only printed.
     */
    protected void hideKeyboard(AutoCompleteTextView autoCompleteTextView) {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(autoCompleteTextView.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps each Volley error type to a long toast; plain VolleyError instances match no branch and
     * show nothing.
     */
    public static void Volley_Error(VolleyError error, Context context) {
        try {
            // NoConnectionError extends Volley's NetworkError, so it must be tested before the
            // NetworkError branch to get the timeout message.
            if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                Toast.makeText(context, context.getString(R.string.error_network_timeout), Toast.LENGTH_LONG).show();
            } else if (error instanceof AuthFailureError) {
                Toast.makeText(context, context.getString(R.string.error_network_authentication), Toast.LENGTH_LONG).show();
            } else if (error instanceof ServerError) {
                Toast.makeText(context, context.getString(R.string.error_network_server), Toast.LENGTH_LONG).show();
            } else if (error instanceof NetworkError) {
                Toast.makeText(context, context.getString(R.string.error_network_NetworkError), Toast.LENGTH_LONG).show();
            } else if (error instanceof ParseError) {
                Toast.makeText(context, context.getString(R.string.error_network_parseerror), Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Long toast in the given context; also callable from the static favourite methods.
     */
    private static void ShowToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }


    /**
     * Reloads favourites each time the screen returns, so deletions are reflected in the static
     * lists.
     */
    @Override
    protected void onResume() {
        super.onResume();

        refreshView();
    }


}
