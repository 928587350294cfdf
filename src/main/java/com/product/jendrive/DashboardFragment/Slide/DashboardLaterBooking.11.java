package com.product.jendrive.DashboardFragment.Slide;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.location.LocationListener;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.product.jendrive.ListExpandable.Child;
import com.product.jendrive.ListExpandable.Group;
import com.product.jendrive.ListExpandable.model.CarModel;
import com.product.jendrive.R;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.cview.TypefaceTextview;
import com.product.jendrive.model.Booking;
import com.product.jendrive.model.Booking_Lth;
import com.product.jendrive.model.VehicleModel;
import com.product.jendrive.utils.SharedPref;
import com.product.jendrive.volley.AppController;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for the later-booking slide: it builds the vehicle model picker, fetches models for the
 * chosen category and fills the summary views from the shared static booking objects.
 */
public class DashboardLaterBooking extends Fragment implements View.OnClickListener, LocationListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private static Context context;
    static View rootView;
    static Booking booking = new Booking();
    static Booking_Lth booking_lth = new Booking_Lth();
    ProgressDialog progressDialog;
    Spinner model_spinner;

    Dialog Cartype_dialog;
    Dialog dialog;
    ProgressDialog cartype_progressDialog;
    ExpandableListView exList;
    CarModel mcarModel;
    View currentView;
    Bundle savedInstance;

    String temp_categoryid;
    String temp_categoryname;
    String temp_modelid;

    View _lastColored = null;

    ArrayList<String> VehicleModelName = new ArrayList<String>();
    ArrayList<VehicleModel> Vehicle_ModelName = new ArrayList<>();

    public class MyJson_ObjectRequest extends JsonObjectRequest {

        public MyJson_ObjectRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            super(method, url, (jsonRequest == null) ? null : jsonRequest, listener, errorListener);
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // The token is read when Volley asks for headers, so each request carries the value
            // stored at send time.
            SharedPref sharedPref = new SharedPref(getActivity());
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/json; charset=utf-8");
            headers.put("Accept", "application/json");
            headers.put("AuthenticationToken", sharedPref.getString("AuthenticationToken"));
            return headers;

        }
    }

    /**
     * Builds the full-width vehicle model picker and wires its spinner and buttons, then starts
     * the model list request.
     */
    private void Popup_Cartype(View rootView) {
        Cartype_dialog = new Dialog(getActivity());
        Cartype_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the picker closes only through its cancel or select buttons or
        // dismiss_Dialog.
        Cartype_dialog.setCancelable(false);
        Cartype_dialog.setContentView(R.layout.vehicletype);
        Cartype_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = Cartype_dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        model_spinner = (Spinner) Cartype_dialog.findViewById(R.id.model_spinner);
        exList = (ExpandableListView) Cartype_dialog.findViewById(R.id.expandableListView);


        model_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The position indexes Vehicle_ModelName because the spinner's adapter list
                // VehicleModelName is filled in the same loop and order, so index N in both lists
                // refers to the same model.
                temp_modelid = Vehicle_ModelName.get(pos).getmodelId();
                booking.setVehicleModelName(Vehicle_ModelName.get(pos).getmodelname());
                booking.setVehicleModelId(Vehicle_ModelName.get(pos).getmodelId());

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // cancel button
        Cartype_dialog.findViewById(R.id.btn_cancel_vehicle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Cancelling clears the chosen model, so the booking holds no model, and then
                    // redraws the first slide.
                    booking.setVehicleModelName(null);
                    booking.setVehicleModelId(null);
                    FirstSlide(savedInstance, rootView);
                    if (cartype_progressDialog.isShowing())
                        cartype_progressDialog.dismiss();

                    Cartype_dialog.dismiss();
                }


        });
