/*
 * Collects a ride-later booking on one screen made of three cover-flow carousels, for trip type,
 * vehicle and pickup location. Each carousel, once a choice is confirmed in its popup, gives way
 * to a summary panel. All choices land in the static Booking and Booking_Lth objects, and the
 * static rootView, context, panels and buttons let static helpers such as Toggle,
 * SwipeLeftotoRight and Visible_BooknowButton change the screen without an instance. Start-up runs
 * onCreateView, then init, then, after a 500 ms delay, initialize and checkBooking. The book and
 * payment buttons appear only while all three panels are visible. Booking, fare, tariff, model,
 * coupon, favourite and wallet calls go out as Volley JSON requests, and their responses write
 * back into the same static booking.
 */
package com.product.jendrive.DashboardFragment.Slide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.gson.Gson;
import com.product.jendrive.ExpandableList.ExpandListTariffAdapter;
import com.product.jendrive.GoogleAutocomplete.GooglePlaceSearchActivity;
import com.product.jendrive.Home.DeleteFavouritesActivity;
import com.product.jendrive.Home.FavouritesActivity;
import com.product.jendrive.Home.TrackTripActivity;
import com.product.jendrive.Imageslide.FancyCoverFlow;
import com.product.jendrive.Imageslide.FancyCoverFlowAdapter;
import com.product.jendrive.Imageslide.SwipeDetector;
import com.product.jendrive.ListExpandable.Child;
import com.product.jendrive.ListExpandable.ExpandListAdapter;
import com.product.jendrive.ListExpandable.Group;
import com.product.jendrive.ListExpandable.model.CarModel;
import com.product.jendrive.R;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.cview.NeoGramMEditText;
import com.product.jendrive.cview.TypefaceBoldTextview;
import com.product.jendrive.cview.TypefaceTextview;
import com.product.jendrive.mobikwik.MobikwikActivity;
import com.product.jendrive.model.Booking;
import com.product.jendrive.model.Booking_Lth;
import com.product.jendrive.model.CategoryTypeList;
import com.product.jendrive.model.GPSTracker;
import com.product.jendrive.model.LocationDetail;
import com.product.jendrive.model.LoginDetails;
import com.product.jendrive.model.LthProjectLocationModel;
import com.product.jendrive.model.LthVehicleModel;
import com.product.jendrive.model.SingletonClass;
import com.product.jendrive.model.Tariffmodel;
import com.product.jendrive.model.TripTypeList;
import com.product.jendrive.model.VehicleModel;
import com.product.jendrive.model.tariffList;
import com.product.jendrive.paytm.PaytmWalletActivity;
import com.product.jendrive.utils.Alert;
import com.product.jendrive.utils.LocationService;
import com.product.jendrive.utils.Logger;
import com.product.jendrive.utils.NetworkConnection;
import com.product.jendrive.utils.OnSwipeTouchListener;
import com.product.jendrive.utils.SharedPref;
import com.product.jendrive.utils.Shared_pref;
import com.product.jendrive.utils.Sharedpref_paytm;
import com.product.jendrive.volley.AppController;
import com.product.jendrive.volley.MyJsonObjectRequest;
import com.squareup.picasso.Picasso;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * Fragment for booking a ride later. Most of its state is static, so every instance shares one
 * booking, one root view and one context, and the static Toggle can reach them without an
 * instance.
 *
 * Fragment for advanced bookings: trip, vehicle and location selection panels,
 * the booking buttons, package tariffs and the address of the chosen location.
 *
 * Hosts the ride-later trip-type popups (outstation, package, long-term). Each popup writes its
 * choices into the shared Booking and then updates the summary views on rootView.
 *
 * Fragment for the later-booking slide: it builds the vehicle model picker, fetches models for the
 * chosen category and fills the summary views from the shared static booking objects.
 *
 * This class is used for handling operations of Advance Booking i.e. Ride Later
 *
 * Booking screen for a later trip. Tariffs, trip types, locations and categories are shown through
 * the adapters below, and choices are written into the shared static booking.
 */
