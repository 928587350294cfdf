package com.product.jendrive.DashboardFragment.Slide;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationListener;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.Spinner;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.product.jendrive.R;
import com.product.jendrive.Imageslide.SwipeDetector;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.cview.TypefaceTextview;
import com.product.jendrive.model.Booking;
import com.product.jendrive.model.Tariffmodel;
import com.product.jendrive.model.tariffList;
import com.product.jendrive.utils.SharedPref;
import com.product.jendrive.volley.AppController;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

// Fragment for advanced bookings: trip, vehicle and location selection panels,
// the booking buttons, package tariffs and the address of the chosen location.
@SuppressLint("NewApi")
public class DashboardLaterBooking extends Fragment implements
		OnClickListener, LocationListener, GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Registered as the touch listener of the location panel and read back in its click listener
	 * to tell swipes from taps.
	 */
	final SwipeDetector swipeDetector = new SwipeDetector();
	/**
	 * Static so the static swipe and reset helpers can reach the views and booking without an
	 * instance; every instance of the fragment shares them.
	 */
	static View rootView;
	private static Context context;

	double current_latitude, current_longitude;

	static Button btn_booknow, btn_payment;

	static ViewGroup hiddenPane1, hiddenPane2, hiddenPane3;
	static Booking booking = new Booking();

	ProgressDialog progressDialog, cartype_progressDialog;
	String result = null;

	ArrayList<HashMap<String, String>> tariffDetails = new ArrayList<HashMap<String, String>>();
	tariffList mtTariffList;

	TypefaceTextview txt_location;
	static TypefaceTextview coupontext;
	Spinner tariff_spinner;

	int position;
	String temp_modelid;

	ExpandableListView expand_list;

	// JSON request that sends the JSON content headers and the stored authentication token
	public class MyJson_ObjectRequest extends JsonObjectRequest {

		public MyJson_ObjectRequest(int method, String url,
				JSONObject jsonRequest, Response.Listener<JSONObject> listener,
				Response.ErrorListener errorListener) {
			super(method, url, jsonRequest, listener, errorListener);
		}

		@Override
		public Map<String, String> getHeaders() throws AuthFailureError {
			// Read on every getHeaders call, so the request carries whatever token is stored when
			// Volley sends it.
			SharedPref sharedPref = new SharedPref(
					DashboardLaterBooking.this.getActivity());
			HashMap<String, String> headers = new HashMap<String, String>();

			headers.put("Content-Type", "application/json; charset=utf-8");
			headers.put("Accept", "application/json");
			headers.put("AuthenticationToken",
					sharedPref.getString("AuthenticationToken"));
			return headers;
		}
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private static void SwipeLeftotoRight(View convertView, int pos) {
		ViewGroup hiddenPanel = null;
		Animation slideLeft = AnimationUtils.loadAnimation(context,
				R.anim.move_right_out);

		if (pos == 1) {
			hiddenPanel = (ViewGroup) convertView
					.findViewById(R.id.toolbar_view_one);
			remove_TriptypeData();
		} else if (pos == 2) {
			hiddenPanel = (ViewGroup) convertView
					.findViewById(R.id.toolbar_view_two);
			remove_VehicleCategory();
		} else if (pos == 3) {
			remove_LocationData();
			hiddenPanel = (ViewGroup) convertView
					.findViewById(R.id.toolbar_view_three);
		}
		TypefaceTextview textview = (TypefaceTextview) convertView
				.findViewById(R.id.estimationfare);
		// Removing any selection invalidates the fare, so the prompt text comes back.
		textview.setText("Select location to get fare");
		hiddenPanel.startAnimation(slideLeft);
		hiddenPanel.setVisibility(View.INVISIBLE);
		// Re-checked after hiding so the booking buttons follow the panel state.
		Visible_BooknowButton();
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private static void remove_TriptypeData() {
		booking.setTripid(null);
		booking.setTriptype(null);

		booking.setAdvancedBooking_Date(null);
		booking.setAdvancedBooking_Time(null);
		booking.setAdvancedBooking_NoofDays(null);

		booking.setAdvancedBooking_DestinationAddress(null);
		booking.setAdvancedBooking_DestinationAddress_Latitude(null);
		booking.setAdvancedBooking_DestinationAddress_Longitude(null);

		// Tariff name returns to "0", not null, as in remove_VehicleCategory.
		booking.setTariffname("0");

		Booking.setAirportToFro(null);

		// Showing the cover flow again lets a new trip type be picked.
		rootView.findViewById(R.id.fancyCoverFlow).setVisibility(View.VISIBLE);

	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private static void remove_VehicleCategory() {
		booking.setVehicleCategoryName(null);
		booking.setVehicleModelName(null);
		booking.setVehicleModelId(null);
		booking.setVehicleCategoryId(null);
		booking.setVehicleCategory(null);
		booking.setTariffname("0");
		rootView.findViewById(R.id.fancyCoverFlow2).setVisibility(View.VISIBLE);
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private static void remove_LocationData() {

		booking.setmapLocationAddress(null);
		booking.setmapLocationLatitude(0.0);
		booking.setmapLocationLongitude(0.0);
		rootView.findViewById(R.id.fancyCoverFlow3)
				.setVisibility(View.VISIBLE);
	}

	/**
	 * Slides in the location panel with a title that follows the trip type, and wires its swipe
	 * handling.
	 */
	private void showanimationforGoogle(final String google_address) {
		TypefaceTextview titletxt = (TypefaceTextview) rootView
				.findViewById(R.id.txt_picup_drop);
		if (!AppConstants.isEmptyString(booking.getTripid())) {
			// Trip id "3" depends on the airport direction: coming from the airport, the chosen
			// location is the drop point, otherwise the pickup. getAirportToFro must be non-null
			// whenever the trip id is "3".
			if (booking.getTripid().equals("3")) {
				if (Booking.getAirportToFro().equals(
						AppConstants.Coming_from_Airport)) {
					titletxt.setText("DROP ADDRESS");
				} else {
					titletxt.setText("PICKUP ADDRESS");
				}
			} else {
				titletxt.setText("PICKUP ADDRESS");
			}
		}

		ViewGroup hiddenPanel = (ViewGroup) rootView
				.findViewById(R.id.toolbar_view_three);
		Animation animSlide = AnimationUtils.loadAnimation(getActivity(),
				R.anim.slide_in);
		hiddenPanel.startAnimation(animSlide);
		hiddenPanel.setVisibility(View.VISIBLE);

		rootView.findViewById(R.id.toolbar_view_three).setOnTouchListener(
				swipeDetector);
		rootView.findViewById(R.id.toolbar_view_three).setOnClickListener(
				new OnClickListener() {
					@SuppressWarnings("deprecation")
					@SuppressLint("NewApi")
					@Override
					public void onClick(View v) {
						// A plain tap does nothing; only a detected swipe acts, "RL" or "LR".
						if (swipeDetector.swipeDetected()) {
							if (swipeDetector.getAction().toString().trim()
									.equals("RL"))
								SwipeRighttoLeft(rootView, 3);
							else if (swipeDetector.getAction().toString().trim()
									.equals("LR"))
								SwipeLeftotoRight(rootView, 3);

						}
					}
				});
		// The cover flow hides while the panel shows the chosen address; remove_LocationData shows
		// it again.
		rootView.findViewById(R.id.fancyCoverFlow3).setVisibility(View.GONE);

		// Re-checked after this panel becomes visible, since it may be the last of the three.
		Visible_BooknowButton();
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private static void Visible_BooknowButton() {

		// Booking buttons appear only when all three selection panels are showing; the coupon text
		// is hidden either way.
		if (hiddenPane1.getVisibility() == View.VISIBLE
				&& hiddenPane2.getVisibility() == View.VISIBLE
				&& hiddenPane3.getVisibility() == View.VISIBLE) {
			coupontext.setVisibility(View.GONE);
			btn_booknow.setVisibility(View.VISIBLE);
			btn_payment.setVisibility(View.VISIBLE);
		} else {
			coupontext.setVisibility(View.GONE);
			btn_booknow.setVisibility(View.GONE);
			btn_payment.setVisibility(View.GONE);
		}

	}

	/**
	 * Posts trip, vehicle, location and corporate details for package tariffs; doTariffResponse
	 * fills the spinner. The string parameters are not read; the body comes from booking,
	 * temp_modelid and stored preferences.
	 */
	@SuppressWarnings("deprecation")
	private void getPackageTarifffromServer(String vehicleCategoryName,
			String selectedModelName, String VehicleModelId,
			final Dialog dialog) {

		// Model name and id are cleared before the request, so the select button refuses until a
		// model is picked from the new tariff list.
		booking.setVehicleModelName(null);
		booking.setVehicleModelId(null);

		JSONObject jsonBody;

		SharedPref sharedPref = new SharedPref(context);
		cartype_progressDialog = new ProgressDialog(getActivity());
		cartype_progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		cartype_progressDialog.setMessage(Html
				.fromHtml("<font color='#FFFFFF'>Loading Package tariff ..... </font>"));
		cartype_progressDialog.setCancelable(true);
		cartype_progressDialog.show();
		try {

			jsonBody = new JSONObject();
			jsonBody.put("EmpId", sharedPref.getString("EmpId"));
			jsonBody.put("TypeofTrip", booking.getTriptype());
			// Category and model go as one pipe-joined value. Category "2" with temp_modelid "15"
			// sends "2|15", and a null model id becomes the text "null".
			jsonBody.put("VehicleCategoryId", booking.getVehicleCategoryId()
					+ "|" + temp_modelid);
			jsonBody.put("VendorId", AppConstants.appVendorId);
			jsonBody.put("AppCustomerType", AppConstants.appType);
			jsonBody.put("Lat", String.valueOf(AppConstants.current_latitude));
			jsonBody.put("Lon", String.valueOf(AppConstants.current_longitude));
			jsonBody.put("BookingType", "Advanced");
			jsonBody.put("City", AppConstants.Current_CityName);

			// A null trip type throws here and lands in the outer catch, which only dismisses the
			// progress dialog, so no request is sent.
			if (Booking.getTrip_tpe().equals(AppConstants.CORPORATE))
				jsonBody.put("CorporateId",
						sharedPref.getString("CorporateIdTwo"));
			else
				jsonBody.put("CorporateId",
						sharedPref.getString("CorporateId"));

			Log.e("package_parms", "#" + jsonBody.toString());
			Log.e("url", "#" + AppConstants.DRIVE_GetNewPackageTariff());

			MyJson_ObjectRequest mReq = new MyJson_ObjectRequest(Request.Method.POST,
					AppConstants.DRIVE_GetNewPackageTariff(), jsonBody,
					new Response.Listener<JSONObject>() {

						@SuppressLint("NewApi")
						@Override
						public void onResponse(JSONObject jObj) {
							// This dialog may be dismissed again in doTariffResponse; the
							// isShowing checks keep a second dismiss from acting.
							if (cartype_progressDialog.isShowing())
								cartype_progressDialog.dismiss();
							Log.e("onResponse", "#" + jObj);
							try {
								doTariffResponse(new JSONObject(String
										.valueOf(jObj)), cartype_progressDialog,
										dialog);
							} catch (JSONException e) {
								e.printStackTrace();
								if (cartype_progressDialog.isShowing())
									cartype_progressDialog.dismiss();
								e.printStackTrace();
								ShowToast("Invalid details");

							}
						}
					}, new Response.ErrorListener() {
						@SuppressLint("NewApi")
						@Override
						public void onErrorResponse(VolleyError Error) {
							if (cartype_progressDialog.isShowing())
								cartype_progressDialog.dismiss();
							Log.e("onResponse", "#" + Error.getMessage());
							// no network response on timeouts or missing connection
							if (Error.networkResponse != null)
								AppConstants.Volley_statuscode(
										Error.networkResponse.statusCode,
										getActivity());
						}
					}) {
			};
			AppController.getInstance().addToRequestQueue(mReq,
					AppConstants.tag_json_obj, getActivity());

		} catch (Exception e) {
			cartype_progressDialog.dismiss();
			e.printStackTrace();
		}
	}

	/**
	 * Rows with status "false" or an empty name are dropped, and the dialog is shown only if at
	 * least one row remains. A null or empty table shows nothing and no message. A parse failure
	 * or null status shows "Invalid Details".
	 */
	private void doTariffResponse(JSONObject jsonObject,
			ProgressDialog progressDialog, final Dialog dialog) {
		if (jsonObject != null) {
			Gson gson = new Gson();

			try {
				mtTariffList = gson.fromJson(new String(jsonObject.toString()),
						tariffList.class);
				HashMap<String, String> mHashMapTariff;
				String tariffname, tariff;
				// Cleared first so tariffs from an earlier response do not remain.
				tariffDetails.clear();
				if (mtTariffList.getTable() != null
						&& mtTariffList.getTable().size() > 0) {
					for (int i = 0; i < mtTariffList.getTable().size(); i++) {
						tariffname = ((Tariffmodel) mtTariffList.getTable().get(i))
								.getTariffName();
						tariff = ((Tariffmodel) mtTariffList.getTable().get(i)).getTariff();

						if (!((Tariffmodel) mtTariffList.getTable().get(i)).getStatus()
								.equals("false")) {
							if (!AppConstants.isEmptyString(tariffname)) {
								mHashMapTariff = new HashMap<String, String>();
								mHashMapTariff.put("TariffName", tariffname);
								mHashMapTariff.put("Tariff", tariff);

								tariffDetails.add(mHashMapTariff);
							}
						}

					}

					if (tariffDetails.size() > 0) {

						dialog.show();
						TariffNameAdapter mAdapter = new TariffNameAdapter(
								context, tariffDetails);
						tariff_spinner.setAdapter(mAdapter);

					} else {
						try {
							if (progressDialog.isShowing())
								progressDialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							// Uses the field position, not a loop index. An index outside the
							// table or a null status falls to the catch and shows "No Packages
							// Found." instead.
							if (((Tariffmodel) mtTariffList.getTable().get(position))
									.getStatus().equals("false")) {
								ShowToast(((Tariffmodel) mtTariffList.getTable().get(position))
										.getResponse());
							}
						} catch (Exception e) {
							e.printStackTrace();
							ShowToast("No Packages Found.");
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				ShowToast("Invalid Details");
			}
		}

	}

	/*
	 * Shows the package tariff dialog and requests the package tariffs for
	 * the selected vehicle category from the server
	 */

	private void SelectpackageTariff(String vehicleCategoryName,
			String selectedModelName) {

		// Not cancelable; only the select and cancel buttons close it. doTariffResponse shows it
		// later, and only when tariffs come back.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.tariffdialog);

		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dialog.setCancelable(false);

		final WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();

		Window window = dialog.getWindow();

		wmlp.copyFrom(window.getAttributes());
		wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		window.setAttributes(wmlp);
		tariff_spinner = (Spinner) dialog.findViewById(R.id.tariff_spinner);
		expand_list = (ExpandableListView) dialog
				.findViewById(R.id.expand_list);

		getPackageTarifffromServer(booking.getTriptype(), vehicleCategoryName,
				selectedModelName, dialog);

		tariff_spinner
				.setOnItemSelectedListener(new CustomPackageTariffItemSelectedListener());

		// keep only one group expanded at a time
		expand_list.setOnGroupExpandListener(new OnGroupExpandListener() {
			// -1 until the first group is expanded.
			int previousGroup = -1;

			@Override
			public void onGroupExpand(int groupPosition) {
				if (groupPosition != previousGroup)
					expand_list.collapseGroup(previousGroup);
				previousGroup = groupPosition;
			}
		});

		final View btn_select = dialog.findViewById(R.id.btn_select);

		btn_select.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {

				// Select needs a model name in booking; cancel clears it again.
				if (AppConstants.isEmptyString(booking.getVehicleModelName())) {
					ShowToast("Select Vehicle");
				} else {
					startAnimationforCarmodeltype(
							booking.getVehicleCategoryName(), rootView);
					if (dialog.isShowing())
						dialog.dismiss();
				}

			}
		});

		final View btn_cancel = dialog.findViewById(R.id.btn_cancel);

		btn_cancel.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// Cancel discards the model pick so it does not carry into the booking.
				booking.setVehicleModelName(null);
				booking.setVehicleModelId(null);
				dialog.dismiss();
			}
		});

	}

	/**
	 * Resolves the coordinates to an address, fills txt_location and booking, then calls
	 * showslide.
	 */
	@SuppressWarnings("deprecation")
	private String showMyLocation(final double lat, final double lng,
			final Context context, final Handler handler) {
		progressDialog = new ProgressDialog(context);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		progressDialog.setMessage(Html
				.fromHtml("<font color='#FFFFFF'>Getting Location Please wait </font>"));
		progressDialog.setCancelable(true);
		progressDialog.show();
		// The geocode request is network I/O, which Android does not allow on the main thread;
		// view updates go through runOnUiThread.
		Thread thread = new Thread() {

			@Override
			public void run() {
				JSONObject jObj = getJSONfromURL(
						"http://maps.googleapis.com/maps/api/geocode/json?latlng="
								+ lat
								+ ","
								+ lng
								+ "&sensor=true",
						progressDialog);
				try {
					// A status other than "OK" just closes the dialog without a message.
					if (jObj.getString("status").equalsIgnoreCase("OK")) {

						// Only the first result's formatted_address is used.
						AppConstants.googleselectedaddress = jObj
								.getJSONArray("results").getJSONObject(0)
								.getString("formatted_address");
						booking.setmapLocationAddress(AppConstants.googleselectedaddress);
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								txt_location
										.setText(AppConstants.googleselectedaddress);
								if (progressDialog.isShowing())
									progressDialog.dismiss();
								showslide();
							}
						});

					} else {
						if (progressDialog.isShowing())
							progressDialog.dismiss();
					}

				} catch (JSONException e) {
					// Only a JSONException, such as a missing status or results key, reaches the
					// geocoder fallback.
					e.printStackTrace();
					// fall back to the platform geocoder
					Geocoder geocoder = new Geocoder(context,
							Locale.getDefault());

					try {
						Message.obtain().setTarget(handler);

						// At most one address is requested.
						List<Address> addresses = geocoder.getFromLocation(lat,
								lng, 1);

						if (addresses != null && addresses.size() > 0) {
							Address address = addresses.get(0);
							StringBuilder sb = new StringBuilder();
							// getMaxAddressLineIndex is the last index, hence <=. It is -1 when
							// the address has no lines, leaving an empty string. Lines are joined
							// with no separator.
							for (int i = 0; i <= address
									.getMaxAddressLineIndex(); i++) {
								sb.append(address.getAddressLine(i));
							}

							result = sb.toString();
							if (result != null) {
								if (progressDialog.isShowing())
									progressDialog.dismiss();
								getActivity().runOnUiThread(new Runnable() {

									@Override
									public void run() {
										AppConstants.googleselectedaddress = result;
										// An empty result or the literal text "location" leaves
										// the shown address and booking unchanged.
										if (!AppConstants
												.isEmptyString(AppConstants.googleselectedaddress)
												&& !AppConstants.googleselectedaddress
														.trim().equals(
																"location")) {
											txt_location
													.setText(AppConstants.googleselectedaddress);
											booking.setmapLocationAddress(AppConstants.googleselectedaddress);
											showslide();
										}

									}
								});

							} else {
								if (progressDialog.isShowing())
									progressDialog.dismiss();
								ShowToast("location not found please try again");
							}
							if (progressDialog.isShowing())
								progressDialog.dismiss();
						}
					} catch (IOException e1) {
						if (progressDialog.isShowing())
							progressDialog.dismiss();

					}
				}
			}
		};

		thread.start();

		// The lookup runs on the thread started above, so this returns before it finishes. It
		// gives whatever result held beforehand (null on the first call), not this lookup's
		// address.
		return result;

	}
}
