package com.product.jendrive.DashboardFragment.Slide;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import com.product.jendrive.R;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.cview.TypefaceBoldTextview;
import com.product.jendrive.cview.TypefaceTextview;
import com.product.jendrive.model.Booking;
import com.product.jendrive.utils.SharedPref;
import com.product.jendrive.volley.AppController;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardLaterBooking extends Fragment implements View.OnClickListener, LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * These fields are static, so their values outlive a fragment instance and are shared by every
     * instance. booking is created once for the class.
     */
    static TypefaceTextview coupontext;
    ImageView img_favourite;

    private static Context context;
    static Booking booking = new Booking();
    static String current_view;
    static String current_name;
    static String current_mobile;

    Dialog coupon_dialog;

    /**
     * JSON request that adds JSON content headers and the stored AuthenticationToken to every call
     * made from this fragment.
     */
    public class MyJson_ObjectRequest extends JsonObjectRequest {

        public MyJson_ObjectRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            super(method, url, (jsonRequest == null) ? null : jsonRequest, listener, errorListener);
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            SharedPref preferencedata = new SharedPref(getActivity());
            Map<String, String> params = new HashMap<String, String>();
            params.put("Content-Type", "application/json; charset=utf-8");
            params.put("Accept", "application/json");
            // Headers are built each time the request is sent, so the token is read from
            // SharedPref at send time, not when the request was created.
            params.put("AuthenticationToken", preferencedata.getString("AuthenticationToken"));
            return params;
        }
    }


    /**
     * Posts an advance booking to the wallet booking endpoint. On success the first Table row goes
     * to BookingResponse.
     */
    private void AdvancedBooking(String traiptype, String pickupdate, String ridetime, String ridedays, String pickup_location, String vechiletype, String VechileModel, String Pickup_locaadd, double pickup_lat, double pickup_lng, String dest_lat, String dest_lng, String coupon, String city, String paymenttype) {
        SharedPref preferencedata = new SharedPref(context);
        // The dialog cannot be cancelled by the user, so it closes only in the response or error
        // callbacks.
        ProgressDialog  progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait .....");
        progressDialog.setCancelable(false);
        progressDialog.show();


        String Name = "";
        String MobileNo = "";

        // An empty current_view books for the logged-in user from preferences. Otherwise the
        // static current_name and current_mobile are used.
        if (AppConstants.isEmptyString(current_view)) {
            Name = preferencedata.getString("USERNAME");
            MobileNo = preferencedata.getString("USER_MOBILE");
        } else {
            Name = current_name;
            MobileNo = current_mobile;
        }
        // Tariff stays "0" when the booking's tariff name is empty or is itself "0".
        String Tariff = "0";

        if (!AppConstants.isEmptyString(booking.getTariffname())) {
        if(!booking.getTariffname().equals("0")){
            Tariff = booking.getTariffname();
        }
        }

        Log.e("mapLocationAddress","##"+Pickup_locaadd);

        try {



            JSONObject request_login = new JSONObject();

            // Corporate trips send the CorporateIdTwo preference; all other trip types send
            // CorporateId.
            if(booking.getTrip_tpe().equals(AppConstants.CORPORATE)){
                request_login.put("CorporateId", preferencedata.getString("CorporateIdTwo"));
            }else {
                request_login.put("CorporateId", preferencedata.getString("CorporateId"));
            }

            // When SpecialHideSatus reads "true" in any letter case, BookingType is sent as
            // CORPORATE whatever the trip type is. The CorporateId chosen above still follows the
            // trip type, so the two fields can come from different rules.
            if(preferencedata.getString(AppConstants.SpecialHideSatus).equalsIgnoreCase("true")){
                request_login.put("BookingType",AppConstants.CORPORATE);
            }else{
                request_login.put("BookingType",booking.getTrip_tpe());
            }

            request_login.put("UserName", Name);
            request_login.put("EmailId", preferencedata.getString("USER_EMAIL"));
            request_login.put("MobileNo", MobileNo);
            // Pickup coordinates go as JSON numbers, while drop coordinates go as the strings
            // passed in.
            request_login.put("PickUpLat", pickup_lat);
            request_login.put("PickUpLon", pickup_lng);
            request_login.put("DropLat", dest_lat);
            request_login.put("DropLon", dest_lng);
            // PickUpLoc is filled from Pickup_locaadd and DropLoc from pickup_location. Callers
            // must pass the pickup address in Pickup_locaadd and the drop address in
            // pickup_location.
            request_login.put("PickUpLoc", Pickup_locaadd);
            request_login.put("DropLoc", pickup_location);
            request_login.put("TripType", traiptype);
            request_login.put("PickUpDate", pickupdate);
            request_login.put("PickUpTime", ridetime);
            request_login.put("VehicleType", vechiletype);
            request_login.put("VehicleModel", VechileModel);
            request_login.put("JobType", "Advance");
            request_login.put("Tariff", Tariff);
            request_login.put("EmpId", preferencedata.getString("EmpId"));
            request_login.put("CouponCode", coupon);
            request_login.put("NoOfDays", ridedays);
            request_login.put("City", city);
            request_login.put("PaymentType", paymenttype);
            // The wallet and estimate fields are sent with fixed placeholder values.
            request_login.put("PaytmBalance", "0");
            request_login.put("AccessToken", "NA");
            request_login.put("ExpiryTime", "NA");
            request_login.put("WalletMobileno", "NA");
            request_login.put("VendorId", AppConstants.appVendorId);
            request_login.put("AppCustomerType", AppConstants.appType);
            request_login.put("EstimatedFare", "NA");
            request_login.put("EstimatedDistance", "NA");

            Log.e("parms_ridelater", "#" + request_login.toString());
            Log.e("url", "#" + AppConstants.DRIVE_BookingWithWallets());
            // The trip type is saved under BookingType_ before the request is sent, so it is
            // stored even if the booking later fails.
            preferencedata.putString("BookingType_", booking.getTrip_tpe());

            MyJson_ObjectRequest objectRequest = new MyJson_ObjectRequest(Request.Method.POST, AppConstants.DRIVE_BookingWithWallets(), request_login, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    Log.e("onResponse", "#" + response);
                    try {
                        JSONObject objtcont = new JSONObject(response.toString());
                        // Only the first row of Table is used. A missing or empty Table throws
                        // JSONException, which is only logged, so the user stays on this page with
                        // no message.
                        JSONObject arrayObj1_bookingdetails = objtcont.getJSONArray("Table").getJSONObject(0);
                        BookingResponse(arrayObj1_bookingdetails);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError response) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    Log.e("onResponseerror", "#" + response.getMessage());
                    // Timeouts and connection errors carry no network response
                    if (response.networkResponse != null)
                        AppConstants.Volley_statuscode(response.networkResponse.statusCode,getActivity());
                }
            }) {
            };

            AppController.getInstance().addToRequestQueue(objectRequest, AppConstants.tag_json_obj, getActivity());

        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    private void BookingResponse(JSONObject bookingresponse) {
        try {
            if (!bookingresponse.equals(null)) {
                String status = bookingresponse.optString("Status").toString();
                Log.e("status", status);
                // Status must be exactly the string "true". optString returns "" for a missing
                // key, so a row without Status goes to the dialog branch.
                if (status.equals("true")) {
                    // After a successful booking, triptype and coupon are reset to "0" on the
                    // shared static booking, so the next booking starts with no coupon.
                    booking.setTriptype("0");
                    booking.setCoupon("0");

                    GetDetails(bookingresponse);
                } else {
                    try {
                        showDialogtoselectTriptype(bookingresponse.optString("Response").toString(), "Invalid");
                    } catch(Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Long-term-hire booking. It sends an end date (todate), a job code and a fractional day count
     * to the LTH endpoint.
     */
    private void AdvancedBooking_LTH(String traiptype, String pickupdate, String ridetime, double ridedays, String pickup_location, String vechiletype, String VechileModel, String VechicleModelId, String Pickup_locaadd, double pickup_lat, double pickup_lng, String dest_lat, String dest_lng, String coupon, String city, String paymenttype,String jobcode,String todate) {
        SharedPref preferencedata = new SharedPref(context);
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait .....");
        progressDialog.setCancelable(false);
        progressDialog.show();


        String Name = "";
        String MobileNo = "";

        if (AppConstants.isEmptyString(current_view)) {
            Name = preferencedata.getString("USERNAME");
            MobileNo = preferencedata.getString("USER_MOBILE");
        } else {
            Name = current_name;
            MobileNo = current_mobile;
        }
        String Tariff = "0";

        if (!AppConstants.isEmptyString(booking.getTariffname())) {
            if(!booking.getTariffname().equals("0")){
                Tariff = booking.getTariffname();
            }
        }

        Log.e("mapLocationAddress","##"+Pickup_locaadd);

        try {

            JSONObject request_login = new JSONObject();



            if(booking.getTrip_tpe().equals(AppConstants.CORPORATE)){
                request_login.put("CorporateId", preferencedata.getString("CorporateIdTwo"));
            }else {
                request_login.put("CorporateId", preferencedata.getString("CorporateId"));
            }

            // This endpoint expects different key spellings from AdvancedBooking (PickupLoc,
            // PickUPLat, PickUPLon, PaymetType, ModelId). The two payloads are not
            // interchangeable, so keep each one's spellings as they are.
            request_login.put("DropLat",dest_lat);
            request_login.put("DropLon",dest_lng);
            request_login.put("PickupLoc",Pickup_locaadd);
            request_login.put("DropLoc",pickup_location);
            request_login.put("TripType", traiptype);
            request_login.put("TripTypeId", "18");
            request_login.put("PickUpDate", pickupdate);
            request_login.put("PickUpTime", ridetime);
            request_login.put("VehicleType", vechiletype);
            request_login.put("VehicleModel", VechileModel);
            request_login.put("ModelId", VechicleModelId);
            request_login.put("JobType","Advance");
            // Unlike AdvancedBooking, BookingType here always follows the trip type, with no
            // SpecialHideSatus override.
            request_login.put("BookingType", booking.getTrip_tpe());
            request_login.put("EmpId", preferencedata.getString("EmpId"));
            request_login.put("VendorId", AppConstants.appVendorId);
            request_login.put("AppCustomerType",AppConstants.appType);
            request_login.put("CouponCode", coupon);
            // ridedays is a double here and is sent as a number, not as a string as in
            // AdvancedBooking.
            request_login.put("NoOfDays", ridedays);
            request_login.put("City", city);
            request_login.put("PaymetType", paymenttype);
            request_login.put("PaytmBalance", "0");
            request_login.put("AccessToken", "NA");
            request_login.put("ExpiryTime", "NA");
            request_login.put("WalletMobileno", "NA");
            request_login.put("EstimatedFare", "NA");
            request_login.put("EstimatedDistance", "NA");
            request_login.put("JobCode", jobcode);
            request_login.put("Todate", todate);
            request_login.put("UserName", Name);
            request_login.put("EmailId", preferencedata.getString("USER_EMAIL"));
            request_login.put("MobileNo", MobileNo);
            request_login.put("PickUPLat", pickup_lat);
            request_login.put("PickUPLon", pickup_lng);



            Log.e("parms_ridelaterLTH", "#" + request_login.toString());
            Log.e("url", "#" + AppConstants.DRIVE_BookingForLTH());
            preferencedata.putString("BookingType_", booking.getTrip_tpe());

            MyJson_ObjectRequest objectRequest = new MyJson_ObjectRequest(Request.Method.POST, AppConstants.DRIVE_BookingForLTH(), request_login, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    Log.e("onResponse", "#" + response);
                    try {
                        // The body is not unpacked from Table and its Status is not read. Only the
                        // top-level Response text is shown, under the "Booking Confirmed" title.
                        showLthJobBookingDialog( response.optString("Response").toString(), "Booking Confirmed");
                    } catch(Exception e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError response) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    Log.e("onResponseerror", "#" + response.getMessage());
                    if (response.networkResponse != null)
                        AppConstants.Volley_statuscode(response.networkResponse.statusCode,getActivity());
                }
            }) {
            };

            AppController.getInstance().addToRequestQueue(objectRequest, AppConstants.tag_json_obj, getActivity());

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Forwards JobNo, VehicleAssignStatus and Message from the booking row.
     */
    private void GetDetails(JSONObject response1) {

        gotoSuccesfullyBookedPage(response1.optString("JobNo").toString(), response1.optString("VehicleAssignStatus").toString(), response1.optString("Message").toString());

    }

    /**
     * Replaces container_body with ConfirmBooking, passing the job number and the view tag
     * "LATER_BOOKING". It then puts an empty custom title view on the action bar.
     */
    private void gotoSuccesfullyBookedPage(String jobNo, String vehicleAssignStatus, String message) {

        Fragment fragment = new ConfirmBooking();
        Bundle bundle = new Bundle();
        bundle.putString("Jobno",jobNo);
        bundle.putString("view", "LATER_BOOKING");
        fragment.setArguments(bundle);

        if (fragment != null) {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container_body, fragment);
            fragmentTransaction.commit();
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.ride_now);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
            LayoutInflater mInflater = LayoutInflater.from(context);
            View mCustomView = mInflater.inflate(R.layout.titleview, null);
            TypefaceBoldTextview mTitleTextView = (TypefaceBoldTextview) mCustomView.findViewById(R.id.txt_title);
            mTitleTextView.setText("");
            ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(mCustomView);
        }

    }


    /**
     * Saves an address as a favourite. It uses the app-wide appCorporateId, not the stored
     * CorporateId preferences.
     */
    private void SaveFavouritestoServer(String address) {
        SharedPref preferencedata = new SharedPref(context);
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading Favourites .....");
        progressDialog.setCancelable(false);
        progressDialog.show();
        try {

            JSONObject request_login = new JSONObject();
            request_login.put("EmpId",preferencedata.getString("EmpId"));
            request_login.put("Favourites",address);
            request_login.put("VendorId", AppConstants.appVendorId);
            request_login.put("CorporateId", AppConstants.appCorporateId);
            request_login.put("AppCustomerType",AppConstants.appType);


            Log.e("parms", "#" + request_login.toString());
            Log.e("url", "#" + AppConstants.DRIVE_Set_FavouritePlaces());

            MyJson_ObjectRequest objectRequest = new MyJson_ObjectRequest(Request.Method.POST, AppConstants.DRIVE_Set_FavouritePlaces(), request_login, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    progressDialog.dismiss();
                    Log.e("onResponse", "#" + response);
                    try {
                        JSONObject jsonobjresp = new JSONObject(response.toString());
                        JSONObject favouritesobject = jsonobjresp.getJSONArray("Table").getJSONObject(0);
                        doFavouriteResponse(favouritesobject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ShowToast("Invalid details");
                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError response) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    ShowToast("Invalid details");
                    if (response.networkResponse != null)
                        AppConstants.Volley_statuscode(response.networkResponse.statusCode,getActivity());
                }
            }) {
            };

            AppController.getInstance().addToRequestQueue(objectRequest, AppConstants.tag_json_obj, getActivity());

        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    private void doFavouriteResponse(JSONObject jsonObject) {
        SharedPref pref = new SharedPref(context);

        // Status is not consulted. Any parsed row shows the server's text and switches the icon to
        // the pressed state.
        if (!jsonObject.equals(null)) {
            String status = jsonObject.optString("Status").toString();
            ShowToast(jsonObject.optString("Response").toString());
            img_favourite.setImageResource(R.mipmap.favourite_state_pressed);
        }
    }

    /**
     * Validates a coupon for the logged-in user's mobile and the booking's vehicle category. It
     * always sends the user's own number, even when booking for someone else.
     */
    private void CheckCoupon_withServer(final String coupon) {
        SharedPref preferencedata = new SharedPref(context);
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Validating coupon .....");
        progressDialog.setCancelable(false);
        progressDialog.show();
        try {
            JSONObject request = new JSONObject();

            request.put("MobileNo", preferencedata.getString("USER_MOBILE"));
            request.put("EmpId", preferencedata.getString("EmpId"));
            request.put("CouponCode", coupon);
            request.put("VehicleCategory",booking.getVehicleCategory());
            request.put("BookingType", "Advance");
            request.put("VendorId", AppConstants.appVendorId);
            request.put("CorporateId",AppConstants.appCorporateId);
            request.put("AppCustomerType",AppConstants.appType);


            Log.e("parms", "#" + request.toString());
            Log.e("url", "#" + AppConstants.DRIVE_Check_CouponCode());

            MyJson_ObjectRequest objectRequest = new MyJson_ObjectRequest(Request.Method.POST, AppConstants.DRIVE_Check_CouponCode(), request, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    progressDialog.dismiss();
                    Log.e("onResponse", "" + response);
                    try {
                        JSONObject jsonobjresp = new JSONObject(response.toString());
                        JSONObject couponobject = jsonobjresp.getJSONArray("Table").getJSONObject(0);
                        doCouponResponse(couponobject, coupon);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        ShowToast("Invalid details");
                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError response) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    if (response.networkResponse != null)
                        AppConstants.Volley_statuscode(response.networkResponse.statusCode,getActivity());
                    ShowToast("Invalid details");
                }
            }) {
            };

            AppController.getInstance().addToRequestQueue(objectRequest, AppConstants.tag_json_obj, getActivity());

        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    private void doCouponResponse(JSONObject jsonObject, String code) {
        if (!jsonObject.equals(null)) {
            // A missing Status reads as "" and is treated as a rejection.
            String status = jsonObject.optString("Status").toString();
            if (status.equals("true")) {
                ShowToast(jsonObject.optString("Response").toString());
                final Handler handler = new Handler();
                coupon_dialog.findViewById(R.id.haveacouponlayout).setVisibility(View.GONE);
                coupon_dialog.findViewById(R.id.couponappliedlayout).setVisibility(View.VISIBLE);
                booking.setCoupon(code);
                hideKeyBoardWhenOpen();
                // The coupon dialog stays open for 4000 ms (4 s) with the applied layout showing
                // before it closes. The Handler is created on the thread that delivers Volley
                // responses, which is the main thread.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        coupon_dialog.dismiss();
                        // Swaps the text's click action for one that does nothing once a coupon is
                        // applied.
                        coupontext.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        coupontext.setTextColor(Color.BLUE);
                        coupontext.setText("Coupon applied successfully");
                    }
                }, 4000);

            } else {
                // "0" is the same no-coupon marker that a successful booking resets to. A rejected
                // code therefore clears any coupon applied earlier.
                booking.setCoupon("0");
                ShowToast(jsonObject.optString("Response").toString());
            }
        }
    }

    /**
     * Requests a fare estimate for the current pickup, drop and vehicle model. The parsed first
     * Table row goes to doFareEstResponse with the selected mode.
     */
    private void FareEstimation(final boolean comefor, final String selectedMode) {
        SharedPref preferencedata = new SharedPref(context);
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait .....");
        progressDialog.setCancelable(false);
        progressDialog.show();
        try {

            JSONObject request = new JSONObject();
            request.put("PickUpLat", booking.getMapLocationLatitude());
            request.put("PickUpLon", booking.getMapLocationLongitude());
            request.put("DropLat", booking.getAdvancedBooking_DestinationAddress_Latitude());
            request.put("DropLon", booking.getAdvancedBooking_DestinationAddress_Longitude());
            request.put("VehicleCategory", booking.getVehicleCategoryId());
            request.put("VehicleModel", booking.getVehicleModelName());
            // TypeofTrip comes from getTriptype, while the corporate choice below uses
            // getTrip_tpe. These are separate fields, and getTriptype is set to "0" after each
            // booking.
            request.put("TypeofTrip", booking.getTriptype());
            request.put("EmpId", preferencedata.getString("EmpId"));
            // The spelling "Advanced" is used for this endpoint; the booking and coupon calls send
            // "Advance".
            request.put("BookingType", "Advanced");
            // City comes from AppConstants.CityName, not from a value the caller passes.
            request.put("City", AppConstants.CityName);
            request.put("Status", "1");
            request.put("VendorId", AppConstants.appVendorId);
            request.put("AppCustomerType",AppConstants.appType);

            if(booking.getTrip_tpe().equals(AppConstants.CORPORATE)){
                request.put("CorporateId", preferencedata.getString("CorporateIdTwo"));
            }else{
                request.put("CorporateId", preferencedata.getString("CorporateId"));
            }

            MyJson_ObjectRequest objectRequest = new MyJson_ObjectRequest(Request.Method.POST, AppConstants.DRIVE_EstimateRideForBooking(), request, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    progressDialog.dismiss();
                    Log.e("onResponse", "#" + response);
                    try {
                        JSONObject jsonobjresp = new JSONObject(response.toString());
                        JSONObject fareobject = jsonobjresp.getJSONArray("Table").getJSONObject(0);

                        doFareEstResponse(fareobject, selectedMode);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        ShowToast("Invalid details");
                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError response) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    // On a network or HTTP error this falls back to doMinamountProcess for the
                    // selected mode, without a toast or a status-code handler.
                    doMinamountProcess(selectedMode);
                }
            }) {
            };

            AppController.getInstance().addToRequestQueue(objectRequest, AppConstants.tag_json_obj, getActivity());

        } catch (Exception e) {
            e.printStackTrace();

        }
    }


}
