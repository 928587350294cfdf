package com.product.jendrive.DashboardFragment.Slide;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TimePicker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.product.jendrive.R;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.cview.TypefaceTextview;
import com.product.jendrive.model.Booking;
import com.product.jendrive.utils.SharedPref;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardLaterBooking extends Fragment implements View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private static Context context;
    static View rootView;

    /**
     * Static, so one booking is shared by every instance of this fragment and outlives a recreated
     * fragment while the process lives.
     */
    static Booking booking = new Booking();
    double current_latitude, current_longitude;
    Dialog dialog, location_dialog;

    TimePicker mTimePicker;
    DatePicker mDatePicker;
    /**
     * Uses the default locale, matching the parser in getDateAloneFromDate that reads its output.
     */
    SimpleDateFormat dateformatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    TypefaceTextview txt_location, txt_googleaddress;

    Calendar timeCalender, finalCalender, mMinimumDate, mMaximumDate, calendar;
    int mYear, mMonth, mDay, mMinutes, laterDayCount;

    String laterTime, airport_date, airport_time;
    List<String> packagefare = new ArrayList<>();

    /**
     * Turns geocoder results into the shared address. A message with what 1 carries the address
     * under the "address" key. Any other what clears AppConstants.googleselectedaddress to null,
     * so the next check falls back to a fresh location lookup.
     */
    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String locationAddress;
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    locationAddress = bundle.getString("address");
                    booking.setmapLocationAddress(AppConstants.googleselectedaddress);
                    break;
                default:
                    locationAddress = null;
            }
            AppConstants.googleselectedaddress = locationAddress;
        }
    }

    /**
     * Shows or prices the picked address. "googleselectedaddress" and "location" are placeholder
     * values, not real addresses. Null or either placeholder starts a new lookup with flag 1
     * instead of showing anything.
     */
    private void showslide() {
        if (AppConstants.googleselectedaddress != null) {
            if (!AppConstants.googleselectedaddress.equals("googleselectedaddress")) {
                if (!AppConstants.googleselectedaddress.equals("location")) {
                    if (!AppConstants.isEmptyString(booking.getVehicleModelName())) {
                        if (!AppConstants.isEmptyString(booking.getTripid())) {
                            // Trip id "1" shows the first entry of packagefare as the estimate, so
                            // packagefare must hold at least one entry here. Any other trip id
                            // asks for a fresh fare estimate and skips the map view.
                            if (booking.getTripid().equals("1")) {
                                booking.setmapLocationAddress(AppConstants.googleselectedaddress);
                                booking.setmapLocationLatitude(AppConstants.current_latitude);
                                booking.setmapLocationLongitude(AppConstants.current_longitude);
                                txt_googleaddress.setText(AppConstants.googleselectedaddress);
                                AppConstants.CityName = AppConstants.Current_CityName;
                                showanimationforGoogle("GOOGLELOCATIONVIEW");
                                TypefaceTextview estimationfare = (TypefaceTextview) rootView.findViewById(R.id.estimationfare);
                                estimationfare.setText(packagefare.get(0));
                            } else {
                                booking.setmapLocationAddress(AppConstants.googleselectedaddress);
                                booking.setmapLocationLatitude(AppConstants.current_latitude);
                                booking.setmapLocationLongitude(AppConstants.current_longitude);
                                AppConstants.CityName = AppConstants.Current_CityName;
                                getFareestimationDetails(String.valueOf(current_latitude), String.valueOf(current_longitude),
                                        AppConstants.googleselectedaddress);
                            }
                        } else {
                            booking.setmapLocationAddress(AppConstants.googleselectedaddress);
                            booking.setmapLocationLatitude(AppConstants.current_latitude);
                            booking.setmapLocationLongitude(AppConstants.current_longitude);
                            txt_googleaddress.setText(AppConstants.googleselectedaddress);
                            AppConstants.CityName = AppConstants.Current_CityName;
                            showanimationforGoogle("GOOGLELOCATIONVIEW");
                        }
                    } else {
                        showanimationforGoogle("GOOGLELOCATIONVIEW");
                        booking.setmapLocationAddress(AppConstants.googleselectedaddress);
                        booking.setmapLocationLatitude(AppConstants.current_latitude);
                        booking.setmapLocationLongitude(AppConstants.current_longitude);
                        AppConstants.CityName = AppConstants.Current_CityName;
                        txt_googleaddress.setText(AppConstants.googleselectedaddress);
                    }
                } else {
                    getLocationdetails(AppConstants.current_latitude, AppConstants.current_longitude, 1);
                }
            } else {
                getLocationdetails(AppConstants.current_latitude, AppConstants.current_longitude, 1);
            }
        } else {
            getLocationdetails(AppConstants.current_latitude, AppConstants.current_longitude, 1);
        }
    }

    /**
     * Posts to urlString with no body and parses the whole reply as one JSON object. The request
     * runs on the calling thread, which on Android must not be the main thread. On success pDialog
     * is left open for the caller, and pDialog must not be null.
     */
    public JSONObject getJSONfromURL(String urlString, ProgressDialog pDialog) {
        InputStream inputStream = null;
        String result = "";

        try {
            // httppost
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(urlString);
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();
            // Get the response stream.
            inputStream = entity.getContent();
        } catch (Exception exception) {
            // If the request fails, inputStream stays null, so reading below also fails. result
            // stays empty and the method returns null.
            if (pDialog.isShowing()) pDialog.dismiss();
        }

        // convert response to string
        try {
            // The reply is decoded as ISO-8859-1, and lines are joined with "\n" before parsing.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), 8);
            StringBuilder stringBuilder = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null)
                stringBuilder.append(line + "\n");

            inputStream.close();
            result = stringBuilder.toString();

        } catch (Exception exception) {
            if (pDialog.isShowing()) pDialog.dismiss();
        }

        // try parse the string to a JSON object
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);

        } catch (JSONException exception) {
            if (pDialog.isShowing()) pDialog.dismiss();
        }

        return jsonObject;

    }

    /**
     * Builds the current-location dialog at full width, then fills it either from a new geocoder
     * lookup or from the address already chosen.
     */
    private void showcurrentlocationwithPopup(View rootView) {
        location_dialog = new Dialog(context);
        location_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        location_dialog.setContentView(R.layout.currentlocdialog);
        location_dialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = location_dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        txt_location = (TypefaceTextview) location_dialog.findViewById(R.id.txt_location);
        TypefaceTextview txtTitle = (TypefaceTextview) location_dialog.findViewById(R.id.txt_title);

        // OR-ing the flag adds the underline and keeps the paint flags already set.
        txtTitle.setPaintFlags(txtTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        Button btn_ok = (Button) location_dialog.findViewById(R.id.ok_locbutton);
        Button btn_cancel = (Button) location_dialog.findViewById(R.id.cancel_locbutton);

        if (!AppConstants.isEmptyString(AppConstants.googleselectedaddress)) {
            if (!AppConstants.googleselectedaddress.equals("googleselectedaddress")) {
                // Only this check trims the address before comparing it with "location".
                if (AppConstants.googleselectedaddress.trim().equals("location")) {
                    showMyLocation(current_latitude, current_longitude, context, new GeocoderHandler());
                } else {
                    showslide();
                }
            } else {
                showMyLocation(current_latitude, current_longitude, context, new GeocoderHandler());
            }
        } else {
            showMyLocation(current_latitude, current_longitude, context, new GeocoderHandler());
        }

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null address the dialog stays open. A placeholder value closes it without
                // touching the booking.
                if (AppConstants.googleselectedaddress != null) {
                    if (!AppConstants.googleselectedaddress.equals("googleselectedaddress")) {
                        if (!AppConstants.googleselectedaddress.equals("location")) {
                            if (!AppConstants.isEmptyString(booking.getVehicleModelName())) {
                                booking.setmapLocationAddress(AppConstants.googleselectedaddress);
                                getFareestimationDetails(String.valueOf(current_latitude),
                                        String.valueOf(current_longitude), AppConstants.googleselectedaddress);
                            } else {
                                showanimationforGoogle("GOOGLELOCATIONVIEW");
                                booking.setmapLocationAddress(AppConstants.googleselectedaddress);
                                txt_googleaddress.setText(AppConstants.googleselectedaddress);
                            }
                        }
                    }
                    if (location_dialog.isShowing())
                        location_dialog.dismiss();
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                location_dialog.dismiss();
            }
        });
    }

    /**
     * Reformats "yyyy-MM-dd HH:mm:ss" text as "dd-MMM-yyyy", with the month name in the default
     * locale. Returns null if the input does not parse.
     */
    public static String getDateAloneFromDate(String datetime) {
        String output = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(datetime);
            sdf = new SimpleDateFormat("dd-MMM-yyyy");
            output = sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * Sets the bookable range. The start is the passed calendar itself, not a copy. The end
     * depends on ADVANCEBOOKINGDAYS: 0 means now (same day only), N > 0 means now plus N days (7
     * gives a week ahead), and a negative value means now plus 30 days.
     */
    protected void setDateTime(Calendar dateTime) {
        SharedPref sharedPref = new SharedPref(getActivity());
        mMinimumDate = dateTime;
        mMaximumDate = Calendar.getInstance();
        laterDayCount = sharedPref.getInt("ADVANCEBOOKINGDAYS");
        if (laterDayCount >= 0) {
            if (laterDayCount == 0) {
                mMaximumDate = Calendar.getInstance();
            } else {
                mMaximumDate.add(Calendar.DATE, laterDayCount);
            }
        } else {
            mMaximumDate.add(Calendar.DATE, 30);
        }
    }

    /**
     * time is a lead time in "hh:mm", added to the current moment to give the earliest pickable
     * time. For example, "01:30" read at 10:00 makes 11:30 the earliest. A null time returns
     * before the pickers get values or listeners. Text that does not parse leaves the earliest
     * time at now.
     */
    private void initializeDateTimePicker(String time) {
        new SharedPref(getActivity());
        laterTime = time;
        timeCalender = Calendar.getInstance();
        setDateTime(Calendar.getInstance());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm");
        Date date = null;
        try {
            if (laterTime != null) {
                date = simpleDateFormat.parse(laterTime);
                int hours = date.getHours();
                int minutes = date.getMinutes();
                timeCalender.add(Calendar.HOUR, hours);
                timeCalender.add(Calendar.MINUTE, minutes);
            } else
                return;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The pickers must already be bound, because they are set just below.
        mYear = mMinimumDate.get(Calendar.YEAR);
        mDay = mMinimumDate.get(Calendar.DAY_OF_MONTH);
        mMonth = mMinimumDate.get(Calendar.MONTH);
        mMinutes = mMinimumDate.get(Calendar.MINUTE);

        mTimePicker.setCurrentHour(timeCalender.get(Calendar.HOUR_OF_DAY));
        mTimePicker.setCurrentMinute(timeCalender.get(Calendar.MINUTE));
        // The date picker starts on the earliest pickable day.
        mDatePicker.init(timeCalender.get(Calendar.YEAR), timeCalender.get(Calendar.MONTH), timeCalender.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Clamps the picked date into the bookable range, comparing year, then
                        // month, then day, against each bound.
                        if (year < mMinimumDate.get(Calendar.YEAR))
                            view.updateDate(mMinimumDate.get(Calendar.YEAR), mMinimumDate.get(Calendar.MONTH),
                                    mMinimumDate.get(Calendar.DAY_OF_MONTH));
                        if (monthOfYear < mMinimumDate.get(Calendar.MONTH) && year == mMinimumDate.get(Calendar.YEAR))
                            view.updateDate(mMinimumDate.get(Calendar.YEAR), mMinimumDate.get(Calendar.MONTH),
                                    mMinimumDate.get(Calendar.DAY_OF_MONTH));
                        if (dayOfMonth < mMinimumDate.get(Calendar.DAY_OF_MONTH) && year == mMinimumDate.get(Calendar.YEAR)
                                && monthOfYear == mMinimumDate.get(Calendar.MONTH))
                            view.updateDate(mMinimumDate.get(Calendar.YEAR), mMinimumDate.get(Calendar.MONTH),
                                    mMinimumDate.get(Calendar.DAY_OF_MONTH));
                        if (year > mMaximumDate.get(Calendar.YEAR))
                            view.updateDate(mMaximumDate.get(Calendar.YEAR), mMaximumDate.get(Calendar.MONTH),
                                    mMaximumDate.get(Calendar.DAY_OF_MONTH));
                        if (monthOfYear > mMaximumDate.get(Calendar.MONTH) && year == mMaximumDate.get(Calendar.YEAR))
                            view.updateDate(mMaximumDate.get(Calendar.YEAR), mMaximumDate.get(Calendar.MONTH),
                                    mMaximumDate.get(Calendar.DAY_OF_MONTH));
                        if (dayOfMonth > mMaximumDate.get(Calendar.DAY_OF_MONTH) && year == mMaximumDate.get(Calendar.YEAR)
                                && monthOfYear == mMaximumDate.get(Calendar.MONTH))
                            view.updateDate(mMaximumDate.get(Calendar.YEAR), mMaximumDate.get(Calendar.MONTH),
                                    mMaximumDate.get(Calendar.DAY_OF_MONTH));

                        mYear = year;
                        mDay = dayOfMonth;
                        // mMonth is stored 1-based here (January = 1), while the Calendar fields
                        // it came from are 0-based.
                        mMonth = monthOfYear + 1;
                        mTimePicker.setCurrentHour(timeCalender.get(Calendar.HOUR_OF_DAY));
                        mTimePicker.setCurrentMinute(timeCalender.get(Calendar.MINUTE));
                    }
                });
        // Keeps the picked time at or after the earliest pickable time.
        mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
                if (mYear == mMinimumDate.get(Calendar.YEAR) && mDay == mMinimumDate.get(Calendar.DAY_OF_MONTH) &&
                        mMonth == mMaximumDate.get(Calendar.MONTH)) {
                    // On the first bookable day, an hour at or before the earliest hour snaps to
                    // that hour. On that hour, a minute at or before the earliest minute snaps
                    // too.
                    if (hourOfDay <= timeCalender.get(Calendar.HOUR_OF_DAY) || hourOfDay == timeCalender.get(Calendar.HOUR_OF_DAY)) {
                        mTimePicker.setCurrentHour(timeCalender.get(Calendar.HOUR_OF_DAY));
                        if (minute <= timeCalender.get(Calendar.MINUTE))
                            mTimePicker.setCurrentMinute(timeCalender.get(Calendar.MINUTE));
                    }
                }
                // Seconds and milliseconds come from the current moment, so a picked time equal to
                // the earliest minute can still compare a few seconds apart from timeCalender.
                calendar = Calendar.getInstance();
                calendar.set(Calendar.DAY_OF_MONTH, mDatePicker.getDayOfMonth());
                calendar.set(Calendar.MONTH, mDatePicker.getMonth());
                calendar.set(Calendar.YEAR, mDatePicker.getYear());
                calendar.set(Calendar.HOUR_OF_DAY, mTimePicker.getCurrentHour());
                calendar.set(Calendar.MINUTE, mTimePicker.getCurrentMinute());

                if ((mMinimumDate.getTimeInMillis() > calendar.getTimeInMillis())) {
                    mTimePicker.setCurrentHour(timeCalender.get(Calendar.HOUR_OF_DAY));
                    mTimePicker.setCurrentMinute(timeCalender.get(Calendar.MINUTE));
                }
                // For example, with 11:30 as the earliest time, choosing 11:00 on that day snaps
                // the picker back to 11:30.
                if (calendar.getTimeInMillis() < timeCalender.getTimeInMillis()) {
                    mTimePicker.setCurrentHour(timeCalender.get(Calendar.HOUR_OF_DAY));
                    mTimePicker.setCurrentMinute(timeCalender.get(Calendar.MINUTE));
                }
            }
        });
    }

    /**
     * Full-screen airport dialog for choosing the direction and date and time of an airport trip.
     * On confirm it fills the shared booking and starts the airport animation.
     */
    private void Popup_Airport(final View rootView, final String tripid, String presenttime) {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.airport_popup);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // ARGB colour: alpha 0x8C leaves the black backdrop about 55% opaque.
        Drawable d = new ColorDrawable(Color.parseColor("#8C000000"));
        dialog.getWindow().setBackgroundDrawable((d));
        dialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        // The pickers are looked up before initializeDateTimePicker, which sets their values and
        // listeners.
        mDatePicker = (DatePicker) dialog.findViewById(R.id.datepicker);
        mTimePicker = (TimePicker) dialog.findViewById(R.id.timepicker);
        initializeDateTimePicker(presenttime);

        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/AvenirNextLTPro-Regular.otf");
        final RadioButton radio1 = (RadioButton) dialog.findViewById(R.id.radioButton_comingfromairport);
        final RadioButton radio2 = (RadioButton) dialog.findViewById(R.id.radioButton_gotoairport);
        radio2.setTypeface(typeface);
        radio1.setTypeface(typeface);
        final RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radioGroup);
        dialog.findViewById(R.id.btn_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalCalender = Calendar.getInstance();
                finalCalender.set(Calendar.DAY_OF_MONTH, mDatePicker.getDayOfMonth());
                finalCalender.set(Calendar.MONTH, mDatePicker.getMonth());
                finalCalender.set(Calendar.YEAR, mDatePicker.getYear());
                finalCalender.set(Calendar.HOUR_OF_DAY, mTimePicker.getCurrentHour());
                finalCalender.set(Calendar.MINUTE, mTimePicker.getCurrentMinute());

                // The picked time goes through dateformatter and is parsed back to get the date as
                // "dd-MMM-yyyy". Both formats use the default locale, so the round trip matches.
                airport_date = getDateAloneFromDate(dateformatter.format(finalCalender.getTime()));
                int minute = finalCalender.get(Calendar.MINUTE);
                int hour = finalCalender.get(Calendar.HOUR_OF_DAY);
                // Only the minutes are zero-padded, so 9:05 and 14:30 come out as "9:05" and
                // "14:30".
                String strMin = minute < 10 ? "0" + minute : String.valueOf(minute);
                airport_time = hour + ":" + strMin;

                String triptype = null;
                // Going to the airport makes "Airport" the destination. Coming from it makes
                // "Airport" the pickup map address.
                if (radioGroup.getCheckedRadioButtonId() == radio2.getId()) {
                    triptype = AppConstants.GOING_TO_AIRPORT;
                    booking.setAdvancedBooking_DestinationAddress("Airport");
                    booking.setAirportToFro(AppConstants.GOING_TO_AIRPORT);
                } else if (radioGroup.getCheckedRadioButtonId() == radio1.getId()) {
                    triptype = AppConstants.Coming_from_Airport;
                    booking.setmapLocationAddress("Airport");
                    booking.setAirportToFro(AppConstants.Coming_from_Airport);
                } else
                    booking.setAirportToFro(null);

                // With no direction chosen, the dialog stays open and only a toast is shown.
                if (!AppConstants.isEmptyString(triptype)) {
                    try {
                        booking.setTripid(tripid);
                        booking.setTriptype("Airport");
                        SharedPref sharedPref = new SharedPref(getActivity());
                        // The dialog is closed before the animation starts. TRIPTYPE_CLICK is
                        // saved only if the animation call does not throw.
                        dialog.cancel();
                        StartAnimationfor_Airport_Triptype(airport_date, airport_time, rootView);
                        sharedPref.putString("TRIPTYPE_CLICK", "AIRPORT");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else
                    ShowToast("Please choose one option");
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
