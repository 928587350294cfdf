/*
 * Shows the screen that follows a confirmed booking and lets the rider open its details, refresh,
 * or cancel it. The "Jobno" and "view" arguments choose the message text and where the buttons
 * lead: trip tracking for a current booking, or the drives list for any other kind. Cancelling
 * takes two Volley requests. getCancelReasons fetches a pipe-separated reason list, and
 * doCancelResponse splits it into reasonslist. showreasonsforCancel then opens a dialog whose
 * adapter records the chosen index in selectedPosition, and its skip button calls CancelBooking.
 * On success the result handler swaps in the matching booking fragment through refreshPage, and
 * both requests carry the stored token through MyJson_ObjectRequest.
 */
package com.product.jendrive.DashboardFragment.Slide;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.product.jendrive.Home.TrackTripActivity;
import com.product.jendrive.Home.YourDrivesActivity;
import com.product.jendrive.R;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.cview.TypefaceBoldTextview;
import com.product.jendrive.cview.TypefaceTextview;
import com.product.jendrive.utils.Logger;
import com.product.jendrive.utils.SharedPref;
import com.product.jendrive.volley.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmBooking extends Fragment {
    /**
     * Set from getActivity() in onCreateView, so it is null until the view is first created;
     * dialogs and the request queue use it later.
     */
    private Context context=null;
    SharedPref sharedpref;
    TypefaceTextview Txt_ConfirmMessage;
    /**
     * Filled by the three-argument doCancelResponse, cleared before each fill, and handed as the
     * same instance to the dialog and its adapter.
     */
    ArrayList<String> reasonslist=new ArrayList<String>();
    CustomAdapter customAdapter;
    /**
     * Index into reasonslist of the reason whose radio button is checked; the adapter writes it
     * and the dialog's skip button reads it, starting at 0 so the first reason is preselected.
     */
    int selectedPosition=0;
    /**
     * Set true by the countdown thread and back to false when a cancel is started.
     */
    private boolean countdownRunning;
    /**
     * Ticks left in the countdown; the background thread decrements it while UI runnables read it.
     */
    int allot_count;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.bookingconfirmation, container, false);
        // Forces the root to fill its parent in both directions, whatever the layout file
        // declares.
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        context=getActivity();
        init(rootView);
        return rootView;
    }

    private void init(View rootView) {
        // Any exception during setup is caught below and ends the wiring of the remaining
        // listeners without a message.
        try {
            sharedpref=new SharedPref(getActivity());
            Txt_ConfirmMessage=(TypefaceTextview)rootView.findViewById(R.id.Txt_ConfirmMessage);
            // getArguments() must have been set before this fragment was shown; with no bundle,
            // the next line throws into the catch below.
            Bundle bundle = this.getArguments();
            final String Jobno = bundle.getString("Jobno", null);
            // A missing "view" argument gives null, and the equals call below then throws before
            // any button is wired.
            final String Bookingview = bundle.getString("view", null);
            rootView.findViewById(R.id.ride_button).setVisibility(View.GONE);
            Log.e("Bookingview", "@"+ Bookingview);
            // Only an exact match with AppConstants.CURRENT_BOOKING counts as current; every other
            // value gets the later-booking wording.
            if(Bookingview.equals(AppConstants.CURRENT_BOOKING)){
                Txt_ConfirmMessage.setText("Your booking Id " +Jobno+ "  has been confirmed.Please go to Trip History or click View Details button to track the vehicle");
            }else{
                Txt_ConfirmMessage.setText("Your booking Id " +Jobno+ "  has been confirmed.You will be able to track the vehicle 30min before your pickup time");
            }

            rootView.findViewById(R.id.btn_viewdetails).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(Bookingview.equals(AppConstants.CURRENT_BOOKING)) {
                        Intent intent = new Intent(getActivity(), TrackTripActivity.class);
                        intent.putExtra("jobId", Jobno);
                        intent.putExtra("job_message", "DISPATCHING");
                        intent.putExtra("JobType", "Meter Tariff");
                        startActivity(intent);
                        // Finishing the host activity means Back from the tracking screen does not
                        // return to this confirmation.
                        getActivity().finish();
                    }else{
                        Intent intent = new Intent(getActivity(), YourDrivesActivity.class);
                        // NEW_TASK together with CLEAR_TASK clears the existing task, so the
                        // drives list becomes its only activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                }
            });
            rootView.findViewById(R.id.btn_cancelbooking).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Resets the countdown state before the reason list is requested.
                    allot_count=0;
                    countdownRunning=false;
                    getCancelReasons(Jobno,Bookingview);
                }
            });
            // The refresh icon and ride_button both rebuild the booking page for the same booking
            // kind.
            rootView.findViewById(R.id.imgrefresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GotoPage(Bookingview);
                }
            });
            rootView.findViewById(R.id.ride_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GotoPage(Bookingview);
                }
            });
        }catch (Exception e){

        }

    }
    /**
     * An inner, non-static class, so getHeaders can read the fragment's sharedpref; init must have
     * created sharedpref before any request built from this class is sent.
     */
    public class MyJson_ObjectRequest extends JsonObjectRequest {

        public MyJson_ObjectRequest(final int method, final String url, final JSONObject jsonRequest,
                                    final Response.Listener<JSONObject> listener,
                                    final Response.ErrorListener errorListener)
        {
            super(method, url, jsonRequest, listener, errorListener);
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError
        {
            final HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/json; charset=utf-8");
            headers.put("Accept", "application/json");
            // The token is read from preferences each time Volley asks for headers, so the current
            // stored value is sent.
            headers.put("AuthenticationToken", sharedpref.getString("AuthenticationToken"));
            return headers;
        }
    }
    // Counts down about ten seconds on a background thread, then opens trip tracking
    private void waitfor10sec(final String Jobno) {
        // Starting at 11 with a decrement before each post, the UI runnables see 10 down to 0. The
        // toast appears at 3, and tracking opens at 0 after ten one-second sleeps.
        allot_count=11;
        new Thread() {
            @Override
            public void run() {
                countdownRunning=true;
                while (allot_count!=0) {
                    try {
                        allot_count--;
                        // Once the fragment is detached, getActivity() returns null; the resulting
                        // exception is caught below, and the loop keeps counting.
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if(allot_count==0) {
                                    Intent intent = new Intent(getActivity(), TrackTripActivity.class);
                                    intent.putExtra("jobId", Jobno);
                                    intent.putExtra("job_message", "DISPATCHING");
                                    intent.putExtra("JobType", "Meter Tariff");
                                    startActivity(intent);
                                }else if(allot_count==3){
                                    Toast.makeText(getActivity(),"Getting vehicle details, please wait",Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        // The pause follows the post, so each tick's UI work is queued before the
                        // thread waits.
                        sleep(1 * 1000);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }
    /**
     * Posts the employee, vendor, corporate and app-type identifiers to the reasons endpoint. The
     * first row of the reply goes to the three-argument doCancelResponse, with the job number and
     * booking kind carried along for the later cancel call.
     */
    private void getCancelReasons(String jobNo, String bookingView) {
        SharedPref pref=new SharedPref(context);
        // The dialog cannot be dismissed by the user; the success and error listeners both close
        // it.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait .....");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Copied into final locals so the anonymous listener below can capture them.
        final String JobNo=jobNo;
        final String Bookingview=bookingView;
        try {
            JSONObject reasonobj=new JSONObject();
            reasonobj.put("EmpId",pref.getString("EmpId"));
            reasonobj.put("VendorId",AppConstants.appVendorId);
            reasonobj.put("CorporateId",AppConstants.appCorporateId);
            reasonobj.put("AppCustomerType",AppConstants.appType);
            String Reason_Url=AppConstants.DRIVE_Cancellation_Reasons();
            MyJson_ObjectRequest cancel_Reason = new MyJson_ObjectRequest (Request.Method.POST, Reason_Url,reasonobj,
                    new Response.Listener<JSONObject>()
                    {
                        @Override
                        public void onResponse(JSONObject response) {
                            progressDialog.dismiss();
                            try {
                                // Re-parses the response text and reads only element 0 of its
                                // "Table" array. An empty or missing array throws and is logged
                                // here, so no dialog opens.
                                JSONObject obj =new JSONObject(response.toString());
                                JSONArray table = obj.getJSONArray("Table");
                                JSONObject row = table.getJSONObject(0);
                                doCancelResponse(row,JobNo,Bookingview);
                            } catch (Exception e) {
                                Logger.e("onResponseerror", "#" + e.getMessage());
                            }
                        }
                    }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("onResponseerror", "#" + error);
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    // Error display is left to AppConstants.Volley_Error, which receives the
                    // hosting activity.
                    AppConstants.Volley_Error(error,getActivity());
                }
            }) {
                @Override
                protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                    int statuscode=response.statusCode;
                    AppConstants.Volley_statuscode(statuscode,getActivity());

                    return super.parseNetworkResponse(response);
                }
            };
            // Queued under AppConstants.tag_json_obj through the app-wide AppController instance.
            AppController.getInstance().addToRequestQueue(cancel_Reason, AppConstants.tag_json_obj,context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three-argument overload for the reason-list reply; the two-argument overload further down
     * handles the cancel reply.
     */
    private void doCancelResponse(JSONObject row,String JobNo,String Bookingview) {
        if (row != null) {
            reasonslist.clear();
            try {
                String status = row.getString("Status");
                // Status is compared as the text "true", so a reply with any other value shows "No
                // reasons".
                if (status.equals("true")) {
                    String reasons = row.getString("Reasons");
                    // The pipe is escaped because split takes a regex in which a bare pipe means
                    // alternation. For example, "Late|Changed plans" gives two items, and a
                    // trailing pipe adds no empty item because split drops trailing empty strings.
                    String[] items = reasons.split("\\|");
                    for (String item : items) {
                        Log.e("item = ", "# " + item);
                        reasonslist.add(item);
                    }
                    if (reasonslist.size() > 0) {
                        showreasonsforCancel(JobNo, Bookingview,reasonslist);
                    } else {
                        ShowToast("No reasons");
                    }
                } else {
                    ShowToast("No reasons");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Builds a title-less, non-cancelable list dialog over the given reasons, with one radio
     * button per row and a single selection shared through selectedPosition.
     */
    private void showreasonsforCancel(final String JobNo, final String Bookingview, final ArrayList<String> reasonslist) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.list_dialog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCancelable(false);
        // Copies the window's current attributes, then widens the dialog to full screen width
        // while its height follows its content.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        ListView reasonListView = (ListView) dialog.findViewById(R.id.list_reason);
        Button dialog_ok = (Button) dialog.findViewById(R.id.btncancel);
        TypefaceTextview txt_reason=(TypefaceTextview)dialog.findViewById(R.id.txt_reason);
        txt_reason.setText("Reasons for Cancel");
        customAdapter = new CustomAdapter(context, R.layout.cancelreasons, reasonslist);
        reasonListView.setAdapter(customAdapter);
        // btnskip closes the dialog and submits the checked reason; btncancel below only closes
        // it.
        dialog.findViewById(R.id.btnskip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // selectedPosition indexes the same list the adapter draws, so the submitted text
                // is the row shown as checked.
                CancelBooking(JobNo,Bookingview,reasonslist.get(selectedPosition).toString());
            }
        });
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Delegates to refreshPage with the booking kind unchanged.
     */
    private void GotoPage(String bookingView) {
        refreshPage(bookingView);
    }
    /**
     * Replaces the container_body fragment with the page for the given booking kind and sets up a
     * custom action bar title. Only "LATER_BOOKING" and AppConstants.CURRENT_BOOKING are handled;
     * any other value changes nothing.
     */
    private void refreshPage(String typeOfBooking) {
        if (typeOfBooking.equals("LATER_BOOKING")) {
            DashboardLaterBooking fragment = new DashboardLaterBooking();
            if (fragment != null) {
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction =fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.container_body, fragment);
                fragmentTransaction.commit();
                ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
                // Inflated with no parent because it is handed to the action bar as a custom view
                // below.
                View view = LayoutInflater.from(context).inflate(R.layout.titleview, null);
                TypefaceBoldTextview title = (TypefaceBoldTextview) view.findViewById(R.id.txt_title);
                title.setText(R.string.ride_later);
                ((RelativeLayout) view.findViewById(R.id.title_layout)).setVisibility(View.GONE);
                ((RelativeLayout) view.findViewById(R.id.switch_layout)).setVisibility(View.VISIBLE);
                final TypefaceBoldTextview txt_corporate = (TypefaceBoldTextview) view.findViewById(R.id.txt_corporate);
                final TypefaceBoldTextview txt_personal = (TypefaceBoldTextview) view.findViewById(R.id.txt_personal);
                // The corporate/personal switch is shown and wired only when the stored
                // CorpBookingStatus is "true"; otherwise the plain title is shown and the switch
                // is hidden.
                if (sharedpref.getString(AppConstants.CorpBookingStatus).equals("true")) {
                    ((ToggleButton) view.findViewById(R.id.toggle)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            Log.e("isChecked", "#" + isChecked);
                            // Checked means personal: the personal label becomes fully opaque,
                            // corporate dims to 0.4, and DashboardLaterBooking.Toggle receives
                            // true.
                            if (isChecked) {
                                txt_corporate.setAlpha(0.4f);
                                txt_personal.setAlpha(1.0f);
                                DashboardLaterBooking.Toggle(true);
                            } else {
                                txt_corporate.setAlpha(1.0f);
                                txt_personal.setAlpha(0.4f);
                                DashboardLaterBooking.Toggle(false);
                            }
                        }
                    });
                } else {
                    ((RelativeLayout) view.findViewById(R.id.title_layout)).setVisibility(View.VISIBLE);
                    ((RelativeLayout) view.findViewById(R.id.switch_layout)).setVisibility(View.GONE);
                }
                ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(view);
            }
        }else if (typeOfBooking.equals(AppConstants.CURRENT_BOOKING)) {
            Current_Booking fragment = new Current_Booking();
            if (fragment != null) {
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.container_body, fragment);
                fragmentTransaction.commit();
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.ride_now);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
                View view = LayoutInflater.from(context).inflate(R.layout.titleview, null);
                TypefaceBoldTextview title = (TypefaceBoldTextview) view.findViewById(R.id.txt_title);
                title.setText(R.string.ride_now);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(view);
            }
        }
    }
    /**
     * Posts the job number, job type, chosen reason and account identifiers to the cancel
     * endpoint. It hands the first row of the reply to the two-argument doCancelResponse, which
     * refreshes the page on success.
     */
    private void CancelBooking(String jobNo,String bookingView,String cancelReason) {
        final String pageType=bookingView;
        SharedPref pref=new SharedPref(getActivity());
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Cancel Booking .....");
        progressDialog.setCancelable(false);
        progressDialog.show();
        final String JobNo = jobNo;
        String jobType;
        // The server's job type is derived from the booking kind: "Current" for a current booking
        // and "Advance" for anything else.
        if(pageType.equals(AppConstants.CURRENT_BOOKING))
            jobType="Current";
        else
            jobType="Advance";
        try {
            JSONObject reasonobj=new JSONObject();
            reasonobj.put("JobNo",JobNo);
            reasonobj.put("JobType",jobType);
            reasonobj.put("CancelReason",cancelReason);
            reasonobj.put("EmpId",pref.getString("EmpId"));
            reasonobj.put("VendorId",AppConstants.appVendorId);
            reasonobj.put("CorporateId",AppConstants.appCorporateId);
            reasonobj.put("AppCustomerType",AppConstants.appType);
            String Reason_Url= AppConstants.DRIVE_Cancel_Booking();
            MyJson_ObjectRequest cancel_Reason = new MyJson_ObjectRequest (Request.Method.POST, Reason_Url,reasonobj,
                    new Response.Listener<JSONObject>()
                    {
                        @Override
                        public void onResponse(JSONObject response) {
                            Logger.e("onResponse","#" + response);
                            // The dialog is closed only if it is still showing, so a repeat
                            // dismiss is avoided.
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                            try {
                                JSONObject obj =new JSONObject(response.toString());
                                JSONArray table = obj.getJSONArray("Table");
                                JSONObject row = table.getJSONObject(0);
                                // Resolves to the two-argument overload, which reports the result
                                // instead of listing reasons.
                                doCancelResponse(row,pageType);
                            } catch (Exception e) {
                                Logger.e("onResponseerror", "#" + e.getMessage());
                                // Any parse failure, including an empty "Table", leaves the page
                                // as it is and asks the user to retry.
                                ShowToast("Invalid details, please try again");
                            }
                        }
                    }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("onResponseerror", "#" + error);
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    AppConstants.Volley_Error(error,getActivity());
                }
            }) {
                @Override
                protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                    int statuscode=response.statusCode;
                    AppConstants.Volley_statuscode(statuscode,getActivity());

                    return super.parseNetworkResponse(response);
                }
            };
            AppController.getInstance().addToRequestQueue(cancel_Reason, AppConstants.tag_json_obj,context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows the server's "Response" text either way, and reloads the booking page only when Status
     * is "true".
     */
    private void doCancelResponse(JSONObject row,String bookingView) {
        if (!row.equals(null)) {
            // optString returns an empty string for a missing key, so a reply without Status takes
            // the failure branch instead of throwing.
            String status = row.optString("Status");
            Log.e("status",status);
            if (status.equals("true")) {
                ShowToast(row.optString("Response"));
                refreshPage(bookingView);
            } else {
                ShowToast(row.optString("Response"));
            }
        }
    }
    private void ShowToast(String message){
        Toast.makeText(getActivity(),message,Toast.LENGTH_LONG).show();
    }

    /**
     * Caches the row's label and radio button in the row's tag, so a recycled row skips the
     * findViewById lookups.
     */
    public static class ViewHolder {
        public TypefaceTextview text;
        AppCompatRadioButton radioButton;
    }
    /**
     * Draws one row per cancel reason, and writes the tapped row's index back into the fragment's
     * selectedPosition.
     */
    private class CustomAdapter extends BaseAdapter{
        Context context;
        ArrayList<String> reasonslist=new ArrayList<String>();
        private LayoutInflater inflater=null;
        /**
         * The layout argument is not stored; getView always inflates R.layout.cancelreasons.
         */
        public CustomAdapter(Context context, int cancelreasons, ArrayList<String> reasonslist) {
            this.context=context;
            this.reasonslist=reasonslist;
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
        public View getView(final int position, View convertView, ViewGroup parent){
            final View row;
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // New rows are inflated and tagged with a holder; recycled rows reuse the holder set
            // when they were first built.
            if (convertView == null) {
                row = inflater.inflate(R.layout.cancelreasons, null);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.text = (TypefaceTextview) row.findViewById(R.id.txt_location);
                viewHolder.radioButton = (AppCompatRadioButton) row.findViewById(R.id.radionbtn);
                row.setTag(viewHolder);
            } else {
                row = convertView;
            }
            ViewHolder holder = (ViewHolder) row.getTag();
            holder.text.setText(reasonslist.get(position));
            // Only the row equal to selectedPosition is checked, which keeps exactly one radio
            // button marked across recycled rows.
            holder.radioButton.setChecked(position == selectedPosition);
            // The position travels in the button's tag, so the click handler reads the index of
            // the row the button currently belongs to.
            holder.radioButton.setTag(position);
            holder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("reasonslistposition", "#" + reasonslist.get(position).toString());
                    selectedPosition = (Integer) v.getTag();
                    // Redraws every visible row so the previously checked button clears and only
                    // the new one stays checked.
                    notifyDataSetChanged();
                }
            });
            return row;
        }
    }
}
