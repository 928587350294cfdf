package com.product.jendrive.DashboardFragment.Slide;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationListener;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.api.GoogleApiClient;
import com.product.jendrive.Home.FavouritesActivity;
import com.product.jendrive.R;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.cview.NeoGramMEditText;
import com.product.jendrive.cview.TypefaceTextview;
import com.product.jendrive.model.Booking;
import com.product.jendrive.model.Booking_Lth;
import com.product.jendrive.model.LthProjectLocationModel;
import com.product.jendrive.utils.SharedPref;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardLaterBooking extends Fragment implements View.OnClickListener, LocationListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	/**
	 * These fields are static, so the context and both booking objects are shared by every
	 * instance of this fragment. Values set by one instance are still there in the next.
	 */
	private static Context context;
	/* Booking class */
	static Booking booking = new Booking();
	static Booking_Lth booking_lth = new Booking_Lth();
	Dialog coupon_dialog;
	ImageView cancel_img;
	TypefaceTextview txt_googleaddress;
	Spinner projectlocation_spinner;
	/* Job code from server*/
	String LTH_URL = AppConstants.DRIVE_GetLthJobCode();
	ArrayList<String> JobcodeName = new ArrayList<String>();
	ArrayList<LthProjectLocationModel> LTH_ProjectLocation = new ArrayList<LthProjectLocationModel>();
	TextView text_roundtrips;
	ProgressDialog cartype_progressDialog;
	/* Current Location */
	double current_latitude, current_longitude;

	/*
Takes all the required booking info and sends it to the function that requests a booking
 */
	private void BookNow_Btn(String advancebooking) {
		// Zero latitude means no map location was picked, so the current location is used instead,
		// but only when that is itself non-zero.
		if (booking.getMapLocationLatitude() == 0.0) {
			if (AppConstants.current_latitude != 0.0) {
				booking.setmapLocationLatitude(AppConstants.current_latitude);
				booking.setmapLocationLongitude(AppConstants.current_longitude);
			}
		}
		if (AppConstants.isEmptyString(booking.getMapLocationAddress())) {
			booking.setmapLocationAddress(AppConstants.googleselectedaddress);
		}

		// A booking is sent only when both coordinates are non-zero; otherwise the method returns
		// without sending anything or showing a message.
		if (booking.getMapLocationLatitude() != 0.0 && booking.getMapLocationLongitude() != 0.0) {

			/* Apply coupon */
			try {

				// Any exception in this block, not only a missing coupon, leaves the coupon as
				// "0".
				if (booking.getCoupon().toString().equals(null)) {

					booking.setCoupon("0");

				}
			} catch (Exception e) {
				e.printStackTrace();
				/*If Not applied coupon get null pointer exception*/

				booking.setCoupon("0");

			}
			/* Package end dates*/
			try {
				// As with the coupon, any exception here sets the number of days to "0".
				if (booking.getAdvancedBooking_NoofDays().toString().equals(null)) {
					booking.setAdvancedBooking_NoofDays("0");

				}
			} catch (Exception e) {
				//package end dates null pointer exception

				booking.setAdvancedBooking_NoofDays("0");

			}
			/*Send to server*/
			if (!AppConstants.isEmptyString(booking.getTripid())) {
				// Trip id "3" is airport, "18" is LTH and any other id takes the general path. An
				// empty trip id sends nothing.
				if (booking.getTripid().equals("3")) {
					/*Coming from Airport / Going to Airport*/
					if (booking.getAirportToFro().equals(AppConstants.Coming_from_Airport)) {
						/*Coming from Airport: pickup at the airport*/
						AdvancedBooking(booking.getTriptype(), booking.getAdvancedBooking_Date(), booking.getAdvancedBooking_Time(),
								booking.getAdvancedBooking_NoofDays(), booking.getMapLocationAddress(),
								booking.getVehicleCategoryId(), booking.getVehicleModelName(),
								"Airport",
								0.0, 0.0,
								String.valueOf(booking.getMapLocationLatitude()),
								String.valueOf(booking.getMapLocationLongitude()),
								booking.getCoupon(), AppConstants.CityName, advancebooking);

					} else {

						// When going to the airport, "Airport" is the destination and the map
						// location is the pickup. The coming-from branch above swaps these and
						// passes 0.0, 0.0 as the pickup coordinates.
						AdvancedBooking(booking.getTriptype(), booking.getAdvancedBooking_Date(), booking.getAdvancedBooking_Time(),
								booking.getAdvancedBooking_NoofDays(),
								"Airport",
								booking.getVehicleCategoryId(), booking.getVehicleModelName(),
								booking.getMapLocationAddress(), booking.getMapLocationLatitude(), booking.getMapLocationLongitude(),
								booking.getAdvancedBooking_DestinationAddress_Latitude(),
								booking.getAdvancedBooking_DestinationAddress_Longitude(),
								booking.getCoupon(), AppConstants.CityName, advancebooking);


					}
				} else if (booking.getTripid().equals("18")) {

					// LTH values come from booking_lth, but the vehicle category and coupon still
					// come from booking. So the coupon default set above applies here too.
					AdvancedBooking_LTH(booking_lth.gettriptype(), booking_lth.getlth_fromdate(), booking_lth.getlth_pickuptime(),
							booking_lth.getlth_NoofDays(), booking_lth.getlth_DestinationAddress(),
							booking.getVehicleCategoryId(), booking_lth.getlth_vehiclemodelname(), booking_lth.getlth_vehiclemodelid(),
							booking_lth.getLth_pickupaddress(), booking_lth.getLth_pickuplat(), booking_lth.getLth_pickuplon(),
							booking_lth.getlth_DestinationAddress_Latitude(),
							booking_lth.getlth_DestinationAddress_Longitude(),
							booking.getCoupon(), booking_lth.getlth_cityname(), advancebooking, booking_lth.getLth_jobcode(), booking_lth.getlth_todate());

				} else {
					AdvancedBooking(booking.getTriptype(), booking.getAdvancedBooking_Date(), booking.getAdvancedBooking_Time(),
							booking.getAdvancedBooking_NoofDays(),
							booking.getAdvancedBooking_DestinationAddress(),
							booking.getVehicleCategoryId(), booking.getVehicleModelName(),
							booking.getMapLocationAddress(), booking.getMapLocationLatitude(), booking.getMapLocationLongitude(),
							booking.getAdvancedBooking_DestinationAddress_Latitude(),
							booking.getAdvancedBooking_DestinationAddress_Longitude(),
							booking.getCoupon(), AppConstants.CityName, advancebooking);

				}
			}
		}
	}

	private void ShowApplycouponDialog() {
		coupon_dialog = new Dialog(getActivity());
		coupon_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		coupon_dialog.setContentView(R.layout.applycoupon);
		coupon_dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		coupon_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		// The dialog can't be closed with back or an outside tap; only cancel_img dismisses it.
		coupon_dialog.setCancelable(false);
		/* Window properties */
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		Window window = coupon_dialog.getWindow();
		params.copyFrom(window.getAttributes());
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
		/* Init */
		coupon_dialog.findViewById(R.id.haveacouponlayout).setVisibility(View.VISIBLE);
		coupon_dialog.findViewById(R.id.couponappliedlayout).setVisibility(View.GONE);
		((ImageView) coupon_dialog.findViewById(R.id.cancel_img)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				/* Dismiss dialog */
				coupon_dialog.dismiss();

			}
		});

		final NeoGramMEditText coupon = (NeoGramMEditText) coupon_dialog.findViewById(R.id.edtcoupon);
		coupon_dialog.findViewById(R.id.btnapply).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				/*Hide keyboard*/
				hideKeyBoard(coupon);

				// The coupon is checked only while the dialog is still showing. Empty input just
				// shows a toast.
				if (coupon_dialog != null && coupon_dialog.isShowing()) {
					if (coupon.length() >= 1) {
						/* check coupon from server */
						CheckCoupon_withServer(coupon.getText().toString());
					} else {
						/* Enter coupon */

						ShowToast("Enter Coupon");
					}

				}
			}
		});
		coupon_dialog.show();
	}

	private void hideKeyBoardWhenOpen() {
		// The keyboard is hidden only when some view has focus. The decor view's token is used so
		// no particular field is needed.
		if (getActivity().getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView()
					.getWindowToken(), 0); // hide keypad
		}
	}

	protected void hideKeyBoard(EditText coupon) {
		InputMethodManager inputManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(coupon.getWindowToken(), 0);

	}



	private void getTriptype(String tag, int position,
							 View anchor, String Id, String Name) {

		// Ids are trimmed before comparison. The round-trips text is visible only for outstation
		// ("2"), and an unknown id changes nothing.
		if (Id.trim().equals("18")) {
			//						LTH
			Popup_Lth(anchor, Id, Name);
			text_roundtrips.setVisibility(View.GONE);

		} else if (Id.trim().equals("1")) {
			//					PACKAGE
			Popup_Package(anchor, Id, Name);
			text_roundtrips.setVisibility(View.GONE);
		} else if (Id.trim().equals("2")) {
			//					OUTSTATION
			Popup_Outstation(anchor, Id, Name);
			text_roundtrips.setVisibility(View.VISIBLE);
		} else if (Id.trim().equals("3")) {
			//					AIRPORT
			Popup_Airport(anchor, Id, Name);
			text_roundtrips.setVisibility(View.GONE);
		}
	}

	private void getVehiclemodel(String tag, int position,
								 View anchor, String Id, String Name) {
		// The category is stored before the car type popup opens, so the popup sees the new
		// selection.
		booking.setVehicleCategoryName(Name);
		booking.setVehicleCategoryId(Id);
		Popup_Cartype(anchor);


	}

	private void getLocation(String Position, View view) {
		// Positions "0" to "3" are handled, and any other value does nothing.
		if (Position.equals("0")) {
			SearchGooglePlacesToAddress("DASH_SEARCH", view);

		} else if (Position.equals("1")) {
			/* Show slide */
			showslide();
		} else if (Position.equals("2")) {
			/* From Favourite */
			Intent Favoritead = new Intent(getActivity(),
					FavouritesActivity.class);
			// 7 is the request code that the returned favourite result is matched by.
			startActivityForResult(Favoritead, 7);

		} else if (Position.equals("3")) {
			/* Project location */
			ProjectLocation();
		}

	}

	private void ProjectLocation() {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Not cancelable, so only btn_select or btn_cancel closes this dialog.
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.projectlocationdialog);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		params.copyFrom(window.getAttributes());
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
		projectlocation_spinner = (Spinner) dialog.findViewById(R.id.projectlocation_spinner);
		// The spinner gets its adapter only when the server replies, so until then it is empty and
		// no selection is written.
		getLTHJobcodefromserver(LTH_URL);
		projectlocation_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Index i works for LTH_ProjectLocation because JobcodeName, the spinner's data,
				// is filled in the same order. A selection writes booking_lth at once, so pressing
				// cancel later does not undo it.
				txt_googleaddress.setText(LTH_ProjectLocation.get(i).getlth_Address());
				booking_lth.setLth_pickupaddress(LTH_ProjectLocation.get(i).getlth_Address());
				booking_lth.setLth_pickuplat(LTH_ProjectLocation.get(i).getlth_PickupLat());
				booking_lth.setLth_pickuplon(LTH_ProjectLocation.get(i).getlth_PickupLon());
				booking_lth.setLth_jobcode(LTH_ProjectLocation.get(i).getlth_JobCode());
				booking_lth.setlth_cityname(LTH_ProjectLocation.get(i).getlth_City());


			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		dialog.findViewById(R.id.btn_select).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Cancel, rather than dismiss, also triggers any cancel listener before the
				// address view is animated.
				dialog.cancel();

				showanimationforGoogle("GOOGLELOCATIONVIEW");

			}
		});
		dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				dialog.dismiss();
			}
		});
		dialog.show();
	}



	private void getLTHJobcodefromserver(String URL) {
		new SharedPref(context);
		cartype_progressDialog = new ProgressDialog(getActivity());
		cartype_progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		cartype_progressDialog.setMessage(Html.fromHtml("<font color='#FFFFFF'>Loading Job Codes ..... </font>"));
		cartype_progressDialog.setCancelable(true);
		cartype_progressDialog.show();

		// The static context must already be set, because the queue is built from its application
		// context. A new queue is created on every call.
		RequestQueue rq = Volley.newRequestQueue(context.getApplicationContext());
		StringRequest s = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				cartype_progressDialog.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(s);
					// The lists are cleared only after "Table" is read. A reply without it throws
					// JSONException and keeps the previous job codes.
					JSONArray jsonArray = jsonObject.getJSONArray("Table");

					LTH_ProjectLocation.clear();
					JobcodeName.clear();
					for (int k = 0; k < jsonArray.length(); k++) {

						JSONObject jsonObject2 = jsonArray.getJSONObject(k);
						LthProjectLocationModel lthProjectLocationModel = new LthProjectLocationModel();
						lthProjectLocationModel.setlth_Address(jsonObject2.optString("Address"));
						lthProjectLocationModel.setlth_City(jsonObject2.optString("City"));
						lthProjectLocationModel.setlth_CityId(jsonObject2.optString("CityId"));
						lthProjectLocationModel.setlth_JobCode(jsonObject2.optString("JobCode"));
						lthProjectLocationModel.setlth_JobCodeID(jsonObject2.optString("JobCodeID"));
						lthProjectLocationModel.setlth_PickupLat(Double.parseDouble(jsonObject2.optString("PickupLat")));
						lthProjectLocationModel.setlth_PickupLon(Double.parseDouble(jsonObject2.optString("PickupLon")));
						lthProjectLocationModel.setlth_State(jsonObject2.optString("State"));
						lthProjectLocationModel.setlth_StateId(jsonObject2.optString("StateId"));
						LTH_ProjectLocation.add(lthProjectLocationModel);
						JobcodeName.add(jsonObject2.optString("JobCode"));


					}

					projectlocation_spinner.setAdapter(new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, JobcodeName));

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				cartype_progressDialog.dismiss();
				volleyError.printStackTrace();
			}
		});
		// With Volley's default of one retry and a multiplier of 1, the first attempt waits 30 s
		// and the retry waits 30000 + 30000 × 1 = 60000 ms.
		int socketTimeout = 30000;//30 seconds
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		s.setRetryPolicy(policy);

		rq.add(s);

	}


}