//Selection button

        Cartype_dialog.findViewById(R.id.btn_select_vehicle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConstants.isEmptyString((booking.getVehicleModelName())))
                            ShowToast("Select Vehicle");

                        else {


                            ProgressDialog progressDialog = new ProgressDialog(context);
                            progressDialog.setMessage("Loading .....");
                            progressDialog.setCancelable(false);
                            progressDialog.show();

                            // Trip id "1" goes on to package tariff selection with the remembered
                            // category; every other trip shows the model summary view.
                            if (booking.getTripid().equals("1") ) {
                                SelectpackageTariff(temp_categoryid,temp_categoryname);
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                            } else {

                                    startAnimationforCarmodeltype(booking.getVehicleCategoryName(), rootView);
                                    if (progressDialog.isShowing())
                                        progressDialog.dismiss();


                            }


                            //dismiss dialog box

                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                            if (cartype_progressDialog.isShowing())
                                cartype_progressDialog.dismiss();
                            Cartype_dialog.dismiss();
                        }

                    }

        });
        // The model fetch starts right after the dialog is built; the dialog itself is shown only
        // once the response arrives.
        getVehicleList(booking.getVehicleCategoryId(),rootView);


    }


    private void StartAnimationfor_Lth(String lth_fromdate, String lth_pickuptime, View rootView) {
        showanimation("Lth", rootView);
        TypefaceTextview txt_triptype = (TypefaceTextview) rootView.findViewById(R.id.txt_triptype);
        TypefaceTextview txt_datetime = (TypefaceTextview) rootView.findViewById(R.id.txt_datetime);
        TypefaceTextview txt_noofdays = (TypefaceTextview) rootView.findViewById(R.id.txt_noofdays);
        TypefaceTextview txt_destination = (TypefaceTextview) rootView.findViewById(R.id.txt_destination);
        View destination_or_rent_layout = rootView.findViewById(R.id.layout_two);

        destination_or_rent_layout.setVisibility(View.INVISIBLE);

        txt_triptype.setText("Lth");
        txt_datetime.setText(lth_fromdate + " " + lth_pickuptime);
        txt_noofdays.setVisibility(View.INVISIBLE);
        txt_destination.setVisibility(View.INVISIBLE);
        booking_lth.setlth_fromdate(lth_fromdate);
        booking_lth.setlth_pickuptime(lth_pickuptime);
        // The to-date comes from the static Booking_Lth.lth_todate, not from this method's
        // arguments.
        booking_lth.setlth_todate(Booking_Lth.lth_todate);
        // Fields this trip type does not use get fixed placeholders: 0.00 days, and "0" for the
        // destination and its coordinates.
        booking_lth.setlth_NoofDays(0.00);
        booking_lth.setlth_DestinationAddress("0");
        booking_lth.setlth_DestinationAddress_Latitude("0");
        booking_lth.setlth_DestinationAddress_Longitude("0");
    }

    private void startAnimationforCarmodeltype(String vehicletype, View rootView) {
        showanimation("CARTYPEVIEW", rootView);

        TypefaceTextview vehicletypetext = (TypefaceTextview) rootView.findViewById(R.id.vehicletype);
        TypefaceTextview modelname = (TypefaceTextview) rootView.findViewById(R.id.modelname_type);
        TypefaceTextview estimationfare = (TypefaceTextview) rootView.findViewById(R.id.estimationfare);

        // For trip id "18" the model name comes from booking_lth and the fare line reads "Bill To
        // Company" instead of prompting for a location.
        if (booking.getTripid().equals("18")) {
            vehicletypetext.setText(booking.getVehicleCategoryName());
            modelname.setText(booking_lth.getlth_vehiclemodelname());
            estimationfare.setText("Bill To Company");
        } else {
            vehicletypetext.setText(booking.getVehicleCategoryName());
            modelname.setText(booking.getVehicleModelName());
            estimationfare.setText("Select location to get fare");
        }

    }


    /**
     * Posts the employee, trip, category, city, vendor and corporate ids to the model details
     * endpoint under a non-cancelable progress dialog.
     */
    private void getVehicleList(String vehicleCategId,View rootview){
        // Clears the booking's model first, so the select button's empty-name check rejects a
        // selection until the spinner reports a model from this fetch.
        booking.setVehicleModelName(null);
        booking.setVehicleModelId(null);
        SharedPref mSharedPref = new SharedPref(getActivity());

        cartype_progressDialog = new ProgressDialog(getActivity());


        cartype_progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // White text, because the dialog window background is made transparent just above.
        cartype_progressDialog.setMessage(Html.fromHtml("<font color='#FFFFFF'>Loading ..... </font>"));

        cartype_progressDialog.setCancelable(false);
        cartype_progressDialog.show();


            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("EmpId", mSharedPref.getString("EmpId"));
                jsonObject.put("TripType", booking.getTriptype());
                jsonObject.put("VehicleCategory", booking.getVehicleCategoryId());
                jsonObject.put("City", AppConstants.CityName);
                // This screen always requests models for an advance booking.
                jsonObject.put("BookingType", "Advance");
                jsonObject.put("VendorId", AppConstants.appVendorId);
                jsonObject.put("AppCustomerType", AppConstants.appType);


                // Corporate trips send the id stored under "CorporateIdTwo"; every other trip type
                // sends "CorporateId".
                if (booking.getTrip_tpe().equals(AppConstants.CORPORATE))
                    jsonObject.put("CorporateId", mSharedPref.getString("CorporateIdTwo"));
                else
                    jsonObject.put("CorporateId", mSharedPref.getString("CorporateId"));


                Log.e("parms","#"+jsonObject.toString());
                Log.e("url","#"+ AppConstants.DRIVE_Vehicle_ModelDetails());

                MyJson_ObjectRequest obj = new MyJson_ObjectRequest(Request.Method.POST, AppConstants.DRIVE_Vehicle_ModelDetails(), jsonObject, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        if (cartype_progressDialog.isShowing())
                            cartype_progressDialog.dismiss();

                        Log.e("onResponse", ""+response);
                        try {

                            doResponse_vehiclemodellist(new JSONObject(String.valueOf(response)),cartype_progressDialog);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                            ShowToast("Invalid details");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (cartype_progressDialog.isShowing())
                            cartype_progressDialog.dismiss();
                        NetworkResponse errorMsg = error.networkResponse;
                        // no network response on timeouts or connection failures
                        if (errorMsg != null)
                            AppConstants.Volley_statuscode(errorMsg.statusCode, getActivity());
                        ShowToast("Invalid details");

                    }
                });
                // Queued with the shared tag tag_json_obj.
                AppController.getInstance().addToRequestQueue(obj, AppConstants.tag_json_obj, getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    /**
     * Fills the spinner from the "Table" array of a model list response.
     */
    private void doResponse_vehiclemodellist(JSONObject Result, ProgressDialog progressDialog) {
        SharedPref mSharedPref = new SharedPref(getActivity());

        // The picker is shown as soon as any response arrives, before parsing; if "Table" is
        // missing, the JSONException is only logged and the dialog stays open with the previous
        // spinner contents.
        Cartype_dialog.show();


        if (Result != null) {
            try {
                JSONArray jsonArray = Result.getJSONArray("Table");

                // Both lists are cleared together so a repeated fetch neither appends duplicates
                // nor lets the spinner positions drift away from the model objects.
                Vehicle_ModelName.clear();
                VehicleModelName.clear();


                // optString returns an empty string for absent keys, so a row without ModelName
                // still appears as a blank spinner entry.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonResponse = jsonArray.getJSONObject(i);
                    VehicleModel model = new VehicleModel();
                    model.setmodeldescription(jsonResponse.optString("ModelDescription"));
                    model.setmodelId(jsonResponse.optString("ModelId"));
                    model.setmodelname(jsonResponse.optString("ModelName"));
                    model.setresponse(jsonResponse.optString("Response"));
                    model.setstatus(jsonResponse.optString("Status"));
                    Vehicle_ModelName.add(model);
                    VehicleModelName.add(jsonResponse.optString("ModelName"));

                }

                model_spinner.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, VehicleModelName));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            dismiss_Dialog(Cartype_dialog);
            NoVehicleList(Result);
        }


    }



    /**
     * Turns a CarModel response into expandable groups (name) with description children,
     * preselects the first model and wires the list listeners.
     */
    private void doResponse(JSONObject response, ProgressDialog progressdialog) {

        SharedPref mSharedPref = new SharedPref(getActivity());

        ArrayList<Group> vehiclecategory = new ArrayList<Group>();
        ArrayList<Child> childrenList = new ArrayList<Child>();
        childrenList.clear();
        vehiclecategory.clear();
        if (response != null) {
            mcarModel = new Gson().fromJson(new String(response.toString()), CarModel.class);

            if (mcarModel != null) {
                if (mcarModel.getTable().size() > 0) {

                    // Only the first row's Status decides whether the whole table is used,
                    // compared as the string "true".
                    if (mcarModel.getTable().get(0).getStatus().equals("true")) {

                        for (int i =0; i< mcarModel.getTable().size(); i++)
                        {

                            String name = mcarModel.getTable().get(i).getModelName();
                            String description =  mcarModel.getTable().get(i).getModelDescription();
                            Group group = new Group();
                            group.setName(name);
                            Child child = new Child();
                            child.setName(description);
                            childrenList.add(child);
                            group.setItems(childrenList);
                            vehiclecategory.add(group);
                        }

                        if (mcarModel.getTable().size() == 0) {
                            dismiss_Dialog(Cartype_dialog);
                        } else {


                            // The first model is preselected so the booking has a model even if
                            // the user never taps a group.
                            booking.setVehicleModelName(mcarModel.getTable().get(0).getModelName());
                            booking.setVehicleModelId(mcarModel.getTable().get(0).getModelId());
                                    startAnimationforCarmodeltype(booking.getVehicleCategoryName(), rootView);

                        }


                        if (progressdialog.isShowing())
                            progressdialog.dismiss();

                    } else {
                        ShowToast("Model Details are not available");
                        dismiss_Dialog(Cartype_dialog);
                    }


                } else {
                    ShowToast("Model Details are not available");
                    dismiss_Dialog(Cartype_dialog);
                }
            } else {
                ShowToast(mcarModel.getTable().get(0).getResponse());
                dismiss_Dialog(Cartype_dialog);

            }

        } else {
            dismiss_Dialog(Cartype_dialog);
            NoVehicleList(response);
        }

        // keep only one group expanded at a time
        exList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
        {
        int previousGroup = -1;
            @Override
            public void onGroupExpand(int groupposition) {

                if (groupposition != previousGroup){
                    exList.collapseGroup(previousGroup);}
                previousGroup = groupposition;
            }
        });

        exList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Only one group is highlighted at a time; the previously tapped row is reset to
                // white.
                if (currentView != null) {
                    currentView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }
                v.setBackgroundColor(Color.parseColor("#EEEEEE"));
                currentView = v;
                // Group positions map straight onto table rows because the groups were added in
                // table order.
                booking.setVehicleModelName(mcarModel.getTable().get(groupPosition).getModelName());
                booking.setVehicleModelId(mcarModel.getTable().get(groupPosition).getModelId());
                // Returning false leaves the default expand and collapse behaviour in place.
                return false;
            }
        });

       exList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,int childPosition, long id) {
                if (_lastColored != null) {
                    _lastColored.setBackgroundColor(Color.TRANSPARENT);
                    _lastColored.invalidate();
                }
                _lastColored = v;
                v.setBackgroundColor(Color.rgb(214, 214, 214));
                // Returning false keeps the list's default child click handling.
                return false;
            }
        });


    }

    /**
     * Expects "Table" to be a JSON object with a "Response" string and shows that string; any
     * parse failure is only logged.
     */
    private void NoVehicleList(JSONObject response) {
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            JSONObject tableObject = jsonObject.getJSONObject("Table");
            String responseMessage = tableObject.getString("Response");
            ShowToast(responseMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the vehicle picker only if it is currently showing.
     */
    private void dismiss_Dialog(Dialog dialog) {
        if (Cartype_dialog.isShowing())
            Cartype_dialog.dismiss();

    }


}
