/*
 * Builds the ride-now screen. onCreateView fills the category spinner from the stored login JSON
 * and the payment spinner from a pipe-separated setting, then asks for the map. onMapReady fixes
 * the pickup, draws it and reverse-geocodes it. The drop arrives later through onActivityResult
 * from the place search. The fields are shared by every step: a pickup of 0,0 means no location
 * yet, and a null drop_lat means no drop has been chosen. The ride-now button checks the category,
 * then the pickup, the drop and the payment mode, in that order, before BookRideNow posts the
 * booking and a success swaps in ConfirmBooking.
 */
package com.product.jendrive.DashboardFragment.Slide;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.product.jendrive.DashboardFragment.SlidingMenuActivity;
import com.product.jendrive.GoogleAutocomplete.GooglePlaceSearchActivity;
import com.product.jendrive.Home.FareEstimateActivity;
import com.product.jendrive.R;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.cview.TypefaceBoldTextview;
import com.product.jendrive.cview.TypefaceTextview;
import com.product.jendrive.model.CategoryTypeList;
import com.product.jendrive.model.GPSTracker;
import com.product.jendrive.model.LoginDetails;
import com.product.jendrive.utils.SharedPref;
import com.product.jendrive.volley.AppController;
import com.product.jendrive.volley.MyJsonObjectRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Ride-now dashboard. The user's position is the pickup, the drop comes from the place search and
 * the vehicle category and payment mode from the stored login. It books a "Meter Tariff" trip
 * with JobType "Current" through the same booking call as ride later, then shows ConfirmBooking.
 * Optional arguments view/name/mobile book the ride for someone else.
 */
public class Current_Booking extends Fragment implements OnMapReadyCallback, View.OnClickListener {
    /**
     * Matched in onActivityResult so that only the drop-search result is taken.
     */
    private static final int REQUEST_DROP_SEARCH = 8;

