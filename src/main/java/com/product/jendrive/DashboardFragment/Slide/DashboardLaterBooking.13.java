package com.product.jendrive.DashboardFragment.Slide;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.product.jendrive.R;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.cview.TypefaceTextview;
import com.product.jendrive.model.Booking;
import com.product.jendrive.model.Booking_Lth;
import com.product.jendrive.model.SingletonClass;
import com.product.jendrive.utils.LocationService;
import com.product.jendrive.utils.SharedPref;
import com.product.jendrive.utils.Shared_pref;
import com.product.jendrive.utils.Sharedpref_paytm;
import com.product.jendrive.volley.AppController;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used for handling operations of Advance Booking i.e. Ride Later
 */

public class DashboardLaterBooking extends Fragment implements View.OnClickListener, LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /*========================= Global defined things ====================*/
    static Booking booking = new Booking(); // object of booking class
    static Booking_Lth booking_lth = new Booking_Lth();
    private static Context context;
    static View rootView;
    static SingletonClass instanceOne = SingletonClass.getInstance();

    /*========================= Internal Use Things =================*/
    static String current_view;
    static Button btn_payment;
    /**
     * -1 stands for no selection and is restored by removeallviewsfromBooking.
     */
    static int selectedPosition = -1;
    Shared_pref shared_pref_mobikwik;
    Sharedpref_paytm sharedprefpaytm;
    Dialog dialog;


    /****************
     * Implementing location listener methods for location updation
     ^^^^^^^^^^^^^^^^^*/
    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onLocationChanged(Location location) {

    }

    ProgressDialog progressDialog;


    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    TypefaceTextview txt_googleaddress;
    ImageView img_favourite;
    ArrayList<String> favourite_lat = new ArrayList<>();
    ArrayList<String> favourite_long = new ArrayList<>();
    ArrayList<String> favourite_address = new ArrayList<>();

    /**
     * Request that adds JSON content headers plus the stored AuthenticationToken. The token is
     * read on every getHeaders call.
     */
    public class MyJson_ObjectRequest extends JsonObjectRequest {
        public MyJson_ObjectRequest(int method, String url, JSONObject params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            super(method, url, params == null ? null : params, listener, errorListener);
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // getActivity() is used here, so the headers depend on the fragment still being
            // attached when the request is sent.
            SharedPref sharedPref=new SharedPref(getActivity());
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/json; charset=utf-8");
            headers.put("Accept","application/json");
            headers.put("AuthenticationToken",sharedPref.getString("AuthenticationToken"));
            return headers;
        }
    }

    /**
     * Request whose only header is the stored wallet ssotoken.
     */
    public class MyJsonObjectRequestvalid extends JsonObjectRequest {

        public MyJsonObjectRequestvalid(int method, String url, JSONObject jsonRequest,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            super(method, url, jsonRequest == null ? null : jsonRequest, listener, errorListener);

        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            HashMap<String, String> headers = new HashMap<String, String>();
            try {
                headers.put("ssotoken", sharedprefpaytm.getString(AppConstants.Paytm_Access_token));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return headers;
        }
    }


    /**
     * Handles the fare estimate for a wallet payment choice and sets that wallet as the payment
     * type only when its stored balance covers the minimum. A failed estimate falls back to the
     * fixed minimum in doMinamountProcess.
     */
    private void doFareEstResponse(JSONObject response, String type) {

        if (response != null) {
            try {
                if (response.getString("Status").equals("true")) {

                    String TotalDistance = response.getString("TotalDistance");
                    String Total_Time = response.getString("TotalTime");
                    String Total_Fare = response.getString("TotalFare");
                    // MinBalance may carry a currency prefix that is stripped before parsing, e.g.
                    // "Rs.150" becomes "150".
                    String Min_amount = response.getString("MinBalance").replace("Rs.", "");

                    // If MinBalance is empty, nothing happens in this branch: no payment type is
                    // set and no message is shown.
                    if (type.equals(AppConstants.Paytm)) {
                        // Paytm will check whether to go further or not
                        if (!AppConstants.isEmptyString(Min_amount)) {
                            double min_amount = Double.parseDouble(Min_amount);
                            if (AppConstants.isEmptyString(sharedprefpaytm.getString(AppConstants.Paytm_balance))) {
                                ShowToast("Invalid Paytm balance");
                            } else {
                                if (Double.parseDouble(sharedprefpaytm.getString(AppConstants.Paytm_balance)) < min_amount) {
                                    // Show alert here
                                    ShowInsufficientFundsDialog("Insufficient Funds in your Paytm wallet,Please add rs " + min_amount + " in your wallet to continue booking", AppConstants.Paytm);
                                } else {
                                    instanceOne.setPaymenttype(AppConstants.Paytm);
                                    SelectPaymenttype();
                                    btn_payment.setText(AppConstants.Paytm);
                                    ShowToast("Selected payment mode : " + instanceOne.getPaymenttype());
                                }
                            }


                        }
                    } else if (type.equals(AppConstants.Mobikwik)) {

                        // Mobikwik will check whether to go further or not
                        if (DashboardLaterBooking.booking.getCurrentBookingToDropAddress().equals("NA")) {
                            // When Drop Location is not selected or not available
                            doMinamountProcess(AppConstants.Mobikwik);
                        } else {
                            if (!AppConstants.isEmptyString(Min_amount)) {
                                double min_amount = Double.parseDouble(Min_amount);
                                if (AppConstants.isEmptyString(shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_BALANCE))) {
                                    ShowToast("Invalid Mobikwik balance");
                                } else {
                                    if (Double.parseDouble(shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_BALANCE)) < min_amount) {
                                        // Show alert here
                                        ShowInsufficientFundsDialog("Insufficient Funds in your Mobikwik wallet,Please add rs " + min_amount + " in your wallet to continue booking", AppConstants.Mobikwik);
                                    } else {
                                        instanceOne.setPaymenttype(AppConstants.Mobikwik);
                                        SelectPaymenttype();
                                        btn_payment.setText(AppConstants.Mobikwik);
                                        ShowToast("Selected payment mode : " + instanceOne.getPaymenttype());
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Any non-"true" Status still lets the user pick the wallet, but only against
                    // the fixed minimum.
                    String error = response.getString("Response");
                    doMinamountProcess(type);

                }
            } catch (JSONException errors) {
                errors.printStackTrace();
            }
        }

    }

    /**
     * Uses a fixed minimum of 150 in place of a server figure. An empty stored balance silently
     * does nothing. Unlike doFareEstResponse, no confirmation toast is shown on success. The broad
     * catch also swallows balance strings that do not parse as numbers.
     */
    private void doMinamountProcess(String type) {
        try {
            if (type.equals(AppConstants.Mobikwik)) {
                // Mobikwik will check whether to go further or not
                double min_amount = 150;
                if (!AppConstants.isEmptyString(shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_BALANCE))) {

                    if (Double.parseDouble(shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_BALANCE)) < min_amount) {
                        // Show alert here
                        ShowInsufficientFundsDialog("Insufficient Funds in your Mobikwik wallet,Please add rs " + min_amount + " in your wallet to continue booking", AppConstants.Mobikwik);
                    } else {
                        instanceOne.setPaymenttype(AppConstants.Mobikwik);
                        SelectPaymenttype();
                        btn_payment.setText(AppConstants.Mobikwik);
                    }
                }
            }
            else if (type.equals(AppConstants.Paytm)) {
                // Paytm will check whether to go further or not
                double min_amount = 150;
                if (!AppConstants.isEmptyString(sharedprefpaytm.getString(AppConstants.Paytm_balance))) {
                    if (Double.parseDouble(sharedprefpaytm.getString(AppConstants.Paytm_balance)) < min_amount) {
                        // Show alert here
                        ShowInsufficientFundsDialog("Insufficient Funds in your Paytm wallet,Please add rs " + min_amount + " in your wallet to continue booking", AppConstants.Paytm);
                    } else {
                        instanceOne.setPaymenttype(AppConstants.Paytm);
                        SelectPaymenttype();
                        btn_payment.setText(AppConstants.Paytm);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*****
     * Function to show Insufficient amount dialog
     ^^^^^^^^^^^^^^^^^^*/
    private void ShowInsufficientFundsDialog(String text, final String type) {
        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_yes_no);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            // Not cancelable, so the user has to choose one of the two buttons and the payment
            // type never stays undecided through a back press.
            dialog.setCancelable(false);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

            Window window = dialog.getWindow();
            // Copies the current window attributes first so that only width and height change.
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            TypefaceTextview titel_dialog = (TypefaceTextview) dialog.findViewById(R.id.titel_textview);
            titel_dialog.setText(text);

            dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (type.equals(AppConstants.Mobikwik)) {
                        gotoAddmoneyScreen(shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_FINAL_MOBILE));
                    } else if (type.equals(AppConstants.Paytm)) {
                        gotoAddmoneyScreen_Paytm();
                    }

                    dialog.cancel();
                }
            });

            dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    instanceOne.setPaymenttype(AppConstants.Cash);
                    btn_payment.setText(AppConstants.Cash);
                    SelectPaymenttype();
                    dialog.cancel();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /*=============== check current location and get fare estimation =================*/

    private void getFareestimationDetails(String place_lat, String place_long, final String address) {

        final SharedPref sharedPref = new SharedPref(getActivity());
        // This dialog is local and shadows the progressDialog field. The lifecycle methods that
        // dismiss the field never reach it, so it is dismissed only in the callbacks below.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait .....");
        progressDialog.setCancelable(false);
        progressDialog.show();
        JSONObject paramObject = new JSONObject();
        try {
            paramObject.put("PickUpLat", place_lat);
            paramObject.put("PickUpLon", place_long);
            paramObject.put("DropLat", booking.getAdvancedBooking_DestinationAddress_Latitude());
            paramObject.put("DropLon", booking.getAdvancedBooking_DestinationAddress_Longitude());
            paramObject.put("VehicleCategory", booking.getVehicleCategoryId());
            paramObject.put("VehicleModel", booking.getVehicleModelName());
            paramObject.put("TypeofTrip",booking.getTriptype());
            paramObject.put("EmpId", sharedPref.getString("EmpId"));
            paramObject.put("BookingType", "Advanced");
            paramObject.put("City", AppConstants.CityName);
            paramObject.put("Status", "1");
            paramObject.put("VendorId", AppConstants.appVendorId);
            paramObject.put("AppCustomerType", AppConstants.appType);
            // Corporate trips send the second stored corporate id. All other trip types send the
            // primary one.
            if (booking.getTrip_tpe().equals(AppConstants.CORPORATE)) {
                paramObject.put("CorporateId", sharedPref.getString("CorporateIdTwo"));
            } else {
                paramObject.put("CorporateId", sharedPref.getString("CorporateId"));
            }
            Log.e("parms", "#" + paramObject.toString());

            // Goes through MyJson_ObjectRequest so the stored AuthenticationToken header is
            // attached.
            MyJson_ObjectRequest jsonRequest = new MyJson_ObjectRequest(Request.Method.POST, AppConstants.DRIVE_EstimateRideForBooking(), paramObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    progressDialog.dismiss();
                    Log.e("onResponse", "#" + response);
                    try {
                        JSONObject responseobj = new JSONObject(response.toString());
                        // Only the first row of "Table" is used. An empty or missing array throws
                        // JSONException, which leaves the fare text unchanged.
                        JSONObject obj = responseobj.getJSONArray("Table").getJSONObject(0);
                        doFareResponse(obj, address);

                    } catch (JSONException errors) {
                        errors.printStackTrace();
                        Log.e("getMessage", "#" + errors.getMessage());
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("getMessage", "#" + error.getMessage());
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // No network response on timeouts or missing connectivity
                    if (error.networkResponse != null) {
                        AppConstants.Volley_statuscode(error.networkResponse.statusCode, getActivity());
                    }
                    // Even on failure the location view is still shown, with the placeholder fare
                    // text in place of a price.
                    showaddress(address);
                }
            }) {


            };

            AppController.getInstance().addToRequestQueue(jsonRequest,
                    AppConstants.tag_json_obj, getActivity());
        } catch (Exception error2) {
            error2.printStackTrace();

        }

    }

    /**
     * Shows the estimated fare, or the placeholder when Status is not "true". Then it refreshes
     * favourites and the location view the same way showaddress does.
     */
    private void doFareResponse(JSONObject response, String address) {

        TypefaceTextview txtestimationfare = (TypefaceTextview) rootView.findViewById(R.id.estimationfare);


        if (response != null) {
            try {
                if (response.getString("Status").equals("true")) {

                    String TotalDistance = response.getString("TotalDistance");
                    String Total_Time = response.getString("TotalTime");
                    String Total_Fare = response.getString("TotalFare");

                    txtestimationfare.setText(Total_Fare);
                } else {
                    String error = response.getString("Response");
                    txtestimationfare.setText("Select location to get Fare");
                }

                // Reloads favourites without saving them to the server (save is 0).
                refreshView(0);
                Checkitisfavouriteornot(img_favourite, String.valueOf(booking.getMapLocationAddress()));
                showanimationforGoogle("GOOGLELOCATIONVIEW");
                txt_googleaddress.setText(address);


            } catch (JSONException errors) {
                errors.printStackTrace();
            }
        }
    }


    private void showaddress(String address) {
        TypefaceTextview txtestimationfare = (TypefaceTextview) rootView.findViewById(R.id.estimationfare);

        txtestimationfare.setText("Select location to get Fare");
        refreshView(0);
        Checkitisfavouriteornot(img_favourite, String.valueOf(booking.getMapLocationAddress()));
        showanimationforGoogle("GOOGLELOCATIONVIEW");

        txt_googleaddress.setText(address);

    }

    /**
     * Replays the animation for the stored trip type. Lth reads its date and time from
     * booking_lth, not from booking. With no trip type, only the car model view is replayed, and
     * only if a category name is set.
     */
    private void remove_and_Arrange_views(View layout) {
        if (booking.getTriptype() != null) {

            if (booking.getTriptype().equals("Package")) {
                StartAnimationfor_Package(booking.getAdvancedBooking_Date(), booking.getAdvancedBooking_Time(), layout);
            } else if (booking.getTriptype().equals("Outstation")) {
                StartAnimationfor_Outstation_Triptype(booking.getAdvancedBooking_Date(), booking.getAdvancedBooking_Time(), booking.getAdvancedBooking_NoofDays(), booking.getAdvancedBooking_DestinationAddress(), layout);
            } else if (booking.getTriptype().equals("Airport")) {
                StartAnimationfor_Airport_Triptype(booking.getAdvancedBooking_Date(), booking.getAdvancedBooking_Time(), layout);
            } else if (booking.getTriptype().equals("Lth")) {
                StartAnimationfor_Lth(booking_lth.getlth_fromdate(), booking_lth.getlth_pickuptime(), layout);

            }
        } else {


            if (booking.getVehicleCategoryName() != null) {
                startAnimationforCarmodeltype(booking.getVehicleCategoryName(), layout);
            }


        }

    }

    /*
        Reloads the stored favourite places ("lat|long|address" entries separated by "~"),
        optionally saving them to the server first
         */
    private void refreshView(int save) {
        SharedPref sharedPref = new SharedPref(context);
        if (!AppConstants.isEmptyString(sharedPref.getString(AppConstants.FavouriteDetails))) {
            String favourites = sharedPref.getString(AppConstants.FavouriteDetails);
            // Any non-zero value pushes the stored string to the server before it is parsed
            // locally.
            if (save != 0) {
                SaveFavouritestoServer(favourites);
            }
            Log.e("favourites", "@" + favourites);
            // For example, "12.9|77.5|Home~13.0|77.6|Work~" yields two entries.
            String[] places = favourites.split("~");
            favourite_lat.clear();
            favourite_long.clear();
            favourite_address.clear();
            for (int i = 0; i < places.length; i++) {
                // Skips empty segments such as the one left by a trailing "~". A non-empty segment
                // with fewer than three "|" parts throws ArrayIndexOutOfBoundsException. An
                // address that contains "|" keeps only its text before that character.
                if (places[i].length() > 0) {
                    favourite_lat.add(places[i].split("\\|")[0]);
                    favourite_long.add(places[i].split("\\|")[1]);
                    favourite_address.add(places[i].split("\\|")[2]);
                }
            }
        } else {
            favourite_lat.clear();
            favourite_long.clear();
            favourite_address.clear();
        }
    }

    /**
     * Static, so it resets the booking state that every instance shares. It reads the static
     * context and btn_payment, so both must already be set before it runs.
     */
    public static void removeallviewsfromBooking() {
        SharedPref sharedPref = new SharedPref(context);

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
        booking.setAirportToFro(null);
        booking.setVehicleModelName(null);
        booking.setVehicleModelId(null);

        booking.setVehicleCategoryId(null);
        booking.setVehicleCategoryName(null);
        // Tariff and coupon are reset to "0" rather than null.
        booking.setTariffname("0");
        booking.setCoupon("0");
        btn_payment.setText("Select Payment");
        // -1 means no position is selected.
        selectedPosition = -1;

        // The default trip type comes from the stored corporate booking flag, so a reset booking
        // still carries a trip type.
        if (sharedPref.getString(AppConstants.CorpBookingStatus).equals("true")) {
            booking.setTrip_tpe(AppConstants.CORPORATE);

        } else {
            booking.setTrip_tpe(AppConstants.PERSONAL);
        }
        current_view = null;
        current_name = null;
        current_mobile = null;

        booking_lth.settriptype(null);
        booking_lth.setlth_fromdate(null);
        booking_lth.setlth_pickuptime(null);
        booking_lth.setlth_DestinationAddress(null);
        booking_lth.setlth_DestinationAddress_Latitude(null);
        booking_lth.setlth_DestinationAddress_Longitude(null);


    }


    static String current_name, current_mobile;

    @Override
    public void onResume() {
        super.onResume();
        SharedPref sharedPref = new SharedPref(context);
        // Records that the dashboard is showing the Ride Later screen.
        sharedPref.putString("DASHBOARD_SCREEN", "RIDE_LATER");
        refreshView(0);

        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked. Network-based location does not count as enabled here.
        boolean isloction_enable = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!isloction_enable) {
            GooglePlayServiceandLocationServiceCall();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);


    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    protected GoogleApiClient mGoogleApiClient;

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            if (mGoogleApiClient != null) {
                mGoogleApiClient.disconnect();
            }

            // The service is stopped only if it is running.
            if (isMyServiceRunning(com.product.jendrive.utils.LocationService.class)) {
                context.stopService(new Intent(context, com.product.jendrive.utils.LocationService.class));
            }
            // The field can still be null if no dialog was assigned to it. The surrounding catch
            // covers that case.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Clears the shared static booking so the next instance starts from a blank booking.
            removeallviewsfromBooking();

            if (isMyServiceRunning(com.product.jendrive.utils.LocationService.class)) {
                context.stopService(new Intent(context, com.product.jendrive.utils.LocationService.class));
            }
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        try {

            // Unlike onStop and onDestroy, this stops the service without first checking whether
            // it runs.
            context.stopService(new Intent(context, com.product.jendrive.utils.LocationService.class));
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. The catch keeps that from escaping onPause.
            context.unregisterReceiver(broadcastReceiver);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
