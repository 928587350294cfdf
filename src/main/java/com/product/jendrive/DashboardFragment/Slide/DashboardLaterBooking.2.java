package com.product.jendrive.DashboardFragment.Slide;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.graphics.Paint;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationListener;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.product.jendrive.R;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.cview.TypefaceTextview;
import com.product.jendrive.model.Booking;
import com.product.jendrive.model.Booking_Lth;
import com.product.jendrive.model.GPSTracker;
import com.product.jendrive.utils.LocationService;
import com.product.jendrive.utils.SharedPref;
import com.product.jendrive.volley.AppController;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * Fragment for booking a ride later. Most of its state is static, so every instance shares one
 * booking, one root view and one context, and the static Toggle can reach them without an
 * instance.
 */
public class DashboardLaterBooking extends Fragment implements View.OnClickListener ,LocationListener ,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    static View rootView;
    RadioGroup mRadioGroup;
    /**
     * -1 means no position is selected. refresh() puts it back to -1.
     */
    static int selectedPosition = -1;
    static Booking booking = new Booking();
    static Booking_Lth booking_lth = new Booking_Lth();
    SharedPref sharedPref;
    static Button btn_payment;
    static TypefaceTextview coupontext;
    static String current_view = null;
    static String current_name = null;
    static String current_mobile = null;
    RadioButton radio_personal, radio_corporate;
    String result = null;
    ProgressDialog progressDialog;
    protected GoogleApiClient mGoogleApiClient;
    private static Context context;
    public static String result_loc = "";
    /**
     * Resets the trip to its starting state. Tariff name and coupon go back to "0" rather than
     * null. The payment label must stay exactly "Select Payment", because Book_Ridelater treats
     * that text as "no payment chosen".
     */
    private void refresh() {
        booking.setTripid(null);
        booking.setTriptype(null);
        booking.setAdvancedBooking_Date(null);
        booking.setAdvancedBooking_Time(null);
        booking.setAdvancedBooking_DestinationAddress(null);
        booking.setAdvancedBooking_DestinationAddress_Latitude(null);
        booking.setAdvancedBooking_DestinationAddress_Longitude(null);
        booking.setAdvancedBooking_NoofDays(null);
        booking.setVehicleCategoryId(null);
        booking.setVehicleCategory(null);
        Booking.setAirportToFro(null);
        booking.setVehicleModelName(null);
        booking.setVehicleModelId(null);
        booking.setVehicleCategoryId(null);
        booking.setVehicleCategoryName(null);
        booking.setTariffname("0");
        booking.setCoupon("0");
        btn_payment.setText("Select Payment");
        selectedPosition = -1;
        current_view = null;
        current_name = null;
        current_mobile = null;
        booking_lth.settriptype(null);
        booking_lth.setlth_fromdate(null);
        booking_lth.setlth_pickuptime(null);
        booking_lth.setlth_DestinationAddress(null);
        booking_lth.setlth_DestinationAddress_Latitude(null);
        booking_lth.setlth_DestinationAddress_Longitude(null);
        // The day count is a double here, so it is reset to 0.0 rather than null.
        booking_lth.setlth_NoofDays(Double.parseDouble("0"));
        // Each step that is still shown slides back in the order 1, 2, 3. Only steps 1 and 2 have
        // a connector line to hide.
        if (rootView.findViewById(R.id.toolbar_view_one).getVisibility() == View.VISIBLE) {

            SwipeLeftotoRight(rootView, 1);

            rootView.findViewById(R.id.first_line_view).setVisibility(View.GONE);

        }

        if (rootView.findViewById(R.id.toolbar_view_two).getVisibility() == View.VISIBLE) {

            SwipeLeftotoRight(rootView, 2);
            rootView.findViewById(R.id.second_line_view).setVisibility(View.GONE);
        }

        if (rootView.findViewById(R.id.toolbar_view_three).getVisibility() == View.VISIBLE) {

            SwipeLeftotoRight(rootView, 3);
        }
        Visible_BooknowButton();
        // With a null first argument the slide view is rebuilt from the cleared booking.
        ImageSlideDashboard(null,rootView);
    }

    /**
     * Static, so it depends on context and rootView already being set by a live instance. Any
     * failure is logged and leaves the views as they were.
     */
    public static void Toggle(Boolean selected) {
        try {
            SharedPref pref = new SharedPref(context);
            Booking booking = new Booking();
            removeallviewsfromBooking();
            if (selected) {
                booking.setTrip_tpe(AppConstants.PERSONAL);
                try {
                    // The map button appears only for personal trips, and only while the ride-now
                    // status is on. Corporate trips always hide it.
                    if (AppConstants.getRideNowtatus(pref)) {
                        rootView.findViewById(R.id.mapButton).setVisibility(View.VISIBLE);
                    } else {
                        rootView.findViewById(R.id.mapButton).setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                booking.setTrip_tpe(AppConstants.CORPORATE);
                rootView.findViewById(R.id.mapButton).setVisibility(View.GONE);
            }

            if (rootView.findViewById(R.id.toolbar_view_one).getVisibility() == View.VISIBLE) {

                SwipeLeftotoRight(rootView, 1);

                rootView.findViewById(R.id.first_line_view).setVisibility(View.GONE);

            }

            if (rootView.findViewById(R.id.toolbar_view_two).getVisibility() == View.VISIBLE) {
                SwipeLeftotoRight(rootView, 2);
                rootView.findViewById(R.id.second_line_view).setVisibility(View.GONE);
            }

            if (rootView.findViewById(R.id.toolbar_view_three).getVisibility() == View.VISIBLE) {
                SwipeLeftotoRight(rootView, 3);

            }
            Visible_BooknowButton();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Corporate is checked before the listener is attached, so this default does not trigger the
     * reset logic below.
     */
    private void Radio_group() {

        radio_corporate.setChecked(true);
        booking.setTrip_tpe(AppConstants.CORPORATE);

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                RadioButton radioSexButton = (RadioButton) group
                        .findViewById(checkedId);
                
                // checkedId is -1 when the group is cleared, and findViewById can return null for
                // an id outside the group.
                if (radioSexButton != null && checkedId > -1) {
                    // The button label is compared to the stored trip type. The labels must match
                    // the AppConstants CORPORATE and PERSONAL strings exactly, or every tap counts
                    // as a change and resets the trip.
                    if (!radioSexButton.getText().toString()
                            .equals(booking.getTrip_tpe())) {
                        if (radioSexButton.getText().toString().equals(AppConstants.CORPORATE)) {

                            radio_corporate.setChecked(true);

                        } else {
                            radio_personal.setChecked(true);
                        }

                        booking.setTrip_tpe(radioSexButton.getText()
                                .toString());

                        // A changed trip type makes earlier choices invalid, so the booking is
                        // cleared and every open step slides back.
                        removeallviewsfromBooking();
                        if (rootView.findViewById(R.id.toolbar_view_one).getVisibility() == View.VISIBLE) {
                            SwipeLeftotoRight(rootView, 1);

                            rootView.findViewById(R.id.first_line_view).setVisibility(View.GONE);

                        }

                        if (rootView.findViewById(R.id.toolbar_view_two).getVisibility() == View.VISIBLE) {
                            SwipeLeftotoRight(rootView, 2);
                            rootView.findViewById(R.id.second_line_view).setVisibility(View.GONE);
                        }

                        if (rootView.findViewById(R.id.toolbar_view_three).getVisibility() == View.VISIBLE) {
                            SwipeLeftotoRight(rootView, 3);

                        }
                        Visible_BooknowButton();
                    }
                }

            }
        });
    }

    private void SequenceList() {
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500); // half second between each showcase view

        // Because the sequence has an id, the library records that it finished and does not show
        // it again. A new id would show it again to users who already saw it.
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(getActivity(), "1");

        sequence.setConfig(config);

        sequence.addSequenceItem(new MaterialShowcaseView.Builder(getActivity())
                .setTarget(rootView.findViewById(R.id.layout_fancy1))
                .setDismissText("NEXT")
                .setContentText("Tap once on the centre button to select your trip type")
                .withRectangleShape(true)
                .build()
        );
        sequence.addSequenceItem(new MaterialShowcaseView.Builder(getActivity())
                .setTarget(rootView.findViewById(R.id.layout_fancy2))
                .setDismissText("NEXT")
                .setContentText("Tap once on the centre button to select your car type")
                .withRectangleShape(true)
                .build()
        );
        sequence.addSequenceItem(new MaterialShowcaseView.Builder(getActivity())
                        .setTarget(rootView.findViewById(R.id.layout_fancy3))
                        .setDismissText("NEXT")
                        .setContentText("Tap once on the centre button to choose your pickup address")
                        .withRectangleShape(true)
                        .build()
        );
        sequence.addSequenceItem(rootView.findViewById(R.id.imgrefresh),
                "Tap here to reset trip details", "CLOSE");

        sequence.start();

    }

    /**
     * Favourites are stored as one string of "name|id|mobile" entries joined by "~". For example,
     * "Home|7|9000~Work|8|9001" gives the mobiles [9000, 9001]. Empty entries are skipped. An
     * entry with fewer than three fields throws into the catch, and the icon is then left
     * unchanged.
     */
    private void Checkitisfavouriteornot(ImageView img, String mobile) {
        ArrayList<String> locationname = null;
        ArrayList<String> locationid = null;
        ArrayList<String> locationmobile = null;
        try {
            locationname = new ArrayList<String>();
            locationid = new ArrayList<String>();
            locationmobile = new ArrayList<String>();
            SharedPref pref = new SharedPref(context);
            if (!AppConstants.isEmptyString(pref.getString(AppConstants.FavouriteDetails))) {
                String favouriteLocations = pref.getString(AppConstants.FavouriteDetails);
                Log.e("favourites", "@" + favouriteLocations);

                String split_locations[] = favouriteLocations.split("~");
                locationname.clear();
                locationid.clear();
                locationmobile.clear();
                for (int i = 0; i < split_locations.length; i++) {
                    if (split_locations[i].length() > 0) {
                        String favname = split_locations[i].split("\\|")[0];
                        String favid = split_locations[i].split("\\|")[1];
                        String favmobile = split_locations[i].split("\\|")[2];
                        locationname.add(favname);
                        locationid.add(favid);
                        locationmobile.add(favmobile);
                    }
                }
            }
            // The icon shows the pressed state only when the given mobile matches a stored
            // favourite. It shows the plain state otherwise, including when no favourites exist.
            if (locationmobile.size() > 0) {
                if (locationmobile.contains(mobile)) {
                    img.setImageResource(R.mipmap.favourite_state_pressed);
                } else {
                    img.setImageResource(R.mipmap.favourite_state);
                }
            } else {
                img.setImageResource(R.mipmap.favourite_state);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void underlineText(View view) {
        // OR keeps the paint flags already set and only adds the underline.
        coupontext.setPaintFlags(coupontext.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        return;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.imgrefresh:
                refresh();
                break;

            case R.id.btn_payment:
                showPaymentOptions();
                break;

            case R.id.btn_booknow:
                Book_Ridelater();
                break;

            case R.id.coupontext:
                ShowApplycouponDialog();
                break;

            case R.id.img_favourite:
                ShowFavourite(v);
                break;

            case R.id.mapButton:
                LoadCurrentBookingLayout();
                break;

            default:
                break;
        }

    }

    /**
     * The payment button text doubles as the chosen payment mode. Its trimmed text is what gets
     * passed on to booking.
     */
    private void Book_Ridelater() {
        if (!AppConstants.isEmptyString(btn_payment.getText().toString())) {
            if (btn_payment.getText().toString().equals("Select Payment")) {
                ShowToast("Please select payment mode");
            } else {
                BookNow_Btn(btn_payment.getText().toString().trim());
            }
        }
    }

    /**
     * The settings check is issued right after connect() starts. It does not wait for onConnected.
     */
    private void GooglePlayServiceandLocationServiceCall() {
        EstablishaAPIConnectionCallback();

        // REQUEST FOR ENABLING GOOGLE BASED LOCATION SERVICE //
        EnableGoogleBasedLocationService(mGoogleApiClient);
    }

    private void EstablishaAPIConnectionCallback() {
        try {
            mGoogleApiClient = new GoogleApiClient.Builder(context)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
            mGoogleApiClient.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void EnableGoogleBasedLocationService(final GoogleApiClient mGoogleApiClient) {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Asks for updates every 30 s but accepts them as often as every 5 s.
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);

        LocationSettingsRequest.Builder builder =
                new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // Shows the settings dialog every time the check finds location off.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi
                        .checkLocationSettings(
                                mGoogleApiClient, builder.build());

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();

                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        break;

                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed
                        try {
                            // The outcome arrives in the hosting activity's onActivityResult with
                            // request code 1000.
                            status.startResolutionForResult(getActivity(), 1000);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                        break;

                    case 16:
                        getActivity().finish();
                        break;

                    // Any other status leaves the settings unchanged and does nothing.
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Matches by fully qualified class name. On newer platform versions only this app's own
     * services are listed.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Runs only while googleselectedaddress holds the literal marker "googleselectedaddress". The
     * receiver's action string must match the one the service broadcasts. Every qualifying call
     * registers the receiver again.
     */
    public void showMyLocationOnFirstTimeLanch() {
        try {
            if (!AppConstants.isEmptyString(AppConstants.googleselectedaddress)
                    && AppConstants.googleselectedaddress.equals("googleselectedaddress")) {
                // Avoids stacking a second show on a dialog that is already visible.
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
                Intent msgIntent = new Intent(context, LocationService.class);
                context.startService(msgIntent);
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("Location service");
                context.registerReceiver(broadcastReceiver, intentFilter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The given coordinates are only a fallback. A GPSTracker fix replaces them, unless its
     * latitude is exactly 0.0, which counts as no fix. Type 1 shows its own progress dialog and
     * moves the slide on after a successful lookup.
     */
    private void getLocationdetails(double latitude, double longitude, final int type) {
        double currentLatitude = latitude;
        double currentLongitude = longitude;
        try {
            GPSTracker tracker = new GPSTracker(getActivity());
            if (tracker.getLocation() != null
                    && tracker.getLatitude() != 0.0) {
                currentLatitude = tracker.getLatitude();
                currentLongitude = tracker.getLongitude();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final double finalCurrent_latitude = currentLatitude;
        final double finalCurrent_longitude = currentLongitude;
        final ProgressDialog mprogressDialog = new ProgressDialog(context);
        try {
            if (type == 1) {
                mprogressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                mprogressDialog.setMessage(Html.fromHtml("<font color='#FFFFFF'>Getting Your Location..... </font>"));
                mprogressDialog.setCancelable(true);
                mprogressDialog.show();
            }
            // The coordinates go in the address parameter. For example, 12.97 and 77.59 give
            // "address=12.97,77.59&key=...".
            String url = "https://maps.googleapis.com/maps/api/geocode/json?address="
                    + currentLatitude + "," + currentLongitude + "&key="
                    + sharedPref.getString("Googleplaces_Apikey");
            // Decoding turns any '+' into a space, and the next line re-encodes spaces as %20.
            url = URLDecoder.decode(url, "UTF-8");
            String source = url.replaceAll(" ", "%20");
            JsonObjectRequest jsonObjectReq = new JsonObjectRequest(
                    Request.Method.GET, source, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // The dialog is dismissed on both success and error, so it never stays
                            // up after the request ends.
                            if (mprogressDialog.isShowing()) {
                                mprogressDialog.dismiss();
                            }
                            if (response != null) {
                                doLocationresponse(response, type,
                                        finalCurrent_latitude,
                                        finalCurrent_longitude);

                            }
                        }

                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (mprogressDialog.isShowing()) {
                                mprogressDialog.dismiss();
                            }

                        }
                    });
            AppController.getInstance().addToRequestQueue(jsonObjectReq,
                    AppConstants.tag_json_obj);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            if (mprogressDialog.isShowing()) {
                mprogressDialog.dismiss();
            }
        }
    }


    /**
     * result_loc is first set to the marker "START" and is replaced only by an address from an OK
     * response. Only the first result is used. An OK response with an empty results array throws
     * into the catch.
     */
    private void doLocationresponse(JSONObject response, int type,
                                    double currentLatitude, double currentLongitude) {
        if (response != null) {
            try {
                result_loc = "START";
                String status = response.getString("status");
                if (status.equalsIgnoreCase("OK")) {
                    JSONArray array = response.getJSONArray("results");
                    String address = array.getJSONObject(0).getString(
                            "formatted_address");
                    result_loc = address;
                    AppConstants.googleselectedaddress = address;
                    if (type == 1) {
                        showslide();
                    }
                    JSONArray get_address_components = array.getJSONObject(0)
                            .getJSONArray("address_components");
                    for (int i = 0; i < get_address_components.length(); i++) {
                        JSONObject get_address_long_name = get_address_components
                                .getJSONObject(i);
                        String get_long_name = get_address_long_name
                                .getString("long_name");
                        JSONArray get_types_value = get_address_long_name
                                .getJSONArray("types");
                        // Only the first type of each component is checked. The city comes from
                        // the component whose first type is "locality".
                        String get_types = get_types_value.getString(0);
                        if (!TextUtils.isEmpty(get_long_name)
                                || !get_long_name.equals(null)
                                || get_long_name.length() > 0
                                || get_long_name != "") {
                            if (get_types.equalsIgnoreCase("locality")) {
                                Log.e("#", "CityName#" + get_long_name);
                                AppConstants.CityName = get_long_name.toString();
                                AppConstants.Current_CityName = get_long_name.toString();
                            }
                        }

                    }

                    // The booking's map location is updated only when result_loc holds a real
                    // address, not the marker or an error text.
                    if (result_loc != null
                            && !result_loc.equals("START")
                            && !result_loc.startsWith("error")) {
                        booking.setmapLocationAddress(AppConstants.googleselectedaddress);
                        booking.setmapLocationLatitude(currentLatitude);
                        booking.setmapLocationLongitude(currentLongitude);
                    }
                } else if (status.equals("ZERO_RESULTS")) {
                    ShowToast("Not Loading Location Details, Please try again");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The fragment-level dialog closes for every non-null response, including ZERO_RESULTS
            // and malformed JSON.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Trip id "3" with AirportToFro set to Coming_from_Airport keeps the current city untouched.
     * Geocoder failures, such as having no network, are caught and logged.
     */
    private void getCityNameByCoordinates(double lat, double lon) throws IOException {
        try {
            if (!AppConstants.isEmptyString(booking.getTripid())
                    && booking.getTripid().equals("3")) {
                if (booking.getAirportToFro().equals(AppConstants.Coming_from_Airport)) {
                    return;
                }
            }
            Geocoder gcd = new Geocoder(getActivity(), Locale.getDefault());
            List<Address> addresses = gcd.getFromLocation(lat, lon, 1);
            if (addresses != null && addresses.size() > 0) {
                AppConstants.CityName = addresses.get(0).getLocality();
            } else {
                // The web fallback uses the booking's stored map coordinates, not lat and lon.
                getAddressfromlatlng(booking.getMapLocationLatitude(), booking.getMapLocationLongitude());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The from-coordinates are stored before the request is sent, so they are set even if the
     * lookup fails. Errors are ignored, and nothing in this method updates the city name.
     */
    private void getAddressfromlatlng(final double lat, final double lng) {
        String url;
        try {
            url = "http://maps.googleapis.com/maps/api/geocode/json?latlng="
                    + lat + "," + lng + "&sensor=true";
            url = URLDecoder.decode(url, "UTF-8");
            String source = url.replaceAll(" ", "%20");

            Booking.setSetFromLatitude(lat);
            Booking.setSetFromLongitude(lng);

            JsonObjectRequest jsonObjectReq = new JsonObjectRequest(
                    Request.Method.GET, source, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (response != null) {
                                doLocation_response(response, lat, lng);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    });

            AppController.getInstance().addToRequestQueue(jsonObjectReq,
                    AppConstants.tag_json_obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
