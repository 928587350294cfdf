package com.product.jendrive.DashboardFragment.Slide;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.product.jendrive.R;
import com.product.jendrive.ExpandableList.ExpandListTariffAdapter;
import com.product.jendrive.Home.TrackTripActivity;
import com.product.jendrive.Imageslide.SwipeDetector;
import com.product.jendrive.ListExpandable.ExpandListAdapter;
import com.product.jendrive.ListExpandable.model.CarModel;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.cview.NeoGramMEditText;
import com.product.jendrive.cview.TypefaceTextview;
import com.product.jendrive.model.Booking;
import com.product.jendrive.model.Booking_Lth;
import com.product.jendrive.model.LthProjectLocationModel;
import com.product.jendrive.model.LthVehicleModel;
import com.product.jendrive.model.SingletonClass;
import com.product.jendrive.model.VehicleModel;
import com.product.jendrive.model.tariffList;
import com.product.jendrive.utils.LocationService;
import com.product.jendrive.utils.SharedPref;
import com.product.jendrive.utils.Shared_pref;
import com.product.jendrive.utils.Sharedpref_paytm;
import com.product.jendrive.volley.AppController;
import com.product.jendrive.volley.MyJsonObjectRequest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardLaterBooking extends Fragment implements View.OnClickListener ,LocationListener,
		GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener{

	/**
	 * Vertical stack where each child gets weight 1 of a MATCH_PARENT height, so the image and the
	 * text split the height equally.
	 */
	private static class CustomViewGroup extends LinearLayout {
		private ImageView imageView;
		private ImageView imageView2;
		private TextView textView;

		private CustomViewGroup(Context context) {
			super(context);
			setOrientation(LinearLayout.VERTICAL);
			imageView = new ImageView(context);
			imageView2 = new ImageView(context);
			textView = new TextView(context);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
			imageView.setLayoutParams(layoutParams);
			textView.setLayoutParams(layoutParams);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			textView.setGravity(Gravity.CENTER);
			imageView.setAdjustViewBounds(true);
			addView(imageView);
			addView(textView);
		}

		private TextView getTextView() {
			return textView;
		}

		private ImageView getImageView() {
			return imageView;
		}
	}

	protected static final int GetData = 7;
	protected static final int PLACE_AUTOCOMPLETE_REQUEST_CODE_DEST_OUTSTATION = 5;
	protected static final int PLACE_AUTOCOMPLETE_REQUEST_CODE_MAPADDRESS = 6;
	protected static final int PLACE_REQUEST_CODE_FavouritesActivity = 7;

	private boolean favourite_flag = false;
	private static Context context;
	private LinearLayout container_toolbar2;
	private RelativeLayout layout_paytm;
	private RelativeLayout layout_mobikwik;
	private RelativeLayout layout_cash;
	private ImageView img_selected_category;

	private LinearLayout relativeto;
	private LinearLayout payment_mode_new;

	static View rootView;
	SharedPref sharedPref;
	public static String result_loc = "";
	static String current_view, current_name, current_mobile;
	Bundle savedInstance;

	static String bookingtype;

	CustomViewGroup customViewGroup = null;
	final SwipeDetector swipeDetector = new SwipeDetector();

	View _lastColored;
	View currentView;
	private LinearLayout mGallery;
	ImageView ivImage;
	ImageView paymentmode_image;
	String paymentType = "";
	static int selectedPosition = -1;
	int position;
	String jobid;

	static Button btn_booknow, btn_payment;
	Button btn_next;
	static Booking booking = new Booking();
	static Booking_Lth booking_lth = new Booking_Lth();
	static SingletonClass instanceOne = SingletonClass.getInstance();
	TextView from_date, to_date;
	TextView pickup_time;
	TextView text_roundtrips;

	Calendar calendar, mMaximumDate, mMinimumDate;
	DatePicker mDatePicker;
	TimePicker mTimePicker;
	RadioGroup mRadioGroup;
	String laterTime;
	Spinner model_spinner;
	Spinner tariff_spinner;
	Spinner lthmodel_spinner;
	Spinner projectlocation_spinner;
	Dialog Cartype_dialog;
	Dialog location_dialog;
	CarModel mcarModel;
	tariffList mtTariffList;
	ExpandableListView expand_list,exList;
	String temp_categoryname,temp_modelid,temp_categoryid;
	String[] temp1;
	ExpandListAdapter ExpAdapter;
	ExpandListTariffAdapter ExpTariffAdapter;
	PaymentAdapter mPaymentAdapter;
	Dialog dialog;
	ArrayList<HashMap<String, String>> tariffDetails = new ArrayList<>();

	ArrayList<String> favourite_lat = new ArrayList<>();
	ArrayList<String> favourite_long = new ArrayList<>();
	ArrayList<String> favourite_address = new ArrayList<>();
	ImageView img_pickup_favourite, img_drop_favourite;
	int laterDayCount;

	Dialog coupon_dialog;
	static TypefaceTextview coupontext, txt_slide_triptype, txt_slide_vehicleCategory, txt_slide_location;
	static ViewGroup hiddenPane1, hiddenPane2, hiddenPane3;
	ImageView cancel_img;


	protected GoogleApiClient mGoogleApiClient;
	protected LocationRequest locationRequest;
	protected static final int REQUEST_CHECK_SETTINGS = 1;
	static final int REQUEST_LOCATION = 1000;
	String result = null;
	ProgressDialog progressDialog, cartype_progressDialog;

	double current_latitude, current_longitude;

	TypefaceTextview txt_googleaddress, txt_location;
	ImageView imageback_border, ok_selectedfirst, ok_selectedsecond, ok_selectedthird,img_mylocation;
	ImageView img_favourite;
	static NeoGramMEditText edPlace_Outstation, edDays_Outstation;
	/**
	 * 24-hour clock, so a quarter past two in the afternoon formats as "14:15" and not "02:15".
	 */
	SimpleDateFormat timeformatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
	/**
	 * Uses the device locale, so digits and separators can follow the user's language settings.
	 */
	SimpleDateFormat dateformatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	//Strings
	String current_date, current_time, airport_date, airport_time, middlePos1, middlePos2, middlePos3, outstation_date, outstation_time, package_date, package_time;
	Calendar timeCalender,finalCalender;
	String PaymentLink;

	List<String> packagefare = new ArrayList<String>();
	String LTH_URL = AppConstants.DRIVE_GetLthJobCode();
	ArrayList<String> JobcodeName = new ArrayList<String>();
	ArrayList<LthProjectLocationModel> LTH_ProjectLocation = new ArrayList<LthProjectLocationModel>();
	ArrayList<String> LthModelName = new ArrayList<String>();
	ArrayList<LthVehicleModel> LTH_ModelName = new ArrayList<LthVehicleModel>();
	final String Bookingview = null;
	ArrayList<String> VehicleModelName = new ArrayList<String>();
	ArrayList<VehicleModel> Vehicle_ModelName = new ArrayList<VehicleModel>();
	Shared_pref shared_pref_mobikwik;
	private LinearLayout paytm_otp_layout_1;
	private LinearLayout paymentoptions_layout1;
	private LinearLayout addmoney_layout1;
	static TypefaceTextview texttitle_border, txt_mobikwik_text, paytmwalet_title, txt_paytmtext, wallet_text, txt_paytmbalance_text, txt_mobilenumer, txt_paytmbalance_text_addmoney;
	static TypefaceTextview resend_OTP;
	Button btn_addmoneytowallet, btn_addmoneynext;
	Sharedpref_paytm sharedprefpaytm;
	Button next_transparent_button;
	int mYear, mMonth, mDay, mMinutes;
	RadioButton radio_corporate, radio_personal;

	// Receives the position found by LocationService and stores it as the current location
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String latitude = intent.getStringExtra("Latitude");
				Log.e("lat", "#" + latitude);
				// A missing latitude means no fix yet. It only closes the loading dialog and keeps
				// the receiver registered.
				if (!AppConstants.isEmptyString(latitude)) {
					// A "0" latitude is skipped and the receiver stays registered to wait for a
					// real fix.
					if (!latitude.equals("0")) {
						if (isMyServiceRunning(LocationService.class)) {
							context.stopService(new Intent(context, LocationService.class));
						}
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						// A non-numeric or missing value throws here. The catch below swallows it,
						// so the service keeps running and the receiver stays registered.
						current_latitude = Double.valueOf(latitude);
						current_longitude = Double.valueOf(intent.getStringExtra("Longitude"));
						// The same fix goes into the booking and into the shared AppConstants
						// copy, so both hold the same coordinates.
						booking.setmapLocationLatitude(current_latitude);
						booking.setmapLocationLongitude(current_longitude);
						AppConstants.current_latitude = current_latitude;
						AppConstants.current_longitude = current_longitude;
						// Address lookup runs only while the selected-address marker is set to
						// that exact string.
						if (!AppConstants.isEmptyString(AppConstants.googleselectedaddress)
								&& AppConstants.googleselectedaddress.equals("googleselectedaddress")) {
							getLocationdetails(current_latitude, current_longitude, 0);
						}
						context.stopService(new Intent(context, LocationService.class));
						context.unregisterReceiver(broadcastReceiver);
					}
				} else if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept in a static field, so a later instance of this fragment replaces the view that the
		// static helpers use.
		rootView = inflater.inflate(R.layout.fragment_home, container, false);
		rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		init(rootView, savedInstanceState);
		return rootView;
	}

	private void init(View rootView, Bundle savedInstanceState) {
		try {
			context = getActivity();

			sharedPref = new SharedPref(context);
			// Every new view resets the stored booking type to corporate, whatever was saved
			// before.
			sharedPref.putString("BookingType_", AppConstants.CORPORATE);
			waitforFivesec(rootView, savedInstanceState);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Despite the name, the delay below is 500 ms. The dialog is cancelable, but cancelling it
	 * does not stop the posted setup from running.
	 */
	private void waitforFivesec(final View rootView, final Bundle savedInstanceState) {
		try {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setCancelable(true);
			progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			progressDialog.setMessage(Html.fromHtml("<font color='#FFFFFF'>Loading Please wait</font>"));
			progressDialog.show();

			new Handler().postDelayed(new Runnable() {
				public void run() {
					progressDialog.dismiss();
					TrackTripActivity.cancelloadingpage();
					// Views must be bound before checkBooking runs. checkBooking sets the trip
					// type after init_Views_ClickListener has set it, so its value is the one that
					// remains.
					initialize(savedInstanceState, rootView);
					checkBooking();
				}
			}, 500);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initialize(Bundle savedInstance, View rootView) {
		try {

			// Must come first. The later steps use the views and static fields it binds.
			this.init_Views_ClickListener(rootView);

			ImageSlideDashboard(savedInstance, rootView);
			underlineText(rootView);

			reloadViews(rootView);
			showMyLocationOnFirstTimeLanch();
			checkPaymentPendingStatus();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void checkPaymentPendingStatus() {
		// Shows the prompt only when the stored flag is "true", in any letter case.
		if (sharedPref.getString(AppConstants.PaymentPendingStatus).equalsIgnoreCase("true")) {
			try {
				final Dialog dialog = new Dialog(getActivity());
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.payment_pending_dialog);
				dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
				// Cannot be dismissed with back or an outside tap. The user must choose Pay or
				// Cancel.
				dialog.setCancelable(false);
				TextView tv_bkd_jobno = (TextView) dialog.findViewById(R.id.tv_pendingjobno);
				tv_bkd_jobno.setText("Job No : " + sharedPref.getString(AppConstants.PaymentPendingJobno));

				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				Window window = dialog.getWindow();
				lp.copyFrom(window.getAttributes());
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				window.setAttributes(lp);

				View btn_pay = dialog.findViewById(R.id.btn_pay);
				btn_pay.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The request is queued before the prompt closes. Its own progress dialog
						// keeps the screen blocked until the reply arrives.
						ShowPaymentDialog();
						dialog.cancel();
					}
				});
				View btn_cancel = dialog.findViewById(R.id.btn_cancel);
				btn_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
				dialog.show();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	private void ShowPaymentDialog() {
		try {
			final ProgressDialog progressDialog = new ProgressDialog(getContext());
			progressDialog.setMessage("Please wait .....");
			// Not cancelable. Only the response or error handler closes it.
			progressDialog.setCancelable(false);
			progressDialog.show();
			JSONObject mJsonObject = new JSONObject();
			mJsonObject.put("CompanyId", sharedPref.getString("CompanyId"));
			mJsonObject.put("GeoLocationId","1");
			mJsonObject.put("EmpId", sharedPref.getString("EmpId"));
			mJsonObject.put("RoleId","1");
			mJsonObject.put("LoginId",sharedPref.getString("USER_MOBILE"));
			// Corporate trips send the second stored corporate id. Every other trip type sends the
			// regular one.
			if (Booking.getTrip_tpe().equals(AppConstants.CORPORATE)) {
				mJsonObject.put("CorporateId",sharedPref.getString("CorporateIdTwo"));
			}else {
				mJsonObject.put("CorporateId",sharedPref.getString("CorporateId"));
			}
			mJsonObject.put("TripTypeId","1");
			mJsonObject.put("VendorId", AppConstants.appVendorId);
			mJsonObject.put("ModuleId","1");
			mJsonObject.put("EmployeeTypeId","1");
			Log.e("parms_pendingpayment", "#" + mJsonObject.toString());
			MyJsonObjectRequest req = new MyJsonObjectRequest(Request.Method.POST, AppConstants.DRIVE_PendingPaymentPayNow(), mJsonObject, new Response.Listener<JSONObject>() {
				public void onResponse(JSONObject response) {
					Log.e("LoginResponse", "#" + response);
					try {
						JSONObject jso = new JSONObject(response.toString());
						JSONArray jsonArray = jso.getJSONArray("Table");
						// Only the first row of "Table" is read. An empty array throws and is
						// caught below.
						JSONObject object = jsonArray.getJSONObject(0);
						PendingPaymentResponse(object,progressDialog);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				public void onErrorResponse(VolleyError error) {
					// Error path: closes the dialog before the shared error handler shows the
					// message.
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					AppConstants.Volley_Error(error, getContext());
				}
			}) {
			};
			AppController.getInstance().addToRequestQueue(req,
					AppConstants.tag_json_obj, getContext());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void PendingPaymentResponse(JSONObject object, ProgressDialog progressDialog) {
		// Both status values do the same thing: close the dialog and show the server's "Response"
		// text.
		if (!object.equals(null)) {
			if (object.optString("Status").toString().equals("true")) {
				progressDialog.dismiss();
				ShowToast(object.optString("Response").toString());
			} else {
				progressDialog.dismiss();
				ShowToast(object.optString("Response").toString());
			}
		}
	}

	private void checkBooking() {

		try {
			SharedPref sharedPref = new SharedPref(getActivity());
			// Fails when the fragment has no arguments. The catch then skips the trip-type reset
			// below.
			Bundle bundle_values = this.getArguments();
			// Each key falls back to null when the caller did not supply it.
			current_view = bundle_values.getString("view",  null);
			current_name = bundle_values.getString("name", null);
			current_mobile = bundle_values.getString("mobile", null);

			booking.setTrip_tpe(AppConstants.PERSONAL);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void reloadViews(View rootView) {

		SharedPref sharedPref = new SharedPref(context);
		shared_pref_mobikwik = new Shared_pref(getActivity());
		sharedprefpaytm = new Sharedpref_paytm(getActivity());
		try {
			// The views are rearranged only when the stored flag is exactly "true".
			if (sharedPref.getString("Rebuild_View").equals("true")) {
				remove_and_Arrange_views(rootView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void init_Views_ClickListener(View rootView) {
		SharedPref sharedPref = new SharedPref(getActivity());
		// Records which dashboard tab is active so other screens can read it from preferences.
		sharedPref.putString("DASHBOARD_SCREEN", "RIDE_LATER");
		btn_booknow = (Button) rootView.findViewById(R.id.btn_booknow);
		btn_payment = (Button) rootView.findViewById( R.id.btn_payment);
		coupontext = (TypefaceTextview) rootView.findViewById(R.id.coupontext);
		txt_slide_triptype = (TypefaceTextview) rootView.findViewById(R.id.txt_slide_triptype);
		txt_slide_vehicleCategory = (TypefaceTextview) rootView.findViewById(R.id.txt_slide_vehicleCategory);
		txt_slide_location = (TypefaceTextview) rootView.findViewById(R.id.txt_slide_location);
		text_roundtrips = (TextView) rootView.findViewById(R.id.trip_text_view);
		// Shown at first, then decided by the ride-now status below and again by
		// COrp_Ridenowstatus, which has the final say.
		rootView.findViewById(R.id.mapButton).setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.imgrefresh).setOnClickListener(this);
		rootView.findViewById(R.id.mapButton).setOnClickListener(this);
		rootView.findViewById(R.id.btn_booknow).setOnClickListener(this);
		rootView.findViewById(R.id.coupontext).setOnClickListener(this);
		rootView.findViewById(R.id.toolbar_view_one).setOnClickListener(this);
		rootView.findViewById(R.id.toolbar_view_two).setOnClickListener(this);
		rootView.findViewById(R.id.toolbar_view_three).setOnClickListener(this);
		rootView.findViewById(R.id.btn_payment).setOnClickListener(this);
		hiddenPane1 = (ViewGroup) rootView.findViewById(R.id.toolbar_view_one);
		hiddenPane2 = (ViewGroup) rootView.findViewById(R.id.toolbar_view_two);
		hiddenPane3 = (ViewGroup) rootView.findViewById(R.id.toolbar_view_three);
		txt_googleaddress = (TypefaceTextview) rootView.findViewById(R.id.txt_googleaddress);
		img_favourite = (ImageView) rootView.findViewById(R.id.img_favourite);
		mRadioGroup = (RadioGroup) rootView.findViewById(R.id.radio_group);
		radio_corporate = (RadioButton) rootView.findViewById(R.id.radio_corporate);
		radio_personal = (RadioButton) rootView.findViewById(R.id.radio_personal);
		rootView.findViewById(R.id.first_line_view).setVisibility(View.GONE);
		rootView.findViewById(R.id.second_line_view).setVisibility(View.GONE);

		img_favourite.setOnClickListener(this);
		try {
			if (AppConstants.getRideNowtatus(sharedPref)) {
				rootView.findViewById(R.id.mapButton).setVisibility(View.VISIBLE);
			} else {
				rootView.findViewById(R.id.mapButton).setVisibility(View.GONE);
			}
        } catch (Exception e) {
            e.printStackTrace();
        }
		COrp_Ridenowstatus();

		// Runs after the visibility rules above, with every view already bound.
		SequenceList();
	}


	/**
	 * Sets the trip type from the stored corporate flag. Corporate hides the map button; personal
	 * shows it only when ride-now is enabled.
	 */
	private void COrp_Ridenowstatus() {

		try {
			SharedPref sharedPref = new SharedPref(getActivity());
			if (sharedPref.getString(AppConstants.CorpBookingStatus).equals("true")) {
				booking.setTrip_tpe(AppConstants.CORPORATE);
				// Uses the static rootView, so it acts on the most recently created view.
				rootView.findViewById(R.id.mapButton).setVisibility(View.GONE);
			} else {

				booking.setTrip_tpe(AppConstants.PERSONAL);
				try {
					if (AppConstants.getRideNowtatus(sharedPref)) {
						rootView.findViewById(R.id.mapButton).setVisibility(View.VISIBLE);
					} else {
						rootView.findViewById(R.id.mapButton).setVisibility(View.GONE);
					}
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
