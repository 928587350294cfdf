package com.product.jendrive.DashboardFragment.Slide;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationListener;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.product.jendrive.R;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.cview.NeoGramMEditText;
import com.product.jendrive.cview.TypefaceTextview;
import com.product.jendrive.model.Booking;
import com.product.jendrive.model.Booking_Lth;
import com.product.jendrive.model.LthVehicleModel;
import com.product.jendrive.utils.OnSwipeTouchListener;
import com.product.jendrive.utils.SharedPref;
import com.product.jendrive.volley.AppController;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardLaterBooking extends Fragment implements View.OnClickListener, LocationListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * These static fields are shared by every instance of this fragment and outlive a single view.
     */
    static View rootView;

    TypefaceTextview txt_googleaddress;
    ImageView img_favourite;
    static NeoGramMEditText edPlace_Outstation;
    /**
     * Entry 0 is shown as the fare when no estimate is requested.
     */
    List<String> packagefare = new ArrayList<>();
    /**
     * A single Booking is shared by the static helpers and the activity results, so a choice made
     * in one place is seen in all of them.
     */
    static Booking booking = new Booking();
    static Booking_Lth booking_lth = new Booking_Lth();
    protected GoogleApiClient mGoogleApiClient;
    private static Context context;
    Spinner lthmodel_spinner;
    /**
     * Display names for the spinner adapter, kept index-aligned with LTH_ModelName.
     */
    ArrayList<String> LthModelName = new ArrayList<String>();
    ArrayList<LthVehicleModel> LTH_ModelName = new ArrayList<LthVehicleModel>();
    ProgressDialog cartype_progressDialog;


    public class MyJson_ObjectRequest extends JsonObjectRequest {
        public MyJson_ObjectRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            super(method, url, (jsonRequest == null) ? null : jsonRequest, listener, errorListener);

        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // The token is read each time Volley asks for headers, so a request uses the value
            // stored when it is sent.
            SharedPref pref = new SharedPref(getActivity());
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/json; charset=utf-8");
            headers.put("Accept", "application/json");
            headers.put("AuthenticationToken", pref.getString("AuthenticationToken"));
            return headers;
        }
    }
    private void Lth_VehicleModel() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only Select and Cancel close this dialog. Back and outside taps are ignored.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.lthmodeldialog);

        // The animation style is set before show() so it applies when the dialog appears.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        // The window's current attributes are copied first so only width and height change, and
        // the animation style set above is kept.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        lthmodel_spinner = (Spinner) dialog.findViewById(R.id.lthmodel_spinner);
        // The request is asynchronous, so the spinner is empty until the response arrives and the
        // dialog can be seen without choices.
        getLTHmodelfromserver();


        lthmodel_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes LTH_ModelName. This holds only while it stays parallel to
                // LthModelName, the list the adapter shows.
                booking_lth.setlth_vehiclemodelid(LTH_ModelName.get(position).getlth_ModelId());
                booking_lth.setlth_vehiclemodelname(LTH_ModelName.get(position).getlth_ModelName());
                booking.setVehicleModelName(LTH_ModelName.get(position).getlth_ModelId());
                booking.setVehicleModelId(LTH_ModelName.get(position).getlth_ModelName());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        View btn_select = dialog.findViewById(R.id.btn_select);
        btn_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This stays empty until onItemSelected has run for the current list, for example
                // while the request is in flight or when the list came back empty.
                if (AppConstants.isEmptyString(booking_lth.getlth_vehiclemodelname())) {
                    ShowToast("Select Vehicle");
                } else {
                    // The chosen category's animation runs before the dialog closes, and only
                    // after a model has been set.
                    startAnimationforCarmodeltype(booking.getVehicleCategoryName(), rootView);

                    if (dialog.isShowing())
                        dialog.dismiss();

                }
            }
        });
        View btn_cancel = dialog.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        dialog.show();


    }
    private void getLTHmodelfromserver() {
        // The model is cleared before each fetch so the Select check accepts only a model from the
        // list being loaded, never one left from an earlier category.
        booking_lth.setlth_vehiclemodelname(null);
        booking_lth.setlth_vehiclemodelid(null);
        SharedPref pref = new SharedPref(context);
        cartype_progressDialog = new ProgressDialog(getActivity());
        cartype_progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        cartype_progressDialog.setMessage(Html.fromHtml("<font color='#FFFFFF'>Loading Models..... </font>"));
        cartype_progressDialog.setCancelable(true);
        cartype_progressDialog.show();
        try {

            JSONObject params = new JSONObject();
            // Corporate trips send the id stored under CorporateIdTwo. Every other trip type uses
            // CorporateId.
            if (Booking.getTrip_tpe().equals(AppConstants.CORPORATE)) {
                params.put("CorporateId", pref.getString("CorporateIdTwo"));

            } else {
                params.put("CorporateId", pref.getString("CorporateId"));
            }
            params.put("VendorId", AppConstants.appVendorId);
            params.put("CategoryId", booking.getVehicleCategoryId());


            Log.e("lthmodelparms", "#" + params.toString());
            Log.e("url", "#" + AppConstants.DRIVE_GetLTHModel());

            MyJson_ObjectRequest jsonobj = new MyJson_ObjectRequest(Request.Method.POST, AppConstants.DRIVE_GetLTHModel(), params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (cartype_progressDialog.isShowing())
                        cartype_progressDialog.dismiss();

                    Log.e("onResponse", "#" + response);
                    try {
                        // A missing "modelres" array throws and ends in the "Invalid details"
                        // toast. A missing ModelId or ModelName becomes an empty string through
                        // optString.
                        JSONArray parobj = response.getJSONArray("modelres");
                        // Both lists are cleared and filled in the same loop so index i names the
                        // same model in each.
                        LTH_ModelName.clear();
                        LthModelName.clear();
                        for (int a = 0; a < parobj.length(); a++) {
                            JSONObject jsonobj = parobj.getJSONObject(a);
                            LthVehicleModel lth_model = new LthVehicleModel();
                            lth_model.setlth_ModelId(jsonobj.optString("ModelId"));
                            lth_model.setlth_ModelName(jsonobj.optString("ModelName"));

                            LTH_ModelName.add(lth_model);
                            LthModelName.add(jsonobj.optString("ModelName"));
                        }

                        // Setting a non-empty adapter makes the Spinner select position 0 and call
                        // onItemSelected, so the first model is filled in without a tap. With an
                        // empty list nothing gets selected and the fields cleared earlier stay
                        // null.
                        lthmodel_spinner.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, LthModelName));

                    } catch (JSONException e) {

                        e.printStackTrace();
                        // The dialog was already dismissed at the top of onResponse. The isShowing
                        // check keeps this repeat harmless.
                        if (cartype_progressDialog.isShowing())
                            cartype_progressDialog.dismiss();
                        e.printStackTrace();

                        ShowToast("Invalid details");

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    if (cartype_progressDialog.isShowing())
                        cartype_progressDialog.dismiss();

                    Log.e("onResponse", "#" + error.getMessage());
                    // Timeouts and connection errors come without a network response
                    if (error.networkResponse != null)
                        AppConstants.Volley_statuscode(error.networkResponse.statusCode, getActivity());
                }
            }) {

            };
            // The tag lets requests queued under it be found or cancelled together.
            AppController.getInstance().addToRequestQueue(jsonobj, AppConstants.tag_json_obj, getActivity());

        } catch (Exception e) {
            // This covers a failure while building params or the request after the progress dialog
            // was shown, so the dialog does not stay up.
            cartype_progressDialog.dismiss();
            e.printStackTrace();
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Location settings request
        if (requestCode == 1000) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    showMyLocationOnFirstTimeLanch();
                    break;
                case Activity.RESULT_CANCELED:
                    getActivity().finish();
                    break;
            }
        }

        // Place picked from the location picker
        if (requestCode == 6) {
            // Make sure the request was successful
            switch (resultCode) {
                case Activity.RESULT_OK:
                    if (!AppConstants.isEmptyString(data.getStringExtra("address"))) {
                        txt_googleaddress.setText(data.getStringExtra("address"));
                        booking.setmapLocationAddress(data.getStringExtra("address"));
                        // With a non-empty address, lat and lng must be present as decimal
                        // strings. Only the city lookup below is inside a try.
                        booking.setmapLocationLatitude(Double.parseDouble(data.getStringExtra("lat")));
                        booking.setmapLocationLongitude(Double.parseDouble(data.getStringExtra("lng")));
                        try {
                            getCityNameByCoordinates(Double.parseDouble(data.getStringExtra("lat")),
                                    Double.parseDouble(data.getStringExtra("lng")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // With no trip chosen yet, the location is only shown and no fare is set.
                        if (!AppConstants.isEmptyString(booking.getTripid())) {
                            // Trip id "1", or no model chosen, shows the first package fare
                            // instead of asking for an estimate. packagefare must hold at least
                            // one entry here.
                            if (booking.getTripid().equals("1") || AppConstants.isEmptyString(booking.getVehicleModelName())) {
                                showanimationforGoogle("GOOGLELOCATIONVIEW");
                                txt_googleaddress.setText(data.getStringExtra("address"));
                                ((TypefaceTextview) rootView.findViewById(R.id.estimationfare)).setText(packagefare.get(0));
                            } else {
                                getFareestimationDetails(data.getStringExtra("lat"), data.getStringExtra("lng"),
                                        data.getStringExtra("address"));
                            }
                        } else {
                            showanimationforGoogle("GOOGLELOCATIONVIEW");
                            txt_googleaddress.setText(data.getStringExtra("address"));
                        }
                    }
                    break;
            }
        }
        // Place picked from the favourites
        if (requestCode == 7) {
            // Make sure the request was successful
            switch (resultCode) {
                case Activity.RESULT_OK:
                    if (!AppConstants.isEmptyString(data.getStringExtra("address"))) {
                        booking.setmapLocationAddress(data.getStringExtra("address"));
                        // Favourites return their coordinates under current_lat and current_lng,
                        // not lat and lng.
                        booking.setmapLocationLatitude(Double.parseDouble(data.getStringExtra("current_lat")));
                        booking.setmapLocationLongitude(Double.parseDouble(data.getStringExtra("current_lng")));
                        try {
                            getCityNameByCoordinates(Double.parseDouble(data.getStringExtra("current_lat")),
                                    Double.parseDouble(data.getStringExtra("current_lng")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!AppConstants.isEmptyString(booking.getTripid())) {

                            if (booking.getTripid().equals("1") || AppConstants.isEmptyString(booking.getVehicleModelName())) {
                                showanimationforGoogle("GOOGLELOCATIONVIEW");
                                txt_googleaddress.setText(data.getStringExtra("address"));
                                ((TypefaceTextview) rootView.findViewById(R.id.estimationfare)).setText(packagefare.get(0));

                            } else
                                getFareestimationDetails(data.getStringExtra("current_lat"), data.getStringExtra("current_lng"),
                                        data.getStringExtra("address"));
                        } else {
                            showanimationforGoogle("GOOGLELOCATIONVIEW");
                            txt_googleaddress.setText(data.getStringExtra("address"));
                        }

                        // The favourite icon is marked only when the address came from the
                        // favourites list.
                        img_favourite.setSelected(true);
                    }
                    break;
            }
        }

        if (requestCode == 1) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    break;
                case Activity.RESULT_CANCELED:
                    // Cancelling this request leaves the screen through the normal back handling.
                    getActivity().onBackPressed();
                    break;
            }
        }

        // Outstation destination picked
        if (requestCode == 5) {
            SharedPref pref = new SharedPref(context);
            if (resultCode == Activity.RESULT_OK) {
                pref.putString("OUTSTATIONLAT", data.getStringExtra("lat"));
                pref.putString("OUTSTATIONLONG", data.getStringExtra("lng"));
                pref.putString("OUTSTATIONADDRESS", data.getStringExtra("address"));

                // Destination coordinates are kept as strings here, while the pickup coordinates
                // above are parsed to double.
                booking.setAdvancedBooking_DestinationAddress_Latitude(data.getStringExtra("lat").toString());
                booking.setAdvancedBooking_DestinationAddress_Longitude(data.getStringExtra("lng").toString());
                booking.setAdvancedBooking_DestinationAddress(data.getStringExtra("address"));

                edPlace_Outstation.setText(data.getStringExtra("address").toString());

            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                PlaceAutocomplete.getStatus(getActivity(), data);
            }
        }
    }
    private void showanimation(String packagecheck, View rootView) {

        // These four trip types open the first row. Any other value opens a later row, and an
        // unknown value opens none but still rebinds the swipe listeners.
        if (packagecheck.equals("Airport") || packagecheck.equals("Outstation") || packagecheck.equals("Package") || packagecheck.equals("Lth")) {
            ViewGroup linLayoutParam = (ViewGroup) rootView.findViewById(R.id.toolbar_view_one);
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in);
            linLayoutParam.startAnimation(animation);
            linLayoutParam.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.first_line_view).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.second_line_view).setVisibility(View.GONE);
            rootView.findViewById(R.id.fancyCoverFlow).setVisibility(View.GONE);


        } else if (packagecheck.equals("CARTYPEVIEW")) {
            ViewGroup linLayoutParam = (ViewGroup) rootView.findViewById(R.id.toolbar_view_two);
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in);
            linLayoutParam.startAnimation(animation);
            linLayoutParam.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.second_line_view).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.first_line_view).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.fancyCoverFlow2).setVisibility(View.GONE);


        } else if (packagecheck.equals("GOOGLELOCATIONVIEW")) {
            ViewGroup linLayoutParam = (ViewGroup) rootView.findViewById(R.id.toolbar_view_three);
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in);
            linLayoutParam.startAnimation(animation);
            linLayoutParam.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.fancyCoverFlow3).setVisibility(View.GONE);
        }

        ((View) rootView.findViewById(R.id.scroll_triptype)).setOnTouchListener(new OnSwipeTouchListener(context) {
            // A swipe on the trip type row clears that row and also every later row still visible,
            // because the later choices depend on the trip type.
            public void onSwipeRight() {

                SwipeLeftotoRight(rootView, 1);
                FirstSlide(null, rootView);
                rootView.findViewById(R.id.first_line_view).setVisibility(View.GONE);
                Visible_BooknowButton();

                if (rootView.findViewById(R.id.toolbar_view_two).getVisibility() == View.VISIBLE) {
                    SwipeLeftotoRight(rootView, 2);
                    rootView.findViewById(R.id.second_line_view).setVisibility(View.GONE);
                    Visible_BooknowButton();
                }
                if (rootView.findViewById(R.id.toolbar_view_three).getVisibility() == View.VISIBLE) {
                    SwipeLeftotoRight(rootView, 3);
                    Visible_BooknowButton();
                }


            }

            public void onSwipeLeft() {

                SwipeRighttoLeft(rootView, 1);
                FirstSlide(null, rootView);
                rootView.findViewById(R.id.first_line_view).setVisibility(View.GONE);
                Visible_BooknowButton();
                if (rootView.findViewById(R.id.toolbar_view_two).getVisibility() == View.VISIBLE) {
                    SwipeRighttoLeft(rootView, 2);
                    rootView.findViewById(R.id.second_line_view).setVisibility(View.GONE);
                    Visible_BooknowButton();
                }
                if (rootView.findViewById(R.id.toolbar_view_three).getVisibility() == View.VISIBLE) {
                    SwipeRighttoLeft(rootView, 3);
                    Visible_BooknowButton();
                }
            }

        });

        ((View) rootView.findViewById(R.id.scroll_vehiclecategory)).setOnTouchListener(new OnSwipeTouchListener(context) {
            // A swipe on the category row clears the category and the location row after it, but
            // leaves the trip type.
            public void onSwipeRight() {

                SwipeLeftotoRight(rootView, 2);
                SecondSlide(null, rootView);


                rootView.findViewById(R.id.second_line_view).setVisibility(View.GONE);

                Visible_BooknowButton();


                if (rootView.findViewById(R.id.toolbar_view_three).getVisibility() == View.VISIBLE) {
                    SwipeLeftotoRight(rootView, 3);
                    Visible_BooknowButton();
                }


            }

            public void onSwipeLeft() {
                SwipeRighttoLeft(rootView, 2);
                SecondSlide(null, rootView);
                rootView.findViewById(R.id.second_line_view).setVisibility(View.GONE);
                Visible_BooknowButton();

                if (rootView.findViewById(R.id.toolbar_view_three).getVisibility() == View.VISIBLE) {
                    SwipeRighttoLeft(rootView, 3);
                    Visible_BooknowButton();
                }
            }

        });


        ((View) rootView.findViewById(R.id.scroll_getlocation)).setOnTouchListener(new OnSwipeTouchListener(context) {
            // The location row is last, so a swipe clears only its own data.
            public void onSwipeRight() {
                SwipeLeftotoRight(rootView, 3);

                ThirdSlidewithText(null, rootView);

                Visible_BooknowButton();
            }

            public void onSwipeLeft() {
                SwipeRighttoLeft(rootView, 3);

                ThirdSlidewithText(null, rootView);

                Visible_BooknowButton();

            }

        });


        Visible_BooknowButton();

    }
    /**
     * slideout must be 1, 2 or 3. Any other value leaves linLayoutParam null when it is animated
     * below.
     */
    private void SwipeRighttoLeft(View view, int slideout) {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out);
        ViewGroup linLayoutParam = null;
        if (slideout == 1) {
            linLayoutParam = (ViewGroup) view.findViewById(R.id.toolbar_view_one);
            // Each row clears the booking data it set, so a hidden row never leaves a stale choice
            // in the booking.
            remove_TriptypeData();

        } else if (slideout == 2) {
            linLayoutParam = (ViewGroup) view.findViewById(R.id.toolbar_view_two);
            remove_VehicleCategory();

        } else if (slideout == 3) {
            linLayoutParam = (ViewGroup) view.findViewById(R.id.toolbar_view_three);
            remove_LocationData();

        }
        ((TypefaceTextview) view.findViewById(R.id.estimationfare)).setText("Select location to get fare");

        linLayoutParam.startAnimation(animation);
        // INVISIBLE keeps the row's space in the layout, unlike GONE.
        linLayoutParam.setVisibility(View.INVISIBLE);
        Visible_BooknowButton();


    }

}
