package com.product.jendrive.DashboardFragment.Slide;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationListener;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import com.google.android.gms.common.api.GoogleApiClient;
import com.product.jendrive.GoogleAutocomplete.GooglePlaceSearchActivity;
import com.product.jendrive.R;
import com.product.jendrive.cview.NeoGramMEditText;
import com.product.jendrive.cview.TypefaceTextview;
import com.product.jendrive.model.Booking;
import com.product.jendrive.model.Booking_Lth;
import com.product.jendrive.utils.SharedPref;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Hosts the ride-later trip-type popups (outstation, package, long-term). Each popup writes its
 * choices into the shared Booking and then updates the summary views on rootView.
 */
public class DashboardLaterBooking extends Fragment implements View.OnClickListener, LocationListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private final static int REQUEST_DASH_SEARCH = 6;
    private final static int REQUEST_PREBOOK_OUTSTATION_DESTINATION = 5;
    /**
     * A single static Booking is shared by every instance of this fragment. Each popup overwrites
     * its trip id, trip type and date fields, so the last confirmed popup wins.
     */
    static Booking booking = new Booking();
    private static Context context;
    /**
     * One field holds whichever popup is open. The listeners call cancel on this field, so they
     * always act on the most recently created dialog.
     */
    Dialog dialog;
    // Calendar Picker(Advanced Booking)
    Calendar finalCalender;
    DatePicker mDatePicker;
    TimePicker mTimePicker;
    Calendar calendar;
    /**
     * This formatter uses the default locale and a 24-hour pattern. It is shared by the package
     * and outstation popups and is only used from their click handlers.
     */
    SimpleDateFormat dateformatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    String package_date, package_time;
    //Outstation Popup
    static NeoGramMEditText edDays_Outstation;
    static NeoGramMEditText edPlace_Outstation;
    TextView from_date,to_date,pickup_time;



    /**
     * Valid indexes are 0–11 (Calendar.MONTH numbering), using month names from the default
     * locale. For example, 0 gives "January" in English. Out-of-range input returns the literal
     * "wrong" rather than throwing.
     */
    static String getMonthForInt(int num) {
        String month = "wrong";
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        if (num >= 0 && num <= 11) {
            month = months[num];
        }

        return month;
    }

    private void StartAnimationfor_Airport_Triptype(String datestr, String timestr, View rootView) {

        showanimation("Airport", rootView);
        TypefaceTextview txt_triptype = (TypefaceTextview) rootView.findViewById(R.id.txt_triptype);
        TypefaceTextview txt_datetime = (TypefaceTextview) rootView.findViewById(R.id.txt_datetime);
        TypefaceTextview txt_noofdays = (TypefaceTextview) rootView.findViewById(R.id.txt_noofdays);
        TypefaceTextview txt_destination = (TypefaceTextview) rootView.findViewById(R.id.txt_destination);
        View layout_two = rootView.findViewById(R.id.layout_two);
        // INVISIBLE rather than GONE keeps the row's space, so the layout does not shift between
        // trip types.
        layout_two.setVisibility(View.INVISIBLE);

        txt_triptype.setText("Airport");
        txt_datetime.setText(datestr + " " + timestr);
        txt_noofdays.setVisibility(View.INVISIBLE);
        txt_destination.setVisibility(View.INVISIBLE);

        // Airport has no day count or destination, so "0" is written as a placeholder into those
        // Booking fields.
        booking.setAdvancedBooking_Date(datestr);
        booking.setAdvancedBooking_Time(timestr);
        booking.setAdvancedBooking_NoofDays("0");
        booking.setAdvancedBooking_DestinationAddress("0");
        booking.setAdvancedBooking_DestinationAddress_Latitude("0");
        booking.setAdvancedBooking_DestinationAddress_Longitude("0");

    }

    private void Popup_Outstation(final View rootView, final String TRIP_ID, String laterTime) {

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.outstation_popup);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // Colour values are ARGB. 0x8C is an alpha of 140/255, about 55%, so the content behind is
        // dimmed with translucent black.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#8C000000")));
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
//This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is also MATCH_PARENT so the dimmed background covers the whole screen, not
        // just the content.
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        mDatePicker = (DatePicker) dialog.findViewById(R.id.datepicker);
        mTimePicker = (TimePicker) dialog.findViewById(R.id.timepicker);
        initializeDateTimePicker(laterTime);

        edDays_Outstation = (NeoGramMEditText) dialog.findViewById(R.id.eddays);
        edPlace_Outstation = (NeoGramMEditText) dialog.findViewById(R.id.eddestination);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edDays_Outstation, InputMethodManager.SHOW_IMPLICIT);

        edDays_Outstation.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 5 is the platform value of EditorInfo.IME_ACTION_NEXT. Returning false in every
                // branch leaves the action unconsumed, so default handling still runs.
                if (actionId == 5) {

                    // Empty input and "0" only show a toast. Any other text opens the destination
                    // search straight away.
                    if (edDays_Outstation.length() == 0) {
                        hideKeyBoard(edDays_Outstation);
                        ShowToast("Enter No of Days");
                    } else if (edDays_Outstation.getText().toString().trim().equals("0")) {
                        hideKeyBoard(edDays_Outstation);
                        ShowToast("Enter minimum 1 Day");
                    } else if (edDays_Outstation.length() != 0
                            && !edDays_Outstation.getText().toString().equals("0")) {
                        SearchGooglePlacesToAddress("DESTINATION_OUTSTATION", rootView);
                    }

                    return false;
                }
                return false;
            }
        });

        dialog.findViewById(R.id.eddestination).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                SearchGooglePlacesToAddress("DESTINATION_OUTSTATION", rootView);
            }
        });

        dialog.findViewById(R.id.btn_select).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Valid days with an empty destination open the place search instead of
                // validating. Anything else falls through to the full checks and error toasts
                // below.
                if (edDays_Outstation.length() != 0
                        && !edDays_Outstation.getText().toString().equals("0")
                        && edPlace_Outstation.length() == 0) {
                    SearchGooglePlacesToAddress("DESTINATION_OUTSTATION", rootView);

                } else {
                    // The date, hour and minute come from the pickers. Seconds and milliseconds
                    // keep the values of the moment Select was pressed.
                    finalCalender = Calendar.getInstance();
                    finalCalender.set(Calendar.DAY_OF_MONTH, mDatePicker.getDayOfMonth());
                    finalCalender.set(Calendar.MONTH, mDatePicker.getMonth());
                    finalCalender.set(Calendar.YEAR, mDatePicker.getYear());
                    finalCalender.set(Calendar.HOUR_OF_DAY, mTimePicker.getCurrentHour());
                    finalCalender.set(Calendar.MINUTE, mTimePicker.getCurrentMinute());

                    String datestr_formss = getDateAloneFromDate(dateformatter.format(finalCalender
                            .getTime()));
                    int min = finalCalender.get(Calendar.MINUTE);
                    // Only the minute is zero-padded. Hour 9, minute 5 gives "9:05", and 14:30
                    // stays "14:30".
                    String minval = (min < 10) ? "0" + min : String.valueOf(min);
                    int hour = finalCalender.get(Calendar.HOUR_OF_DAY);
                    String time_str = hour + ":" + minval;
                    if (edDays_Outstation.length() == 0) {
                        ShowToast("Enter No of Days");
                    } else if (edPlace_Outstation.length() == 0) {
                        ShowToast("Enter Destination");
                    } else if (edDays_Outstation.getText().toString().trim().equals("0")) {
                        ShowToast("Enter minimum 1 Day");
                    } else {
                        booking.setTripid(TRIP_ID);
                        booking.setTriptype("Outstation");
                        SharedPref pref = new SharedPref(context);
                        StartAnimationfor_Outstation_Triptype(datestr_formss, time_str,
                                edDays_Outstation.getText().toString(),
                                edPlace_Outstation.getText().toString(), rootView);
                        pref.putString("TRIPTYPE_CLICK", "OUTSTATION");
                        dialog.cancel();
                    }
                }
            }
        });

        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * This posts to the UI thread, so it can be called from a callback that is not on the main
     * thread.
     */
    private void ShowToast(final String str) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), str, Toast.LENGTH_LONG).show();

            }
        });

    }

    /**
     * This also writes the day count, which the single-day trip types set to "0".
     */
    private void StartAnimationfor_Outstation_Triptype(String datestr, String timestr,
                                                       String days, String place, View rootView) {

        showanimation("Outstation", rootView);
        TypefaceTextview txt_triptype = (TypefaceTextview) rootView.findViewById(R.id.txt_triptype);
        TypefaceTextview txt_datetime = (TypefaceTextview) rootView.findViewById(R.id.txt_datetime);
        TypefaceTextview txt_noofdays = (TypefaceTextview) rootView.findViewById(R.id.txt_noofdays);
        TypefaceTextview txt_destination = (TypefaceTextview) rootView
                .findViewById(R.id.txt_destination);
        View layout_two = rootView.findViewById(R.id.layout_two);
        layout_two.setVisibility(View.VISIBLE);
        txt_noofdays.setVisibility(View.VISIBLE);
        txt_destination.setVisibility(View.VISIBLE);

        txt_triptype.setText("Outstation");
        txt_datetime.setText(datestr + " " + timestr);
        txt_noofdays.setText(days + "Days");
        txt_destination.setText(place);

        // Destination fields are left as they are here. The Airport and Package paths overwrite
        // them with "0".
        booking.setAdvancedBooking_Date(datestr);
        booking.setAdvancedBooking_Time(timestr);
        booking.setAdvancedBooking_NoofDays(days);

    }

    private void SearchGooglePlacesToAddress(String mode_name, View rootView) {

        Intent i = new Intent(getActivity(), GooglePlaceSearchActivity.class);
        if (mode_name.equals("DESTINATION_OUTSTATION")) {
            i.putExtra("SEARCHACTIVTY", "Outstation");
            i.putExtra("MODE_NAME", "Outstation");
            i.putExtra("SEARCH_LAT", "0.0");
            i.putExtra("SEARCH_LNG", "0.0");
            // The distinct request code keeps this result apart from the dash search
            // (REQUEST_DASH_SEARCH). A mode_name matching neither branch starts nothing but still
            // applies the transition below.
            startActivityForResult(i, REQUEST_PREBOOK_OUTSTATION_DESTINATION);
        } else if (mode_name.equals("DASH_SEARCH")) {
            i.putExtra("SEARCHACTIVTY", "RIDE_LATER");
            i.putExtra("MODE_NAME", "DASH_SEARCH");
            i.putExtra("SEARCH_LAT", "0.0");
            i.putExtra("SEARCH_LNG", "0.0");
            startActivityForResult(i, REQUEST_DASH_SEARCH);
        }
        // This must follow startActivityForResult so the custom slide replaces the default
        // transition of the activity just started.
        getActivity().overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);
    }

    private void Popup_Package(final View rootView, final String TRIP_ID, String from) {

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.package_popup);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#8C000000")));
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
//This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        mDatePicker = (DatePicker) dialog.findViewById(R.id.datepicker);
        mTimePicker = (TimePicker) dialog.findViewById(R.id.timepicker);
        initializeDateTimePicker(from);

        dialog.findViewById(R.id.btn_select).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finalCalender = Calendar.getInstance();

                finalCalender.set(Calendar.DAY_OF_MONTH, mDatePicker.getDayOfMonth());
                finalCalender.set(Calendar.MONTH, mDatePicker.getMonth());
                finalCalender.set(Calendar.YEAR, mDatePicker.getYear());
                finalCalender.set(Calendar.HOUR_OF_DAY, mTimePicker.getCurrentHour());
                finalCalender.set(Calendar.MINUTE, mTimePicker.getCurrentMinute());

                String datestr = dateformatter.format(finalCalender.getTime());
                package_date = getDateAloneFromDate(datestr);
                int min = finalCalender.get(Calendar.MINUTE);
                int hour = finalCalender.get(Calendar.HOUR_OF_DAY);
                String minval = (min < 10) ? "0" + min : String.valueOf(min);
                package_time = hour + ":" + minval;

                try {
                    booking.setTripid(TRIP_ID);
                    booking.setTriptype("Package");
                    SharedPref pref = new SharedPref(getActivity());
                    // The popup is closed before the summary is updated. If anything below throws,
                    // the exception is only printed, and the dialog stays closed without the
                    // trip-type preference being written.
                    dialog.cancel();

                    StartAnimationfor_Package(package_date, package_time, rootView);
                    pref.putString("TRIPTYPE_CLICK", "PACKAGE");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();
    }

    private void StartAnimationfor_Package(String datestr, String timestr, View rootView) {

        showanimation("Package", rootView);
        TypefaceTextview txt_triptype = (TypefaceTextview) rootView.findViewById(R.id.txt_triptype);
        TypefaceTextview txt_datetime = (TypefaceTextview) rootView.findViewById(R.id.txt_datetime);
        TypefaceTextview txt_noofdays = (TypefaceTextview) rootView.findViewById(R.id.txt_noofdays);
        TypefaceTextview txt_destination = (TypefaceTextview) rootView
                .findViewById(R.id.txt_destination);
        View layout_two = rootView.findViewById(R.id.layout_two);
        layout_two.setVisibility(View.INVISIBLE);

        txt_triptype.setText("Package");
        txt_datetime.setText(datestr + " " + timestr);
        txt_noofdays.setVisibility(View.INVISIBLE);
        txt_destination.setVisibility(View.INVISIBLE);

        booking.setAdvancedBooking_Date(datestr);
        booking.setAdvancedBooking_Time(timestr);
        booking.setAdvancedBooking_NoofDays("0");
        booking.setAdvancedBooking_DestinationAddress("0");
        booking.setAdvancedBooking_DestinationAddress_Latitude("0");
        booking.setAdvancedBooking_DestinationAddress_Longitude("0");

    }

    private void Popup_Lth(final View rootView, final String TRIP_ID, String from) {

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.lth_popup);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#8C000000")));
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
//This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        from_date=(TextView) dialog.findViewById(R.id.et_fromdate);
        to_date=(TextView) dialog.findViewById(R.id.et_todate);
        pickup_time=(TextView) dialog.findViewById(R.id.et_pickuptime);

        from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar cal = Calendar.getInstance();

                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), AlertDialog.THEME_HOLO_DARK,new DatePickerDialog.OnDateSetListener(){
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {

                        Calendar picked = Calendar.getInstance();
                        picked.set(year, monthOfYear, dayOfMonth);
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        Booking_Lth.lth_fromdate = format.format(picked.getTime());
                        from_date.setText(Booking_Lth.lth_fromdate);

                        // For Next Minimum Date
                        picked.add(Calendar.DATE,30);
                        Booking_Lth.lth_todate = format.format(picked.getTime());
                        to_date.setText(Booking_Lth.lth_todate);

                        int hour = cal.get(Calendar.HOUR_OF_DAY);
                        int minute = cal.get(Calendar.MINUTE);
                        // When a from-date is picked, the pickup field is prefilled with the
                        // current hour and minute. Booking_Lth.lth_pickuptime is only set by the
                        // time picker.
                        pickup_time.setText(hour+":"+minute);

                    }
                }, cal.get(Calendar.YEAR),
                        cal.get(cal.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH));
                // The earliest selectable from-date is tomorrow at the current time of day. The
                // picker's initial position is read from cal before this shift, so it still opens
                // on today.
                cal.add(cal.YEAR, 0);
                cal.add(Calendar.DATE,1);
                long time = cal.getTimeInMillis();
                datePickerDialog.getDatePicker().setMinDate(time);
                datePickerDialog.show();
            }
        });

        to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A from-date must exist first because the to-date field depends on it being
                // filled.
                if(from_date.length()==0){
                    Toast.makeText(getContext(),"Please select from date",Toast.LENGTH_SHORT).show();
                }else {
                    Calendar cal = Calendar.getInstance();
                    DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), AlertDialog.THEME_HOLO_DARK,new DatePickerDialog.OnDateSetListener(){
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear,
                                              int dayOfMonth) {

                            Calendar cal = Calendar.getInstance();
                            cal.set(year, monthOfYear, dayOfMonth);

                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                            Booking_Lth.lth_todate = format.format(cal.getTime());
                            to_date.setText(Booking_Lth.lth_todate);

                        }
                    }, cal.get(Calendar.YEAR),
                            cal.get(cal.MONTH),
                            cal.get(Calendar.DAY_OF_MONTH));
                    // The to-date minimum counts from today, not from the chosen from-date: one
                    // month ahead less a day. Opened on the 10th, the earliest selectable day is
                    // the 9th of next month.
                    cal.add(cal.MONTH, 1);
                    cal.add(Calendar.DATE,-1);
                    long time = cal.getTimeInMillis();
                    datePickerDialog.getDatePicker().setMinDate(time);
                    datePickerDialog.show();

                }
            }
        });
        pickup_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both dates must be present before a pickup time can be chosen. Either one
                // missing gives the same toast.
                if(from_date.length()==0&&to_date.length()==0){
                    Toast.makeText(getContext(),"Please select date",Toast.LENGTH_SHORT).show();
                }else if(from_date.length() == 0||to_date.length()==0){
                    Toast.makeText(getContext(),"Please select date",Toast.LENGTH_SHORT).show();
                }

                else {
                    Calendar cal = Calendar.getInstance();
                    int hour = cal.get(Calendar.HOUR_OF_DAY);
                    int minute = cal.get(Calendar.MINUTE);
                    // This local dialog shadows the popup field. dialog.show() below opens the
                    // time picker, not the popup.
                    TimePickerDialog dialog = new TimePickerDialog(getContext(), AlertDialog.THEME_HOLO_DARK, new TimePickerDialog.OnTimeSetListener() {


                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            String minval = (minute < 10) ? "0" + minute : String.valueOf(minute);
                            Booking_Lth.lth_pickuptime = hourOfDay+":"+minval;
                            pickup_time.setText(Booking_Lth.lth_pickuptime);
                        }
                    }, hour, minute, false);
                    dialog.show();

                }

            }
        });

        dialog.findViewById(R.id.btn_select).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (from_date.length() == 0) {
                        ShowToast("Enter From-Date");
                    } else if (to_date.length() == 0) {
                        ShowToast("Enter To-Date");
                    }
                    else if (pickup_time.length() == 0) {
                        ShowToast("Enter Pickup Time");
                    } else {
                        booking.setTripid(TRIP_ID);
                        booking.setTriptype("Lth");
                        SharedPref pref = new SharedPref(getActivity());
                        // As in the package popup, the dialog closes first. An exception
                        // afterwards is printed and swallowed.
                        dialog.cancel();

                        // These values come from the static Booking_Lth fields written by the
                        // picker callbacks, not from the text views. The length checks above only
                        // show that something was displayed.
                        StartAnimationfor_Lth(Booking_Lth.lth_fromdate, Booking_Lth.lth_pickuptime, rootView);
                        pref.putString("TRIPTYPE_CLICK", "LTH");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();
    }

}