public class DashboardLaterBooking extends Fragment implements View.OnClickListener ,LocationListener,
		GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener{

	/**
	 * Cover-flow item: a vertical LinearLayout holding an image above a text view. Every carousel
	 * adapter below either rebinds a recycled item or builds a new one and sizes it from
	 * calculateSize. All the adapters set the text view to GONE, so the image is what the user
	 * sees.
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
			// Both children share one LayoutParams object with MATCH_PARENT and weight 1. While
			// both are visible they split the height equally. Once the text view is GONE, the
			// image takes the whole item.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
			imageView.setLayoutParams(layoutParams);
			textView.setLayoutParams(layoutParams);
			// CENTER_INSIDE with adjustViewBounds scales a large image down to fit inside the item
			// and keeps its aspect ratio. It never scales a small image up.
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

	/**
	 * Request and message codes. onActivityResult compares only the number, so codes that share a
	 * value reach the same branch. GetData and PLACE_REQUEST_CODE_FavouritesActivity are both 7.
	 * PLACE_AUTOCOMPLETE_REQUEST_CODE_MAPADDRESS equals REQUEST_DASH_SEARCH at 6, and
	 * PLACE_AUTOCOMPLETE_REQUEST_CODE_DEST_OUTSTATION equals
	 * REQUEST_PREBOOK_OUTSTATION_DESTINATION at 5. A new code needs an unused value unless it is
	 * meant to be handled by an existing branch.
	 */
	protected static final int GetData = 7;
	protected static final int PLACE_AUTOCOMPLETE_REQUEST_CODE_DEST_OUTSTATION = 5;
	protected static final int PLACE_AUTOCOMPLETE_REQUEST_CODE_MAPADDRESS = 6;
	protected static final int PLACE_REQUEST_CODE_FavouritesActivity = 7;

    /**
     * Codes SearchGooglePlacesToAddress passes to startActivityForResult: 6 for the pickup search
     * and 5 for the outstation destination. For both, onActivityResult reads the address, lat and
     * lng extras from the returned intent.
     */
    private final static int REQUEST_DASH_SEARCH = 6;
    private final static int REQUEST_PREBOOK_OUTSTATION_DESTINATION = 5;

	/**
	 * When true, SaveLocalData overwrites the favourite at index position in all three favourite
	 * lists. With the default false, every new favourite is appended at the end.
	 */
	private boolean favourite_flag = false;
	/**
	 * Static and set from getActivity() in init, so every instance and the static helpers (Toggle,
	 * SwipeLeftotoRight, removeallviewsfromBooking) share the last attached activity. Those
	 * helpers need init to have run, since the field is null until then.
	 */
	private static Context context;
	private LinearLayout container_toolbar2;
	private RelativeLayout layout_paytm;
	private RelativeLayout layout_mobikwik;
	private RelativeLayout layout_cash;
	private ImageView img_selected_category;

	private LinearLayout relativeto;
	private LinearLayout payment_mode_new;

	/**
	 * Static root of the inflated fragment_home layout, replaced on every onCreateView. Static
	 * methods find the three panels, the fare text and the carousels through it, so they act on
	 * whichever instance inflated last.
	 */
	static View rootView;
	/**
	 * Preference helper created in init. checkPaymentPendingStatus, ShowPaymentDialog and
	 * getLocationdetails read it, so init must have run before the delayed setup reaches them.
	 */
	SharedPref sharedPref;
	/**
	 * Geocode result holder. doLocationresponse sets it to the marker "START" before parsing and
	 * replaces it with the formatted address on success. A value still equal to "START" means no
	 * address was found, and the booking's pickup is then left alone.
	 */
	public static String result_loc = "";
	/**
	 * Filled from the fragment arguments in checkBooking. While current_view is empty,
	 * AdvancedBooking and AdvancedBooking_LTH send the stored USERNAME and USER_MOBILE; otherwise
	 * they send current_name and current_mobile. refresh and removeallviewsfromBooking clear all
	 * three fields.
	 */
	static String current_view, current_name, current_mobile;
	/**
	 * State bundle given to ImageSlideDashboard. It is kept so that Popup_Cartype's cancel button
	 * can rebuild the trip carousel with the same bundle.
	 */
	Bundle savedInstance;

	static String bookingtype;

	/**
	 * Shared scratch field. Each adapter's getCoverFlowItem assigns it and then returns it, so
	 * after any call it holds only the item bound most recently, whichever carousel that was.
	 */
	CustomViewGroup customViewGroup = null;
	/**
	 * Touch listener attached to the location panel in showanimationforGoogle. The panel's click
	 * handler asks it whether the touch was a swipe, and in which direction, before sliding the
	 * panel out.
	 */
	final SwipeDetector swipeDetector = new SwipeDetector();

	/**
	 * _lastColored is the child row highlighted last in the model list, and currentView is the
	 * group row highlighted last. Each click first restores the previous row's colour, then
	 * colours the new one, so only one row stays marked.
	 */
	View _lastColored;
	View currentView;
	private LinearLayout mGallery;
	ImageView ivImage;
	ImageView paymentmode_image;
	String paymentType = "";
	/**
	 * Static index of the payment row picked in showPaymentOptions; -1 means nothing is picked.
	 * PaymentAdapter checks the radio whose row equals it, the dialog's apply button reads it, and
	 * refresh and removeallviewsfromBooking set it back to -1. Because it is static, a choice
	 * survives closing and reopening the dialog.
	 */
	static int selectedPosition = -1;
	/**
	 * Index used by SaveLocalData when favourite_flag is set, and by doTariffResponse to pick the
	 * row whose Response is shown. It keeps the int default 0 unless assigned.
	 */
	int position;
	String jobid;

	/**
	 * Static because Visible_BooknowButton and removeallviewsfromBooking are static. The text of
	 * btn_payment doubles as the chosen payment mode: "Select Payment" means none is chosen, and
	 * Book_Ridelater passes any other text on as the payment type.
	 */
	static Button btn_booknow, btn_payment;
	Button btn_next;
	/**
	 * Static booking shared by every instance and by the static helpers. It outlives a single
	 * fragment and is cleared by removeallviewsfromBooking in onDestroy. Trip id, trip type,
	 * dates, vehicle, pickup (the map location), destination, tariff and coupon all stay here
	 * until BookNow_Btn reads them.
	 */
	static Booking booking = new Booking();
	/**
	 * Booking data for LTH trips (trip id 18): dates, pickup time, model, job code, pickup point
	 * and city. Popup_Lth writes Booking_Lth's static date and time fields, StartAnimationfor_Lth
	 * copies them into this object, and BookNow_Btn reads it for AdvancedBooking_LTH.
	 */
	static Booking_Lth booking_lth = new Booking_Lth();
	/**
	 * Holds the payment type chosen in the wallet dialog. SelectPaymenttype reads it to tick the
	 * matching row and to label btn_payment.
	 */
	static SingletonClass instanceOne = SingletonClass.getInstance();
	TextView from_date, to_date;
	TextView pickup_time;
	TextView text_roundtrips;

	/**
	 * mMinimumDate and mMaximumDate bound the date picker, and setDateTime sets them each time a
	 * trip popup prepares its pickers. calendar is rebuilt on every time change to compare the
	 * picked moment with those bounds.
	 */
	Calendar calendar, mMaximumDate, mMinimumDate;
	DatePicker mDatePicker;
	TimePicker mTimePicker;
	RadioGroup mRadioGroup;
	String laterTime;
	/**
	 * Spinners filled asynchronously: model_spinner by doResponse_vehiclemodellist, tariff_spinner
	 * by doTariffResponse, lthmodel_spinner by getLTHmodelfromserver and projectlocation_spinner
	 * by getLTHJobcodefromserver. Each spinner's selection listener reads the matching parallel
	 * list at the same index.
	 */
	Spinner model_spinner;
	Spinner tariff_spinner;
	Spinner lthmodel_spinner;
	Spinner projectlocation_spinner;
	/**
	 * Vehicle model dialog. doResponse_vehiclemodellist shows it only after the model request has
	 * answered, and dismiss_Dialog always closes this dialog.
	 */
	Dialog Cartype_dialog;
	Dialog location_dialog;
	CarModel mcarModel;
	tariffList mtTariffList;
	/**
	 * expand_list shows the tariff groups inside the package tariff dialog. exList shows the
	 * models with their descriptions inside the vehicle dialog.
	 */
	ExpandableListView expand_list,exList;
	/**
	 * Category name and id from the tapped item of the second carousel, plus the model id from the
	 * model spinner. temp_modelid is joined to the category id in the package tariff request.
	 */
	String temp_categoryname,temp_modelid,temp_categoryid;
	/**
	 * Pieces of the last tariff child text after ':' has been replaced by ','. Index 1 is kept as
	 * the package fare.
	 */
	String[] fareParts;
	ExpandListAdapter ExpAdapter;
	ExpandListTariffAdapter ExpTariffAdapter;
	PaymentAdapter mPaymentAdapter;
	Dialog dialog;
	/**
	 * Rows kept by doTariffResponse, each a map with TariffName and Tariff keys. TariffNameAdapter
	 * displays them and CustomPackageTariffItemSelectedListener reads the same index, so the two
	 * must stay in step.
	 */
	ArrayList<HashMap<String, String>> tariffDetails = new ArrayList<>();

	/**
	 * Parallel lists of the stored favourites: index i in each list describes the same favourite.
	 * refreshView refills all three from the FavouriteDetails preference, and SaveLocalData writes
	 * them back in the same order.
	 */
	ArrayList<String> favourite_lat = new ArrayList<>();
	ArrayList<String> favourite_long = new ArrayList<>();
	ArrayList<String> favourite_address = new ArrayList<>();
	ImageView img_pickup_favourite, img_drop_favourite;
	/**
	 * Number of days ahead a trip may be booked, read from ADVANCEBOOKINGDAYS in setDateTime.
	 */
	int laterDayCount;

	/**
	 * Coupon dialog kept in a field so doCouponResponse can switch its layouts and close it after
	 * the server accepts a code.
	 */
	Dialog coupon_dialog;
	/**
	 * Static summary texts: the coupon link and the labels under the three carousels. The
	 * carousels' selection listeners write the centred item's name into the three labels.
	 */
	static TypefaceTextview coupontext, txt_slide_triptype, txt_slide_vehicleCategory, txt_slide_location;
	/**
	 * The three summary panels: trip, vehicle and location. Visible_BooknowButton shows the book
	 * and payment buttons only while all three are VISIBLE. A slid-out panel is INVISIBLE, which
	 * counts as hidden.
	 */
	static ViewGroup hiddenPane1, hiddenPane2, hiddenPane3;
	ImageView cancel_img;


	/**
	 * Play services client, built by EstablishaAPIConnectionCallback when onResume finds GPS off.
	 * onStop disconnects it when it has been built.
	 */
	protected GoogleApiClient mGoogleApiClient;
	protected LocationRequest locationRequest;
	/**
	 * REQUEST_CHECK_SETTINGS is 1, the value checked by onActivityResult's requestCode == 1
	 * branch. REQUEST_LOCATION (1000) carries the result of the location-settings resolution
	 * dialog.
	 */
	protected static final int REQUEST_CHECK_SETTINGS = 1;
	static final int REQUEST_LOCATION = 1000;
	/**
	 * Address assembled on background threads by showMyAddress and showMyLocation. Both methods
	 * return this field before their thread has written to it.
	 */
	String result = null;
	/**
	 * progressDialog is shared: waitforFivesec creates it and showMyLocation replaces it, while
	 * the receiver, doLocationresponse, onStop, onDestroy and onPause dismiss whichever dialog it
	 * holds. cartype_progressDialog is replaced by each model, tariff and job-code request.
	 */
	ProgressDialog progressDialog, cartype_progressDialog;

	/* Current Location */
	double current_latitude, current_longitude;

	/**
	 * txt_googleaddress shows the chosen pickup in the location panel. txt_location shows the
	 * looked-up address inside the current-location dialog.
	 */
	TypefaceTextview txt_googleaddress, txt_location;
	/**
	 * Views from the full-screen payment dialog. In SelectPaymenttype the three ok_selected ticks
	 * mark the cash row and the two wallet rows.
	 */
	ImageView imageback_border, ok_selectedfirst, ok_selectedsecond, ok_selectedthird,img_mylocation;
	ImageView img_favourite;
	//Outstation Popup
	static NeoGramMEditText edPlace_Outstation, edDays_Outstation;
	/**
	 * dateformatter's pattern is the one getDateAloneFromDate parses. The popups format a picked
	 * Calendar with it and turn the result into the dd-MMM-yyyy text that is shown and sent.
	 */
	SimpleDateFormat timeformatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
	SimpleDateFormat dateformatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	//Strings
	String current_date, current_time, airport_date, airport_time, middlePos1, middlePos2, middlePos3, outstation_date, outstation_time, package_date, package_time;
	// Calendar Picker(Advanced Booking)
	Calendar timeCalender,finalCalender;
	String PaymentLink;

	/**
	 * Package fares parsed from the chosen tariff, one per tariff group in order. Index 0 is shown
	 * as the fare when a package trip's pickup is set, so it must hold at least one entry by then.
	 */
	List<String> packagefare = new ArrayList<String>();
	/* Job code from server*/
	String LTH_URL = AppConstants.DRIVE_GetLthJobCode();
	/**
	 * Job-code data from getLTHJobcodefromserver. LTH_ProjectLocation holds the full records and
	 * JobcodeName only the codes shown in the spinner; both are filled in the same loop, so
	 * indices match.
	 */
	ArrayList<String> JobcodeName = new ArrayList<String>();
	ArrayList<LthProjectLocationModel> LTH_ProjectLocation = new ArrayList<LthProjectLocationModel>();
	/**
	 * LTH models: LTH_ModelName holds ids and names, LthModelName only the names shown in the
	 * spinner. Both are filled in the same loop, so indices match.
	 */
	ArrayList<String> LthModelName = new ArrayList<String>();
	ArrayList<LthVehicleModel> LTH_ModelName = new ArrayList<LthVehicleModel>();
	final String Bookingview = null;
	/**
	 * Regular models: Vehicle_ModelName holds the full records and VehicleModelName only the names
	 * for the spinner. Both are filled in the same loop, so spinner row i is record i.
	 */
	ArrayList<String> VehicleModelName = new ArrayList<String>();
	ArrayList<VehicleModel> Vehicle_ModelName = new ArrayList<VehicleModel>();
	/**
	 * Preference stores for the two wallets, created in reloadViews. The wallet checks read tokens
	 * and balances from them, so they must exist before any payment dialog is used.
	 */
	Shared_pref shared_pref_mobikwik;
	private LinearLayout paytm_otp_layout_1;
	private LinearLayout paymentoptions_layout1;
	private LinearLayout addmoney_layout1;
	/**
	 * Static texts in the payment and wallet dialogs; the balance responses write the available
	 * balance into them.
	 */
	static TypefaceTextview texttitle_border, txt_mobikwik_text, paytmwalet_title, txt_paytmtext, wallet_text, txt_paytmbalance_text, txt_mobilenumer, txt_paytmbalance_text_addmoney;
	static TypefaceTextview resend_OTP;
	Button btn_addmoneytowallet, btn_addmoneynext;
	Sharedpref_paytm sharedprefpaytm;
	Button next_transparent_button;
	/**
	 * Year, day, month and minute of the picked date. They start from mMinimumDate and are updated
	 * by the date listener in initializeDateTimePicker.
	 */
	int mYear, mMonth, mDay, mMinutes;
	/**
	 * Corporate and personal radio buttons that Radio_group keeps in step with the booking's trip
	 * type.
	 */
	RadioButton radio_corporate, radio_personal;

	// Receives the position found by LocationService and stores it as the current location
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// LocationService broadcasts the coordinates as strings under the Latitude and
				// Longitude extras.
				String latitude = intent.getStringExtra("Latitude");
				Log.e("lat", "#" + latitude);
				// An empty or missing latitude only closes the spinner. A latitude of exactly "0"
				// is ignored without closing anything, so the receiver stays registered and waits
				// for a later broadcast with a real fix.
				if (!AppConstants.isEmptyString(latitude)) {
					if (!latitude.equals("0")) {
						// A usable fix has arrived, so the service is stopped before it sends more
						// updates.
						if (isMyServiceRunning(LocationService.class)) {
							context.stopService(new Intent(context, LocationService.class));
						}
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						current_latitude = Double.valueOf(latitude);
						current_longitude = Double.valueOf(intent.getStringExtra("Longitude"));
						// The fix becomes both the booking's pickup coordinates and the app-wide
						// current location. showslide and BookNow_Btn fall back to that current
						// location later.
						booking.setmapLocationLatitude(current_latitude);
						booking.setmapLocationLongitude(current_longitude);
						AppConstants.current_latitude = current_latitude;
						AppConstants.current_longitude = current_longitude;
						// Reverse-geocodes only while googleselectedaddress still holds the marker
						// "googleselectedaddress", that is, while no address has been resolved
						// yet. Type 0 updates the data without a spinner or panel.
						if (!AppConstants.isEmptyString(AppConstants.googleselectedaddress)
								&& AppConstants.googleselectedaddress.equals("googleselectedaddress")) {
							getLocationdetails(current_latitude, current_longitude, 0);
						}
						context.stopService(new Intent(context, LocationService.class));
						// Unregisters after the first good fix. onPause unregisters again; that
						// second call throws IllegalArgumentException, and onPause catches it.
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
		// Inflates the layout into the static rootView. Views are bound later, after the delay in
		// waitforFivesec, so the returned view is empty of listeners for the first half second.
		rootView = inflater.inflate(R.layout.fragment_home, container, false);
		rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		init(rootView, savedInstanceState);
		return rootView;
	}

	/**
	 * Stores the activity in the static context and writes a corporate default for BookingType_
	 * before the delayed setup. AdvancedBooking overwrites that preference with the real trip type
	 * when a booking is sent. Any exception stops setup silently.
	 */
	private void init(View rootView, Bundle savedInstanceState) {
		try {
			context = getActivity();

			sharedPref = new SharedPref(context);
			sharedPref.putString("BookingType_", AppConstants.CORPORATE);
			waitforFivesec(rootView, savedInstanceState);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a cancelable loading dialog, then posts the real setup on a Handler bound to the
	 * calling thread. onCreateView runs on the main thread, so the setup runs there too. After 500
	 * ms the runnable closes the dialog, closes TrackTripActivity's loading page, builds the views
	 * with initialize and reads the arguments in checkBooking.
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
					initialize(savedInstanceState, rootView);
					checkBooking();
				}
			}, 500);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Order matters. Views and click listeners come first because every later step uses the static
	 * views. Then come the carousels, the coupon underline, the panel rebuild, the location lookup
	 * and the pending-payment check. One exception skips all remaining steps.
	 */
	private void initialize(Bundle savedInstance, View rootView) {
		try {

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

	/**
	 * When PaymentPendingStatus is "true", shows a non-cancelable dialog with the pending job
	 * number. Pay posts the pay-now request through ShowPaymentDialog and closes the dialog;
	 * Cancel only closes it.
	 */
	private void checkPaymentPendingStatus() {
		if (sharedPref.getString(AppConstants.PaymentPendingStatus).equalsIgnoreCase("true")) {
			try {
				final Dialog dialog = new Dialog(getActivity());
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.payment_pending_dialog);
				dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
				dialog.setCancelable(false);
				TextView tv_bkd_jobno = (TextView) dialog.findViewById(R.id.tv_pendingjobno);
				tv_bkd_jobno.setText("Job No : " + sharedPref.getString(AppConstants.PaymentPendingJobno));

				// Copies the window's current attributes, then widens them to full screen width
				// with content height. The same pattern sizes most dialogs in this class.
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

	/**
	 * Posts the pay-now request for the pending payment. The role, module, trip type and
	 * geolocation ids go out as fixed "1". CorporateId is CorporateIdTwo for corporate trips and
	 * CorporateId otherwise, the same rule every request here follows. The first Table row of the
	 * response goes to PendingPaymentResponse, and a network error is handed to Volley_Error.
	 */
	private void ShowPaymentDialog() {
		try {
			final ProgressDialog progressDialog = new ProgressDialog(getContext());
			progressDialog.setMessage("Please wait .....");
			progressDialog.setCancelable(false);
			progressDialog.show();
			JSONObject mJsonObject = new JSONObject();
			mJsonObject.put("CompanyId", sharedPref.getString("CompanyId"));
			mJsonObject.put("GeoLocationId","1");
			mJsonObject.put("EmpId", sharedPref.getString("EmpId"));
			mJsonObject.put("RoleId","1");
			mJsonObject.put("LoginId",sharedPref.getString("USER_MOBILE"));
			// Booking.getTrip_tpe is read on the class here, the same way the other requests
			// choose the corporate id.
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
						// caught below, which closes the dialog.
						JSONObject object = jsonArray.getJSONObject(0);
						PendingPaymentResponse(object,progressDialog);
					} catch (JSONException e) {
						e.printStackTrace();
						progressDialog.dismiss();
					}
				}
			}, new Response.ErrorListener() {
				public void onErrorResponse(VolleyError error) {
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

	/**
	 * Both Status outcomes do the same thing: close the spinner and show the server's Response
	 * text as a toast.
	 */
	private void PendingPaymentResponse(JSONObject object, ProgressDialog progressDialog) {
		if (!object.equals(null)) {
			if (object.optString("Status").equals("true")) {
				progressDialog.dismiss();
				ShowToast(object.optString("Response"));
			} else {
				progressDialog.dismiss();
				ShowToast(object.optString("Response"));
			}
		}
	}

	/**
	 * Reads view, name and mobile from the fragment arguments; these decide whose name and number
	 * AdvancedBooking sends. It runs after initialize, so its PERSONAL trip type is the value in
	 * effect once start-up finishes. With no arguments, the null bundle throws before the trip
	 * type line, and the earlier value stays.
	 */
	private void checkBooking() {

		try {
			SharedPref sharedPref = new SharedPref(getActivity());
			Bundle bundle_values = this.getArguments();
			current_view = bundle_values.getString("view",  null);
			current_name = bundle_values.getString("name", null);
			current_mobile = bundle_values.getString("mobile", null);

			booking.setTrip_tpe(AppConstants.PERSONAL);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Creates the two wallet preference stores that the payment flows read later. When
	 * Rebuild_View is exactly "true", it then redraws the summary panels from the static booking,
	 * so choices made before the fragment was recreated reappear.
	 */
	private void reloadViews(View rootView) {

		SharedPref sharedPref = new SharedPref(context);
		shared_pref_mobikwik = new Shared_pref(getActivity());
		sharedprefpaytm = new Sharedpref_paytm(getActivity());
		try {
			if (sharedPref.getString("Rebuild_View").equals("true")) {
				remove_and_Arrange_views(rootView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds the static views and routes their taps to onClick. It marks DASHBOARD_SCREEN as
	 * RIDE_LATER and hides the two separator lines because no panel is open yet. It shows the
	 * ride-now map button according to getRideNowtatus, then lets COrp_Ridenowstatus adjust it,
	 * and finally starts the tutorial.
	 */
	private void init_Views_ClickListener(View rootView) {
		SharedPref sharedPref = new SharedPref(getActivity());
		sharedPref.putString("DASHBOARD_SCREEN", "RIDE_LATER");
		btn_booknow = (Button) rootView.findViewById(R.id.btn_booknow);
		btn_payment = (Button) rootView.findViewById( R.id.btn_payment);
		coupontext = (TypefaceTextview) rootView.findViewById(R.id.coupontext);
		txt_slide_triptype = (TypefaceTextview) rootView.findViewById(R.id.txt_slide_triptype);
		txt_slide_vehicleCategory = (TypefaceTextview) rootView.findViewById(R.id.txt_slide_vehicleCategory);
		txt_slide_location = (TypefaceTextview) rootView.findViewById(R.id.txt_slide_location);
		text_roundtrips = (TextView) rootView.findViewById(R.id.trip_text_view);
		rootView.findViewById(R.id.mapButton).setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.imgrefresh).setOnClickListener(this);
		rootView.findViewById(R.id.mapButton).setOnClickListener(this);
		rootView.findViewById(R.id.btn_booknow).setOnClickListener(this);
		rootView.findViewById(R.id.coupontext).setOnClickListener(this);
		rootView.findViewById(R.id.toolbar_view_one).setOnClickListener(this);
		rootView.findViewById(R.id.toolbar_view_two).setOnClickListener(this);
		rootView.findViewById(R.id.toolbar_view_three).setOnClickListener(this);
		rootView.findViewById(R.id.btn_payment).setOnClickListener(this);
		// The same three panels that onClick listens on are kept in the static hiddenPane fields,
		// which Visible_BooknowButton reads.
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

		SequenceList();
	}


	/**
	 * With CorpBookingStatus "true", the trip is corporate and the ride-now map button is hidden.
	 * Otherwise the trip is personal and the button follows getRideNowtatus.
	 */
	private void COrp_Ridenowstatus() {

		try {
			SharedPref sharedPref = new SharedPref(getActivity());
			if (sharedPref.getString(AppConstants.CorpBookingStatus).equals("true")) {
				booking.setTrip_tpe(AppConstants.CORPORATE);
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
    /**
     * Reset behind the refresh icon. Clears trip, dates, destination, vehicle, tariff, coupon,
     * payment choice, person fields and LTH fields. Then slides out every open panel, which clears
     * its part again and brings its carousel back, and rebuilds the carousels. Unlike
     * removeallviewsfromBooking, it leaves the corporate or personal trip type unchanged and also
     * zeroes the LTH day count.
     */
    private void refresh() {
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
        Booking.setAirportToFro(null);
        booking.setVehicleModelName(null);
        booking.setVehicleModelId(null);
        booking.setVehicleCategoryId(null);
        booking.setVehicleCategoryName(null);
        booking.setTariffname("0");
        booking.setCoupon("0");
        btn_payment.setText("Select Payment");
        selectedPosition = -1;
        current_view = null;
        current_name = null;
        current_mobile = null;
        booking_lth.settriptype(null);
        booking_lth.setlth_fromdate(null);
        booking_lth.setlth_pickuptime(null);
        booking_lth.setlth_DestinationAddress(null);
        booking_lth.setlth_DestinationAddress_Latitude(null);
        booking_lth.setlth_DestinationAddress_Longitude(null);
        booking_lth.setlth_NoofDays(Double.parseDouble("0"));
        // Only panels that are still VISIBLE are slid out; panels already slid out are INVISIBLE
        // and skipped. The separator is hidden together with the first panel so the two stay in
        // step.
        if (rootView.findViewById(R.id.toolbar_view_one).getVisibility() == View.VISIBLE) {

            SwipeLeftotoRight(rootView, 1);

            rootView.findViewById(R.id.first_line_view).setVisibility(View.GONE);

        }

        if (rootView.findViewById(R.id.toolbar_view_two).getVisibility() == View.VISIBLE) {

            SwipeLeftotoRight(rootView, 2);
            rootView.findViewById(R.id.second_line_view).setVisibility(View.GONE);
        }

        if (rootView.findViewById(R.id.toolbar_view_three).getVisibility() == View.VISIBLE) {

            SwipeLeftotoRight(rootView, 3);
        }
        // Recomputes the book buttons, which stay hidden now that no panel is visible. Then
        // rebuilds all three carousels without saved state.
        Visible_BooknowButton();
        ImageSlideDashboard(null,rootView);
    }

    /**
     * Static entry point for switching between personal (selected true) and corporate (selected
     * false) from outside this fragment. It first clears the whole static booking, then closes any
     * open panel the same way refresh does. It reads the static context and rootView, so it works
     * only after a fragment has been initialised.
     */
    public static void Toggle(Boolean selected) {
        try {
            SharedPref pref = new SharedPref(context);
            Booking booking = new Booking();
            removeallviewsfromBooking();
            if (selected) {
                booking.setTrip_tpe(AppConstants.PERSONAL);
                try {
                    if (AppConstants.getRideNowtatus(pref)) {
                        rootView.findViewById(R.id.mapButton).setVisibility(View.VISIBLE);
                    } else {
                        rootView.findViewById(R.id.mapButton).setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                booking.setTrip_tpe(AppConstants.CORPORATE);
                rootView.findViewById(R.id.mapButton).setVisibility(View.GONE);
            }

            if (rootView.findViewById(R.id.toolbar_view_one).getVisibility() == View.VISIBLE) {

                SwipeLeftotoRight(rootView, 1);

                rootView.findViewById(R.id.first_line_view).setVisibility(View.GONE);

            }

            if (rootView.findViewById(R.id.toolbar_view_two).getVisibility() == View.VISIBLE) {
                SwipeLeftotoRight(rootView, 2);
                rootView.findViewById(R.id.second_line_view).setVisibility(View.GONE);
            }

            if (rootView.findViewById(R.id.toolbar_view_three).getVisibility() == View.VISIBLE) {
                SwipeLeftotoRight(rootView, 3);

            }
            Visible_BooknowButton();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the corporate/personal radio group, starting on corporate. A change is handled only
     * when the tapped button's text differs from the current trip type. The text is then stored as
     * the trip type, so the button labels must equal AppConstants.CORPORATE and PERSONAL, and the
     * booking and open panels are cleared.
     */
    private void Radio_group() {

        radio_corporate.setChecked(true);
        booking.setTrip_tpe(AppConstants.CORPORATE);

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                RadioButton radioSexButton = (RadioButton) group
                        .findViewById(checkedId);
                
                // The group reports -1 when its check is cleared; that and a missing button are
                // ignored.
                if (radioSexButton != null && checkedId > -1) {
                    if (!radioSexButton.getText().toString()
                            .equals(booking.getTrip_tpe())) {
                        if (radioSexButton.getText().toString().equals(AppConstants.CORPORATE)) {

                            radio_corporate.setChecked(true);

                        } else {
                            radio_personal.setChecked(true);
                        }

                        booking.setTrip_tpe(radioSexButton.getText()
                                .toString());

                        removeallviewsfromBooking();
                        if (rootView.findViewById(R.id.toolbar_view_one).getVisibility() == View.VISIBLE) {
                            SwipeLeftotoRight(rootView, 1);

                            rootView.findViewById(R.id.first_line_view).setVisibility(View.GONE);

                        }

                        if (rootView.findViewById(R.id.toolbar_view_two).getVisibility() == View.VISIBLE) {
                            SwipeLeftotoRight(rootView, 2);
                            rootView.findViewById(R.id.second_line_view).setVisibility(View.GONE);
                        }

                        if (rootView.findViewById(R.id.toolbar_view_three).getVisibility() == View.VISIBLE) {
                            SwipeLeftotoRight(rootView, 3);

                        }
                        Visible_BooknowButton();
                    }
                }

            }
        });
    }

    /**
     * Four-step first-run tutorial over the three carousels and the refresh icon, shown half a
     * second apart. The sequence id "1" makes the library remember completion, so the tutorial
     * appears once; a new id would show it again.
     */
    private void SequenceList() {
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500); // half second between each showcase view

        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(getActivity(), "1");

        sequence.setConfig(config);

        sequence.addSequenceItem(new MaterialShowcaseView.Builder(getActivity())
                .setTarget(rootView.findViewById(R.id.layout_fancy1))
                .setDismissText("NEXT")
                .setContentText("Tap once on the centre button to select your trip type")
                .withRectangleShape(true)
                .build()
        );
        sequence.addSequenceItem(new MaterialShowcaseView.Builder(getActivity())
                .setTarget(rootView.findViewById(R.id.layout_fancy2))
                .setDismissText("NEXT")
                .setContentText("Tap once on the centre button to select your car type")
                .withRectangleShape(true)
                .build()
        );
        sequence.addSequenceItem(new MaterialShowcaseView.Builder(getActivity())
                        .setTarget(rootView.findViewById(R.id.layout_fancy3))
                        .setDismissText("NEXT")
                        .setContentText("Tap once on the centre button to choose your pickup address")
                        .withRectangleShape(true)
                        .build()
        );
        sequence.addSequenceItem(rootView.findViewById(R.id.imgrefresh),
                "Tap here to reset trip details", "CLOSE");

        sequence.start();

    }

    /**
     * Sets img to the pressed favourite icon when the given text matches the third field of any
     * stored favourite. FavouriteDetails holds "~"-separated records of "lat|long|address", as
     * written by SaveLocalData. So locationname, locationid and locationmobile here hold latitude,
     * longitude and address. Example: "12.9|77.5|Addr A~" gives one record whose third field is
     * "Addr A", so passing "Addr A" picks the pressed icon. A record with fewer than three fields
     * throws, and the catch leaves the icon unchanged.
     */
    private void Checkitisfavouriteornot(ImageView img, String mobile) {
        ArrayList<String> locationname = null;
        ArrayList<String> locationid = null;
        ArrayList<String> locationmobile = null;
        try {
            locationname = new ArrayList<String>();
            locationid = new ArrayList<String>();
            locationmobile = new ArrayList<String>();
            SharedPref pref = new SharedPref(context);
            if (!AppConstants.isEmptyString(pref.getString(AppConstants.FavouriteDetails))) {
                String favouriteLocations = pref.getString(AppConstants.FavouriteDetails);
                Log.e("favourites", "@" + favouriteLocations);

                // split drops trailing empty strings, so the final "~" adds no empty record. The
                // length check also skips an empty record between two "~" separators.
                String split_locations[] = favouriteLocations.split("~");
                locationname.clear();
                locationid.clear();
                locationmobile.clear();
                for (int i = 0; i < split_locations.length; i++) {
                    if (split_locations[i].length() > 0) {
                        String favname = split_locations[i].split("\\|")[0];
                        String favid = split_locations[i].split("\\|")[1];
                        String favmobile = split_locations[i].split("\\|")[2];
                        locationname.add(favname);
                        locationid.add(favid);
                        locationmobile.add(favmobile);
                    }
                }
            }
            // When there are no stored favourites, or nothing matches, the plain icon is shown.
            if (locationmobile.size() > 0) {
                if (locationmobile.contains(mobile)) {
                    img.setImageResource(R.mipmap.favourite_state_pressed);
                } else {
                    img.setImageResource(R.mipmap.favourite_state);
                }
            } else {
                img.setImageResource(R.mipmap.favourite_state);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the underline flag to the coupon link's existing paint flags, keeping the other flags.
     */
    private void underlineText(View view) {
        coupontext.setPaintFlags(coupontext.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        return;
    }

    /**
     * Routes taps from the views bound in init_Views_ClickListener, including the favourite icon.
     * Ids not listed are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.imgrefresh:
                refresh();
                break;

            case R.id.btn_payment:
                showPaymentOptions();
                break;

            case R.id.btn_booknow:
                Book_Ridelater();
                break;

            case R.id.coupontext:
                ShowApplycouponDialog();
                break;

            case R.id.img_favourite:
                ShowFavourite(v);
                break;

            case R.id.mapButton:
                LoadCurrentBookingLayout();
                break;

            default:
                break;
        }

    }

    /**
     * btn_payment's text is the payment mode. The placeholder blocks booking with a toast; any
     * other text is trimmed and passed on as the payment type. Empty text does nothing.
     */
    private void Book_Ridelater() {
        if (!AppConstants.isEmptyString(btn_payment.getText().toString())) {
            if (btn_payment.getText().toString().equals("Select Payment")) {
                ShowToast("Please select payment mode");
            } else {
                BookNow_Btn(btn_payment.getText().toString().trim());
            }
        }
    }

    /**
     * Connects the Play services client and asks for high-accuracy location settings. onResume
     * calls it only when GPS is off.
     */
    private void GooglePlayServiceandLocationServiceCall() {
        EstablishaAPIConnectionCallback();

        // REQUEST FOR ENABLING GOOGLE BASED LOCATION SERVICE //
        EnableGoogleBasedLocationService(mGoogleApiClient);
    }

    private void EstablishaAPIConnectionCallback() {
        try {
            mGoogleApiClient = new GoogleApiClient.Builder(context)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
            // connect() returns at once; the callbacks this class implements are empty, so nothing
            // waits for the connection.
            mGoogleApiClient.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks whether the device settings can satisfy a high-accuracy request with a 30 s interval
     * and a 5 s fastest interval. setAlwaysShow asks the system to show its dialog even if the
     * user declined it before. RESOLUTION_REQUIRED opens the system dialog; SUCCESS and unlisted
     * codes do nothing.
     */
    private void EnableGoogleBasedLocationService(final GoogleApiClient mGoogleApiClient) {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);

        LocationSettingsRequest.Builder builder =
                new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi
                        .checkLocationSettings(
                                mGoogleApiClient, builder.build());

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();

                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        break;

                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed
                        try {
                            // The outcome arrives in the hosting activity's onActivityResult with
                            // request code REQUEST_LOCATION.
                            status.startResolutionForResult(getActivity(), REQUEST_LOCATION);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                        break;

                    case 16:
                        getActivity().finish();
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * Scans the running services for one whose class name equals the given class.
     * getRunningServices is deprecated and, on newer Android versions, lists only the caller's own
     * services. That is enough here because LocationService belongs to this app.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Starts a location lookup only while googleselectedaddress still holds the marker
     * "googleselectedaddress". It shows the spinner, starts LocationService and registers
     * broadcastReceiver for the "Location service" action. The receiver stops the service and
     * unregisters itself after the first usable fix; otherwise onPause does both.
     */
    public void showMyLocationOnFirstTimeLanch() {
        try {
            if (!AppConstants.isEmptyString(AppConstants.googleselectedaddress)
                    && AppConstants.googleselectedaddress.equals("googleselectedaddress")) {
                // Reuses the start-up spinner. It stays open until the receiver or
                // doLocationresponse closes it.
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
                Intent msgIntent = new Intent(context, LocationService.class);
                context.startService(msgIntent);
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("Location service");
                context.registerReceiver(broadcastReceiver, intentFilter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverse-geocodes a point through the geocode endpoint under AppConstants.SERVER_URL. A
     * GPSTracker fix with a non-zero latitude replaces the passed coordinates. Type 1 shows its
     * own spinner and lets doLocationresponse open the location panel; type 0 updates the data
     * silently.
     */
    private void getLocationdetails(double latitude, double longitude, final int type) {
        double currentLatitude = latitude;
        double currentLongitude = longitude;
        try {
            GPSTracker tracker = new GPSTracker(getActivity());
            if (tracker.getLocation() != null
                    && tracker.getLatitude() != 0.0) {
                currentLatitude = tracker.getLatitude();
                currentLongitude = tracker.getLongitude();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final double finalCurrent_latitude = currentLatitude;
        final double finalCurrent_longitude = currentLongitude;
        // mprogressDialog is local. Type 0 creates it but never shows it, so the dismiss calls
        // below have nothing to close in that case.
        final ProgressDialog mprogressDialog = new ProgressDialog(context);
        try {
            if (type == 1) {
                mprogressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                mprogressDialog.setMessage(Html.fromHtml("<font color='#FFFFFF'>Getting Your Location..... </font>"));
                mprogressDialog.setCancelable(true);
                mprogressDialog.show();
            }
            // The coordinates go in as the address parameter, for example
            // "address=12.97,77.59&key=" followed by the stored places key. Decoding turns any "+"
            // into a space, and the replace then encodes every space as %20.
            String url = AppConstants.SERVER_URL + "/maps/api/geocode/json?address="
                    + currentLatitude + "," + currentLongitude + "&key="
                    + sharedPref.getString("Googleplaces_Apikey");
            url = URLDecoder.decode(url, "UTF-8");
            String source = url.replaceAll(" ", "%20");
            JsonObjectRequest jsonObjectReq = new JsonObjectRequest(
                    Request.Method.GET, source, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (mprogressDialog.isShowing()) {
                                mprogressDialog.dismiss();
                            }
                            if (response != null) {
                                doLocationresponse(response, type,
                                        finalCurrent_latitude,
                                        finalCurrent_longitude);

                            }
                        }

                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (mprogressDialog.isShowing()) {
                                mprogressDialog.dismiss();
                            }

                        }
                    });
            AppController.getInstance().addToRequestQueue(jsonObjectReq,
                    AppConstants.tag_json_obj);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            if (mprogressDialog.isShowing()) {
                mprogressDialog.dismiss();
            }
        }
    }


    /**
     * Reads the first geocode result. Its formatted_address becomes result_loc and
     * googleselectedaddress, and, after the check further down, the booking's pickup. The
     * component whose first type is locality sets CityName and Current_CityName. With type 1,
     * showslide runs right after the address is stored, before the city is parsed. ZERO_RESULTS
     * shows a retry toast; other statuses are ignored.
     */
    private void doLocationresponse(JSONObject response, int type,
                                    double currentLatitude, double currentLongitude) {
        if (response != null) {
            try {
                result_loc = "START";
                String status = response.getString("status");
                if (status.equalsIgnoreCase("OK")) {
                    JSONArray array = response.getJSONArray("results");
                    String address = array.getJSONObject(0).getString(
                            "formatted_address");
                    result_loc = address;
                    AppConstants.googleselectedaddress = address;
                    if (type == 1) {
                        showslide();
                    }
                    JSONArray get_address_components = array.getJSONObject(0)
                            .getJSONArray("address_components");
                    for (int i = 0; i < get_address_components.length(); i++) {
                        JSONObject get_address_long_name = get_address_components
                                .getJSONObject(i);
                        String get_long_name = get_address_long_name
                                .getString("long_name");
                        JSONArray get_types_value = get_address_long_name
                                .getJSONArray("types");
                        // Only the first entry of each component's types array is compared with
                        // "locality".
                        String get_types = get_types_value.getString(0);
                        if (!TextUtils.isEmpty(get_long_name)
                                || !get_long_name.equals(null)
                                || get_long_name.length() > 0
                                || get_long_name != "") {
                            if (get_types.equalsIgnoreCase("locality")) {
                                Log.e("#", "CityName#" + get_long_name);
                                AppConstants.CityName = get_long_name.toString();
                                AppConstants.Current_CityName = get_long_name.toString();
                            }
                        }

                    }

                    // The pickup is written only when result_loc is a real address, not the START
                    // marker or text starting with "error".
                    if (result_loc != null
                            && !result_loc.equals("START")
                            && !result_loc.startsWith("error")) {
                        booking.setmapLocationAddress(AppConstants.googleselectedaddress);
                        booking.setmapLocationLatitude(currentLatitude);
                        booking.setmapLocationLongitude(currentLongitude);
                    }
                } else if (status.equals("ZERO_RESULTS")) {
                    ShowToast("Not Loading Location Details, Please try again");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Also closes the shared start-up spinner that showMyLocationOnFirstTimeLanch may have
            // opened.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Sets CityName from the platform Geocoder's first match. For an airport trip (id 3) coming
     * from the airport it returns at once and leaves CityName unchanged. When Geocoder finds
     * nothing, it falls back to the web geocode of the booking's stored pickup rather than the
     * passed coordinates. Geocoder.getFromLocation blocks the calling thread while it looks up.
     */
    private void getCityNameByCoordinates(double lat, double lon) throws IOException {
        try {
            if (!AppConstants.isEmptyString(booking.getTripid())
                    && booking.getTripid().equals("3")) {
                if (booking.getAirportToFro().equals(AppConstants.Coming_from_Airport)) {
                    return;
                }
            }
            Geocoder gcd = new Geocoder(getActivity(), Locale.getDefault());
            List<Address> addresses = gcd.getFromLocation(lat, lon, 1);
            if (addresses != null && addresses.size() > 0) {
                AppConstants.CityName = addresses.get(0).getLocality();
            } else {
                getAddressfromlatlng(booking.getMapLocationLatitude(), booking.getMapLocationLongitude());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Records the point as the booking's from-coordinates before the request returns, then queries
     * the latlng geocode endpoint. doLocation_response updates the favourite icon and the city.
     * Errors are dropped without a message.
     */
    private void getAddressfromlatlng(final double lat, final double lng) {
        String url;
        try {
            url = AppConstants.SERVER_URL + "/maps/api/geocode/json?latlng="
                    + lat + "," + lng + "&sensor=true";
            url = URLDecoder.decode(url, "UTF-8");
            String source = url.replaceAll(" ", "%20");

            Booking.setSetFromLatitude(lat);
            Booking.setSetFromLongitude(lng);

            JsonObjectRequest jsonObjectReq = new JsonObjectRequest(
                    Request.Method.GET, source, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (response != null) {
                                doLocation_response(response, lat, lng);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    });

            AppController.getInstance().addToRequestQueue(jsonObjectReq,
                    AppConstants.tag_json_obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /*--------------------------------Location details-------------------------------------*/
    private void doLocation_response(JSONObject response,final double lat,final double lon) {

        // Uses only the first result. Its formatted address decides the favourite icon, and its
        // locality sets CityName and Current_CityName.
        try {
            if (response != null ) {
                if(response.getString("status").equalsIgnoreCase("OK")) {
                    JSONArray results = response.getJSONArray("results");

                    String address = results.getJSONObject(0).getString("formatted_address");
                    JSONArray address_components = results.getJSONObject(0).getJSONArray("address_components");

                    Checkitisfavouriteornot(img_favourite,address);

                    for(int i = 0; i < address_components.length(); i++) {
                        JSONObject component = address_components.getJSONObject(i);
                        String long_name = component.getString("long_name");
                        JSONArray types = component.getJSONArray("types");
                        String Type = types.getString(0);

                        if (!TextUtils.isEmpty(long_name) || !long_name.equals(null) || long_name.length() > 0 || long_name != "") {
                            if (Type.equalsIgnoreCase("locality")) {
                                // A locality containing this neighbourhood name is recorded under
                                // the fixed city name assigned next.
                                if(long_name.toString().contains("Gangamuthanahalli")){
                                    long_name = "Bengaluru";
                                }
                                AppConstants.CityName=long_name.toString();
                                AppConstants.Current_CityName=long_name.toString();
                            }
                        }
                    }


                }

            }


        } catch (JSONException e) {
            e.printStackTrace();

        }
    }



    /**
     * Resolves an address on a new thread with the platform Geocoder, joining all address lines of
     * the first match without separators. The method returns result as it stands at call time. The
     * looked-up text arrives later in result and AppConstants.googleselectedaddress, and the
     * thread also closes the spinner and stops LocationService.
     */
    private String showMyAddress(final double latitude, final double longitude,
                                 final Context context,final Handler handler) {


        Thread thread = new Thread() {
            @Override
            public void run() {

                Geocoder gcd = new Geocoder(context, Locale.getDefault());
                try {
                    Message msg = Message.obtain();
                    msg.setTarget(handler);

                    List<Address> addresses = gcd.getFromLocation(latitude,
                            longitude, 1);


                    if (addresses != null && addresses.size() > 0) {
                        Address Address = addresses.get(0);
                        StringBuilder sb = new StringBuilder();
                        // getMaxAddressLineIndex() is the index of the last line, so it is included
                        for (int i = 0; i <= Address.getMaxAddressLineIndex(); i++) {
                            sb.append(Address.getAddressLine(i));

                        }
                        result = sb.toString();

                        AppConstants.googleselectedaddress = result;
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        context.stopService(new Intent(context,LocationService.class));
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

        };


        thread.start();

        return result;

    }


    /******************************************************Slide 1************************************************/

    private void ImageSlideDashboard(Bundle savedInstanceState , View rootView ){
        // Saves the state bundle for Popup_Cartype, then builds the trip, vehicle and location
        // carousels in that order.
        this.savedInstance = savedInstanceState;
        FirstSlide(savedInstanceState,rootView);
        SecondSlide(savedInstanceState,rootView);
        ThirdSlidewithText(savedInstanceState,rootView);
     
    }

    /**
     * Builds the trip-type carousel from the tripType list in the stored LOGIN_DETAILS JSON. Each
     * trip image is invalidated in Picasso's cache so it is fetched again. With one trip type, the
     * carousel uses the adapter that always draws the first image and starts at index 0; with
     * more, it starts at index 1. If the login JSON cannot be read, the list stays null and the
     * outer catch leaves the carousel without an adapter.
     */
    private void FirstSlide(Bundle savedInstanceState , View rootView ) {
        SharedPref sharedPref=new SharedPref(context);
        List<TripTypeList> trip_types = null;

        try {
            JSONObject jsonObject = new JSONObject(sharedPref.getString(AppConstants.LOGIN_DETAILS));
            Gson gson = new Gson();
            LoginDetails loginDetails = gson.fromJson(jsonObject.toString(), LoginDetails.class);

            trip_types=loginDetails.getTripType();

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            int[] bitmaps=new int[]{R.mipmap.plane_advance,R.mipmap.outstation_advance,R.mipmap.clock_advance,R.mipmap.circleimage};
            FancyCoverFlow fancyCoverFlow = (FancyCoverFlow) rootView.findViewById(R.id.fancyCoverFlow);


            try {
                for(int i=0;i<=trip_types.size();i++){
                    Picasso.with(getActivity()).invalidate(trip_types.get(i).getTripImage());
                    }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(trip_types.size()==1){
                FancyCoverflowData_TripType(fancyCoverFlow,"MODE_ONE",bitmaps,trip_types,false);
            }else{
                FancyCoverflowData_TripType(fancyCoverFlow,"MODE_ONE",bitmaps,trip_types,true);
            }

            final List<TripTypeList> finalTrip_types = trip_types;
            // Selection follows the centred item: middlePos1 stores its index, and its name goes
            // to the label in upper case. With one trip type, both use index 0.
            fancyCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if(finalTrip_types.size()==1){
                        middlePos1 = String.valueOf(0);
                        txt_slide_triptype.setText(finalTrip_types.get(0).getTripName().toString().toUpperCase());
                    }else{
                        middlePos1 = String.valueOf(i);
                        txt_slide_triptype.setText(finalTrip_types.get(i).getTripName().toString().toUpperCase());
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }


            });
            // A tap acts only on the centred item, whose index equals middlePos1. For example,
            // with item 2 centred, tapping item 1 only scrolls. The centred trip's id chooses the
            // popup, and its booking interval becomes the earliest-time offset for the pickers.
            fancyCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    String pos = String.valueOf(i);
                    try {
                        if (middlePos1.equals(pos)) {
                            {
                                getTriptype(pos, i,rootView,finalTrip_types.get(i).getTripId(),finalTrip_types.get(i).getBookingInterval());
                            }
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Vehicle-category carousel from categoryType in LOGIN_DETAILS, built like the trip carousel.
     * Tapping the centred category requires a trip type first. For trip id 18 the category is
     * stored at once and the LTH model dialog opens. For other trips, getVehiclemodel stores the
     * category and opens the model dialog.
     */
    private void SecondSlide(Bundle savedInstanceState , View rootView ){
        SharedPref sharedPref=new SharedPref(context);
        List<CategoryTypeList> categoryTypeLists=null;
        try {
            JSONObject jsonObject = new JSONObject(sharedPref.getString(AppConstants.LOGIN_DETAILS));
            Gson gson = new Gson();
            LoginDetails loginDetails= gson.fromJson(jsonObject.toString(), LoginDetails.class);

            categoryTypeLists=loginDetails.getCategoryType();

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            FancyCoverFlow fancyCoverFlow2 = (FancyCoverFlow)rootView.findViewById(R.id.fancyCoverFlow2);
            try {
                for(int i=0;i<=categoryTypeLists.size();i++){
                    Picasso.with(getActivity()).invalidate(categoryTypeLists.get(i).getCategoryImage1());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(categoryTypeLists.size()==1){
                FancyCoverflowData_CategoryTypeList(fancyCoverFlow2,"MODE_TWO",categoryTypeLists,rootView,false);
            }else{
                FancyCoverflowData_CategoryTypeList(fancyCoverFlow2,"MODE_TWO",categoryTypeLists,rootView,true);

            }
            final List<CategoryTypeList> finalCategoryTypeLists = categoryTypeLists;
            fancyCoverFlow2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if(finalCategoryTypeLists.size()==1){
                        middlePos2 = String.valueOf(0);
                        txt_slide_vehicleCategory.setText(finalCategoryTypeLists.get(0).getCategoryName().toString().toUpperCase());
                    }else{
                        middlePos2 = String.valueOf(i);
                        txt_slide_vehicleCategory.setText(finalCategoryTypeLists.get(i).getCategoryName().toString().toUpperCase());
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            fancyCoverFlow2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    String pos = String.valueOf(i);
                    try {
                        if (middlePos2.equals(pos)) {
                            // Without a trip type, the user is asked to pick one, and the
                            // temporary category fields are left unchanged.
                            if(booking.getTriptype()!=null) {
                                temp_categoryname = finalCategoryTypeLists.get(i).getCategoryName();
                                temp_categoryid = finalCategoryTypeLists.get(i).getCategoryId();
                                // Trip id 18 (LTH) goes to its own model dialog instead of the
                                // regular one.
                                if(booking.getTripid().equals("18")){
                                    booking.setVehicleCategoryName(finalCategoryTypeLists.get(i).getCategoryName());
                                    booking.setVehicleCategoryId(finalCategoryTypeLists.get(i).getCategoryId());
                                    Lth_VehicleModel();
                                }else{
                                    getVehiclemodel(pos,i,rootView,finalCategoryTypeLists.get(i).getCategoryId(),finalCategoryTypeLists.get(i).getCategoryName());
                                }


                            }else{
                                showDialogtoselectTriptype("Please select triptype to get Model details","Select TripType");
                            }
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }



    }



    /**
     * Pickup-location carousel from locationDetails in LOGIN_DETAILS, always started at index 1.
     * Tapping the centred option requires a trip type and a model. "0" counts as missing for both,
     * because BookingResponse sets the trip type to "0" after a booking. getLocation then maps the
     * index to manual search, current location, favourites or project location.
     */
    private void ThirdSlidewithText(Bundle savedInstanceState , View rootView ){
        int[] bitmap2=new int[]{R.mipmap.enter_advance,R.mipmap.location_advance,R.mipmap.favourite_advance};
        String[] txtStrings = new String[]{"ENTER MANUALLY","CURRENT LOCATION","FAVOURITES"};


        SharedPref sharedPref = new SharedPref(context);
        List<LocationDetail> locationDetails=null;
        try {
            JSONObject jsonObject = new JSONObject(sharedPref.getString(AppConstants.LOGIN_DETAILS));
            Gson gson = new Gson();
            LoginDetails loginDetails = gson.fromJson(jsonObject.toString(), LoginDetails.class);

            locationDetails=loginDetails.getLocationDetails();

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            for(int i=0;i<=locationDetails.size();i++){
                Picasso.with(getActivity()).invalidate(locationDetails.get(i).getImagePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        FancyCoverFlow fancyCoverFlow3 = (FancyCoverFlow)rootView.findViewById(R.id.fancyCoverFlow3);

        FancyCoverflowData_Location(fancyCoverFlow3,"MODE_THREE",locationDetails,rootView,false);
        final List<LocationDetail> finalLocationTypeList = locationDetails;
        fancyCoverFlow3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The label shows the centred option's name as given, not upper-cased like the
                // other two labels.
                middlePos3 = String.valueOf(i);
                txt_slide_location.setText(finalLocationTypeList.get(i).getName());

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        fancyCoverFlow3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String pos = String.valueOf(i);
                try {
                    if (middlePos3.equals(pos)) {

                        if(!AppConstants.isEmptyString(booking.getTriptype()) && !booking.getTriptype().equals("0")) {
                            if(!AppConstants.isEmptyString(Booking.getVehicleModelName()) && !Booking.getVehicleModelName().equals("0")) {
                                getLocation(pos, rootView);
                            }else{
                                showDialogtoselectTriptype("Please select Category to get location","Select Category");
                            }
                        }else {
                            showDialogtoselectTriptype("Please select Triptype to get location","Select TripType");

                        }

                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * isMiddle chooses between the per-position adapter and the single-image adapter.
     * fancycoverflowforall then starts the carousel at index 1 or 0 to match.
     */
    private void FancyCoverflowData_TripType(FancyCoverFlow fancyCoverFlow, String mode, int[] bitmap, List<TripTypeList> trip_types, Boolean isMiddle){

        if(isMiddle){
            fancyCoverFlow.setAdapter(new ViewGroupExampleAdapter_Triptype(mode,getActivity(), bitmap, trip_types, fancyCoverFlow));
            fancycoverflowforall(fancyCoverFlow,isMiddle);
        }else{
            fancyCoverFlow.setAdapter(new ViewGroupExampleAdapter_TriptypeFalse(mode,getActivity(), bitmap, trip_types, fancyCoverFlow));
            fancycoverflowforall(fancyCoverFlow,isMiddle);
        }
    }
    /**
     * Same choice for categories: several categories use the per-position adapter starting at
     * index 1, and one category uses the single-image adapter starting at index 0.
     */
    private void FancyCoverflowData_CategoryTypeList(FancyCoverFlow fancyCoverFlow2, String mode, List<CategoryTypeList> categoryTypeLists, View rootView, Boolean isMiddle){

        if(isMiddle) {
            fancyCoverFlow2.setAdapter(new ViewGroupExampleAdapter_CategoryTypeList(mode,getActivity(), categoryTypeLists));

            fancycoverflowforall(fancyCoverFlow2, isMiddle);
        }else{
            fancyCoverFlow2.setAdapter(new ViewGroupExampleAdapter_CategoryTypeFalse(mode,getActivity(), categoryTypeLists));
            fancycoverflowforall(fancyCoverFlow2, isMiddle);
        }
    }
    /**
     * Location options always use the per-position adapter and start at index 1, whatever isMiddle
     * says.
     */
    private void FancyCoverflowData_Location(FancyCoverFlow fancyCoverFlow, String mode, List<LocationDetail> locationDetails, View rootView, boolean isMiddle){

        fancyCoverFlow.setAdapter(new ViewGroupExampleAdapter_Location(mode,getActivity(),locationDetails));
        fancycoverflowforall(fancyCoverFlow,true);



    }

    /**
     * Shared carousel look. It starts at index 1 for lists with more than one item and at 0
     * otherwise. Unselected items get alpha 0 and scale 0.4, so only the centred item is visible,
     * which is why taps are matched against the centred index. Items have no rotation, 20 px
     * spacing and centre gravity.
     */
    private void fancycoverflowforall(FancyCoverFlow fancycoverflow, Boolean isMiddle) {
        if(isMiddle){
            fancycoverflow.setSelection(1);
        }else{
            fancycoverflow.setSelection(0);
        }

        fancycoverflow.setAlpha(1.0f);
        fancycoverflow.animate();
        fancycoverflow.setUnselectedSaturation(0.0f);
        fancycoverflow.setUnselectedScale(0.4f);
        fancycoverflow.setUnselectedAlpha(0.0f);

        fancycoverflow.setSpacing(20);
        fancycoverflow.setMaxRotation(0);
        fancycoverflow.setScaleDownGravity(0.2f);

        fancycoverflow.setGravity(Gravity.CENTER);

        fancycoverflow.setActionDistance(Integer.MAX_VALUE);

    }

    /******************************************************End slide***********************************************/


    private boolean hasImage(ImageView view) {
        // True when the view has a drawable and, for a BitmapDrawable, when that drawable still
        // holds a bitmap.
        Drawable drawable = view.getDrawable();
        boolean hasImage = (drawable != null);

        if (hasImage && (drawable instanceof BitmapDrawable)) {
           hasImage = ((BitmapDrawable)drawable).getBitmap() != null;
        }

        return hasImage;
    }
    //Load image from local storage
    private Bitmap displayImage(int i,
                                List<CategoryTypeList> categoryTypeListList)
    {
        /*Convert image url to String
            * to break the image url with '/'
            * fetch image name with Directory name from that..*/

        String[] msg= categoryTypeListList.get(i).getCategoryImage1().split("/");
        String[] Image_Name_With_Directory=msg[5].split("/");
        String File_Name=Image_Name_With_Directory[0];

        // The file is read from the DriveBooking folder in external storage. decodeFile returns
        // null when the file is missing or cannot be decoded.
        String myfile= Environment.getExternalStorageDirectory()+"/" + "DriveBooking/";

        String Complete_ImagePath=myfile+File_Name;
        File file = new File(Complete_ImagePath);
        Bitmap BitmapImage = BitmapFactory.decodeFile(file.getAbsolutePath());
        return BitmapImage;
    }

    /**
     * Side length for carousel items, traced in the comment inside. The adapters use it as the
     * height and use it minus 70 as the width, so 445 gives items 375 wide and 445 tall.
     */
    public int calculateSize()
    {
        Display display=getActivity().getWindowManager().getDefaultDisplay();

        // Sizes from the display, for example height 1920 and width 1080: scaledHeight = round(409.344 +
        // 27.177) = 437, width = round(460.512 - 6.9355) = 454, and (437 + 454) / 2 = 445 by
        // integer division.
        long scaledHeight = Math.round(display.getHeight() *0.2132 + 27.177);
        long width = Math.round(display.getWidth()*0.4264 - 6.9355);
        width = scaledHeight+width;


            return (int) (width/2);



    }
    /*-----------------------------------------------------------*/


 private void showDialogtoselectTriptype(String msg, String title) {

    // Cancelable message dialog with a title. It is used for missing selections and for rejected
    // bookings titled "Invalid"; its readnow button only closes it.
    final Dialog dialog = new Dialog(getActivity());
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.custom_dialogue);
    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    dialog.setCancelable(true);
    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
    Window window = dialog.getWindow();
    lp.copyFrom(window.getAttributes());
    // This makes the dialog take up the full width
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    window.setAttributes(lp);
    TextView title_dialog = (TextView) dialog.findViewById(R.id.titel);
    TextView msg_dialog = (TextView) dialog.findViewById(R.id.titel_textview);
    title_dialog.setVisibility(View.VISIBLE);
    msg_dialog.setText(msg);
    title_dialog.setText(title);
    dialog.findViewById(R.id.imageView).setVisibility(View.GONE);
    dialog.findViewById(R.id.item_switch).setVisibility(View.GONE);
    dialog.findViewById(R.id.readnow).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dialog.cancel();
        }
    });
    dialog.show();
}
    /**
     * Same message dialog, but its button also calls refresh, so acknowledging a successful LTH
     * booking clears the booking and closes the panels.
     */
    private void showLthJobBookingDialog(String msg, String title) {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialogue);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        // This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        TextView title_dialog = (TextView) dialog.findViewById(R.id.titel);
        TextView msg_dialog = (TextView) dialog.findViewById(R.id.titel_textview);
        title_dialog.setVisibility(View.VISIBLE);
        msg_dialog.setText(msg);
        title_dialog.setText(title);
        dialog.findViewById(R.id.imageView).setVisibility(View.GONE);
        dialog.findViewById(R.id.item_switch).setVisibility(View.GONE);
        dialog.findViewById(R.id.readnow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refresh();
                dialog.cancel();

            }
        });

        dialog.show();

    }

    /**
     * Reloads the stored favourites, then flips the icon's selected state. Becoming selected with
     * three or more favourites offers the delete screen; with fewer, it offers to save the current
     * pickup. Becoming unselected only resets the icon and leaves the saved favourite stored.
     */
    private void ShowFavourite(View imageView) {

        refreshView(0);
        // The selected state lives on the view itself, so the next tap reverses whatever this tap
        // set.
        imageView.setSelected(!imageView.isSelected());
        if(imageView.isSelected()){
            if(favourite_address.size()>=3){

                showDeleteFavouritesDialog();
            }
            else{
                selectFavouritePlace();
            }
        }else{

            img_favourite.setImageResource(R.mipmap.favourite_state);
        }
    }

    /**
     * Yes/no dialog telling the user that three favourites is the limit. Yes opens
     * DeleteFavouritesActivity; no only closes the dialog.
     */
    private void showDeleteFavouritesDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_yes_no);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        // This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        TypefaceTextview title_dialog_onetext= (TypefaceTextview) dialog.findViewById(R.id.titel_textview);
        title_dialog_onetext.setText("You can add only up to 3 favourites , Delete any favourite if you need to add ");
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeleteFavouritesfromList();
                dialog.cancel();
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

    private void DeleteFavouritesfromList() {

        startActivity(new Intent(getActivity(),DeleteFavouritesActivity.class));

    }

    /* save favourite location*/
    private void selectFavouritePlace() {
        // Offers to save the booking's pickup (the map location) as a favourite; nothing happens
        // while no pickup address is set. Confirming stores latitude, longitude and address, which
        // reloads and uploads the list. It then recomputes the icon against the stored addresses.
        if (booking.getMapLocationAddress() != null) {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_yes_no);
            dialog.setCancelable(true);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = dialog.getWindow();
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            TypefaceTextview tex_titel = (TypefaceTextview) dialog.findViewById(R.id.titel_textview);
            tex_titel.setText("Save Location as your Favourites");
            refreshView(0);

            dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Log.e("getMapLocationLatitude", "#" + booking.getMapLocationLatitude());
                    Log.e("getMapLocationLongitude", "#" + booking.getMapLocationLongitude());
                    SaveLocalData(String.valueOf(booking.getMapLocationLatitude()),
                            String.valueOf(booking.getMapLocationLongitude()), String.valueOf(booking.getMapLocationAddress()));

                    /*check favourite address exists or not */
                    Checkitisfavouriteornot(img_favourite, String.valueOf(booking.getMapLocationAddress()));
                    dialog.cancel();
                }
            });
            dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
            dialog.show();
        }
    }

    /**
     * save favourite locations, replaces the address at position or adds a new one
     */
    private void SaveLocalData(String booking_lat, String booking_long, String booking_address) {
        // Adds or replaces a favourite and rewrites the whole FavouriteDetails string. An address
        // already present, compared after trimming, only shows a notice. The string is rebuilt as
        // "lat|long|address~" for each entry in list order; two favourites give
        // "12.9|77.5|A~13.0|77.6|B~". An address containing "|" or "~" would split into wrong
        // fields when read back. refreshView(1) then reloads the lists and posts the string to the
        // server.
        SharedPref pref = new SharedPref(context);
        StringBuilder loaction = new StringBuilder();
        String value;
        loaction.append("");
//check favourite address already exists or not
        if (favourite_address.contains(booking_address.trim())) {
            showCustomDialog("Already a Favourite", "This location is already saved as your favourite");
        } else {
            /*now check favouruite fllag is true or not*/
            if (favourite_flag) {
                // In replace mode the entry at position is overwritten in all three lists at once,
                // keeping them aligned.
                favourite_address.set(position, booking_address);
                favourite_lat.set(position, booking_lat);
                favourite_long.set(position, booking_long);
            } else {
                favourite_address.add(booking_address);
                favourite_lat.add(booking_lat);
                favourite_long.add(booking_long);
            }
            for (int i = 0; i < favourite_address.size(); i++) {
                loaction.append(favourite_lat.get(i) + "|" + favourite_long.get(i) + "|" + favourite_address.get(i) + "~");
            }
            value = loaction.toString();
            pref.putString(AppConstants.FavouriteDetails, value);
            refreshView(1);
        }
    }

    /**
     * Message dialog. The title goes into the view with id titel and the message into
     * titel_textview, so the parameter names and view ids are crossed.
     */
    private void showCustomDialog(String titel, String message) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialogue);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
//This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        TextView tex_message = (TextView) dialog.findViewById(R.id.titel);
        TextView tex_titel = (TextView) dialog.findViewById(R.id.titel_textview);
        tex_message.setVisibility(View.VISIBLE);
        tex_titel.setText(message);
        tex_message.setText(titel);
        dialog.findViewById(R.id.imageView).setVisibility(View.GONE);
        dialog.findViewById(R.id.item_switch).setVisibility(View.GONE);
        dialog.findViewById(R.id.readnow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Swaps the ride-now screen, Current_Booking, into container_body without adding it to the
     * back stack, and gives the action bar a custom ride_now title view.
     */
    private void LoadCurrentBookingLayout() {

        Current_Booking current_booking = new Current_Booking();
        if (current_booking != null) {
            android.support.v4.app.FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.container_body, current_booking);
            ft.commit();


            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.ride_now);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
            LayoutInflater inflater = LayoutInflater.from(context);
            @SuppressLint("InflateParams") View customView = inflater.inflate(R.layout.titleview, null);
            ((TypefaceBoldTextview) customView.findViewById(R.id.txt_title)).setText(R.string.ride_now);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(customView);
        }
    }

    /**
     * Lists payment modes from preferences, split on "|". Corporate trips use CorpPaymentModes
     * unless SpecialHideSatus is "true"; personal trips use PersonalPaymentModes. "Cash|Card"
     * gives two rows, and an empty preference gives one empty row because splitting "" yields one
     * empty string. The apply button copies the row at selectedPosition into btn_payment, where
     * Book_Ridelater reads the mode.
     */
    private void showPaymentOptions() {
        final ArrayList<String> arraylist;
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.payments_layout);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
        dialog.setCancelable(true);
        new WindowManager.LayoutParams();

        SharedPref pref = new SharedPref(getActivity());
        arraylist = new ArrayList<String>();
        arraylist.clear();
        ListView payment_list = (ListView) dialog.findViewById(R.id.payment_list);
        String paymentOptions = "";
        if (Booking.getTrip_tpe().equals(AppConstants.CORPORATE)) {
            if (pref.getString(AppConstants.SpecialHideSatus).equalsIgnoreCase("true")) {
                paymentOptions = pref.getString(AppConstants.PersonalPaymentModes);
            } else {
                paymentOptions = pref.getString(AppConstants.CorpPaymentModes);
            }
        } else {
            paymentOptions = pref.getString(AppConstants.PersonalPaymentModes);
        }
        // The pipe is escaped because split takes a regular expression, in which a bare "|" would
        // match between every character.
        String[] options = paymentOptions.split("\\|");
        for (int i = 0; i < options.length; i++) {
            arraylist.add(options[i]);
        }

        if (arraylist.size() >= 1) {
            mPaymentAdapter = new PaymentAdapter(getActivity(), arraylist, dialog);
            payment_list.setAdapter(mPaymentAdapter);
        }
        dialog.findViewById(R.id.btnskip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A row must have been tapped; selectedPosition keeps the last tap even across
                // reopening, so the earlier choice is reapplied if nothing new is tapped.
                if (selectedPosition != -1) {
                    Log.e("reasonslist", "##" + arraylist.get(selectedPosition).toString());
                    btn_payment.setText(arraylist.get(selectedPosition).toString());
                    dialog.dismiss();
                } else {
                    ShowToast("Please select Payment type");

                }
            }
        });
        dialog.findViewById(R.id.btncancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Full-screen wallet chooser with a cash row and two wallet rows. It binds the shared
     * payment-view fields and hides the link texts and progress bars, then
     * showProgressdialog_checkwallet wires the rows.
     */
    private void showPaymentDialog() {
        // custom dialog
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.payment_options);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.white);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
//This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);


        container_toolbar2 = (LinearLayout) dialog.findViewById(R.id.container_toolbar2);
        txt_paytmbalance_text = (TypefaceTextview) dialog.findViewById(R.id.txt_paytmbalance_text2);
        paytmwalet_title = (TypefaceTextview) dialog.findViewById(R.id.paytmwalet_title);
        layout_cash = (RelativeLayout) dialog.findViewById(R.id.layout_cash);
        paymentoptions_layout1 = (LinearLayout) dialog.findViewById(R.id.paymentoptions_layout1);
        layout_paytm = (RelativeLayout) dialog.findViewById(R.id.layout_paytm);
        layout_mobikwik = (RelativeLayout) dialog.findViewById(R.id.layout_mobikwik);
        layout_cash = (RelativeLayout) dialog.findViewById(R.id.layout_cash);
        btn_addmoneytowallet = (Button) dialog.findViewById(R.id.btn_addmoneytowallet);
        txt_paytmbalance_text_addmoney = (TypefaceTextview) dialog.findViewById(R.id.txt_paytmbalance_text_addmoney);
        btn_addmoneynext = (Button) dialog.findViewById(R.id.btn_addmoneynext);
        addmoney_layout1 = (LinearLayout) dialog.findViewById(R.id.addmoney_layout1);
        paytm_otp_layout_1 = (LinearLayout) dialog.findViewById(R.id.paytm_otp_layout_1);
        texttitle_border = (TypefaceTextview) dialog.findViewById(R.id.texttitle_border);
        imageback_border = (ImageView) dialog.findViewById(R.id.imageback_border);
        ok_selectedfirst = (ImageView) dialog.findViewById(R.id.ok_selectedfirst);
        ok_selectedsecond = (ImageView) dialog.findViewById(R.id.ok_selectedsecond);
        ok_selectedthird = (ImageView) dialog.findViewById(R.id.ok_selectedthird);
        wallet_text = (TypefaceTextview) dialog.findViewById(R.id.wallet_text);
        txt_mobikwik_text = (TypefaceTextview) dialog.findViewById(R.id.txt_mobikwik_text2);
        txt_paytmtext = (TypefaceTextview) dialog.findViewById(R.id.txt_paytmtext);
        dialog.findViewById(R.id.container_toolbar3).setVisibility(View.GONE);
        dialog.findViewById(R.id.txt_link_mobikwik).setVisibility(View.GONE);
        dialog.findViewById(R.id.txt_link_paytm).setVisibility(View.GONE);
        dialog.findViewById(R.id.paytm_progressbar).setVisibility(View.GONE);
        dialog.findViewById(R.id.mobikwik_progressbar).setVisibility(View.GONE);
        dialog.findViewById(R.id.txt_mobikwik_text).setVisibility(View.GONE);
        dialog.findViewById(R.id.txt_paytmbalance_text).setVisibility(View.GONE);
        txt_mobilenumer = (TypefaceTextview) dialog.findViewById(R.id.txt_mobilenumer);
        resend_OTP = (TypefaceTextview) dialog.findViewById(R.id.resend_OTP);
        container_toolbar2.setVisibility(View.VISIBLE);
        texttitle_border.setText("PAYMENT");
        texttitle_border.setTextColor(getResources().getColor(R.color.black));
        showProgressdialog_checkwallet(dialog);
        imageback_border.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Wires the wallet dialog rows, hiding layout_paytm first. Cash is stored at once, ticked and
     * shown on btn_payment. Each wallet row ignores taps while its balance text still reads
     * "Loading Balance ....."; otherwise it runs that wallet's checks.
     */
    private void showProgressdialog_checkwallet(final Dialog dialog) {
        try {
            layout_paytm.setVisibility(View.GONE);
            layout_cash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    instanceOne.setPaymenttype(AppConstants.Cash);
                    btn_payment.setText(AppConstants.Cash);
                    SelectPaymenttype();
                    dialog.dismiss();

                }
            });
            layout_paytm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!AppConstants.isEmptyString(txt_paytmbalance_text.getText().toString())) {
                        if (txt_paytmbalance_text.getText().toString().trim().equals("Loading Balance .....")) {
                            ShowToast("Please wait loading Paytm wallet balance .....");
                        } else {
                            CheckPaytmExist(dialog);
                        }
                    }
                }
            });
            layout_mobikwik.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!AppConstants.isEmptyString(txt_mobikwik_text.getText().toString())) {
                        if (txt_mobikwik_text.getText().toString().trim().equals("Loading Balance .....")) {
                            ShowToast("Please wait loading Mobikwik wallet balance .....");
                        } else {
                            CheckMobikwikuserExist(dialog);
                        }

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without a stored token, the wallet activity opens to link an account. With a token and a
     * connection, a balance of "0" sends the user to add money. An empty balance is fetched first
     * with status CHECK_BAL, so the fare check follows; any other balance goes straight to
     * FareEstimation. Offline shows the no-network alert. In every case with a token, the dialog
     * closes.
     */
    private void CheckMobikwikuserExist(Dialog dialog) {
        try {
            if (AppConstants.isEmptyString(shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_TOKEN).trim())) {

                Intent mobikwik_walletintent = new Intent(getActivity(), MobikwikActivity.class);
                startActivity(mobikwik_walletintent);
                dialog.dismiss();

            } else {

                NetworkConnection networkConnection = new NetworkConnection(getActivity());
                if (networkConnection.isConnected()) {
                    // Only the exact text "0" counts as empty here; "0.00" goes on to the fare
                    // check.
                    if (shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_BALANCE).equalsIgnoreCase("0")) {
                        ShowToast("Insufficient Funds in your Mobikwik wallet");
                        gotoAddmoneyScreen(shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_FINAL_MOBILE));

                    } else {
                        if (AppConstants.isEmptyString(shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_BALANCE))) {
                            CheckBalance(shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_TOKEN), progressDialog,
                                    shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_FINAL_MOBILE), "CHECK_BAL");

                        } else {
                            FareEstimation(false, AppConstants.Mobikwik);
                        }
                    }

                } else {
                    Alert.showDialoge(getActivity());
                }
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Regenerates the wallet token. It builds the checksum string with
     * MobikwikActivity.calculateCheckSumString, signs it with the token key through
     * calculateCheckSumForService and sends the request. The given dialog stays shown until the
     * regenerate error or the later balance response closes it.
     */
    private void RegenerateToken(ProgressDialog cview, String number) {
        try {
            cview.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            cview.setMessage(Html.fromHtml("<font color='#FFFFFF'>" + "Loading ..... " + "</font>"));
            cview.setCancelable(false);
            cview.show();
            String orderid = MobikwikActivity.calculateCheckSumString(number,
                    AppConstants.merchant_name, AppConstants.merchantid, "507",
                    shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_TOKEN), "1");

            String check_token_value = calculateCheckSumForService(orderid, AppConstants.secret_key_token);
            RegenerateApiToken(number, check_token_value, cview);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * HMAC-SHA256 of inputString keyed with authKey, both taken as platform-default bytes. The
     * result is lowercase hex with two digits per byte, so it is 64 characters long. Each byte is
     * formatted unsigned: byte -1 gives "ff" and 10 gives "0a". Any exception, such as an
     * unavailable algorithm, returns null.
     */
    public static String calculateCheckSumForService(String inputString, String authKey) {
        String ret = null;
        try {
            System.out.println("Received String for checksum");
        } catch (Exception e) {
            return null;
        }
        /* Setting Algorithm */
        String algo = "HmacSHA256";
        try {
            /* Algorithm is initialised */
            Mac mac = Mac.getInstance(algo);

            /* Key is intialised */
            SecretKeySpec sk = new SecretKeySpec(authKey.getBytes(), algo);

            /* Mac initialised */
            mac.init(sk);

            /* Get HMAC data in byte array */
            byte[] rawHmac = mac.doFinal(inputString.getBytes());
            /* Output String */
            String outputString = new String(rawHmac);
            ret = "";
            for (byte b : rawHmac) {
                ret += String.format("%02x", b);
            }
            Logger.e("ret", "#" + ret);
            return ret;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * GET to the wallet's tokenregenerate endpoint with the token, cell, merchant id and checksum
     * in the query. The URL is decoded and its spaces become %20; if decoding failed, the null URL
     * throws and the catch drops the request. Errors close the dialog.
     */
    private void RegenerateApiToken(final String cell, String checksum, final ProgressDialog progressDialog) {
        try {
            String url = AppConstants.mobikwik_url + "/tokenregenerate?token=" + shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_TOKEN) + "&cell=" + cell +
                    "&mid=" + AppConstants.merchantid + "&msgcode=507&merchantname=" + AppConstants.merchant_name + "&checksum=" + checksum + "&tokentype=1";

            String decodedURL = null;
            try {
                decodedURL = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String BASE_URL1 = decodedURL.replaceAll(" ", "%20");

            Mobikwik_JsonObjectRequest request = new Mobikwik_JsonObjectRequest(Request.Method.GET,BASE_URL1, null,
                    new com.android.volley.Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            Logger.e("onResponse", "" + jsonObject);
                            if (jsonObject != null) {
                                try {
                                    doTOkenRegenerateResponce(jsonObject, progressDialog, cell);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Logger.e("onResponse", "" + volleyError);
                            progressDialog.dismiss();
                        }
                    }) {
            };
            Logger.e("myOTPRequest", "#" + request);
            AppController.getInstance().addToRequestQueue(request, AppConstants.tag_json_obj, getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * SUCCESS stores the new token, reports it to the server with status "0" and fetches the
     * balance with an empty status, so no fare check follows. Otherwise the dialog closes. Status
     * code "198" reports the wallet with status "1", which clears the stored wallet data; any
     * other code shows the server's description.
     */
    private void doTOkenRegenerateResponce(JSONObject jsonObject, ProgressDialog progressDialog, String cell) throws JSONException {
        try {
            Logger.e("jsonObjectTOken", "#" + jsonObject);

            if (jsonObject != null) {
                String message = jsonObject.getString("status");
                if (message.equals("SUCCESS")) {
                    shared_pref_mobikwik.putString(AppConstants.MOBIKWIK_TOKEN, jsonObject.getString("token"));

                    WalletAccessDetails(shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_FINAL_MOBILE), jsonObject.getString("token"), "0");

                    CheckBalance(shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_TOKEN), progressDialog, cell, "");

                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (jsonObject.getString("statuscode").equals("198")) {
                        WalletAccessDetails(shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_FINAL_MOBILE), "0", "1");
                    } else {
                        ShowToast(jsonObject.getString("statusdescription"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Balance check: the checksum string is built for message code 501 with the stored token,
     * signed with the secret key and handed to userBalence.
     */
    private void CheckBalance(String token, ProgressDialog progressDialog, final String cell, String status) {
        try {
            String checksum = MobikwikActivity.calculateCheckSumString(cell, AppConstants.merchant_name, AppConstants.merchantid, "501", shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_TOKEN));
            String checksum_service = calculateCheckSumForService(checksum, AppConstants.secret_key);

            userBalence(checksum_service, cell, progressDialog, status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GET to userbalance with the cell, merchant, checksum and token. The status string passes
     * through unchanged to the response handler, where it decides whether the fare check follows.
     */
    private void userBalence(final String checksum, final String cell, final ProgressDialog progressDialog, final String status) {
        try {
            String url = AppConstants.mobikwik_url + "/userbalance?cell=" + cell + "&msgcode=501&mid=" + AppConstants.merchantid + "&merchantname=" + AppConstants.merchant_name +
                    "&checksum=" + checksum + "&token=" + shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_TOKEN);

            String decodedURL = null;
            try {
                decodedURL = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String BASE_URL1 = decodedURL.replaceAll(" ", "%20");

            Mobikwik_JsonObjectRequest request = new Mobikwik_JsonObjectRequest(Request.Method.GET,BASE_URL1, null,
                    new com.android.volley.Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            Logger.e("onResponse", "" + jsonObject);
                            if (jsonObject != null) {
                                doUserBalanceResponce(jsonObject, progressDialog, status);
                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Logger.e("onResponse", "" + volleyError);
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }) {
            };
            Logger.e("myOTPRequest", "#" + request);
            AppController.getInstance().addToRequestQueue(request, AppConstants.tag_json_obj, getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Closes the dialog first. On SUCCESS it stores and shows balanceamount. Status CHECK_BAL
     * continues with the fare check for this wallet; any other status stops here.
     */
    private void doUserBalanceResponce(JSONObject jsonObject, ProgressDialog progressDialog, String status) {
        try {
            Logger.e("jsonObject", "#" + jsonObject);
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {
                try {
                    String message1 = jsonObject.getString("status");
                    if (message1.equals("SUCCESS")) {
                        shared_pref_mobikwik.putString(AppConstants.MOBIKWIK_BALANCE, jsonObject.getString("balanceamount"));

                        try {
                            txt_mobikwik_text.setText("Available balance : " + jsonObject.getString("balanceamount"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (status.equals("CHECK_BAL")) {
                            FareEstimation(false, AppConstants.Mobikwik);
                        }

                    } else {
                        ShowToast(jsonObject.getString("statusdescription"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the wallet link state to the server. Status "0" sends the new token. Status "1"
     * sends "0" as the token and shows a spinner that doAccessResponse closes. Only status "1" has
     * a local effect, through doAccessResponse. HTTP status codes go to Volley_statuscode before
     * parsing.
     */
    private void WalletAccessDetails(String mobile, String token, final String status) {
        try {

            final SharedPref mshared = new SharedPref(getActivity());

            final ProgressDialog progressDialog=new ProgressDialog(getActivity());
            // The spinner is shown only when unlinking; with status "0" it is created but never
            // shown.
            if(status.equals("1")) {
                progressDialog.show();
            }

            JSONObject jsonObj = new JSONObject();
            if(status.equals("0")) {
                jsonObj.put("EmpId", mshared.getString("EmpId"));
                jsonObj.put("Mobileno", mobile);
                jsonObj.put("SSOToken", token);
                jsonObj.put("ExpiryDate", "0");
                jsonObj.put("Status", status);
                jsonObj.put("WalletType", AppConstants.Mobikwik);
            }else{
                jsonObj.put("EmpId", mshared.getString("EmpId"));
                jsonObj.put("Mobileno", mobile);
                jsonObj.put("SSOToken", "0");
                jsonObj.put("ExpiryDate","0");
                jsonObj.put("Status", status);
                jsonObj.put("WalletType", AppConstants.Mobikwik);
            }
            Logger.e("parms", "#" + jsonObj.toString());

            MyJson_ObjectRequest com_json = new MyJson_ObjectRequest
                    (Request.Method.POST, AppConstants.DRIVE_WalletAccessDetails(), jsonObj, new com.android.volley.Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jobj) {

                            Logger.e("responseWalletAccess", "#" + jobj);
                            try {
                                JSONObject jsonObj = new JSONObject(jobj.toString());
                                JSONObject object = jsonObj.getJSONArray("Table").getJSONObject(0);
                                doAccessResponse(object,status,progressDialog);

                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            AppConstants.Volley_Error(error, getActivity());
                            Logger.e("errorWalletAccess", "#" + error.getMessage());

                        }
                    }) {
                @Override
                protected com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                    int Error_code = response.statusCode;
                    AppConstants.Volley_statuscode(Error_code, getActivity());
                    return super.parseNetworkResponse(response);
                }
            };
            AppController.getInstance().addToRequestQueue(com_json, AppConstants.tag_json_obj, getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For status "1", closes the spinner, clears all stored wallet data and resets the wallet
     * texts to their unlinked wording.
     */
    private void doAccessResponse(JSONObject jobj, String status, ProgressDialog progressDialog) {
        try {
                if(jobj !=null&&status.equals("1")) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // clear the Sharedpref Object//
                    shared_pref_mobikwik.clear();
                    wallet_text.setText("Wallet");
                    txt_mobikwik_text.setText("Connect to Mobikwik account");
                }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    private void gotoAddmoneyScreen(String mobilenumber) {
        try {
            Intent intent = new Intent(getActivity(), MobikwikActivity.class).putExtra("status", "ADD_MONEY").putExtra("mobile", mobilenumber).putExtra("delink","false");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes on to the fare check only when the stored token flag is "true", the trimmed access
     * token has at least 4 characters and the balance does not start with "0". A balance starting
     * with "0", such as "0" or "0.50", counts as no funds and opens add-money. Any other failed
     * check opens the wallet activity to link again.
     */
    private void CheckPaytmExist(Dialog dialog){
        try{
            if (!AppConstants.isEmptyString(sharedprefpaytm.getString(AppConstants.Paytm_Valid_Token))) {
                if (sharedprefpaytm.getString(AppConstants.Paytm_Valid_Token).equals("true")) {
                    if (!AppConstants.isEmptyString(sharedprefpaytm.getString(AppConstants.Paytm_Access_token))) {
                        if (sharedprefpaytm.getString(AppConstants.Paytm_Access_token).trim().length() >= 4) {
                            if (sharedprefpaytm.getString(AppConstants.Paytm_balance).startsWith("0")){
                                ShowToast("Insufficient Funds in your Paytm wallet");
                                gotoAddmoneyScreen_Paytm();
                            }else {
                                FareEstimation(false, AppConstants.Paytm);
                            }
                        } else {
                            startActivity(new Intent(getActivity(), PaytmWalletActivity.class));
                        }
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                        startActivity(new Intent(getActivity(), PaytmWalletActivity.class));
                    }
                } else {
                    dialog.dismiss();
                    startActivity(new Intent(getActivity(), PaytmWalletActivity.class));
                }
            } else {
                dialog.dismiss();
                startActivity(new Intent(getActivity(), PaytmWalletActivity.class));
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * GETs the wallet balance with the access token in the ssotoken header. doWalletResponse
     * stores the amount, and both outcomes close the spinner.
     */
    private void getPaytmWalletBalance() {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(getActivity());
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            progressDialog.setMessage(Html.fromHtml("<font color='#FFFFFF'>Loading ..... </font>"));
            progressDialog.setCancelable(false);
            progressDialog.show();
            MyJsonObjectRequestvalid myOTPRequest = new MyJsonObjectRequestvalid(Request.Method.GET, AppConstants.Paytm_Checkbalance, null, new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    Logger.e("onwalletResponse", "" + jsonObject);
                    progressDialog.dismiss();
                    if (jsonObject != null) {
                        doWalletResponse(jsonObject);
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    progressDialog.dismiss();
                }
            }) {
            };
            AppController.getInstance().addToRequestQueue(myOTPRequest, AppConstants.tag_json_obj, getActivity());
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On statusMessage SUCCESS, response.amount becomes the stored and displayed balance.
     */
    private void doWalletResponse(JSONObject jsonObject) {
        try {
            if (jsonObject != null) {
                String msg = jsonObject.getString("statusMessage");
                if (msg.equals("SUCCESS")) {
                    JSONObject jsonObject_response = jsonObject.getJSONObject("response");
                    String balanceNew = jsonObject_response.optString("amount");
                    sharedprefpaytm.putString(AppConstants.Paytm_balance, balanceNew);
                    txt_paytmbalance_text.setText("Available Balance : "+balanceNew);
                }
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    private void gotoAddmoneyScreen_Paytm() {
        try {
            Intent intent = new Intent(getActivity(), PaytmWalletActivity.class).putExtra("Paytm_addmoney", "ADD_MONEY").putExtra("status","false");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reflects the singleton's payment type: hides the fare-estimate icon, ticks the matching row
     * and writes the type into btn_payment. An empty or unknown type changes only the icon. The
     * ticks belong to showPaymentDialog's layout, so that dialog must have been built first.
     */
    private void SelectPaymenttype() {
        try{
            rootView.findViewById(R.id.imgfareestimate).setVisibility(View.GONE);

            if(!AppConstants.isEmptyString(instanceOne.getPaymenttype())){
                if(instanceOne.getPaymenttype().equals(AppConstants.Cash)){
                    instanceOne.setPaymenttype(AppConstants.Cash);
                    ok_selectedfirst.setVisibility(View.VISIBLE);
                    ok_selectedsecond.setVisibility(View.GONE);
                    ok_selectedthird.setVisibility(View.GONE);
                    btn_payment.setText(AppConstants.Cash);
                }else if(instanceOne.getPaymenttype().equals(AppConstants.Paytm)){
                    instanceOne.setPaymenttype(AppConstants.Paytm);
                    ok_selectedfirst.setVisibility(View.GONE);
                    ok_selectedsecond.setVisibility(View.VISIBLE);
                    ok_selectedthird.setVisibility(View.GONE);
                    btn_payment.setText(AppConstants.Paytm);
                }else if(instanceOne.getPaymenttype().equals(AppConstants.Mobikwik)){
                    instanceOne.setPaymenttype(AppConstants.Mobikwik);
                    ok_selectedfirst.setVisibility(View.GONE);
                    ok_selectedsecond.setVisibility(View.GONE);
                    ok_selectedthird.setVisibility(View.VISIBLE);
                    btn_payment.setText(AppConstants.Mobikwik);
                }
            }

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * JSON request whose only header is ssotoken, read from the wallet preferences when Volley
     * asks for the headers.
     */
    public class MyJsonObjectRequestvalid extends JsonObjectRequest {

        public MyJsonObjectRequestvalid(int method, String url, JSONObject jsonRequest,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            super(method, url, jsonRequest, listener, errorListener);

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
     * JSON request for this app's server. It sends JSON content-type and accept headers plus the
     * AuthenticationToken from preferences, read each time Volley asks for the headers.
     */
    public class MyJson_ObjectRequest extends JsonObjectRequest {
        public MyJson_ObjectRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            super(method, url, jsonRequest, listener, errorListener);

        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            SharedPref pref = new SharedPref(getActivity());
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/json; charset=utf-8");
            headers.put("Accept", "application/json");
            headers.put("AuthenticationToken", pref.getString("AuthenticationToken"));
            return headers;
        }
    }

    /**
     * JSON request for the wallet provider's endpoints; its only header is payloadtype json.
     */
    public class Mobikwik_JsonObjectRequest extends JsonObjectRequest {
        public Mobikwik_JsonObjectRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener
                errorListener) {
            super(method, url, jsonRequest, listener, errorListener);
            Logger.e("JSONObject Request", "#" + jsonRequest);
        }
        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("payloadtype", "json");
            return headers;
        }
    }

	/*
Takes all the required booking info and sends it to the function that requests a booking
 */
	private void BookNow_Btn(String advancebooking) {
		// Fills gaps before booking. Zero pickup coordinates take the last current location, and
		// an empty pickup address takes googleselectedaddress. Booking goes ahead only when both
		// coordinates are non-zero; otherwise nothing happens and no message is shown.
		if (booking.getMapLocationLatitude() == 0.0) {
			if (AppConstants.current_latitude != 0.0) {
				booking.setmapLocationLatitude(AppConstants.current_latitude);
				booking.setmapLocationLongitude(AppConstants.current_longitude);
			}
		}
		if (AppConstants.isEmptyString(booking.getMapLocationAddress())) {
			booking.setmapLocationAddress(AppConstants.googleselectedaddress);
		}

		if (booking.getMapLocationLatitude() != 0.0 && booking.getMapLocationLongitude() != 0.0) {

			/* Apply coupon */
			try {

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
				if (booking.getAdvancedBooking_NoofDays().toString().equals(null)) {
					booking.setAdvancedBooking_NoofDays("0");

				}
			} catch (Exception e) {
				//package end dates null pointer exception

				booking.setAdvancedBooking_NoofDays("0");

			}
			/*Send to server*/
			if (!AppConstants.isEmptyString(booking.getTripid())) {
				// Trip id 3 is airport. AdvancedBooking sends its fifth argument as DropLoc and
				// its eighth as PickUpLoc. Coming from the airport, the pickup is "Airport" at 0,0
				// and the user's point becomes the drop with its coordinates. Going to the
				// airport, the user's point is the pickup and the drop is "Airport" with the "0"
				// destination coordinates stored by StartAnimationfor_Airport_Triptype.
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

					// LTH (id 18) takes its dates, model, job code, city and project-location
					// pickup from booking_lth; only the category and coupon come from booking.
					AdvancedBooking_LTH(booking_lth.gettriptype(), booking_lth.getlth_fromdate(), booking_lth.getlth_pickuptime(),
							booking_lth.getlth_NoofDays(), booking_lth.getlth_DestinationAddress(),
							booking.getVehicleCategoryId(), booking_lth.getlth_vehiclemodelname(), booking_lth.getlth_vehiclemodelid(),
							booking_lth.getLth_pickupaddress(), booking_lth.getLth_pickuplat(), booking_lth.getLth_pickuplon(),
							booking_lth.getlth_DestinationAddress_Latitude(),
							booking_lth.getlth_DestinationAddress_Longitude(),
							booking.getCoupon(), booking_lth.getlth_cityname(), advancebooking, booking_lth.getLth_jobcode(), booking_lth.getlth_todate());

				} else {
					// Package and outstation send the stored destination, which is "0" for
					// packages, and the user's point as the pickup.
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

	/**
	 * Non-cancelable coupon dialog; only its close icon or an accepted code closes it. Apply hides
	 * the keyboard and sends any non-empty code to the server for checking.
	 */
	private void ShowApplycouponDialog() {
		coupon_dialog = new Dialog(getActivity());
		coupon_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		coupon_dialog.setContentView(R.layout.applycoupon);
		coupon_dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		coupon_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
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

	/**
	 * Hides the keyboard for the whole window, but only when some view has focus.
	 */
	private void hideKeyBoardWhenOpen() {
		if (getActivity().getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView()
					.getWindowToken(), 0); // hide keypad
		}
	}

	/**
	 * Hides the keyboard using the given field's window token.
	 */
	protected void hideKeyBoard(EditText coupon) {
		InputMethodManager inputManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(coupon.getWindowToken(), 0);

	}



	/**
	 * Opens the popup for the centred trip by id: 18 is LTH, 1 package, 2 outstation and 3
	 * airport; other ids do nothing. Name receives the trip's booking interval, which the
	 * date-time popups use as the earliest-time offset. The round-trip text shows only for
	 * outstation.
	 */
	private void getTriptype(String tag, int position,
							 View anchor, String Id, String Name) {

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

	/**
	 * Stores the tapped category on the booking before the model dialog reads it for its request.
	 */
	private void getVehiclemodel(String tag, int position,
								 View anchor, String Id, String Name) {
		booking.setVehicleCategoryName(Name);
		booking.setVehicleCategoryId(Id);
		Popup_Cartype(anchor);


	}

	/**
	 * Maps the centred location option's index: 0 is manual search, 1 current location, 2
	 * favourites and 3 project location. The favourites choice comes back through
	 * onActivityResult.
	 */
	private void getLocation(String Position, View view) {
		if (Position.equals("0")) {
			SearchGooglePlacesToAddress("DASH_SEARCH", view);

		} else if (Position.equals("1")) {
			/* Show slide */
			showslide();
		} else if (Position.equals("2")) {
			/* From Favourite */
			Intent Favoritead = new Intent(getActivity(),
					FavouritesActivity.class);
			// The returned favourite result is matched by this request code.
			startActivityForResult(Favoritead, PLACE_REQUEST_CODE_FavouritesActivity);

		} else if (Position.equals("3")) {
			/* Project location */
			ProjectLocation();
		}

	}

	/**
	 * Project-location dialog for LTH. Job codes load into the spinner asynchronously, and each
	 * selection copies that job's address, coordinates, code and city into booking_lth and shows
	 * the address. Select opens the location panel whether or not anything was selected.
	 */
	private void ProjectLocation() {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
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
		getLTHJobcodefromserver(LTH_URL);
		projectlocation_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Index i is valid for LTH_ProjectLocation because both lists were filled in the
				// same loop.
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



	/**
	 * POSTs to the job-code URL with no body on a new RequestQueue, with a 30 s timeout and
	 * Volley's default retry count and backoff. Each Table row becomes one record and one spinner
	 * label at the same index. The lists are cleared first so a reload does not duplicate entries.
	 * PickupLat and PickupLon must be numeric strings for Double.parseDouble.
	 */
	private void getLTHJobcodefromserver(String URL) {
		new SharedPref(context);
		cartype_progressDialog = new ProgressDialog(getActivity());
		cartype_progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		cartype_progressDialog.setMessage(Html.fromHtml("<font color='#FFFFFF'>Loading Job Codes ..... </font>"));
		cartype_progressDialog.setCancelable(true);
		cartype_progressDialog.show();

		RequestQueue rq = Volley.newRequestQueue(context.getApplicationContext());
		StringRequest request = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				cartype_progressDialog.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(response);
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
		int socketTimeout = 30000;//30 seconds
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		request.setRetryPolicy(policy);

		rq.add(request);

	}
    /**
     * LTH model dialog. Models load into the spinner, and each selection stores the id and name on
     * both booking_lth and booking. Select requires an LTH model name, then shows the vehicle
     * panel.
     */
    private void Lth_VehicleModel() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.lthmodeldialog);

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        lthmodel_spinner = (Spinner) dialog.findViewById(R.id.lthmodel_spinner);
        getLTHmodelfromserver();


        lthmodel_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                booking_lth.setlth_vehiclemodelid(LTH_ModelName.get(position).getlth_ModelId());
                booking_lth.setlth_vehiclemodelname(LTH_ModelName.get(position).getlth_ModelName());
                booking.setVehicleModelName(LTH_ModelName.get(position).getlth_ModelName());
                booking.setVehicleModelId(LTH_ModelName.get(position).getlth_ModelId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        View btn_select = dialog.findViewById(R.id.btn_select);
        btn_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConstants.isEmptyString(booking_lth.getlth_vehiclemodelname())) {
                    ShowToast("Select Vehicle");
                } else {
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
    /**
     * Clears the previous LTH model first, so Select stays blocked until the new list reports a
     * selection. The request carries the corporate id chosen by trip type, the vendor and the
     * booking's category. The modelres array fills the two parallel lists.
     */
    private void getLTHmodelfromserver() {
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
            if (Booking.getTrip_tpe().equals(AppConstants.CORPORATE)) {
                params.put("CorporateId", pref.getString("CorporateIdTwo"));

            } else {
                params.put("CorporateId", pref.getString("CorporateId"));
            }
            params.put("VendorId", AppConstants.appVendorId);
            params.put("CategoryId", booking.getVehicleCategoryId());


            Log.e("lthmodelparms", "#" + params.toString());
            Log.e("url", "#" + AppConstants.DRIVE_GetLTHModel());

            MyJson_ObjectRequest request = new MyJson_ObjectRequest(Request.Method.POST, AppConstants.DRIVE_GetLTHModel(), params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (cartype_progressDialog.isShowing())
                        cartype_progressDialog.dismiss();

                    Log.e("onResponse", "#" + response);
                    try {
                        JSONArray models = response.getJSONArray("modelres");
                        LTH_ModelName.clear();
                        LthModelName.clear();
                        for (int i = 0; i < models.length(); i++) {
                            JSONObject jsonobj = models.getJSONObject(i);
                            LthVehicleModel lth_model = new LthVehicleModel();
                            lth_model.setlth_ModelId(jsonobj.optString("ModelId"));
                            lth_model.setlth_ModelName(jsonobj.optString("ModelName"));

                            LTH_ModelName.add(lth_model);
                            LthModelName.add(jsonobj.optString("ModelName"));
                        }

                        // Setting the adapter normally makes the spinner report its first row as
                        // selected, which fills the booking with that model.
                        lthmodel_spinner.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, LthModelName));

                    } catch (JSONException e) {

                        e.printStackTrace();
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
            AppController.getInstance().addToRequestQueue(request, AppConstants.tag_json_obj, getActivity());

        } catch (Exception e) {
            cartype_progressDialog.dismiss();
            e.printStackTrace();
        }


    }

    /**
     * Handles results by request code in sequence. Because some codes share a value, more than one
     * check could match the same code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Location settings request
        if (requestCode == REQUEST_LOCATION) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // Location settings are now satisfied, so the lookup is retried; declining
                    // finishes the activity.
                    showMyLocationOnFirstTimeLanch();
                    break;
                case Activity.RESULT_CANCELED:
                    getActivity().finish();
                    break;
            }
        }

        // Place picked from the location picker
        if (requestCode == REQUEST_DASH_SEARCH) {
            // Make sure the request was successful
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // Manual search result: the address and coordinates become the pickup, and the
                    // city is refreshed. For a package trip, or while no model is chosen, the
                    // panel opens at once with the first package fare. Otherwise the fare estimate
                    // is requested and opens the panel when it answers. packagefare must then hold
                    // at least one fare.
                    if (!AppConstants.isEmptyString(data.getStringExtra("address"))) {
                        txt_googleaddress.setText(data.getStringExtra("address"));
                        booking.setmapLocationAddress(data.getStringExtra("address"));
                        booking.setmapLocationLatitude(Double.parseDouble(data.getStringExtra("lat")));
                        booking.setmapLocationLongitude(Double.parseDouble(data.getStringExtra("lng")));
                        try {
                            getCityNameByCoordinates(Double.parseDouble(data.getStringExtra("lat")),
                                    Double.parseDouble(data.getStringExtra("lng")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!AppConstants.isEmptyString(booking.getTripid())) {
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
        if (requestCode == PLACE_REQUEST_CODE_FavouritesActivity) {
            // Make sure the request was successful
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // Favourites return their coordinates as current_lat and current_lng. Handling
                    // matches the search result, and the favourite icon is marked selected.
                    if (!AppConstants.isEmptyString(data.getStringExtra("address"))) {
                        booking.setmapLocationAddress(data.getStringExtra("address"));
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

                        img_favourite.setSelected(true);
                    }
                    break;
            }
        }

        // Code 1 is REQUEST_CHECK_SETTINGS; a cancelled result backs out of the screen.
        if (requestCode == 1) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    break;
                case Activity.RESULT_CANCELED:
                    getActivity().onBackPressed();
                    break;
            }
        }

        // Outstation destination picked
        if (requestCode == REQUEST_PREBOOK_OUTSTATION_DESTINATION) {
            // Outstation destination: kept in preferences and on the booking, and written into the
            // popup's destination field, which is static so this handler can reach it.
            SharedPref pref = new SharedPref(context);
            if (resultCode == Activity.RESULT_OK) {
                pref.putString("OUTSTATIONLAT", data.getStringExtra("lat"));
                pref.putString("OUTSTATIONLONG", data.getStringExtra("lng"));
                pref.putString("OUTSTATIONADDRESS", data.getStringExtra("address"));

                booking.setAdvancedBooking_DestinationAddress_Latitude(data.getStringExtra("lat").toString());
                booking.setAdvancedBooking_DestinationAddress_Longitude(data.getStringExtra("lng").toString());
                booking.setAdvancedBooking_DestinationAddress(data.getStringExtra("address"));

                edPlace_Outstation.setText(data.getStringExtra("address").toString());

            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                // On an autocomplete error, the status is read from the returned intent.
                PlaceAutocomplete.getStatus(getActivity(), data);
            }
        }
    }
    /**
     * Slides in the panel for the given key and hides that panel's carousel. A trip type name
     * (Airport, Outstation, Package, Lth) opens the trip panel, CARTYPEVIEW the vehicle panel and
     * GOOGLELOCATIONVIEW the location panel. It then reattaches swipe handlers on all three
     * panels. A swipe on the trip panel closes it and any later open panel; on the vehicle panel
     * it also closes location; on location it closes only itself.
     */
    private void showanimation(String packagecheck, View rootView) {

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
            // Swipe right uses the move-right animation and swipe left the slide-out one; both
            // clear the same data and rebuild the carousel.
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
     * Slides a panel out with slide_out, clears its part of the booking, resets the fare text and
     * sets the panel to INVISIBLE. Only 1, 2 and 3 are valid; any other value leaves the panel
     * null, and startAnimation throws.
     */
    private void SwipeRighttoLeft(View view, int slideout) {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out);
        ViewGroup linLayoutParam = null;
        if (slideout == 1) {
            linLayoutParam = (ViewGroup) view.findViewById(R.id.toolbar_view_one);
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
        linLayoutParam.setVisibility(View.INVISIBLE);
        Visible_BooknowButton();


    }

	/**
	 * Static counterpart of SwipeRighttoLeft that uses the move_right_out animation and the static
	 * context, so Toggle and refresh can call it.
	 */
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
		textview.setText("Select location to get fare");
		hiddenPanel.startAnimation(slideLeft);
		hiddenPanel.setVisibility(View.INVISIBLE);
		Visible_BooknowButton();
	}

	/**
	 * Clears the trip part of the booking: id, type, dates, days, destination, tariff and airport
	 * direction. It then shows the trip carousel again. The corporate or personal trip type is
	 * kept.
	 */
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

		booking.setTariffname("0");

		Booking.setAirportToFro(null);

		rootView.findViewById(R.id.fancyCoverFlow).setVisibility(View.VISIBLE);

	}

	/**
	 * Clears the category and model, resets the tariff and shows the vehicle carousel again.
	 */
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

	/**
	 * Clears the pickup. With the coordinates back at 0.0, BookNow_Btn will fall back to the
	 * current location.
	 */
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
	 * Opens the location panel. The title reads DROP ADDRESS when coming from the airport, because
	 * the chosen point is then the drop, and PICKUP ADDRESS for other trips; with no trip id it
	 * keeps its previous text. A click that follows a swipe on the panel slides it out in the
	 * detected direction: RL uses slide_out and LR uses move_right_out.
	 */
	private void showanimationforGoogle(final String google_address) {
		TypefaceTextview titletxt = (TypefaceTextview) rootView
				.findViewById(R.id.txt_picup_drop);
		if (!AppConstants.isEmptyString(booking.getTripid())) {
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
		rootView.findViewById(R.id.fancyCoverFlow3).setVisibility(View.GONE);

		Visible_BooknowButton();
	}

	/**
	 * Shows the book and payment buttons only while all three panels are VISIBLE and hides them
	 * otherwise. The coupon link is hidden in both cases.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private static void Visible_BooknowButton() {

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
	 * Loads package tariffs for the chosen category and model. The model is cleared first, so the
	 * tariff dialog needs a fresh choice. The request takes the trip type from booking, the
	 * category joined with temp_modelid, the current location and city, and the corporate id
	 * chosen by trip type. The response goes to doTariffResponse, which shows the dialog.
	 */
	@SuppressWarnings("deprecation")
	private void getPackageTarifffromServer(String vehicleCategoryName,
			String selectedModelName, String VehicleModelId,
			final Dialog dialog) {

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
			// Category and model travel in one field, for example category 4 with model 17 sends
			// "4|17".
			jsonBody.put("VehicleCategoryId", booking.getVehicleCategoryId()
					+ "|" + temp_modelid);
			jsonBody.put("VendorId", AppConstants.appVendorId);
			jsonBody.put("AppCustomerType", AppConstants.appType);
			jsonBody.put("Lat", String.valueOf(AppConstants.current_latitude));
			jsonBody.put("Lon", String.valueOf(AppConstants.current_longitude));
			jsonBody.put("BookingType", "Advanced");
			jsonBody.put("City", AppConstants.Current_CityName);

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
	 * Keeps tariff rows whose Status is not "false" and whose name is not empty. If any are kept,
	 * it shows the dialog and fills the spinner, whose listener then fills the tariff list. If
	 * none are kept, it closes the spinner and shows the Response of the row at position (0 by
	 * default) when that row failed; if that lookup throws, it shows "No Packages Found". An empty
	 * or missing table does nothing, and the dialog is not shown.
	 */
	private void doTariffResponse(JSONObject jsonObject,
			ProgressDialog progressDialog, final Dialog dialog) {
		if (jsonObject != null) {
			Gson gson = new Gson();

			try {
				mtTariffList = gson.fromJson(jsonObject.toString(),
						tariffList.class);
				HashMap<String, String> mHashMapTariff;
				String tariffname, tariff;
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

		// The dialog is built here but shown only by doTariffResponse, once tariffs arrive.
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
			// Starts at -1, so the first expansion has no earlier group to collapse.
			int previousGroup = -1;

			@Override
			public void onGroupExpand(int groupPosition) {
				if (groupPosition != previousGroup)
					expand_list.collapseGroup(previousGroup);
				previousGroup = groupPosition;
			}
		});

		final View btn_select = dialog.findViewById(R.id.btn_select);

		// Select needs a model name, which the tariff listener sets to the first group's name. It
		// then opens the vehicle panel.
		btn_select.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {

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
				// Cancel clears the model before closing, so the vehicle step starts over on the
				// next attempt.
				booking.setVehicleModelName(null);
				booking.setVehicleModelId(null);
				dialog.dismiss();
			}
		});

	}

	/**
	 * Looks up the address of the given point on a background thread and replaces the shared
	 * progressDialog. When getJSONfromURL's geocode result is OK, it becomes googleselectedaddress
	 * and the pickup address, and the UI thread shows it and runs showslide. A JSON failure falls
	 * back to the platform Geocoder, joining the first match's address lines. The method returns
	 * result as it stands at call time.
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
		Thread thread = new Thread() {

			@Override
			public void run() {
				JSONObject jObj = getJSONfromURL(
						AppConstants.SERVER_URL + "/maps/api/geocode/json?latlng="
								+ lat
								+ ","
								+ lng
								+ "&sensor=true",
						progressDialog);
				try {
					if (jObj.getString("status").equalsIgnoreCase("OK")) {

						AppConstants.googleselectedaddress = jObj
								.getJSONArray("results").getJSONObject(0)
								.getString("formatted_address");
						booking.setmapLocationAddress(AppConstants.googleselectedaddress);
						((Activity) context).runOnUiThread(new Runnable() {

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
					e.printStackTrace();
					// fall back to the platform geocoder
					Geocoder geocoder = new Geocoder(context,
							Locale.getDefault());

					try {
						Message.obtain().setTarget(handler);

						List<Address> addresses = geocoder.getFromLocation(lat,
								lng, 1);

						if (addresses != null && addresses.size() > 0) {
							Address address = addresses.get(0);
							StringBuilder sb = new StringBuilder();
							for (int i = 0; i <= address
									.getMaxAddressLineIndex(); i++) {
								sb.append(address.getAddressLine(i));
							}

							result = sb.toString();
							if (result != null) {
								if (progressDialog.isShowing())
									progressDialog.dismiss();
								((Activity) context).runOnUiThread(new Runnable() {

									@Override
									public void run() {
										AppConstants.googleselectedaddress = result;
										// The word "location" is treated like an empty address, so
										// it is never shown or stored as a pickup.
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

		return result;

	}

    /**
     * Handler for geocoder messages: what 1 takes the address from the data bundle as the pickup
     * address; any other value sets googleselectedaddress to null.
     */
    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String locationAddress;
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    locationAddress = bundle.getString("address");
                    booking.setmapLocationAddress(locationAddress);
                    break;
                default:
                    locationAddress = null;
            }
            AppConstants.googleselectedaddress = locationAddress;
        }
    }

    /**
     * Turns googleselectedaddress into the pickup. Null and the markers "googleselectedaddress"
     * and "location" mean no address yet, so it fetches one with getLocationdetails type 1, which
     * calls back here once the address is real. With a real address, each branch stores it and the
     * current coordinates on the booking and copies Current_CityName into CityName. A package trip
     * with a model then shows the panel and first package fare, another trip with a model requests
     * the fare first, and the rest show the panel directly.
     */
    private void showslide() {
        if (AppConstants.googleselectedaddress != null) {
            if (!AppConstants.googleselectedaddress.equals("googleselectedaddress")) {
                if (!AppConstants.googleselectedaddress.equals("location")) {
                    if (!AppConstants.isEmptyString(booking.getVehicleModelName())) {
                        if (!AppConstants.isEmptyString(booking.getTripid())) {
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
                                getFareestimationDetails(String.valueOf(AppConstants.current_latitude), String.valueOf(AppConstants.current_longitude),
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
     * Blocking HTTP POST of urlString. The response is read as ISO-8859-1 line by line and parsed
     * as JSON, so this must run off the main thread, as showMyLocation does. Every failure closes
     * pDialog and ends in null: with no stream the read throws and leaves result empty, and
     * parsing the empty string throws JSONException.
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
            if (pDialog.isShowing()) pDialog.dismiss();
        }

        // convert response to string
        try {
            // The reader's buffer is 8 characters; each line gets a newline appended before
            // parsing.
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
     * Current-location dialog. It first resolves the address: a marker value or an empty address
     * triggers showMyLocation, and a real address goes to showslide. OK with a real address either
     * estimates the fare from the receiver's current_latitude and current_longitude when a model
     * is chosen, or shows the location panel. The dialog closes on OK only when
     * googleselectedaddress is not null.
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

        txtTitle.setPaintFlags(txtTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        Button btn_ok = (Button) location_dialog.findViewById(R.id.ok_locbutton);
        Button btn_cancel = (Button) location_dialog.findViewById(R.id.cancel_locbutton);

        if (!AppConstants.isEmptyString(AppConstants.googleselectedaddress)) {
            if (!AppConstants.googleselectedaddress.equals("googleselectedaddress")) {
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
        location_dialog.show();
    }

    /**
     * Reformats "yyyy-MM-dd HH:mm:ss" text to "dd-MMM-yyyy", using the default locale's month
     * abbreviation and dropping the time. Unparseable text returns null.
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
     * Bounds for the date picker. The minimum is the given time, and the maximum is now plus
     * ADVANCEBOOKINGDAYS days. A count of 0 keeps the maximum at now, so only today can be picked;
     * a negative count gives 30 days. A count of 7 allows up to a week ahead.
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
     * Prepares the date and time pickers for a trip popup. time is the trip's booking interval as
     * hh:mm, added to now to form timeCalender, the earliest allowed pickup; "02:30" gives now
     * plus 2 h 30 min. The pattern hh is 12-hour, so an hour of 12 parses as 0. A null interval
     * returns before the pickers get start values or listeners.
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
        mYear = mMinimumDate.get(Calendar.YEAR);
        mDay = mMinimumDate.get(Calendar.DAY_OF_MONTH);
        mMonth = mMinimumDate.get(Calendar.MONTH);
        mMinutes = mMinimumDate.get(Calendar.MINUTE);

        mTimePicker.setCurrentHour(timeCalender.get(Calendar.HOUR_OF_DAY));
        mTimePicker.setCurrentMinute(timeCalender.get(Calendar.MINUTE));
        // The date listener clamps a picked date into the setDateTime range field by field. An
        // earlier year, month or day snaps to the minimum date, and a later one to the maximum. It
        // then records the date and restores the earliest time on the time picker.
        mDatePicker.init(timeCalender.get(Calendar.YEAR), timeCalender.get(Calendar.MONTH), timeCalender.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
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
                        mMonth = monthOfYear + 1;
                        mTimePicker.setCurrentHour(timeCalender.get(Calendar.HOUR_OF_DAY));
                        mTimePicker.setCurrentMinute(timeCalender.get(Calendar.MINUTE));
                    }
                });
        // The time listener snaps back to the earliest allowed time whenever the picked date and
        // time fall before the minimum date or before timeCalender.
        mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
                if (mYear == mMinimumDate.get(Calendar.YEAR) && mDay == mMinimumDate.get(Calendar.DAY_OF_MONTH) &&
                        mMonth == mMaximumDate.get(Calendar.MONTH)) {
                    if (hourOfDay <= timeCalender.get(Calendar.HOUR_OF_DAY) || hourOfDay == timeCalender.get(Calendar.HOUR_OF_DAY)) {
                        mTimePicker.setCurrentHour(timeCalender.get(Calendar.HOUR_OF_DAY));
                        if (minute <= timeCalender.get(Calendar.MINUTE))
                            mTimePicker.setCurrentMinute(timeCalender.get(Calendar.MINUTE));
                    }
                }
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
                if (calendar.getTimeInMillis() < timeCalender.getTimeInMillis()) {
                    mTimePicker.setCurrentHour(timeCalender.get(Calendar.HOUR_OF_DAY));
                    mTimePicker.setCurrentMinute(timeCalender.get(Calendar.MINUTE));
                }
            }
        });
    }

    /**
     * Airport popup with date, time and direction. Going to the airport sets the destination
     * address to "Airport"; coming from it sets the pickup address to "Airport". Without a
     * direction it shows a toast and stays open. The time is built as H:mm, so hour 9 and minute 5
     * give "9:05".
     */
    private void Popup_Airport(final View rootView, final String tripid, String presenttime) {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.airport_popup);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        Drawable d = new ColorDrawable(Color.parseColor("#8C000000"));
        dialog.getWindow().setBackgroundDrawable((d));
        dialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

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
                // finalCalender takes the picker values. Seconds keep the current value, and
                // getDateAloneFromDate drops them anyway.
                finalCalender = Calendar.getInstance();
                finalCalender.set(Calendar.DAY_OF_MONTH, mDatePicker.getDayOfMonth());
                finalCalender.set(Calendar.MONTH, mDatePicker.getMonth());
                finalCalender.set(Calendar.YEAR, mDatePicker.getYear());
                finalCalender.set(Calendar.HOUR_OF_DAY, mTimePicker.getCurrentHour());
                finalCalender.set(Calendar.MINUTE, mTimePicker.getCurrentMinute());

                airport_date = getDateAloneFromDate(dateformatter.format(finalCalender.getTime()));
                int minute = finalCalender.get(Calendar.MINUTE);
                int hour = finalCalender.get(Calendar.HOUR_OF_DAY);
                String strMin = minute < 10 ? "0" + minute : String.valueOf(minute);
                airport_time = hour + ":" + strMin;

                String triptype = null;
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

                if (!AppConstants.isEmptyString(triptype)) {
                    try {
                        booking.setTripid(tripid);
                        booking.setTriptype("Airport");
                        SharedPref sharedPref = new SharedPref(getActivity());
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



    /**
     * Month name from the default locale's symbols for 0 to 11; any other number returns "wrong".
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

    /**
     * Shows the trip panel for an airport trip and stores its date and time. Days and the
     * destination fields become "0", replacing the "Airport" destination that the popup set for
     * going to the airport; BookNow_Btn passes "Airport" itself in that case.
     */
    private void StartAnimationfor_Airport_Triptype(String datestr, String timestr, View rootView) {

        showanimation("Airport", rootView);
        TypefaceTextview txt_triptype = (TypefaceTextview) rootView.findViewById(R.id.txt_triptype);
        TypefaceTextview txt_datetime = (TypefaceTextview) rootView.findViewById(R.id.txt_datetime);
        TypefaceTextview txt_noofdays = (TypefaceTextview) rootView.findViewById(R.id.txt_noofdays);
        TypefaceTextview txt_destination = (TypefaceTextview) rootView.findViewById(R.id.txt_destination);
        View layout_two = rootView.findViewById(R.id.layout_two);
        layout_two.setVisibility(View.INVISIBLE);

        txt_triptype.setText("Airport");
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

    /**
     * Outstation popup with days, destination and date-time. Tapping the destination field, or
     * pressing the editor action in the days field with a valid count, opens the destination
     * search. Select with valid days but no destination opens the search instead of confirming.
     * Otherwise Select checks the fields in order and, on success, stores the trip id and type and
     * fills the panel.
     */
    private void Popup_Outstation(final View rootView, final String TRIP_ID, String laterTime) {

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.outstation_popup);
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
        initializeDateTimePicker(laterTime);

        edDays_Outstation = (NeoGramMEditText) dialog.findViewById(R.id.eddays);
        edPlace_Outstation = (NeoGramMEditText) dialog.findViewById(R.id.eddestination);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edDays_Outstation, InputMethodManager.SHOW_IMPLICIT);

        edDays_Outstation.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == 5) {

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
            public void onClick(View v) {
                SearchGooglePlacesToAddress("DESTINATION_OUTSTATION", rootView);
            }
        });

        dialog.findViewById(R.id.btn_select).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (edDays_Outstation.length() != 0
                        && !edDays_Outstation.getText().toString().equals("0")
                        && edPlace_Outstation.length() == 0) {
                    SearchGooglePlacesToAddress("DESTINATION_OUTSTATION", rootView);

                } else {
                    finalCalender = Calendar.getInstance();
                    finalCalender.set(Calendar.DAY_OF_MONTH, mDatePicker.getDayOfMonth());
                    finalCalender.set(Calendar.MONTH, mDatePicker.getMonth());
                    finalCalender.set(Calendar.YEAR, mDatePicker.getYear());
                    finalCalender.set(Calendar.HOUR_OF_DAY, mTimePicker.getCurrentHour());
                    finalCalender.set(Calendar.MINUTE, mTimePicker.getCurrentMinute());

                    String datestr_formss = getDateAloneFromDate(dateformatter.format(finalCalender
                            .getTime()));
                    int min = finalCalender.get(Calendar.MINUTE);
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
     * Shows a long toast on the UI thread, so background threads can call it. The fragment must
     * still be attached.
     */
    private void ShowToast(final String message) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();

            }
        });

    }

    /**
     * Fills the trip panel for outstation with date, time, days and destination. The days text is
     * the count followed directly by "Days", for example "3Days". The destination coordinates were
     * stored earlier by onActivityResult.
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

        booking.setAdvancedBooking_Date(datestr);
        booking.setAdvancedBooking_Time(timestr);
        booking.setAdvancedBooking_NoofDays(days);

    }

    /**
     * Opens the place search with a mode and zero start coordinates. Outstation uses code 5 and
     * the pickup search uses code 6, both matched in onActivityResult. Any other mode still plays
     * the transition but opens nothing.
     */
    private void SearchGooglePlacesToAddress(String mode_name, View rootView) {

        Intent i = new Intent(getActivity(), GooglePlaceSearchActivity.class);
        if (mode_name.equals("DESTINATION_OUTSTATION")) {
            i.putExtra("SEARCHACTIVTY", "Outstation");
            i.putExtra("MODE_NAME", "Outstation");
            i.putExtra("SEARCH_LAT", "0.0");
            i.putExtra("SEARCH_LNG", "0.0");
            startActivityForResult(i, REQUEST_PREBOOK_OUTSTATION_DESTINATION);
        } else if (mode_name.equals("DASH_SEARCH")) {
            i.putExtra("SEARCHACTIVTY", "RIDE_LATER");
            i.putExtra("MODE_NAME", "DASH_SEARCH");
            i.putExtra("SEARCH_LAT", "0.0");
            i.putExtra("SEARCH_LNG", "0.0");
            startActivityForResult(i, REQUEST_DASH_SEARCH);
        }
        getActivity().overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);
    }

    /**
     * Package popup with only date and time. Select stores the trip id and the type Package, then
     * fills the panel.
     */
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

    /**
     * Panel for a package trip. A package has no destination, so the days and destination fields
     * are "0".
     */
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

    /**
     * LTH popup with from date, to date and pickup time. The from-date picker starts at tomorrow.
     * Choosing a from date sets the to date 30 days later and the pickup time to the time the
     * picker was opened. The to-date picker's minimum is one month from now minus a day. The time
     * picker shows a 12-hour dial but stores H:mm. All values go into Booking_Lth's static fields.
     */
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
                        // When a from-date is picked, the pickup time is prefilled with the
                        // current hour and minute; the time picker can change it.
                        Booking_Lth.lth_pickuptime = hour + ":" + (minute < 10 ? "0" + minute : String.valueOf(minute));
                        pickup_time.setText(Booking_Lth.lth_pickuptime);

                    }
                }, cal.get(Calendar.YEAR),
                        cal.get(cal.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH));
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
                if(from_date.length()==0&&to_date.length()==0){
                    Toast.makeText(getContext(),"Please select date",Toast.LENGTH_SHORT).show();
                }else if(from_date.length() == 0||to_date.length()==0){
                    Toast.makeText(getContext(),"Please select date",Toast.LENGTH_SHORT).show();
                }

                else {
                    Calendar cal = Calendar.getInstance();
                    int hour = cal.get(Calendar.HOUR_OF_DAY);
                    int minute = cal.get(Calendar.MINUTE);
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

        // Select requires all three texts. It then stores the trip id and the type Lth, and
        // StartAnimationfor_Lth copies the static values into booking_lth.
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
                        dialog.cancel();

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

    /**
     * Vehicle model dialog, shown only once getVehicleList's response arrives. A spinner selection
     * stores the model and its id. Select needs a model: a package trip (id 1) continues to the
     * tariff dialog, and other trips open the vehicle panel. Cancel clears the model and rebuilds
     * the trip carousel.
     */
    private void Popup_Cartype(View rootView) {
        Cartype_dialog = new Dialog(getActivity());
        Cartype_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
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

                            // Trip id 1 (package) needs a tariff before the vehicle panel can
                            // open.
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
        getVehicleList(booking.getVehicleCategoryId(),rootView);


    }


    /**
     * Panel for an LTH trip. It stores the dates and pickup time on booking_lth and zeroes the
     * days and destination.
     */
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
        booking_lth.setlth_todate(Booking_Lth.lth_todate);
        booking_lth.setlth_NoofDays(0.00);
        booking_lth.setlth_DestinationAddress("0");
        booking_lth.setlth_DestinationAddress_Latitude("0");
        booking_lth.setlth_DestinationAddress_Longitude("0");
    }

    /**
     * Fills the vehicle panel. For LTH the model comes from booking_lth and the fare reads "Bill
     * To Company". For other trips the model comes from booking and the fare text waits for a
     * location.
     */
    private void startAnimationforCarmodeltype(String vehicletype, View rootView) {
        showanimation("CARTYPEVIEW", rootView);

        TypefaceTextview vehicletypetext = (TypefaceTextview) rootView.findViewById(R.id.vehicletype);
        TypefaceTextview modelname = (TypefaceTextview) rootView.findViewById(R.id.modelname_type);
        TypefaceTextview estimationfare = (TypefaceTextview) rootView.findViewById(R.id.estimationfare);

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
     * Requests the models for the category, clearing the current model first. The city is
     * AppConstants.CityName, set by the last geocode, and CorporateId follows the trip type. The
     * non-cancelable spinner closes on response or error.
     */
    private void getVehicleList(String vehicleCategId,View rootview){
        booking.setVehicleModelName(null);
        booking.setVehicleModelId(null);
        SharedPref mSharedPref = new SharedPref(getActivity());

        cartype_progressDialog = new ProgressDialog(getActivity());


        cartype_progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        cartype_progressDialog.setMessage(Html.fromHtml("<font color='#FFFFFF'>Loading ..... </font>"));

        cartype_progressDialog.setCancelable(false);
        cartype_progressDialog.show();


            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("EmpId", mSharedPref.getString("EmpId"));
                jsonObject.put("TripType", booking.getTriptype());
                jsonObject.put("VehicleCategory", booking.getVehicleCategoryId());
                jsonObject.put("City", AppConstants.CityName);
                jsonObject.put("BookingType", "Advance");
                jsonObject.put("VendorId", AppConstants.appVendorId);
                jsonObject.put("AppCustomerType", AppConstants.appType);


                if (booking.getTrip_tpe().equals(AppConstants.CORPORATE))
                    jsonObject.put("CorporateId", mSharedPref.getString("CorporateIdTwo"));
                else
                    jsonObject.put("CorporateId", mSharedPref.getString("CorporateId"));


                Log.e("parms","#"+jsonObject.toString());
                Log.e("url","#"+ AppConstants.DRIVE_Vehicle_ModelDetails());

                MyJson_ObjectRequest request = new MyJson_ObjectRequest(Request.Method.POST, AppConstants.DRIVE_Vehicle_ModelDetails(), jsonObject, new Response.Listener<JSONObject>() {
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
                AppController.getInstance().addToRequestQueue(request, AppConstants.tag_json_obj, getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    /**
     * Shows the dialog, then fills the spinner and the expandable list from Table. Each model is
     * one group with its description as its only child, and spinner row i matches
     * Vehicle_ModelName i.
     */
    private void doResponse_vehiclemodellist(JSONObject Result, ProgressDialog progressDialog) {
        SharedPref mSharedPref = new SharedPref(getActivity());

        Cartype_dialog.show();


        if (Result != null) {
            try {
                JSONArray jsonArray = Result.getJSONArray("Table");

                Vehicle_ModelName.clear();
                VehicleModelName.clear();
                ArrayList<Group> models = new ArrayList<Group>();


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
                    // The model list below the spinner: each model with its description.
                    Group group = new Group();
                    group.setName(jsonResponse.optString("ModelName"));
                    Child child = new Child();
                    child.setName(jsonResponse.optString("ModelDescription"));
                    ArrayList<Child> description = new ArrayList<Child>();
                    description.add(child);
                    group.setItems(description);
                    models.add(group);

                }

                model_spinner.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, VehicleModelName));
                exList.setAdapter(new ExpandListTariffAdapter(getActivity(), models));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            dismiss_Dialog(Cartype_dialog);
            NoVehicleList(Result);
        }


    }



    /**
     * Parser for a CarModel response. When the first row's Status is "true", it selects the first
     * model and opens the vehicle panel; otherwise it shows a toast and closes the dialog. Tapping
     * a group in the list sets the model by group index.
     */
    private void doResponse(JSONObject response, ProgressDialog progressdialog) {

        SharedPref mSharedPref = new SharedPref(getActivity());

        ArrayList<Group> vehiclecategory = new ArrayList<Group>();
        ArrayList<Child> childrenList = new ArrayList<Child>();
        childrenList.clear();
        vehiclecategory.clear();
        if (response != null) {
            mcarModel = new Gson().fromJson(response.toString(), CarModel.class);

            if (mcarModel != null) {
                if (mcarModel.getTable().size() > 0) {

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
                if (currentView != null) {
                    currentView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }
                v.setBackgroundColor(Color.parseColor("#EEEEEE"));
                currentView = v;
                booking.setVehicleModelName(mcarModel.getTable().get(groupPosition).getModelName());
                booking.setVehicleModelId(mcarModel.getTable().get(groupPosition).getModelId());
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
                return false;
            }
        });


    }

    /**
     * Shows the Response of a Table object; a Table array throws and is only logged.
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
     * Closes Cartype_dialog when it is showing.
     */
    private void dismiss_Dialog(Dialog dialog) {
        if (Cartype_dialog.isShowing())
            Cartype_dialog.dismiss();

    }


    /**
     * Posts the advance booking. Name and mobile come from preferences unless the fragment was
     * opened for another person. Tariff is the chosen tariff name unless it is empty or "0".
     * BookingType is corporate whenever SpecialHideSatus is "true" and the trip type otherwise.
     * The wallet fields are fixed "NA" or "0". The first Table row of the response goes to
     * BookingResponse.
     */
    private void AdvancedBooking(String traiptype, String pickupdate, String ridetime, String ridedays, String pickup_location, String vechiletype, String VechileModel, String Pickup_locaadd, double pickup_lat, double pickup_lng, String dest_lat, String dest_lng, String coupon, String city, String paymenttype) {
        SharedPref preferencedata = new SharedPref(context);
        ProgressDialog  progressDialog = new ProgressDialog(context);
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

            if(preferencedata.getString(AppConstants.SpecialHideSatus).equalsIgnoreCase("true")){
                request_login.put("BookingType",AppConstants.CORPORATE);
            }else{
                request_login.put("BookingType",booking.getTrip_tpe());
            }

            request_login.put("UserName", Name);
            request_login.put("EmailId", preferencedata.getString("USER_EMAIL"));
            request_login.put("MobileNo", MobileNo);
            request_login.put("PickUpLat", pickup_lat);
            request_login.put("PickUpLon", pickup_lng);
            request_login.put("DropLat", dest_lat);
            request_login.put("DropLon", dest_lng);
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
            // Records the trip type as BookingType_ before the request is queued, replacing the
            // corporate default written in init.
            preferencedata.putString("BookingType_", booking.getTrip_tpe());

            MyJson_ObjectRequest objectRequest = new MyJson_ObjectRequest(Request.Method.POST, AppConstants.DRIVE_BookingWithWallets(), request_login, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    Log.e("onResponse", "#" + response);
                    try {
                        JSONObject objtcont = new JSONObject(response.toString());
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


    /**
     * On Status "true", the trip type and coupon become "0", which the location carousel treats as
     * unset, and the job number opens ConfirmBooking. Otherwise the server's message is shown
     * under the title "Invalid".
     */
    private void BookingResponse(JSONObject bookingresponse) {
        try {
            if (!bookingresponse.equals(null)) {
                String status = bookingresponse.optString("Status");
                Log.e("status", status);
                if (status.equals("true")) {
                    booking.setTriptype("0");
                    booking.setCoupon("0");

                    GetDetails(bookingresponse);
                } else {
                    try {
                        showDialogtoselectTriptype(bookingresponse.optString("Response"), "Invalid");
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
     * LTH booking post with trip type id 18. Several keys are spelled differently from
     * AdvancedBooking's (PickupLoc, PickUPLat, PickUPLon, PaymetType), and changing a spelling
     * changes what the server receives. The top-level Status and Response decide the dialog shown.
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
            request_login.put("BookingType", booking.getTrip_tpe());
            request_login.put("EmpId", preferencedata.getString("EmpId"));
            request_login.put("VendorId", AppConstants.appVendorId);
            request_login.put("AppCustomerType",AppConstants.appType);
            request_login.put("CouponCode", coupon);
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
                        // The body is not unpacked from Table. The top-level Response text is shown,
                        // under "Booking Confirmed" only when Status is "true", as in BookingResponse.
                        if (response.optString("Status").equals("true"))
                            showLthJobBookingDialog( response.optString("Response"), "Booking Confirmed");
                        else
                            showDialogtoselectTriptype(response.optString("Response"), "Invalid");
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
     * Takes the job number, vehicle assignment status and message from the booking row.
     */
    private void GetDetails(JSONObject row) {

        gotoSuccesfullyBookedPage(row.optString("JobNo"), row.optString("VehicleAssignStatus"), row.optString("Message"));

    }

    /**
     * Replaces the screen with ConfirmBooking, passing the job number and view LATER_BOOKING, and
     * blanks the custom title. The transaction is not added to the back stack.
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
     * Posts the whole favourites string to the server together with the app's corporate id.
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


    /**
     * Shows the response and marks the favourite icon pressed, whatever the status.
     */
    private void doFavouriteResponse(JSONObject jsonObject) {
        SharedPref pref = new SharedPref(context);

        if (!jsonObject.equals(null)) {
            String status = jsonObject.optString("Status");
            ShowToast(jsonObject.optString("Response"));
            img_favourite.setImageResource(R.mipmap.favourite_state_pressed);
        }
    }

    /**
     * Validates a coupon with the server. VehicleCategory is booking.getVehicleCategory(); when
     * that is null, JSONObject.put drops the key from the request.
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


    /**
     * An accepted code is stored on the booking. The dialog switches to its applied layout and
     * closes after 4 seconds, and the coupon link becomes blue text whose click does nothing. A
     * rejected code resets the coupon to "0".
     */
    private void doCouponResponse(JSONObject jsonObject, String code) {
        if (!jsonObject.equals(null)) {
            String status = jsonObject.optString("Status");
            if (status.equals("true")) {
                ShowToast(jsonObject.optString("Response"));
                final Handler handler = new Handler();
                coupon_dialog.findViewById(R.id.haveacouponlayout).setVisibility(View.GONE);
                coupon_dialog.findViewById(R.id.couponappliedlayout).setVisibility(View.VISIBLE);
                booking.setCoupon(code);
                hideKeyBoardWhenOpen();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        coupon_dialog.dismiss();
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
                booking.setCoupon("0");
                ShowToast(jsonObject.optString("Response"));
            }
        }
    }

    /**
     * Fare check before a wallet is accepted. It estimates the ride from the booking's pickup,
     * destination, category and model. A network error skips the estimate and applies the fixed
     * 150 minimum through doMinamountProcess.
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
            request.put("TypeofTrip", booking.getTriptype());
            request.put("EmpId", preferencedata.getString("EmpId"));
            request.put("BookingType", "Advanced");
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
                    doMinamountProcess(selectedMode);
                }
            }) {
            };

            AppController.getInstance().addToRequestQueue(objectRequest, AppConstants.tag_json_obj, getActivity());

        } catch (Exception e) {
            e.printStackTrace();

        }
    }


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


    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }


    /**
     * On Status "true", MinBalance without "Rs." becomes the required balance, so "Rs.200" gives
     * 200.0. A stored wallet balance below it opens the insufficient-funds dialog; otherwise the
     * wallet is selected. For the second wallet, a drop address of "NA" uses the fixed minimum
     * instead. A status other than "true" also falls back to the fixed minimum.
     */
    private void doFareEstResponse(JSONObject response, String type) {

        if (response != null) {
            try {
                if (response.getString("Status").equals("true")) {

                    String TotalDistance = response.getString("TotalDistance");
                    String Total_Time = response.getString("TotalTime");
                    String Total_Fare = response.getString("TotalFare");
                    String Min_amount = response.getString("MinBalance").replace("Rs.", "");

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
                    String error = response.getString("Response");
                    doMinamountProcess(type);

                }
            } catch (JSONException errors) {
                errors.printStackTrace();
            }
        }

    }

    /**
     * Fixed 150 minimum for either wallet. A balance of "120" opens the insufficient-funds dialog,
     * and "150" or more selects the wallet. An empty balance does nothing, and a non-numeric one
     * throws and is caught.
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
            dialog.setCancelable(false);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

            Window window = dialog.getWindow();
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

        // Estimates the fare for a pickup, using the stored destination coordinates, which are "0"
        // for package and airport trips. Success goes to doFareResponse. An error still opens the
        // panel through showaddress, without a fare.
        final SharedPref sharedPref = new SharedPref(getActivity());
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
            if (booking.getTrip_tpe().equals(AppConstants.CORPORATE)) {
                paramObject.put("CorporateId", sharedPref.getString("CorporateIdTwo"));
            } else {
                paramObject.put("CorporateId", sharedPref.getString("CorporateId"));
            }
            Log.e("parms", "#" + paramObject.toString());

            MyJson_ObjectRequest jsonRequest = new MyJson_ObjectRequest(Request.Method.POST, AppConstants.DRIVE_EstimateRideForBooking(), paramObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    progressDialog.dismiss();
                    Log.e("onResponse", "#" + response);
                    try {
                        JSONObject responseobj = new JSONObject(response.toString());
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
     * Shows TotalFare, or a prompt when Status is not "true". It then reloads favourites, sets the
     * icon for the pickup address, opens the location panel and shows the address.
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

                refreshView(0);
                Checkitisfavouriteornot(img_favourite, String.valueOf(booking.getMapLocationAddress()));
                showanimationforGoogle("GOOGLELOCATIONVIEW");
                txt_googleaddress.setText(address);


            } catch (JSONException errors) {
                errors.printStackTrace();
            }
        }
    }


    /**
     * Fallback when the estimate fails: same steps as doFareResponse, with the prompt text in
     * place of a fare.
     */
    private void showaddress(String address) {
        TypefaceTextview txtestimationfare = (TypefaceTextview) rootView.findViewById(R.id.estimationfare);

        txtestimationfare.setText("Select location to get Fare");
        refreshView(0);
        Checkitisfavouriteornot(img_favourite, String.valueOf(booking.getMapLocationAddress()));
        showanimationforGoogle("GOOGLELOCATIONVIEW");

        txt_googleaddress.setText(address);

    }

    /**
     * Redraws the panels from the static booking after the fragment is rebuilt. A known trip type
     * reopens only that trip panel; with no trip type, a stored category reopens the vehicle
     * panel.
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
        // save != 0 uploads the string before parsing. The three lists are cleared and refilled in
        // order, so index i in each describes one favourite; "12.9|77.5|A~" gives latitude 12.9,
        // longitude 77.5 and address A. A record with fewer than three fields throws out of the
        // method.
        SharedPref sharedPref = new SharedPref(context);
        if (!AppConstants.isEmptyString(sharedPref.getString(AppConstants.FavouriteDetails))) {
            String favourites = sharedPref.getString(AppConstants.FavouriteDetails);
            if (save != 0) {
                SaveFavouritestoServer(favourites);
            }
            Log.e("favourites", "@" + favourites);
            String[] places = favourites.split("~");
            favourite_lat.clear();
            favourite_long.clear();
            favourite_address.clear();
            for (int i = 0; i < places.length; i++) {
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
     * Static full reset of the shared booking, the LTH fields, the payment choice and the person
     * fields; the trip type is set again from CorpBookingStatus. It uses the static context and
     * btn_payment, so a fragment must have been initialised.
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
        booking.setTariffname("0");
        booking.setCoupon("0");
        btn_payment.setText("Select Payment");
        selectedPosition = -1;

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

    /**
     * On each return to the screen: marks the screen as ride-later and reloads favourites, so the
     * three-favourite check sees changes made on the delete screen. When GPS is off, it starts the
     * settings check.
     */
    @Override
    public void onResume() {
        super.onResume();
        SharedPref sharedPref = new SharedPref(context);
        sharedPref.putString("DASHBOARD_SCREEN", "RIDE_LATER");
        refreshView(0);

        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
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

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Disconnects the Play services client, stops LocationService and closes the shared spinner.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            if (mGoogleApiClient != null) {
                mGoogleApiClient.disconnect();
            }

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

    /**
     * Clears the static booking so the next instance starts empty, then stops the location
     * service.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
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

    /**
     * Stops the location service and unregisters the receiver. If the receiver was already
     * unregistered, the call throws and the catch ignores it.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {

            context.stopService(new Intent(context, com.product.jendrive.utils.LocationService.class));
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            context.unregisterReceiver(broadcastReceiver);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static class ListContent {
        public TextView name;
    }

    /**
     * Fills the package list for the chosen tariff and stores the tariff name on the booking.
     * Tariff holds "#"-separated "group|child" entries; in each child ":" becomes ",", and the
     * second piece becomes a package fare. "Sedan|4Hr:500#SUV|4Hr:700" gives groups Sedan and SUV
     * and fares "500" and "700", and the first group becomes the model name. An empty or "NA"
     * tariff shows an empty list and leaves packagefare as it was.
     */
    public class CustomPackageTariffItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            try {
                // The model is cleared first, so a new tariff never keeps the previous tariff's
                // model.
                booking.setVehicleModelName(null);
                Booking.setVehicleModelId(null);
                final ArrayList<Group> list = new ArrayList<>();
                list.clear();


                Log.e("tariffnames","@#"+tariffDetails.get(pos).get("TariffName"));
                booking.setTariffname(tariffDetails.get(pos).get("TariffName"));
                String TariffData = tariffDetails.get(pos).get("Tariff");

                Log.e("TariffData","@#"+TariffData);

                if(!AppConstants.isEmptyString(TariffData)) {
                    if (!TariffData.equals("NA")) {
                        try {
                            // Entries are separated by '#', each entry is "group|child"
                            String[] Cartype = TariffData.split("#");

                            packagefare.clear();
                            for (int i = 0; i < Cartype.length; i++) {
                                if (Cartype[i].length() > 0) {
                                    String groupdata = Cartype[i].split("\\|")[0];
                                    String childrendata = Cartype[i].split("\\|")[1];

                                    Group gru1 = new Group();
                                    gru1.setName(groupdata);
                                    Child ch1 = new Child();

                                    ch1.setName(childrendata);
                                    ArrayList<Child> ch_list = new ArrayList<Child>();
                                    ch_list.add(ch1);
                                    gru1.setItems(ch_list);
                                    list.add(gru1);
                                    String packagefares = childrendata.replaceAll(":", ",");
                                    fareParts = packagefares.split(",");
                                    String childtarifffare = fareParts[1];
                                    packagefare.add(childtarifffare);
                                }
                            }
                            if (list.size() > 0) {
                                ExpTariffAdapter = new ExpandListTariffAdapter(getActivity(), list);
                                expand_list.setAdapter(ExpTariffAdapter);
                                booking.setVehicleModelName(list.get(0).getName());

                            }

                            // Tapping a group makes its name the booking's model.
                            expand_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                                @Override
                                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                                    booking.setVehicleModelName(list.get(groupPosition).getName());
                                    return false;
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }else {
                        try {
                            ExpTariffAdapter = new ExpandListTariffAdapter(getActivity(), list);
                            expand_list.setAdapter(ExpTariffAdapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }else {
                    try {
                        ExpTariffAdapter = new ExpandListTariffAdapter(getActivity(), list);
                        expand_list.setAdapter(ExpTariffAdapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

    }

    /**
     * Holder for one tariff name row.
     */
    private class ViewHolder {
        TextView TariffName;

    }

    /**
     * Spinner adapter over tariffDetails that shows each TariffName; row i is tariffDetails entry
     * i.
     */
    public class TariffNameAdapter extends BaseAdapter {
        ArrayList<HashMap<String, String>> tariffnames;
        Context context;

        public TariffNameAdapter(Context context, ArrayList<HashMap<String, String>> tariffnames) {
            this.context = context;
            this.tariffnames = tariffnames;

        }

        @Override
        public int getCount() {
            return tariffnames.size();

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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            LayoutInflater inflater = getActivity().getLayoutInflater();
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.favouritelist, null);
                holder = new ViewHolder();
                holder.TariffName = (TextView) convertView.findViewById(R.id.txt_location);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.TariffName.setText(tariffnames.get(position).get("TariffName"));
            return convertView;
        }
    }
    /**
     * Carousel adapter that draws each trip type's image from its URL with Picasso, with a
     * placeholder while loading and a fallback image on error. Items are calculateSize() minus 70
     * wide and calculateSize() tall. A recycled view is rebound, not rebuilt.
     */
    private class ViewGroupExampleAdapter_Triptype extends FancyCoverFlowAdapter {
        private Context c;

        String mode;
        int images[];
        List<TripTypeList> TripTypeList;
        FancyCoverFlow fancyCoverFlow;
        public ViewGroupExampleAdapter_Triptype(String mode, Context c, int images[], List<TripTypeList> TripTypeList,FancyCoverFlow mFancyCoverFlow) {
            this.mode=mode;
            this.c = c;
            this.images=images;
            this.TripTypeList=TripTypeList;
            this.fancyCoverFlow=mFancyCoverFlow;
        }

        @Override
        public int getCount() {
            return TripTypeList.size();

        }

        @Override
        public Integer getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {

            if (reuseableView != null) {
                customViewGroup = (CustomViewGroup) reuseableView;
            } else {
                customViewGroup = new CustomViewGroup(viewGroup.getContext());
                int size = calculateSize();
                customViewGroup.setLayoutParams(new Gallery.LayoutParams(size-70, size));// set width and height both
            }

            customViewGroup.getTextView().setTextColor(Color.BLACK);

            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/AvenirNextLTPro-Regular.otf");
            customViewGroup.getTextView().setTypeface(font);
            customViewGroup.getTextView().setVisibility(View.GONE);
            Picasso.with(getActivity())
                    .load(TripTypeList.get(i).getTripImage())
                    .error(R.mipmap.car_dash)
                    .placeholder(R.drawable.progress_animation)
                    .into(customViewGroup.getImageView());

            this.notifyDataSetChanged();
            return customViewGroup;
        }
    }
    /**
     * Single-item variant, used when the trip list has exactly one entry.
     */
    private class ViewGroupExampleAdapter_TriptypeFalse extends FancyCoverFlowAdapter {
        private Context c;

        String mode;
        int images[];
        List<TripTypeList> TripTypeList;
        FancyCoverFlow fancyCoverFlow;
        public ViewGroupExampleAdapter_TriptypeFalse(String mode, Context c, int images[], List<TripTypeList> TripTypeList,FancyCoverFlow mFancyCoverFlow) {
            this.mode=mode;
            this.c = c;
            this.images=images;
            this.TripTypeList=TripTypeList;
            this.fancyCoverFlow=mFancyCoverFlow;
        }

        @Override
        public int getCount() {
            return TripTypeList.size();
        }

        @Override
        public Integer getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {

            if (reuseableView != null) {
                customViewGroup = (CustomViewGroup) reuseableView;
            } else {
                customViewGroup = new CustomViewGroup(viewGroup.getContext());
                int size = calculateSize();
                customViewGroup.setLayoutParams(new Gallery.LayoutParams(size-70, size));// set width and height both
            }

            customViewGroup.getTextView().setTextColor(Color.BLACK);

            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/AvenirNextLTPro-Regular.otf");
            customViewGroup.getTextView().setTypeface(font);
            customViewGroup.getTextView().setVisibility(View.GONE);
            // Always shows the first trip type's image
            Picasso.with(getActivity())
                    .load(TripTypeList.get(0).getTripImage())
                    .error(R.mipmap.car_dash)
                    .placeholder(R.drawable.progress_animation)
                    .into(customViewGroup.getImageView());

            this.notifyDataSetChanged();
            return customViewGroup;
        }
    }

    /**
     * Adapter for the location options; each image loads from its ImagePath.
     */
    private class ViewGroupExampleAdapter_Location extends FancyCoverFlowAdapter {
        private Context c;

        String mode;
        List<com.product.jendrive.model.LocationDetail> LocationDetail;
        public ViewGroupExampleAdapter_Location(String mode, Context c,List<com.product.jendrive.model.LocationDetail> LocationDetail) {
            this.mode=mode;
            this.c = c;
            this.LocationDetail=LocationDetail;

        }

        @Override
        public int getCount() {
            return LocationDetail.size();

        }

        @Override
        public Integer getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {


            if (reuseableView != null) {
                customViewGroup = (CustomViewGroup) reuseableView;
            } else {
                customViewGroup = new CustomViewGroup(viewGroup.getContext());
                int size = calculateSize();
                customViewGroup.setLayoutParams(new Gallery.LayoutParams(size-70, size));
            }

            Picasso.with(getActivity())
                    .load(LocationDetail.get(i).getImagePath())
                    .error(R.mipmap.car_dash)
                    .placeholder(R.drawable.progress_animation)
                    .into(customViewGroup.getImageView());

            customViewGroup.getTextView().setTextSize(10);
            customViewGroup.getTextView().setTextColor(Color.BLACK);

            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/AvenirNextLTPro-Regular.otf");
            customViewGroup.getTextView().setTypeface(font);
            customViewGroup.getTextView().setVisibility(View.GONE);
            this.notifyDataSetChanged();
            return customViewGroup;
        }
    }

    /**
     * Adapter for vehicle categories; each image loads from CategoryImage1.
     */
    private class ViewGroupExampleAdapter_CategoryTypeList extends FancyCoverFlowAdapter {
        private Context c;

        String mode;
        List<CategoryTypeList> CategoryTypeList;
        public ViewGroupExampleAdapter_CategoryTypeList(String mode, Context c,List<CategoryTypeList> CategoryTypeList) {
            this.mode=mode;
            this.c = c;
            this.CategoryTypeList=CategoryTypeList;



        }

        @Override
        public int getCount() {
            return CategoryTypeList.size();
        }

        @Override
        public Integer getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {


            if (reuseableView != null) {
                customViewGroup = (CustomViewGroup) reuseableView;
            } else {
                customViewGroup = new CustomViewGroup(viewGroup.getContext());
                int size = calculateSize();
                customViewGroup.setLayoutParams(new Gallery.LayoutParams(size-70, size));
            }

            Picasso.with(getActivity())
                    .load(CategoryTypeList.get(i).getCategoryImage1())
                    .error(R.mipmap.car_dash)
                    .placeholder(R.drawable.progress_animation)
                    .into(customViewGroup.getImageView());

            customViewGroup.getTextView().setTextSize(10);
            customViewGroup.getTextView().setTextColor(Color.BLACK);

            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/AvenirNextLTPro-Regular.otf");
            customViewGroup.getTextView().setTypeface(font);
            customViewGroup.getTextView().setVisibility(View.GONE);
            this.notifyDataSetChanged();
            return customViewGroup;
        }
    }

    /**
     * Single-item category variant, used when there is exactly one category.
     */
    private class ViewGroupExampleAdapter_CategoryTypeFalse extends FancyCoverFlowAdapter {
        private Context c;

        String mode;
        List<CategoryTypeList> CategoryTypeList;
        public ViewGroupExampleAdapter_CategoryTypeFalse(String mode, Context c,List<CategoryTypeList> CategoryTypeList) {
            this.mode=mode;
            this.c = c;
            this.CategoryTypeList=CategoryTypeList;



        }

        @Override
        public int getCount() {
            return CategoryTypeList.size();

        }

        @Override
        public Integer getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {

            if (reuseableView != null) {
                customViewGroup = (CustomViewGroup) reuseableView;
            } else {
                customViewGroup = new CustomViewGroup(viewGroup.getContext());
                int size = calculateSize();
                customViewGroup.setLayoutParams(new Gallery.LayoutParams(size-70, size));
            }

            // Always shows the first category's image
            Picasso.with(getActivity())
                    .load(CategoryTypeList.get(0).getCategoryImage1())
                    .error(R.mipmap.car_dash)
                    .placeholder(R.drawable.progress_animation)
                    .into(customViewGroup.getImageView());

            customViewGroup.getTextView().setTextSize(10);
            customViewGroup.getTextView().setTextColor(Color.BLACK);

            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/AvenirNextLTPro-Regular.otf");
            customViewGroup.getTextView().setTypeface(font);
            customViewGroup.getTextView().setVisibility(View.GONE);
            this.notifyDataSetChanged();
            return customViewGroup;
        }
    }

    /**
     * Payment mode rows, each with one radio button. Tapping a radio stores its row index in the
     * static selectedPosition and redraws all rows, so only that one stays checked. The position
     * tag is set on every bind, so a recycled row reports its current index.
     */
    public class PaymentAdapter extends BaseAdapter {
        Activity context;
        Dialog dialog;
        ArrayList<String> payment_arraylist;

        public PaymentAdapter(Activity context, ArrayList<String> payment_arraylist, Dialog dialog) {
            this.context = context;
            this.payment_arraylist = payment_arraylist;
            this.dialog = dialog;
        }

        @Override
        public int getCount() {
            return payment_arraylist.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            LayoutInflater inflater = context.getLayoutInflater();
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.cancelreasons, null);
                holder = new ViewHolder();
                holder.txt_location = (TypefaceTextview) convertView.findViewById(R.id.txt_location);
                holder.radioButton = (AppCompatRadioButton) convertView.findViewById(R.id.radionbtn);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.txt_location.setText(payment_arraylist.get(position));
            holder.radioButton.setChecked(position == selectedPosition);
            holder.radioButton.setTag(position);
            holder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    selectedPosition = (Integer) v.getTag();
                    notifyDataSetChanged();

                }
            });

            return convertView;
        }

        /**
         * Holder for a payment row's label and radio.
         */
        public class ViewHolder {
            TypefaceTextview txt_location;
            AppCompatRadioButton radioButton;
        }
    }
}