    SharedPref sharedPref;
    /**
     * These are set only from the arguments. A non-empty current_view shows the "booking for" line
     * and makes BookRideNow send current_name and current_mobile instead of the stored user.
     */
    String current_view, current_name, current_mobile;
    GoogleMap googleMap;
    /**
     * 0,0 stands for "no location yet". onMapReady, showMarkers and hasPickup all test for both
     * values being zero.
     */
    double pickup_lat, pickup_lng;
    String pickup_address;
    /**
     * Kept as the strings the place search returned, because they go into the intents and the
     * request unchanged. They are set only after both have parsed as numbers; drop_lat stays null
     * until then.
     */
    String drop_lat, drop_lng, drop_address;
    TypefaceTextview txt_pickup_address, txt_drop_address;
    Spinner spinner_category, spinner_payment;
    /**
     * Kept in the same order as the category spinner, so selectedCategory can use a spinner
     * position directly as an index here.
     */
    List<CategoryTypeList> categoryTypeLists = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.current_booking, container, false);
        sharedPref = new SharedPref(getActivity());
        // Read by SlidingMenuActivity to open this tab again at the next start.
        sharedPref.putString("DASHBOARD_SCREEN", "RIDE_NOW");
        Bundle bundle = getArguments();
        if (bundle != null) {
            current_view = bundle.getString("view", null);
            current_name = bundle.getString("name", null);
            current_mobile = bundle.getString("mobile", null);
        }
        // The name and mobile are shown only when a non-empty "view" argument was passed.
        if (!AppConstants.isEmptyString(current_view)) {
            TextView txt_bookfor = rootView.findViewById(R.id.txt_bookfor);
            txt_bookfor.setText(getString(R.string.dashboard_booking_for, current_name, current_mobile));
            txt_bookfor.setVisibility(View.VISIBLE);
        }
        txt_pickup_address = rootView.findViewById(R.id.txt_pickup_address);
        txt_drop_address = rootView.findViewById(R.id.txt_drop_address);
        spinner_category = rootView.findViewById(R.id.spinner_category);
        spinner_payment = rootView.findViewById(R.id.spinner_payment);
        txt_drop_address.setOnClickListener(this);
        rootView.findViewById(R.id.btn_ridelater).setOnClickListener(this);
        rootView.findViewById(R.id.btn_fareestimate).setOnClickListener(this);
        rootView.findViewById(R.id.btn_ridenow).setOnClickListener(this);

        List<String> categoryNames = new ArrayList<>();
        try {
            // A missing or unreadable login is caught below, so no category names are added and
            // the spinner stays empty.
            LoginDetails loginDetails = new Gson().fromJson(sharedPref.getString(AppConstants.LOGIN_DETAILS), LoginDetails.class);
            categoryTypeLists = loginDetails.getCategoryType();
            for (CategoryTypeList category : categoryTypeLists) {
                categoryNames.add(category.getCategoryName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<String> paymentModes = new ArrayList<>();
        // The setting is split on "|", and blank or whitespace-only entries are dropped. For
        // example, "Cash| Card|" gives the two modes "Cash" and "Card".
        for (String mode : sharedPref.getString(AppConstants.PersonalPaymentModes).split("\\|")) {
            if (!AppConstants.isEmptyString(mode.trim())) {
                paymentModes.add(mode.trim());
            }
        }
        // Built from categoryNames in the same order, so position 0 of the spinner is
        // categoryTypeLists.get(0).
        spinner_category.setAdapter(spinnerAdapter(categoryNames));
        spinner_payment.setAdapter(spinnerAdapter(paymentModes));

        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        return rootView;
    }

    /**
     * Shared by both spinners: a plain one-line item with the standard drop-down row.
     */
    private ArrayAdapter<String> spinnerAdapter(List<String> items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /**
     * The pickup is the device's last known position, or the last fix the ride-later screen
     * stored when the device has none.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        // Stored so that showMarkers, which may also run from onActivityResult, can tell whether
        // the map exists yet.
        googleMap = map;
        GPSTracker gpsTracker = new GPSTracker(getActivity());
        // A null last location falls back to the static fix kept in AppConstants; that fix is 0,0
        // if no screen has stored one.
        if (gpsTracker.getLocation() != null) {
            pickup_lat = gpsTracker.getLatitude();
            pickup_lng = gpsTracker.getLongitude();
        } else {
            pickup_lat = AppConstants.current_latitude;
            pickup_lng = AppConstants.current_longitude;
        }
        // Neither source had a fix. No marker is drawn and no geocoding happens, and hasPickup
        // keeps blocking the fare estimate and booking buttons.
        if (pickup_lat == 0 && pickup_lng == 0) {
            txt_pickup_address.setText("Location not available");
            return;
        }
        // The fix is written back so that the next screen falls back to this position when GPS has
        // none.
        AppConstants.current_latitude = pickup_lat;
        AppConstants.current_longitude = pickup_lng;
        showMarkers();
        getPickupAddress();
    }

    /**
     * The map is redrawn from scratch each time, so choosing a new drop replaces the old drop
     * marker instead of adding a second one.
     */
    private void showMarkers() {
        if (googleMap == null || (pickup_lat == 0 && pickup_lng == 0)) {
            return;
        }
        googleMap.clear();
        LatLng pickup = new LatLng(pickup_lat, pickup_lng);
        googleMap.addMarker(new MarkerOptions().position(pickup).title(getString(R.string.dashboard_pickup)));
        // With no drop, the camera centres on the pickup at zoom 15. Otherwise it frames both
        // markers with 60 px of padding.
        if (drop_lat == null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pickup, 15));
        } else {
            // This parse cannot fail, because onActivityResult stores the drop only after both
            // strings have parsed.
            LatLng drop = new LatLng(Double.parseDouble(drop_lat), Double.parseDouble(drop_lng));
            googleMap.addMarker(new MarkerOptions().position(drop).title(getString(R.string.dashboard_drop)));
            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(
                    new LatLngBounds.Builder().include(pickup).include(drop).build(), 60));
        }
    }

    /**
     * Reverse geocoding of the pickup; the locality becomes the city sent with the fare estimate
     * and the booking.
     */
    private void getPickupAddress() {
        // The response is read in the geocode JSON layout: a status, then results with
        // formatted_address and address_components.
        String url = AppConstants.SERVER_URL + "/maps/api/geocode/json?latlng=" + pickup_lat + "," + pickup_lng;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONArray results = response.optJSONArray("results");
                        // Without an "OK" status or any result, the raw coordinates are shown,
                        // e.g. "12.97, 77.59". pickup_address is then left unset and goes to the
                        // fare estimate and the booking as it is.
                        if (!"OK".equals(response.optString("status")) || results == null || results.length() == 0) {
                            txt_pickup_address.setText(pickup_lat + ", " + pickup_lng);
                            return;
                        }
                        JSONObject result = results.optJSONObject(0);
                        pickup_address = result.optString("formatted_address");
                        txt_pickup_address.setText(pickup_address);
                        JSONArray components = result.optJSONArray("address_components");
                        // components is tested on every pass, so a missing array simply skips the
                        // loop. Only the first type of each component is checked, and the last
                        // locality found wins.
                        for (int i = 0; components != null && i < components.length(); i++) {
                            JSONObject component = components.optJSONObject(i);
                            JSONArray types = component.optJSONArray("types");
                            if (types != null && "locality".equals(types.optString(0))) {
                                // CityName is what BookRideNow later sends as "City". It keeps its
                                // earlier value if no locality is found.
                                AppConstants.CityName = component.optString("long_name");
                                AppConstants.FromcityName = AppConstants.CityName;
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error shows the same coordinate text as an empty result.
                txt_pickup_address.setText(pickup_lat + ", " + pickup_lng);
            }
        });
        AppController.getInstance().addToRequestQueue(request, AppConstants.tag_json_obj, getActivity());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_drop_address:
                // The search is centred on the pickup. Its answer comes back to onActivityResult
                // under REQUEST_DROP_SEARCH.
                Intent intent = new Intent(getActivity(), GooglePlaceSearchActivity.class);
                intent.putExtra("MODE_NAME", "DROP_SEARCH");
                intent.putExtra("SEARCH_LAT", String.valueOf(pickup_lat));
                intent.putExtra("SEARCH_LNG", String.valueOf(pickup_lng));
                startActivityForResult(intent, REQUEST_DROP_SEARCH);
                break;
            case R.id.btn_ridelater:
                // The activity rebuilds the dashboard, with its title and corporate switch, from
                // DASHBOARD_SCREEN.
                sharedPref.putString("DASHBOARD_SCREEN", "RIDE_LATER");
                ((SlidingMenuActivity) getActivity()).onDrawerItemSelected(v, 0);
                break;
            case R.id.btn_fareestimate:
                // selectedCategory and hasPickup show their own toasts, so a failed check just
                // ends the click. The fare screen gets "0.0" destination strings when no drop has
                // been chosen.
                CategoryTypeList category = selectedCategory();
                if (category != null && hasPickup()) {
                    startActivity(new Intent(getActivity(), FareEstimateActivity.class)
                            .putExtra("pickuplat", String.valueOf(pickup_lat))
                            .putExtra("pickuplong", String.valueOf(pickup_lng))
                            .putExtra("destlat", drop_lat == null ? "0.0" : drop_lat)
                            .putExtra("destlong", drop_lng == null ? "0.0" : drop_lng)
                            .putExtra("pickupaddress", pickup_address)
                            .putExtra("dropaddress", drop_address)
                            .putExtra("vehiclecategoryName", category.getCategoryName())
                            .putExtra("vehiclecategoryId", category.getCategoryId()));
                }
                break;
            case R.id.btn_ridenow:
                // The category is checked before the pickup, so with neither set the user only
                // sees the category toast first.
                CategoryTypeList vehicle = selectedCategory();
                if (vehicle == null || !hasPickup()) {
                    break;
                }
                if (drop_lat == null) {
                    ShowToast("Select drop location");
                } else if (spinner_payment.getSelectedItem() == null) {
                    ShowToast("Please select payment mode");
                } else {
                    BookRideNow(vehicle, spinner_payment.getSelectedItem().toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns null after a toast when nothing usable is selected. An empty spinner reports
     * position -1, and the upper check covers a list shorter than the spinner.
     */
    private CategoryTypeList selectedCategory() {
        int position = spinner_category.getSelectedItemPosition();
        if (position < 0 || position >= categoryTypeLists.size()) {
            ShowToast("Select vehicle category");
            return null;
        }
        return categoryTypeLists.get(position);
    }

    /**
     * Shows a toast and returns false while the pickup is still 0,0.
     */
    private boolean hasPickup() {
        if (pickup_lat == 0 && pickup_lng == 0) {
            ShowToast("Waiting for your location");
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled search or a missing intent leave the current drop
        // unchanged.
        if (requestCode != REQUEST_DROP_SEARCH || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        try {
            // A typed text without a match comes back with lat "OK_BUTTON" and cannot be used.
            Double.parseDouble(data.getStringExtra("lat"));
            Double.parseDouble(data.getStringExtra("lng"));
        } catch (Exception e) {
            ShowToast("Select a place from the list");
            return;
        }
        drop_lat = data.getStringExtra("lat");
        drop_lng = data.getStringExtra("lng");
        drop_address = data.getStringExtra("address");
        txt_drop_address.setText(drop_address);
        // The drop marker is added and the camera now frames both points.
        showMarkers();
    }

    /**
     * Same call and keys as the ride-later booking, with the ride-now values: trip type
     * "Meter Tariff", job type "Current", personal trip, pickup now.
     */
    private void BookRideNow(CategoryTypeList vehicle, String paymenttype) {
        // The dialog cannot be cancelled. It is dismissed on each exit: the response, the error
        // listener and the exception handler.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait .....");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Mirrors the check in onCreateView, so the "booking for" line and the name and mobile
        // sent always agree.
        boolean forOthers = !AppConstants.isEmptyString(current_view);
        Calendar now = Calendar.getInstance();
        // The current time, formatted as yyyy-MM-dd HH:mm:ss, goes through the ride-later screen's
        // date helper, so both bookings build PickUpDate the same way.
        String pickupdate = DashboardLaterBooking.getDateAloneFromDate(
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(now.getTime()));
        // The hour has no leading zero: 09:05 becomes "9:05" and 21:40 stays "21:40".
        String ridetime = new SimpleDateFormat("H:mm", Locale.getDefault()).format(now.getTime());
        try {
            JSONObject request = new JSONObject();
            request.put("CorporateId", sharedPref.getString("CorporateId"));
            request.put("BookingType", AppConstants.PERSONAL);
            request.put("UserName", forOthers ? current_name : sharedPref.getString("USERNAME"));
            request.put("EmailId", sharedPref.getString("USER_EMAIL"));
            request.put("MobileNo", forOthers ? current_mobile : sharedPref.getString("USER_MOBILE"));
            request.put("PickUpLat", pickup_lat);
            request.put("PickUpLon", pickup_lng);
            request.put("DropLat", drop_lat);
            request.put("DropLon", drop_lng);
            request.put("PickUpLoc", pickup_address);
            request.put("DropLoc", drop_address);
            request.put("TripType", "Meter Tariff");
            request.put("PickUpDate", pickupdate);
            request.put("PickUpTime", ridetime);
            request.put("VehicleType", vehicle.getCategoryId());
            request.put("JobType", "Current");
            // Fields that the ride-now flow has no value for are sent as fixed "0" or "NA"
            // strings.
            request.put("Tariff", "0");
            request.put("EmpId", sharedPref.getString("EmpId"));
            request.put("CouponCode", "0");
            request.put("NoOfDays", "0");
            request.put("City", AppConstants.CityName);
            request.put("PaymentType", paymenttype);
            request.put("PaytmBalance", "0");
            request.put("AccessToken", "NA");
            request.put("ExpiryTime", "NA");
            request.put("WalletMobileno", "NA");
            request.put("VendorId", AppConstants.appVendorId);
            request.put("AppCustomerType", AppConstants.appType);
            request.put("EstimatedFare", "NA");
            request.put("EstimatedDistance", "NA");
            Log.e("parms_ridenow", "#" + request);
            // Written before the request is queued, so it holds PERSONAL whether or not the
            // booking succeeds.
            sharedPref.putString("BookingType_", AppConstants.PERSONAL);
            MyJsonObjectRequest req = new MyJsonObjectRequest(Request.Method.POST, AppConstants.DRIVE_BookingWithWallets(), request,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            progressDialog.dismiss();
                            // Success means the first row of "Table" has Status "true". Otherwise
                            // the row's Response text is shown, or a generic message when there is
                            // no row at all.
                            JSONArray table = response.optJSONArray("Table");
                            JSONObject row = table == null ? null : table.optJSONObject(0);
                            if (row != null && row.optString("Status").equals("true")) {
                                gotoConfirmBooking(row.optString("JobNo"));
                            } else {
                                ShowToast(row == null ? "Invalid details, please try again" : row.optString("Response"));
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    // Reporting the failure is left to AppConstants.Volley_Error.
                    AppConstants.Volley_Error(error, getActivity());
                }
            }) {
                // The same headers as the ride-later booking request.
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    headers.put("Accept", "application/json");
                    headers.put("AuthenticationToken", sharedPref.getString("AuthenticationToken"));
                    return headers;
                }
            };
            // The tag and activity go with the request into the shared queue.
            AppController.getInstance().addToRequestQueue(req, AppConstants.tag_json_obj, getActivity());
        } catch (Exception e) {
            progressDialog.dismiss();
            e.printStackTrace();
        }
    }

    private void gotoConfirmBooking(String jobNo) {
        Fragment fragment = new ConfirmBooking();
        Bundle bundle = new Bundle();
        bundle.putString("Jobno", jobNo);
        bundle.putString("view", AppConstants.CURRENT_BOOKING);
        fragment.setArguments(bundle);
        // The replace is committed before the action bar title changes to the ride-now title.
        getFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commit();
        View titleView = LayoutInflater.from(getActivity()).inflate(R.layout.titleview, null);
        ((TypefaceBoldTextview) titleView.findViewById(R.id.txt_title)).setText(R.string.ride_now);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(titleView);
    }

    /**
     * Every message on this screen uses a long toast.
     */
    private void ShowToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }
}
