/*
 * Shows one booked drive on a map and keeps it current: the job id from the launching intent is
 * posted to the booking-details endpoint, the reply is read by Gson into TrackTrip, and
 * getDetailsofTracking hands row 0 to doTrackingProcess, which picks the panels, markers, route or
 * receipt by job status. Follow-up fetches are rescheduled every 10 seconds through fetchHandler,
 * and through the static ShowLocation timer on some paths, until a reply with status 9 or a
 * cancel. Fused location updates keep current_latitude and current_longitude for the my-location
 * button, customer care and the SOS flow, which texts the stored emergency contacts and posts
 * panic data.
 */
package com.product.jendrive.Home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.product.jendrive.R;
import com.product.jendrive.DashboardFragment.SlidingMenuActivity;
import com.product.jendrive.Home.Base.DriveBaseActivity;
import com.product.jendrive.Home.model.ReceiptActivity;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.cview.TypefaceBoldTextview;
import com.product.jendrive.cview.TypefaceTextview;
import com.product.jendrive.model.SingletonClass;
import com.product.jendrive.model.TrackTrip;
import com.product.jendrive.utils.Asyntask;
import com.product.jendrive.utils.CustomVolleyRequestQueue;
import com.product.jendrive.utils.SharedPref;
import com.product.jendrive.volley.AppController;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the Google API client, location, camera, map-ready, settings-result, click and Volley
 * callbacks itself, so get_TripDetails can pass this as both listener and error listener and every
 * booking reply ends in onResponse or onErrorResponse below. Static fields such as ShowLocation,
 * StopTracking and LoadDriverimage are shared by every instance in the process; init and
 * Initialize reset the last two.
 */
public class TrackTripActivity extends DriveBaseActivity implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, LocationListener,
		GoogleMap.OnCameraChangeListener, OnMapReadyCallback, ResultCallback<LocationSettingsResult>, OnClickListener,
		Listener, ErrorListener {

	static SingletonClass instanceOne = SingletonClass.getInstance();
	private boolean Flag;
	/**
	 * Queue carrying the REQUEST_TAG booking fetches; get_TripDetails replaces it on each call
	 * with the one CustomVolleyRequestQueue returns, and Track, the lifecycle methods and both
	 * booking callbacks cancel its tagged requests so fetches still in flight are dropped.
	 */
	private RequestQueue mQueue;
	private boolean showprogress = true;
	SharedPref sharedPref;
	ProgressDialog progressDialog;
	private ImageLoader imageLoader;
	TypefaceTextview txt_driver_name, txt_driver_vehicle_number, txt_vehicletype, txt_mesg, txt_otptext;
	TypefaceBoldTextview txt_title;
	ImageView driver_image, image_calldriver, img_customercare, image_rating_driver;
	TextView img_myloction_text, text_rating_driver;
	LinearLayout text_cancel, layout_calldriver, layout_support, layout_driver_rating;
	private boolean Trackingvehicle = false;
	/**
	 * Static, so shared by all instances; init clears it and DriverImage sets it once a driver
	 * bitmap arrives, after which later polls leave the driver picture alone.
	 */
	private static boolean LoadDriverimage;
	private static boolean clickClose;
	private GoogleMap googleMap;
	private MediaPlayer mp;
	String jobId, job_message, job_type, job_response;
	String job_from;
	String loginpref;
	private Dialog alertDialog;
	/**
	 * latitude and longitude hold the last known position from showMyLocationOnFirstTimeLanch and
	 * are used by showPickup when there is no pickup point; current_latitude and current_longitude
	 * are also refreshed by every onLocationChanged and feed the SOS, customer-care and
	 * my-location actions. All four stay 0.0 until a position arrives.
	 */
	double latitude, longitude, current_longitude, current_latitude;
	/**
	 * Address text for the user's spot, filled by RequestCustomerCare through getAddress only
	 * while it is still empty, so later requests reuse the first lookup; DoSendAlertPanicData
	 * sends whatever it holds, including null.
	 */
	String address;
	/**
	 * Address lines joined by sendalert, or its fallback sentence, placed in the SOS text
	 * messages.
	 */
	String location;
	/**
	 * Static timer behind the older polling path: startTrackingVehicle schedules a one-shot fetch
	 * on it, and the lifecycle methods, cancelloadingpage and Trackingvehiclefalse cancel it.
	 * Being static, it is shared by every instance.
	 */
	static Timer ShowLocation;
	/**
	 * Holds the one pending booking fetch. Each poster removes what is pending before posting, so
	 * pauses, resumes and taps do not start a second chain; onDestroy removes it.
	 */
	private final Handler fetchHandler = new Handler();
	/**
	 * Extra SMS bodies for devices below Lollipop, where sendalert sends the alert, the location
	 * line and the map link as separate texts.
	 */
	private String SecondMessage = "", ThirdMessage = "";
	String Message;
	private GoogleApiClient mGoogleApiClient;
	private LocationRequest locationRequest;
	CustomAdapter customAdapter;
	/**
	 * Request code for the location-settings resolution dialog; onActivityResult matches it to
	 * start updates after the user agrees.
	 */
	protected static final int REQUEST_CHECK_SETTINGS = 1;
	private LocationSettingsRequest mLocationSettingsRequest;
	Marker pickupmarker, dropmarker;
	Marker vehiclelocationmarker;
	private boolean trackvehicle;
	private SendAlertMsgData mAuthTask = null;
	/**
	 * Latest booking parsed by Gson. A later reply that fails to parse leaves it as it was;
	 * CallDriver and the polling decision in onResponse read it.
	 */
	TrackTrip mTrackTrip;
	String res = null;
	ArrayList<String> contactNames = new ArrayList<String>();
	ArrayList<String> contactNumbers = new ArrayList<String>();
	/**
	 * Cancel reasons from the last doCancelResponse; the same list object is shown by
	 * CustomAdapter and indexed by selectedPosition.
	 */
	ArrayList<String> reasonslist = new ArrayList<String>();
	/**
	 * Numbers the SOS senders collect from the stored emergency details; cleared at the start of
	 * each send.
	 */
	private ArrayList<String> alertNumbers = new ArrayList<String>();
	int count;
	/**
	 * Index of the checked cancel reason, shared by CustomAdapter and the confirm button. It
	 * starts at 0, the first reason, and is not reset when the picker is opened again, so the
	 * earlier choice stays checked.
	 */
	int selectedPosition = 0;
	/**
	 * Tag on every booking-details request sent through mQueue, so cancelAll(REQUEST_TAG) removes
	 * just those and leaves other requests alone.
	 */
	public static final String REQUEST_TAG = "TrackVolleyActivity";
	SupportMapFragment mapFragment;
	/**
	 * True means the next vehicle marker must load its image from the network;
	 * addMarkerto_GoogleMap sets it false once a custom icon is placed and true when it falls back
	 * to the stock car icon, and onStop and onDestroy set it true again.
	 */
	Boolean vehicle_locationmarker = true;
	/**
	 * Duration text from the last distance-matrix reply, returned by GetDurationresponse.
	 */
	String textduration;
	/**
	 * Last scaled vehicle icon, reused when no new image is loaded; null means the stock car icon
	 * is drawn.
	 */
	BitmapDescriptor descriptor = null;
	/**
	 * Static stop flag: cancelloadingpage sets it, Initialize clears it, and doTripProcess does
	 * not restart the timer while it is set.
	 */
	private static boolean StopTracking;

	/**
	 * Zoom limit and world size for getBoundsZoomLevel: at zoom 0 the Mercator world map is 256 by
	 * 256 pixels and each zoom step doubles it; results are capped at 21.
	 */
	private static final int ZOOM_MAX = 21;
	private static final int WORLD_PX_HEIGHT = 256;
	private static final int WORLD_PX_WIDTH = 256;
	/**
	 * Earth radius in metres used by move and its helpers to turn metre offsets into degrees.
	 */
	private static final double EARTHRADIUS = 6366198;
	/**
	 * Natural log of 2; zoom divides by it to turn a natural logarithm into a base-2 one.
	 */
	private final static double LN2 = .693147180559945309417;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before init, since every helper it runs finds views by id.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_track_trip);
		init();
	}

	/**
	 * Order matters: sharedPref and the progress dialog exist before Initialize starts the first
	 * fetch, and Toolbarinit assigns text_cancel and txt_title, which doTrackingProcess changes on
	 * every reply. One try covers all steps, so an exception in Toolbarinit skips Initialize and
	 * SetMap. getDetails also calls SetMap, so it can run twice; setUpMapIfNeeded and
	 * setUpGoogleApiClientIfNeeded keep the second run from setting up a second map or client.
	 */
	private void init() {
		try {
			sharedPref = new SharedPref(this);
			progressDialog = new ProgressDialog(this);
			// Lets a new instance load the driver picture again, since the flag is static and may
			// still be true from an earlier screen.
			LoadDriverimage = false;
			Toolbarinit();
			Initialize();
			SetMap();
		} catch (Exception e) {}
	}

	/**
	 * Replaces the title with the titleview layout, whose close icon starts the cancel flow. The
	 * cancel area starts invisible; doTrackingProcess shows it for the statuses that offer
	 * cancelling.
	 */
	private void Toolbarinit() {
		try {
			Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle("Track Trip");
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayShowCustomEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			LayoutInflater inflator = LayoutInflater.from(this);
			View v = inflator.inflate(R.layout.titleview, null);
			text_cancel = (LinearLayout) v.findViewById(R.id.txt_cancel);
			txt_title = (TypefaceBoldTextview) v.findViewById(R.id.txt_title);
			text_cancel.setVisibility(View.INVISIBLE);

			View btnLogout = v.findViewById(R.id.img_cancel_drive);
			btnLogout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Logs the tap, then fetches the reasons; the cancel itself is sent only after
					// a reason is confirmed in showreasonsforCancel.
					AppConstants.TrackEvent("Cancel Job", "Cancel job from trip tracking screen", "Cancel Job", TrackTripActivity.this);
					getCancelReasons();
				}
			});
			getSupportActionBar().setCustomView(v);
		} catch (Exception e) {}
	}

	/**
	 * Binds the driver card and action views, wires the clickable ids to onClick, and hides the
	 * button row, text row and panic button until the first reply decides what to show.
	 */
	private void Initialize() {
		try {
			imageLoader = AppController.getInstance().getImageLoader();

			txt_driver_name = (TypefaceTextview) findViewById(R.id.txt_driver_name);
			txt_driver_vehicle_number = (TypefaceTextview) findViewById(R.id.txt_vehicle_number);
			txt_vehicletype = (TypefaceTextview) findViewById(R.id.txt_vehicletype);
			driver_image = (ImageView) findViewById(R.id.driver_image);
			image_calldriver = (ImageView) findViewById(R.id.image_calldriver);
			img_customercare = (ImageView) findViewById(R.id.img_customercare);
			txt_mesg = (TypefaceTextview) findViewById(R.id.txt_mesg);
			layout_calldriver = (LinearLayout) findViewById(R.id.layout_calldriver);
			layout_support = (LinearLayout) findViewById(R.id.layout_support);
			img_myloction_text = (TextView) findViewById(R.id.img_myloction_text);
			image_rating_driver = (ImageView) findViewById(R.id.image_rating_driver);
			text_rating_driver = (TextView) findViewById(R.id.text_rating_driver);
			layout_driver_rating = (LinearLayout) findViewById(R.id.layout_driver_rating);
			txt_otptext = (TypefaceTextview) findViewById(R.id.txt_otptext);
			driver_image.setImageResource(R.mipmap.img_driver);

			// Static and possibly left true by an earlier cancel; cleared so doTripProcess may
			// restart the timer for this booking.
			StopTracking = false;
			findViewById(R.id.image_calldriver).setOnClickListener(this);
			findViewById(R.id.layout_support).setOnClickListener(this);
			findViewById(R.id.img_sos).setOnClickListener(this);
			findViewById(R.id.img_mylocation).setOnClickListener(this);
			findViewById(R.id.img_customercare).setOnClickListener(this);
			findViewById(R.id.linearLayout_for_buttons).setVisibility(View.INVISIBLE);
			findViewById(R.id.linearLayout_text).setVisibility(View.INVISIBLE);
			HidePanic();
			// Last step because it can start the first fetch, so every view above must already be
			// bound.
			getDetails();
		} catch (Exception e) {}
	}

	/**
	 * Stores today's day and short month as RECIEPTDATE. With Calendar.MONTH 0 in an English
	 * locale, getMonthForInt gives January, the first three letters give Jan, and on the 7th the
	 * stored value is 7-Jan.
	 */
	private void getCurrentDateTime() {
		try {
			Calendar c = Calendar.getInstance();

			String formattedMonth = getMonthForInt(c.get(Calendar.MONTH));
			String finalmonth = formattedMonth.substring(0, Math.min(formattedMonth.length(), 3));

			int mDate = c.get(Calendar.DATE);

			sharedPref.putString("RECIEPTDATE", mDate + "-" + finalmonth);

		} catch (Exception e) {}

	}

	/**
	 * Month name from the default locale's DateFormatSymbols; an index outside 0 to 11 returns the
	 * literal text wrong.
	 */
	String getMonthForInt(int num) {
		String month = "wrong";
		try {
			DateFormatSymbols dfs = new DateFormatSymbols();
			String[] months = dfs.getMonths();
			if (num >= 0 && num <= 11) {
				month = months[num];
			}
		} catch (Exception e) {}
		return month;
	}

	/**
	 * Reads the booking from the launching intent. Nothing happens when the jobId extra is absent;
	 * a jobId extra holding null closes the screen. Both job types take the same steps: title set
	 * to the job id, a first fetch with the progress dialog, then SetMap. JobType must be present,
	 * since equalsIgnoreCase is called on it and the surrounding catch would swallow the failure
	 * before the fetch.
	 */
	private void getDetails() {
		try {
			Intent intent = getIntent();
			if (intent.hasExtra("jobId")) {
				jobId = intent.getExtras().getString("jobId");
				job_message = intent.getExtras().getString("job_message");
				job_type = intent.getExtras().getString("JobType");
				job_from = intent.getExtras().getString("FROM");

				if (jobId != null) {
					if (job_type.equalsIgnoreCase("Meter Tariff")) {
						try {
							getSupportActionBar().setTitle(jobId);
							trackvehicle = true;
							get_TripDetails(jobId, 0);
							SetMap();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						try {
							getSupportActionBar().setTitle(jobId);
							trackvehicle = true;
							get_TripDetails(jobId, 0);
							SetMap();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					finish();
				}
			}
		} catch (Exception e) {}
	}

	/**
	 * Schedules a repeating 10-second task on the given timer, yet each run cancels and drops the
	 * static ShowLocation; every caller passes ShowLocation, so the fetch runs once per call. Each
	 * run also cancels pending tagged and app-wide requests before calling get_TripDetails on the
	 * timer's own thread.
	 */
	private void startTrackingVehicle(Timer timer) {
		try {
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					try {
						ShowLocation.cancel();
						ShowLocation.purge();
						ShowLocation = null;
						if (mQueue != null) {
							mQueue.cancelAll(REQUEST_TAG);
						}
						AppController.cancelPendingRequests();
					} catch (Exception e) {}
					get_TripDetails(jobId, 1);
				}
			}, 10000, 10000);
		} catch (Exception e) {}
	}

	/**
	 * Requests the map, builds the location request before the settings request that embeds it,
	 * and connects the client last; onMapReady and onConnected take over from there.
	 */
	private void SetMap() {
		try {
			mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
			mapFragment.getMapAsync(this);
			createLocationRequest();
			buildLocationSettingsRequest();
			setUpGoogleApiClientIfNeeded();
		} catch (Exception e) {}
	}

	/**
	 * Needs a connected client; called before connection the request throws and the catch drops
	 * it, so updates start only from calls made after connection, such as onConnected, onResume or
	 * a successful settings result.
	 */
	protected void startLocationUpdates() {
		try {
			LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, this).setResultCallback(new ResultCallback<Status>() {
				@Override
				public void onResult(Status status) {
				}
			});
		} catch (Exception e) {}
	}

	/**
	 * No try here: callers check isConnected first, since removing updates needs a live
	 * connection.
	 */
	protected void stopLocationUpdates() {
		LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this).setResultCallback(new ResultCallback<Status>() {
			@Override
			public void onResult(Status status) {
			}
		});
	}

	/**
	 * Stops the timer path and location updates. The fetchHandler chain keeps running; only
	 * onDestroy removes it.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		try {
			ShowLocation.cancel();
			ShowLocation.purge();
			if (mGoogleApiClient.isConnected()) {
				stopLocationUpdates();
			}
		} catch (Exception e) {}
	}

	/**
	 * Removes updates before disconnecting, because removal needs the connection, and marks the
	 * vehicle icon for reload; onResume reconnects the client.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		try {
			if (mGoogleApiClient.isConnected()) {
				stopLocationUpdates();
			}
			// Forces the next vehicle marker to load its image again when the screen comes back.
			vehicle_locationmarker = true;
			if (mQueue != null) {
				mQueue.cancelAll(REQUEST_TAG);
			}
			if (mGoogleApiClient.isConnected()) {
				mGoogleApiClient.disconnect();
			}
			ShowLocation.cancel();
			ShowLocation.purge();
		} catch (Exception e) {}
	}

	/**
	 * Tears down the polling paths: pending fetchHandler runs, tagged requests still queued and
	 * the static timer. Unlike onStop it does not disconnect the client.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		fetchHandler.removeCallbacksAndMessages(null);
		try {
			if (mGoogleApiClient.isConnected()) {
				stopLocationUpdates();
			}
			vehicle_locationmarker = true;
			if (mQueue != null) {
				mQueue.cancelAll(REQUEST_TAG);
			}
			ShowLocation.cancel();
			ShowLocation.purge();
		} catch (Exception e) {}
	}

	/**
	 * Builds the client once with the location API and this activity as callbacks; later calls
	 * only reconnect it. onConnected follows each successful connect.
	 */
	private void setUpGoogleApiClientIfNeeded() {
		try {
			if (mGoogleApiClient == null) {
				mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
				mGoogleApiClient.connect();
			} else {
				if (!mGoogleApiClient.isConnected()) {
					mGoogleApiClient.connect();
				}
			}
		} catch (Exception e) {}
	}

	/**
	 * Keeps the first map handed in and ignores later ones, so a second getMapAsync from a
	 * repeated SetMap does not reapply the settings.
	 */
	private void setUpMapIfNeeded(GoogleMap googleMap) {
		try {
			if (this.googleMap == null) {
				this.googleMap = googleMap;
				if (this.googleMap != null) {
					this.googleMap.getUiSettings().setMyLocationButtonEnabled(true);
					this.googleMap.getUiSettings().setZoomControlsEnabled(false);
					// Returning true from that listener consumes every marker tap, so no info
					// window opens and the camera does not move.
					this.googleMap.setOnMarkerClickListener(new OnMarkerClickListner());
					this.googleMap.setOnCameraChangeListener(this);
				}
			}
		} catch (Exception e) {}
	}

	/**
	 * Copies the last known position into both coordinate pairs; with no client, no connection or
	 * no stored position the old values, 0.0 at first, remain.
	 */
	public void showMyLocationOnFirstTimeLanch() {
		try {
			if (mGoogleApiClient != null) {
				if (mGoogleApiClient.isConnected()) {
					Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
					if (mLastLocation != null) {
						latitude = mLastLocation.getLatitude();
						longitude = mLastLocation.getLongitude();
						current_latitude = mLastLocation.getLatitude();
						current_longitude = mLastLocation.getLongitude();
					}
				}
			}
		} catch (Exception e) {}
	}

	/**
	 * Starts updates and seeds the coordinates from the last known position, so SOS and
	 * my-location have a value before the first update arrives.
	 */
	@Override
	public void onConnected(Bundle connectionHint) {
		try {
			startLocationUpdates();
			showMyLocationOnFirstTimeLanch();
		} catch (Exception e) {}

	}

	@Override
	public void onConnectionSuspended(int cause) {

	}

	/**
	 * Asks for high-accuracy positions about every 5000 ms, accepting them as often as every 16 ms
	 * when another client is already receiving them.
	 */
	protected void createLocationRequest() {
		try {
			locationRequest = LocationRequest.create().setInterval(5000).setFastestInterval(16).setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		} catch (Exception e) {}
	}

	/**
	 * Wraps the location request for the settings check; setAlwaysShow(true) removes the dialog's
	 * never option, so the user sees only yes or no.
	 */
	protected void buildLocationSettingsRequest() {
		try {
			LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
			builder.addLocationRequest(locationRequest);
			builder.setAlwaysShow(true);
			mLocationSettingsRequest = builder.build();
		} catch (Exception e) {}
	}

	/**
	 * The result arrives in onResult(LocationSettingsResult). Called from onMapReady, which can
	 * run before the client has connected.
	 */
	protected void checkLocationSettings() {
		try {
			PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, mLocationSettingsRequest);
			result.setResultCallback(this);
		} catch (Exception e) {}
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		setUpMapIfNeeded(googleMap);
		checkLocationSettings();
	}

	/**
	 * Only records the position; the camera goes there only when the my-location button is tapped.
	 */
	@Override
	public void onLocationChanged(Location location) {
		try {
			current_latitude = location.getLatitude();
			current_longitude = location.getLongitude();
		} catch (Exception e) {}

	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {

	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {

	}

	/**
	 * SUCCESS starts updates; RESOLUTION_REQUIRED opens the system dialog whose answer comes to
	 * onActivityResult with REQUEST_CHECK_SETTINGS; when settings cannot be changed nothing is
	 * done and no updates start from here.
	 */
	@Override
	public void onResult(LocationSettingsResult locationSettingsResult) {
		try {
			final Status status = locationSettingsResult.getStatus();
			switch (status.getStatusCode()) {
			case LocationSettingsStatusCodes.SUCCESS:
				startLocationUpdates();
				break;
			case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
				try {
					status.startResolutionForResult(TrackTripActivity.this, REQUEST_CHECK_SETTINGS);
				} catch (IntentSender.SendIntentException e) {
				}
				break;
			case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
				break;
			}
		} catch (Exception e) {}
	}

	/**
	 * After the user accepts the settings dialog, starts updates, or builds and connects the
	 * client if none exists yet; a refusal leaves updates off.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CHECK_SETTINGS:
			if (resultCode == RESULT_OK) {
				if (mGoogleApiClient == null) {
					setUpGoogleApiClientIfNeeded();
				} else {
					startLocationUpdates();
				}

			}
			break;
		}
	}

	private class OnMarkerClickListner implements OnMarkerClickListener {
		@Override
		public boolean onMarkerClick(Marker marker) {
			return true;
		}
	}

	/**
	 * Sends one analytics event through AppConstants.TrackEvent off the UI thread; Track_Event
	 * creates one task per event.
	 */
	private class LongOperation extends AsyncTask<String, Void, String> {
		String category, action, label;
		Context context;

		public LongOperation(String category, String action, String label, Context context) {
			this.category = category;
			this.action = action;
			this.label = label;
			this.context = context;
		}

		@Override
		protected String doInBackground(String... params) {
			AppConstants.TrackEvent(category, action, label, context);
			return null;
		}
	}

	/**
	 * Routes taps from the ids wired in Initialize to the driver call, the SOS dialog, the
	 * my-location move and the customer-care prompt.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_calldriver:
			CallDriver();
			break;
		case R.id.img_sos:
			showsos_Popup();
			break;
		case R.id.img_mylocation:
			movetoMylocation();
			break;
		case R.id.img_customercare:
			ShowDialogCustomercare();
			break;
		}
	}

	private void HideCustomerCare() {
		findViewById(R.id.img_customercare).setVisibility(View.INVISIBLE);
	}

	/**
	 * Posts the user and app ids to the cancellation-reasons endpoint behind a local progress
	 * dialog. Only the first row of Table is passed on; an error reply is reported, the dialog
	 * closes and no reasons picker appears.
	 */
	private void getCancelReasons() {
		try {
			final ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Please wait .....");
			progressDialog.setCancelable(false);
			progressDialog.show();

			try {
				JSONObject jsonParams = new JSONObject();
				jsonParams.put("EmpId", sharedPref.getString("EmpId"));
				jsonParams.put("VendorId", AppConstants.appVendorId);
				jsonParams.put("CorporateId", AppConstants.appCorporateId);
				jsonParams.put("AppCustomerType", AppConstants.appType);

				MyJson_ObjectRequest jsonObjectRequest = new MyJson_ObjectRequest(Method.POST, AppConstants.DRIVE_Cancellation_Reasons(), jsonParams, new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jobj) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						try {
							JSONObject jsonobj = new JSONObject(jobj.toString());
							JSONArray jsonArray = jsonobj.getJSONArray("Table");
							doCancelResponse(jsonArray.getJSONObject(0));
						} catch (Exception e) {}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						AppConstants.Volley_Error(error, TrackTripActivity.this);
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}
				}) {
					@Override
					protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
						AppConstants.Volley_statuscode(response.statusCode, TrackTripActivity.this);
						return super.parseNetworkResponse(response);
					}
				};
				// Adding request to request queue
				AppController.getInstance().addToRequestQueue(jsonObjectRequest, AppConstants.tag_json_obj, this);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {}
	}

	/**
	 * Rebuilds reasonslist from the pipe-separated Reasons string and shows the picker; a Status
	 * other than the exact text true shows nothing. For Reasons A|B|C the list is A, B, C. An
	 * empty Reasons still gives one empty entry, since split returns the whole string when no
	 * separator is found.
	 */
	private void doCancelResponse(JSONObject jobj) {
		if (jobj != null) {
			try {
				reasonslist.clear();
				try {
					JSONObject obj = new JSONObject(jobj.toString());
					if (obj.getString("Status").equals("true")) {
						String[] arr = obj.getString("Reasons").split("\\|");
						for (String m : arr) {
							reasonslist.add(m);
						}
						if (reasonslist.size() > 0) {
							showreasonsforCancel(reasonslist);
						} else {
							ShowToast("No reasons");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {}
		}
	}

	/**
	 * Non-cancelable full-width picker over reasonslist. The btnskip button closes it, sends the
	 * reason at selectedPosition to CancelTrip and logs it; btncancel only closes it.
	 */
	private void showreasonsforCancel(final ArrayList<String> reasonslist) {
		try {
			//@formatter:off
			final Dialog dialog = new Dialog(TrackTripActivity.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.list_dialog);
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
			dialog.setCancelable(false);
			WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
			Window window = dialog.getWindow();
			layoutParams.copyFrom(window.getAttributes());
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			window.setAttributes(layoutParams);

			ListView lv_reason = (ListView) dialog.findViewById(R.id.list_reason);
			Button cancelbtn = (Button) dialog.findViewById(R.id.btncancel);
			TypefaceTextview title = (TypefaceTextview) dialog.findViewById(R.id.txt_reason);
			title.setText("Reason for Cancel");
			// The adapter receives the field, which is the same list object doCancelResponse
			// passed in.
			customAdapter = new CustomAdapter(TrackTripActivity.this, R.layout.cancelreasons, this.reasonslist);
			lv_reason.setAdapter(customAdapter);
			dialog.findViewById(R.id.btnskip).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					String reason = reasonslist.get(selectedPosition).toString();
					CancelTrip(reason);
					Track_Event("Reason for Cancel Job", reasonslist.get(selectedPosition).toString(), "Cancelled Job from Tracking page", TrackTripActivity.this);
				}
			});
			cancelbtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
			//@formatter:on
		} catch (Exception e) {}
	}

	/**
	 * Holds a row's text and radio button so getView can rebind a recycled row without looking the
	 * views up again.
	 */
	public static class ViewHolder {
		AppCompatRadioButton radioButton;
		public TypefaceTextview text;
	}

	/**
	 * Single-choice list: each row's radio is checked only when its position equals
	 * selectedPosition. getItem and getItemId return null and 0; the picker reads reasonslist by
	 * index instead.
	 */
	private class CustomAdapter extends BaseAdapter {
		Context context;
		private LayoutInflater inflater = null;
		ArrayList<String> reasonslist;

		public CustomAdapter(Context applicationContext, int resourceId, ArrayList<String> reasonslist) {
			this.context = applicationContext;
			this.reasonslist = reasonslist;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.cancelreasons, null);
				vh = new ViewHolder();
				vh.text = (TypefaceTextview) convertView.findViewById(R.id.txt_location);
				vh.radioButton = (AppCompatRadioButton) convertView.findViewById(R.id.radionbtn);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.text.setText(reasonslist.get(position));
			// Rows are recycled, so the checked state is set on every bind instead of being left
			// from an earlier row.
			vh.radioButton.setChecked(position == selectedPosition);
			vh.radioButton.setTag(position);
			vh.radioButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Stores the tapped row index and redraws, which unchecks whichever row was
					// checked before; a tap on the third row sets selectedPosition to 2.
					selectedPosition = (Integer) v.getTag();
					notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}

	/**
	 * Fires the analytics event on an AsyncTask so the UI thread does not wait for it.
	 */
	private void Track_Event(final String category, final String action, final String label, final Context context) {
		new LongOperation(category, action, label, context).execute();
	}

	/**
	 * Yes/no prompt. On yes it waits 2000 ms, dismisses the activity-wide progress dialog and
	 * calls RequestCustomerCare, which shows its own dialog.
	 */
	private void ShowDialogCustomercare() {
		try {
			//@formatter:off
			final Dialog dialogSingIn = new Dialog(TrackTripActivity.this);
			dialogSingIn.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogSingIn.setContentView(R.layout.custom_yes_no);
			dialogSingIn.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
			dialogSingIn.setCancelable(true);
			WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
			Window window = dialogSingIn.getWindow();
			layoutParams.copyFrom(window.getAttributes());
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			window.setAttributes(layoutParams);
			TypefaceTextview title = (TypefaceTextview) dialogSingIn.findViewById(R.id.titel_textview);
			title.setText("Request Customer Care to call you back");
			dialogSingIn.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialogSingIn.cancel();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							progressDialog.dismiss();
							RequestCustomerCare();
						}
					}, 2000);
				}
			});
			dialogSingIn.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialogSingIn.cancel();
				}
			});
			dialogSingIn.show();
			//@formatter:on
		} catch (Exception e) {}
	}

	/**
	 * Posts the user, booking, current coordinates and address to the customer-care endpoint. The
	 * address is looked up with the Geocoder on the UI thread the first time and kept in the
	 * field. A reply whose first Table row has Status true shows its Response text in
	 * showSuccessDialog.
	 */
	private void RequestCustomerCare() {
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please wait .....");
		progressDialog.setCancelable(false);
		progressDialog.show();
		if (AppConstants.isEmptyString(address)) {
			address = getAddress(current_latitude, current_longitude);
		}
		try {
			JSONObject jsonParams = new JSONObject();
			jsonParams.put("EmpId", sharedPref.getString("EmpId"));
			jsonParams.put("MobileNo", sharedPref.getString("USER_MOBILE"));
			jsonParams.put("BookingId", jobId);
			jsonParams.put("Latitude", current_latitude);
			jsonParams.put("Longitude", current_longitude);
			jsonParams.put("Location", address);
			jsonParams.put("VendorId", AppConstants.appVendorId);
			jsonParams.put("CorporateId", AppConstants.appCorporateId);
			jsonParams.put("AppCustomerType", AppConstants.appType);

			MyJson_ObjectRequest jsonObjectRequest = new MyJson_ObjectRequest(Method.POST, AppConstants.DRIVE_Contact_CustomerCare(), jsonParams, new Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject jobj) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}

					try {
						JSONObject jsonobj = new JSONObject(jobj.toString());
						JSONArray jsonArray = jsonobj.getJSONArray("Table");
						doResponse(jsonArray.getJSONObject(0));
					} catch (Exception e) {}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					AppConstants.Volley_Error(error, TrackTripActivity.this);
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
			}) {
				@Override
				protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
					AppConstants.Volley_statuscode(response.statusCode, TrackTripActivity.this);
					return super.parseNetworkResponse(response);
				}
			};
			// Adding request to request queue
			AppController.getInstance().addToRequestQueue(jsonObjectRequest, AppConstants.tag_json_obj, this);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void doResponse(JSONObject jobj) {
		try {
			if (jobj != null) {
				if (jobj.getString("Status").equals("true")) {
					showSuccessDialog(jobj.getString("Response"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Besides closing, the readnow button replaces the static timer and starts a one-shot fetch 10
	 * seconds later through startTrackingVehicle.
	 */
	private void showSuccessDialog(String msg) {
		//@formatter:off
		final Dialog dialog = new Dialog(TrackTripActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialogue);
		dialog.setCancelable(true);
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		layoutParams.copyFrom(window.getAttributes());
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(layoutParams);

		TextView titel = (TextView) dialog.findViewById(R.id.titel);
		TextView titel_message = (TextView) dialog.findViewById(R.id.titel_textview);
		titel.setVisibility(View.VISIBLE);
		titel_message.setText(msg);
		titel.setText("Customer Care");
		dialog.findViewById(R.id.imageView).setVisibility(View.VISIBLE);
		dialog.findViewById(R.id.item_switch).setVisibility(View.GONE);
		dialog.findViewById(R.id.readnow).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					ShowLocation = null;
					ShowLocation = new Timer();
					startTrackingVehicle(ShowLocation);
				} catch (Exception e) {}
				dialog.cancel();
			}
		});
		dialog.show();
		//@formatter:on
	}

	/**
	 * Centres on the latest position without animation, then animates to zoom 15; with no position
	 * yet this is 0,0. googleMap must already be set. Track then queues a booking fetch 10 seconds
	 * out.
	 */
	private void movetoMylocation() {
		CameraUpdate center = CameraUpdateFactory.newLatLng(new LatLng(current_latitude, current_longitude));
		CameraUpdate zoom = CameraUpdateFactory.zoomTo(15);
		googleMap.moveCamera(center);
		googleMap.animateCamera(zoom);
		Track();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			gobacktoYourDrives();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		gobacktoYourDrives();
	}

	/**
	 * Stops the timer, opens YourDrivesActivity as a new cleared task and ends the whole process
	 * with System.exit(0), so nothing after this call runs and all static state is lost.
	 */
	private void gobacktoYourDrives() {
		//@formatter:off
		cancelloadingpage();
		Intent i = new Intent(TrackTripActivity.this, YourDrivesActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		System.exit(0);
		
		//@formatter:on
	}

	/**
	 * Opens the dialer, without placing the call, on the first row's DriverNo. An empty table, an
	 * empty number or the text N.A shows a toast; with no booking parsed yet, mTrackTrip is null
	 * and the catch ends the call with no message.
	 */
	private void CallDriver() {
		try {
			if (mTrackTrip.getTable().size() > 0) {
				if (AppConstants.isEmptyString(mTrackTrip.getTable().get(0).getDriverNo())) {
					ShowToast("Driver Number not available");
				} else {
					if (mTrackTrip.getTable().get(0).getDriverNo().equals("N.A")) {
						ShowToast("Driver Number not available");
					} else {
						Intent intent = new Intent(Intent.ACTION_DIAL);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setData(Uri.parse("tel:" + mTrackTrip.getTable().get(0).getDriverNo()));
						startActivity(intent);
					}
				}
			} else {
				ShowToast("Driver Number not available");
			}
		} catch (Exception e) {}
	}

	private void ShowPanic() {
		findViewById(R.id.img_sos).setVisibility(View.VISIBLE);
	}

	private void HidePanic() {
		findViewById(R.id.img_sos).setVisibility(View.INVISIBLE);
	}

	/**
	 * Adds a centred green marker that is not kept in a field, so only googleMap.clear removes it;
	 * failures such as a map not yet ready are swallowed.
	 */
	private void Marker_PickupLatlong(final Double lat, final Double lng, String address) {
		try {
			LatLng Pickup_LOCATION = new LatLng(lat, lng);
			googleMap.addMarker(new MarkerOptions().position(Pickup_LOCATION).anchor((float) 0.5, (float) 0.5).icon(BitmapDescriptorFactory.fromResource(R.mipmap.green_marker)));
		} catch (Exception e) {}
	}

	/**
	 * Same as the pickup marker but red; it too is removed only by googleMap.clear.
	 */
	private void Marker_DestLatlong(final Double lat, final Double lng, String address) {
		try {
			LatLng DEST_LOCATION = new LatLng(lat, lng);
			googleMap.addMarker(new MarkerOptions().position(DEST_LOCATION).anchor((float) 0.5, (float) 0.5).icon(BitmapDescriptorFactory.fromResource(R.mipmap.red_marker)));
		} catch (Exception e) {}
	}

	private void Zoom_Pickup_Dest(Double lat1, Double lng1, Double lat2, Double lng2) {

		LatLng pickup = new LatLng(lat1, lng1);
		LatLng dest = new LatLng(lat2, lng2);

	}

	/**
	 * The marker appears only when the image callback fires, with the stock icon if loading fails
	 * and nothing is cached.
	 */
	private void Marker_VehicleLatlong(final Double lat, final Double lng, final String vehicleNo, final String vehicleimage, final String vehicleDirection, final String address) {
		final LatLng v_location = new LatLng(lat, lng);
		try {
			// Removing first keeps a single vehicle marker on the map; the field still points at
			// the removed marker until a callback stores the new one.
			if (vehiclelocationmarker != null) {
				vehiclelocationmarker.remove();
			}
			if (vehicle_locationmarker = true) {
				AppController.getInstance().getImageLoader().get(vehicleimage, new ImageListener() {
					public void onErrorResponse(VolleyError error) {
						addMarkerto_GoogleMap(v_location, descriptor, vehicleNo, vehicleDirection);
					}

					public void onResponse(ImageContainer response, boolean isImmediate) {
						// Volley's ImageLoader can call back at once with a null bitmap while the
						// download runs; only a real bitmap creates the marker.
						if (response.getBitmap() != null) {
							Bitmap icon = null;
							// A ScreenSize of 4.7 or more gets an 80 by 80 pixel icon, smaller
							// values 60 by 60; the scaled icon becomes descriptor for later reuse.
							double Screensize = AppConstants.ScreenSize(TrackTripActivity.this);
							if (Screensize >= 4.7) {
								icon = Bitmap.createScaledBitmap(response.getBitmap(), 80, 80, true);
							} else {
								icon = Bitmap.createScaledBitmap(response.getBitmap(), 60, 60, true);
							}
							descriptor = BitmapDescriptorFactory.fromBitmap(icon);
							addMarkerto_GoogleMap(v_location, descriptor, vehicleNo, vehicleDirection);
						}
					}
				});
			} else {
				addMarkerto_GoogleMap(v_location, descriptor, vehicleNo, vehicleDirection);
			}
		} catch (Exception e) {}
	}

	/**
	 * Queues one booking-details POST on mQueue with this activity as listener. Type 0 shows a
	 * progress dialog and type 1 is silent, but the dialog is dismissed as soon as the request is
	 * queued, not when the reply comes. getDetails passes 0; onResume, the timer task and every
	 * fetchHandler run pass 1.
	 */
	private void get_TripDetails(String jobNo, int type) {
		try {

			final ProgressDialog progressDialog = new ProgressDialog(this);
			if (type == 0) {
				progressDialog.setMessage("Please wait .....");
				progressDialog.setCancelable(false);
				progressDialog.show();
			}
			JSONObject jsonParams = new JSONObject();
			jsonParams.put("MobileNo", sharedPref.getString("USER_MOBILE"));
			jsonParams.put("EmpId", sharedPref.getString("EmpId"));
			jsonParams.put("JobNo", jobNo);
			jsonParams.put("VendorId", AppConstants.appVendorId);
			jsonParams.put("CorporateId", AppConstants.appCorporateId);
			jsonParams.put("AppCustomerType", AppConstants.appType);
			mQueue = CustomVolleyRequestQueue.getInstance(this).getRequestQueue();

			Custom_JSONObjectRequest jsonObjectRequest = new Custom_JSONObjectRequest(Request.Method.POST, AppConstants.DRIVE_Get_BookingDetails(), jsonParams, this, this);
			jsonObjectRequest.setTag(REQUEST_TAG);
			mQueue.add(jsonObjectRequest);
			progressDialog.dismiss();

		} catch (Exception e) {}
	}

	/**
	 * Every failure schedules another fetch in 10 seconds, so errors alone never end polling.
	 * Before that, tagged requests are cancelled, the error is reported, and any JSON body the
	 * error carries is parsed and drawn like a normal reply.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		try {
			if (mQueue != null) {
				mQueue.cancelAll(REQUEST_TAG);
			}
			AppConstants.Volley_Error(error, this);
			do_Error(error);
		} catch (Exception e) {}
		fetchHandler.removeCallbacksAndMessages(null);
		fetchHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					get_TripDetails(jobId, 1);
				} catch (Exception e) {}
			}
		}, 10000);
	}


	@Override
	public void onResponse(Object response) {
		// Parses the reply into mTrackTrip and redraws; getDetailsofTracking can leave the screen
		// from here, since showReceiptpage ends the process.
		if (null != response) {
			try {
				Gson gson = new Gson();
				String jsonstring = response.toString();
				mTrackTrip = gson.fromJson(jsonstring, TrackTrip.class);
				getDetailsofTracking(mTrackTrip);
				// Drops any other tagged fetch still queued so an older reply cannot redraw over
				// this one.
				if (mQueue != null) {
					mQueue.cancelAll(REQUEST_TAG);
				}
			} catch (Exception e) {
			}
		}
		// Status 9 ends this loop, and any other status schedules the next fetch. A response that
		// failed to parse leaves the previous mTrackTrip in place, and its status decides. No
		// answer yet, no row or a row without a status counts as not 9.
		if (mTrackTrip == null || mTrackTrip.getTable() == null || mTrackTrip.getTable().isEmpty() || !Double.valueOf(9).equals(mTrackTrip.getTable().get(0).getJobStatus())) {
			fetchHandler.removeCallbacksAndMessages(null);
			fetchHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						get_TripDetails(jobId, 1);
					} catch (Exception e) {}
				}
			}, 10000);
		}
	}

	/**
	 * AppConstants.doError decides whether the error carries a JSON object; only then is it drawn.
	 */
	private void do_Error(VolleyError error) {
		try {
			JSONObject jsonObject = AppConstants.doError(error);
			if (jsonObject != null) {
				getErrorDetails(jsonObject);
			}
		} catch (Exception e) {}
	}

	/**
	 * Treats an error body like a booking reply: it replaces mTrackTrip and drives the same screen
	 * update as onResponse.
	 */
	private void getErrorDetails(final JSONObject response) {
		if (response != null) {
			Gson gson = new Gson();
			String jsonstring = response.toString();
			mTrackTrip = gson.fromJson(jsonstring, TrackTrip.class);
			getDetailsofTracking(mTrackTrip);
		}
	}

	/**
	 * Alternate booking fetch through AppController's queue with a visible progress dialog, built
	 * inside runOnUiThread; a reply goes to doTripProcess, which redraws and restarts the timer
	 * path.
	 */
	private void getTripDetails(final String jobNo, final int checktrack) {
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					final ProgressDialog progressDialog = new ProgressDialog(TrackTripActivity.this);
					progressDialog.setMessage("Please wait .....");
					progressDialog.setCancelable(false);
					progressDialog.show();
					try {

						JSONObject jsonParams = new JSONObject();
						jsonParams.put("MobileNo", sharedPref.getString("USER_MOBILE"));
						jsonParams.put("EmpId", sharedPref.getString("EmpId"));
						jsonParams.put("JobNo", jobNo);
						jsonParams.put("VendorId", AppConstants.appVendorId);
						jsonParams.put("CorporateId", AppConstants.appCorporateId);
						jsonParams.put("AppCustomerType", AppConstants.appType);
						MyJson_ObjectRequest jsonObjectRequest = new MyJson_ObjectRequest(Method.POST, AppConstants.DRIVE_Get_BookingDetails(), jsonParams, new Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject jsonObject) {
								if (progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
								if (jsonObject != null) {
									doTripProcess(jsonObject, 2);
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								AppConstants.Volley_Error(error, TrackTripActivity.this);
								if (progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
							}
						}) {
							@Override
							protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
								AppConstants.Volley_statuscode(response.statusCode, TrackTripActivity.this);
								return super.parseNetworkResponse(response);

							}
						};
						// Adding request to request queue
						AppController.getInstance().addToRequestQueue(jsonObjectRequest, AppConstants.tag_json_obj, TrackTripActivity.this);

					} catch (Exception e) {}
				}
			});
		} catch (Exception e) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			e.printStackTrace();
		}
	}

	/**
	 * Silent booking fetch through AppController after dropping its pending requests. A reply
	 * redraws through doTripProcess; an error starts the timer path again, so another fetch
	 * follows 10 seconds later.
	 */
	private void TrackTripDetails(final String jobNo, final int checktrack) {
		try {
			AppController.cancelPendingRequests();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						JSONObject jsonParams = new JSONObject();
						jsonParams.put("MobileNo", sharedPref.getString("USER_MOBILE"));
						jsonParams.put("EmpId", sharedPref.getString("EmpId"));
						jsonParams.put("JobNo", jobNo);
						jsonParams.put("VendorId", AppConstants.appVendorId);
						jsonParams.put("CorporateId", AppConstants.appCorporateId);
						jsonParams.put("AppCustomerType", AppConstants.appType);
						MyJson_ObjectRequest jsonObjectRequest = new MyJson_ObjectRequest(Request.Method.POST, AppConstants.DRIVE_Get_BookingDetails(), jsonParams, new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject jsonObject) {
								if (null != jsonObject) {
									doTripProcess(jsonObject, 1);
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								AppConstants.Volley_Error(error, TrackTripActivity.this);
								Trackingvehicle = false;
								ShowLocation = new Timer();
								startTrackingVehicle(ShowLocation);
							}
						}) {
							@Override
							protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
								AppConstants.Volley_statuscode(response.statusCode, TrackTripActivity.this);
								return super.parseNetworkResponse(response);

							}
						};
						// Adding request to request queue
						AppController.getInstance().addToRequestQueue(jsonObjectRequest, AppConstants.tag_json_obj, TrackTripActivity.this);

					} catch (Exception e) {}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Trackingvehicle = false;
		}
	}

	/**
	 * Parses and redraws like onResponse, then, unless a cancel set StopTracking, replaces the
	 * static timer so another fetch runs 10 seconds later. A failure anywhere only clears
	 * Trackingvehicle.
	 */
	private void doTripProcess(JSONObject jsonObject, int checkTrack) {
		try {
			Log.e("jsonObject", "#" + jsonObject.toString());
			if (jsonObject != null) {
				Gson gson = new Gson();
				String jsonstring = jsonObject.toString();
				mTrackTrip = gson.fromJson(jsonstring, TrackTrip.class);
				getDetailsofTracking(mTrackTrip);
				// StopTracking is static, so a cancel from any instance blocks this restart until
				// Initialize clears the flag.
				if (!StopTracking) {
					ShowLocation = null;
					ShowLocation = new Timer();
					startTrackingVehicle(ShowLocation);
				}
			}
		} catch (Exception e) {
			Trackingvehicle = false;
		}
	}

	/**
	 * Reads only the first row. With Status true it copies driver and vehicle details into
	 * AppConstants, where the SOS event reads them, may ask for an ETA for statuses 1, 3, 6 and
	 * 14, and renders through doTrackingProcess. Any other Status shows the row's Response and, if
	 * it contains UnAuthorized, centres on the user. A null or empty table stops the timer path
	 * and shows No List.
	 */
	private void getDetailsofTracking(TrackTrip mTrackTrip) {
		if (mTrackTrip != null) {
			try {
				if (mTrackTrip.getTable() != null) {
					if (mTrackTrip.getTable().size() > 0) {
						if (mTrackTrip.getTable().get(0).getStatus().equals("true")) {
							String jobno = mTrackTrip.getTable().get(0).getJobno();
							String pickupDatetime = mTrackTrip.getTable().get(0).getPickupDatetime();
							String vehicleCategory = mTrackTrip.getTable().get(0).getVehicleCategory();
							String vehicleCategoryId = mTrackTrip.getTable().get(0).getVehicleCategoryId();
							Double pickuplat = mTrackTrip.getTable().get(0).getPickuplat();
							Double pickuplon = mTrackTrip.getTable().get(0).getPickuplon();
							Double dropOfflat = mTrackTrip.getTable().get(0).getDropOfflat();
							Double dropOfflon = mTrackTrip.getTable().get(0).getDropOfflon();
							String vehicleNo = mTrackTrip.getTable().get(0).getVehicleNo();
							Double vehicleLat = mTrackTrip.getTable().get(0).getVehicleLat();
							Double vehicleLon = mTrackTrip.getTable().get(0).getVehicleLon();
							String pickupAddress = mTrackTrip.getTable().get(0).getPickupAddress();
							String dropOffAddress = mTrackTrip.getTable().get(0).getDropOffAddress();
							Double jobStatus = mTrackTrip.getTable().get(0).getJobStatus();
							String jobMessage = mTrackTrip.getTable().get(0).getJobMessage();
							String tripMessage = mTrackTrip.getTable().get(0).getTripMessage();
							String tripType = mTrackTrip.getTable().get(0).getTripType();
							String tariff = mTrackTrip.getTable().get(0).getTariff();
							String tripFare = mTrackTrip.getTable().get(0).getTripFare();
							String driverName = mTrackTrip.getTable().get(0).getDriverName();
							String driverNo = mTrackTrip.getTable().get(0).getDriverNo();
							String driverImage = mTrackTrip.getTable().get(0).getDriverImage();
							String modelName = mTrackTrip.getTable().get(0).getModelName();
							// getRating must not be null: toString on null throws, and the outer
							// catch turns the whole row into a Trackingvehiclefalse call with
							// nothing drawn.
							String rating = mTrackTrip.getTable().get(0).getRating().toString();
							String reasonsForLowRating = mTrackTrip.getTable().get(0).getReasonsForLowRating();
							boolean paymentStatus = mTrackTrip.getTable().get(0).getPaymentStatus();
							String paymentType = mTrackTrip.getTable().get(0).getPaymentType();
							String PaymentLink = mTrackTrip.getTable().get(0).getPaymentLink();
							String vehicleimage = mTrackTrip.getTable().get(0).getVehicleIcon();
							String driverrating = mTrackTrip.getTable().get(0).getDriverRating();
							String advPaidAmount = mTrackTrip.getTable().get(0).getAdvPaidAmount();
							String AmountToBePaid = mTrackTrip.getTable().get(0).getAmountToBePaid();
							String otp = mTrackTrip.getTable().get(0).getOTP();
							String direction = mTrackTrip.getTable().get(0).getDirection();
							AppConstants.DriverName = driverName;
							AppConstants.VehicleNo = vehicleNo;
							Trackingvehicle = true;
							AppConstants.VehicleLat = vehicleLat;
							AppConstants.vehiclelng = vehicleLon;
							// The ETA request starts before doTrackingProcess; its pin is added
							// asynchronously on a later UI pass, after TrackAll has cleared the
							// map for these statuses.
							if (jobStatus == 1.0 || jobStatus == 3.0 || jobStatus == 6.0 || jobStatus == 14.0) {
								TrackingDurationLatLng(vehicleLat, vehicleLon, pickuplat, pickuplon, jobMessage, jobStatus);
							}

							try {
								doTrackingProcess(jobno, pickupDatetime, vehicleCategory, pickuplat, pickuplon, dropOfflat, dropOfflon, vehicleNo, vehicleLat, vehicleLon, jobMessage, tripType, tariff, tripFare, driverName, driverNo, driverImage, modelName, rating, reasonsForLowRating, pickupAddress, dropOffAddress, jobStatus, paymentStatus, paymentType, tripMessage, vehicleimage, driverrating, advPaidAmount, AmountToBePaid, otp, direction, vehicleCategoryId, PaymentLink);
							} catch (Exception e) {
								Trackingvehiclefalse();
							}

						} else {
							String response = mTrackTrip.getTable().get(0).getResponse();
							ShowToast(response);
							UnautherizedUser(mTrackTrip.getTable().get(0).getResponse());
						}
					} else {
						Trackingvehiclefalse();
						ShowToast("No List");
					}
				} else {
					Trackingvehiclefalse();
					ShowToast("No List");
				}
			} catch (Exception e) {
				Trackingvehiclefalse();
			}
		}
	}

	/**
	 * Matches the exact text UnAuthorized, case included, and only moves the camera to the user's
	 * position at zoom 16.
	 */
	private void UnautherizedUser(String response) {
		if (response.contains("UnAuthorized")) {
			LatLng Current_LOCATION = new LatLng(current_latitude, current_longitude);
			googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(Current_LOCATION, 16));
		}
	}

	/**
	 * String.valueOf turns a null coordinate into the text null, so the text checks skip the
	 * request before any unboxing; then the vehicle latitude, longitude and pickup latitude must
	 * be non-zero. For a vehicle at 0.0,0.0 no request is made.
	 */
	private void TrackingDurationLatLng(Double vehicleLat, Double vehicleLon, Double pickuplat, Double pickuplon, String jobMessage, Double jobStatus) {
		try {
			if (!String.valueOf(vehicleLat).equalsIgnoreCase("") && !String.valueOf(vehicleLat).equalsIgnoreCase("null") && !String.valueOf(vehicleLon).equalsIgnoreCase("") && !String.valueOf(vehicleLon).equalsIgnoreCase("") && !String.valueOf(pickuplat).equalsIgnoreCase("") && !String.valueOf(pickuplat).equalsIgnoreCase("null")) {
				if (vehicleLat != 0 && vehicleLon != 0 && pickuplat != 0) {
					Get_Duration(pickuplat, pickuplon, vehicleLat, vehicleLon, jobMessage, jobStatus);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops both the tagged fetches and the timer path and zeroes the shared vehicle coordinates
	 * in AppConstants. ShowLocation must be set when this runs, as cancel is called on it
	 * directly.
	 */
	private void Trackingvehiclefalse() {
		if (mQueue != null) {
			mQueue.cancelAll(REQUEST_TAG);
		}
		ShowLocation.cancel();
		ShowLocation.purge();
		ShowLocation = null;
		Trackingvehicle = false;
		AppConstants.VehicleLat = 0.0;
		AppConstants.vehiclelng = 0.0;
	}

	/**
	 * Builds the distance query with the pickup as start and the vehicle as end, on
	 * AppConstants.SERVER_URL. For pickup 12.9,77.6 and vehicle 12.95,77.65 the query is
	 * Lat=12.9&Lon=77.6&EndLat=12.95&EndLon=77.65. The task runs on the thread pool, so requests
	 * from successive polls can overlap.
	 */
	private void Get_Duration(Double Pickup_lat, Double Pickup_Lng, Double Vehicle_lat, Double Vehicle_Lon, String jobmesasge, Double jobstatus) {
		String url;
		url = (AppConstants.SERVER_URL + "/GetDistanceDuration/GetLocation.aspx?Lat=").concat(Pickup_lat + "&Lon=").concat(Pickup_Lng + "&EndLat=").concat(Vehicle_lat + "&EndLon=").concat(Vehicle_Lon + "");
		new GetDuration(url, jobstatus, Pickup_lat, Pickup_Lng).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
	}

	/**
	 * Replaces the kept pickup and drop markers with fresh ones at the given points, so repeated
	 * calls leave one of each.
	 */
	private void pickupAndDropMarkers(Double pickuplat, Double pickuplon, Double dropOfflat, Double dropOfflon) {
		if (null != pickupmarker) {
			pickupmarker.remove();
			pickupmarker = googleMap.addMarker(new MarkerOptions().position(new LatLng(pickuplat, pickuplon)).anchor((float) 0.5, (float) 0.5).icon(BitmapDescriptorFactory.fromResource(R.mipmap.green_marker)));
		} else {
			pickupmarker = googleMap.addMarker(new MarkerOptions().position(new LatLng(pickuplat, pickuplon)).anchor((float) 0.5, (float) 0.5).icon(BitmapDescriptorFactory.fromResource(R.mipmap.green_marker)));
		}
		if (null != dropmarker) {
			dropmarker.remove();
			dropmarker = googleMap.addMarker(new MarkerOptions().position(new LatLng(dropOfflat, dropOfflon)).anchor((float) 0.5, (float) 0.5).icon(BitmapDescriptorFactory.fromResource(R.mipmap.red_marker)));
		} else {
			dropmarker = googleMap.addMarker(new MarkerOptions().position(new LatLng(dropOfflat, dropOfflon)).anchor((float) 0.5, (float) 0.5).icon(BitmapDescriptorFactory.fromResource(R.mipmap.red_marker)));
		}
	}

	/**
	 * Draws the pickup and drop markers only when all four coordinates are non-zero; a drop point
	 * of 0,0 draws neither.
	 */
	private void CallMarkers(Double jobstatus, Double pickuplat, Double pickuplon, Double dropOfflat, Double dropOfflon) {
		try {
			if (pickuplat != 0 && dropOfflat != 0 && pickuplon != 0 && dropOfflon != 0) {
				pickupAndDropMarkers(pickuplat, pickuplon, dropOfflat, dropOfflon);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Chooses the screen for the job status. Branches are tested in order, so a status named
	 * twice, like 6, takes the first branch that lists it. Status 0 or 13 and unlisted statuses
	 * show the message row and the pickup; 11 clears the map and shows pickup, and drop when
	 * present; 1, 3, 6, 7 and 14 show the driver card and track the vehicle; 5 shows panic and
	 * follows the vehicle; 4, 9 and 12 finish the trip, opening the receipt when it is completed
	 * with rating 0.
	 */
	private void doTrackingProcess(String jobno, String pickupDatetime, String vehicleCategory, Double pickuplat, Double pickuplon, Double dropOfflat, Double dropOfflon, String vehicleNo, Double vehicleLat, Double vehicleLon, String jobMessage, String tripType, String tariff, String tripFare, String driverName, String driverNo, String driverImage, String modelName, String rating, String reasonsForLowRating, String pickupAddress, String dropOffAddress, Double jobStatus, boolean paymentStatus, String paymentType, String tripMessage, String vehicleimage, String driverrating, String advPaidAmount, String AmountToBePaid, String otp, String direction, String vehicleCategoryId, String PaymentLink) {
		try {
			//@formatter:off
			txt_title.setTextAppearance(this, android.R.style.TextAppearance_Large);	        
			findViewById(R.id.layout_support).setVisibility(View.GONE);
			if(jobStatus==0 || jobStatus==13){
				HidePanic();
				txt_title.setText("DRIVE");
				text_cancel.setVisibility(View.VISIBLE);
				findViewById(R.id.linearLayout_for_buttons).setVisibility(View.INVISIBLE);
				findViewById(R.id.linearLayout_text).setVisibility(View.VISIBLE);
				txt_mesg.setVisibility(View.VISIBLE);
				txt_mesg.setText(jobMessage);
				CallDriver_InVisible();
				showPickup(pickuplat, pickuplon, pickupAddress);

			}else if(jobStatus==11){
				// Clearing first removes markers from earlier polls, the vehicle marker included.
				googleMap.clear();
				HidePanic();
				txt_title.setText("DRIVE");
				text_cancel.setVisibility(View.GONE);
				findViewById(R.id.linearLayout_for_buttons).setVisibility(View.INVISIBLE);
				findViewById(R.id.linearLayout_text).setVisibility(View.VISIBLE);
				findViewById(R.id.layout_support).setVisibility(View.GONE);
				txt_mesg.setVisibility(View.VISIBLE);
				txt_mesg.setText(jobMessage);
				CallDriver_InVisible();
				// A drop point of 0,0 means there is no drop point, so only the pickup is shown.
				if(dropOfflat==0 && dropOfflon==0){
					showPickup(pickuplat, pickuplon, pickupAddress);
				}else{
					showpickupAndDropMarkers(pickuplat, pickuplon, dropOfflat, dropOfflon);
				}
			}else if(jobStatus==1|| jobStatus==3 || jobStatus==6|| jobStatus==7|| jobStatus==14){
				HidePanic();
				txt_title.setTextAppearance(this, android.R.style.TextAppearance_Small);
				txt_title.setText(String.valueOf(jobMessage));
				text_cancel.setVisibility(View.VISIBLE);
				CallDriver_Visible();
				findViewById(R.id.layout_driver_rating).setVisibility(View.VISIBLE);
				findViewById(R.id.image_rating_driver).setVisibility(View.VISIBLE);
				findViewById(R.id.text_rating_driver).setVisibility(View.VISIBLE);
				findViewById(R.id.txt_otptext).setVisibility(View.VISIBLE);
				txt_otptext.setText("OTP : " + otp);
				// Rating bands: exactly 0 shows an empty star and 0; otherwise the value is
				// rounded, 1 to 3 shows a half star and anything else a full star. For 2.4 the
				// text is 2 with a half star, for 3.6 it is 4 with a full star, and for 0.4 it is
				// 0 with a full star. An empty rating shows N.A.
				if(!driverrating.equalsIgnoreCase("") && !AppConstants.isEmptyString(driverrating))
				{
					if(driverrating.equalsIgnoreCase("0")){
						image_rating_driver.setImageResource(R.mipmap.star_empty);
						text_rating_driver.setText(driverrating);
					}else {
						if(Math.round(Double.parseDouble(driverrating))>=1 && Math.round(Double.parseDouble(driverrating))<4){
							image_rating_driver.setImageResource(R.mipmap.star_halffilled);
							text_rating_driver.setText(""+Math.round(Double.parseDouble(driverrating)));
						}else {
							image_rating_driver.setImageResource(R.mipmap.star_driverrating);
							text_rating_driver.setText(""+Math.round(Double.parseDouble(driverrating)));
						}
					}
				}else {
					image_rating_driver.setImageResource(R.mipmap.star_empty);
					text_rating_driver.setText("N.A");
				}
				findViewById(R.id.linearLayout_for_buttons).setVisibility(View.VISIBLE);
				findViewById(R.id.linearLayout_text).setVisibility(View.INVISIBLE);
				DriverImage(driverImage);
				TrackAll(jobno,pickupDatetime, vehicleCategory, pickuplat, pickuplon, dropOfflat, dropOfflon, vehicleNo, vehicleLat, vehicleLon, jobMessage,tripType,tariff,tripFare,driverName,driverNo,driverImage,modelName,rating,reasonsForLowRating,pickupAddress,dropOffAddress,vehicleimage, direction,vehicleCategoryId);

			}else if(jobStatus==5){
				// Panic is shown only in this branch; every other branch hides it.
				ShowPanic();
				CallDriver_InVisible();
				txt_title.setText("ENJOY YOUR DRIVE");
				text_cancel.setVisibility(View.GONE);
				findViewById(R.id.linearLayout_for_buttons).setVisibility(View.VISIBLE);
				findViewById(R.id.linearLayout_text).setVisibility(View.INVISIBLE);
				if(AppConstants.isEmptyString(driverName)){
					txt_driver_name.setText("N.A");
				}else{
					txt_driver_name.setText(driverName);
				}
				if(AppConstants.isEmptyString(vehicleNo)){
					txt_driver_vehicle_number.setText("N.A");
				}else{
					txt_driver_vehicle_number.setText(vehicleNo);
				}
				if(AppConstants.isEmptyString(vehicleCategory)){
					txt_vehicletype.setText("N.A");
				}else{
					txt_vehicletype.setText(vehicleCategory);
				}
				findViewById(R.id.layout_driver_rating).setVisibility(View.VISIBLE);
				findViewById(R.id.image_rating_driver).setVisibility(View.VISIBLE);
				findViewById(R.id.text_rating_driver).setVisibility(View.VISIBLE);
				findViewById(R.id.txt_otptext).setVisibility(View.GONE);
				if(!driverrating.equalsIgnoreCase("") && !AppConstants.isEmptyString(driverrating))
				{
					if(driverrating.equalsIgnoreCase("0")){
						image_rating_driver.setImageResource(R.mipmap.star_empty);
						text_rating_driver.setText(driverrating);
					}else {
						if(Math.round(Double.parseDouble(driverrating))>=1 && Math.round(Double.parseDouble(driverrating))<4){
							image_rating_driver.setImageResource(R.mipmap.star_halffilled);
							text_rating_driver.setText(""+Math.round(Double.parseDouble(driverrating)));
						}else {
							image_rating_driver.setImageResource(R.mipmap.star_driverrating);
							text_rating_driver.setText(""+Math.round(Double.parseDouble(driverrating)));
						}
					}
				}else {
					image_rating_driver.setImageResource(R.mipmap.star_empty);
					text_rating_driver.setText("N.A");
				}
				DriverImage(driverImage);
				// TrackVehicle clears the map and follows the vehicle at zoom 17; CallMarkers then
				// redraws pickup and drop on top.
				TrackVehicle(vehicleLat, vehicleLon, vehicleNo, vehicleimage, direction);
				CallMarkers(jobStatus, pickuplat, pickuplon, dropOfflat, dropOfflon);
				AppConstants.TrackEvent("ENJOY YOUR DRIVE", "ENJOY YOUR DRIVE from trip tracking screen", "ENJOY YOUR DRIVE", TrackTripActivity.this);
				AppConstants.GoogleAnalytics_TrackScreen(TrackTripActivity.this, "ENJOY YOUR DRIVE");
			}else if(jobStatus==4|| jobStatus==6|| jobStatus==9|| jobStatus==12){
				try {
					if (alertDialog.isShowing()) {
						alertDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				HidePanic();
				txt_title.setText("DRIVE");
				text_cancel.setVisibility(View.GONE);
				findViewById(R.id.img_myloction_text).setVisibility(View.GONE);
				findViewById(R.id.linearLayout_for_buttons).setVisibility(View.INVISIBLE);
				findViewById(R.id.linearLayout_text).setVisibility(View.VISIBLE);
				findViewById(R.id.layout_support).setVisibility(View.GONE);
				txt_mesg.setVisibility(View.VISIBLE);
				txt_mesg.setText(jobMessage);
				CallDriver_InVisible();
				// Only a COMPLETED trip or job message goes further; otherwise the map is left as
				// earlier polls drew it.
				if (tripMessage.equals("COMPLETED") || jobMessage.equals("COMPLETED")) {
					if (!AppConstants.isEmptyString(rating)) {
						// A rating of exactly 0 stores the fare and amount due for the receipt,
						// then showReceiptpage leaves the screen and ends the process; any other
						// rating, or none, draws the trip instead.
						if (rating.equals("0")) {
							sharedPref.putString("RECIEPT_Tripfare", tripFare);
							sharedPref.putString("AmountToBePaid", AmountToBePaid);
							showReceiptpage(jobno, pickupDatetime, tripFare, reasonsForLowRating, paymentStatus, paymentType, advPaidAmount, AmountToBePaid, tripType, PaymentLink);
						} else {
							try {
								if (!AppConstants.isEmptyString(String.valueOf(dropOfflat))) {
									if (dropOfflat == 0 && dropOfflon == 0) {
										showPickup(pickuplat, pickuplon, pickupAddress);
									} else {
										// Status 9 hides the my-location button and adds the
										// driven route; 4 and 12 draw only the two markers.
										if (jobStatus == 9) {
											findViewById(R.id.img_mylocation).setVisibility(View.GONE);
											showpickupAndDropMarkerswithRoute(pickuplat, pickuplon, dropOfflat, dropOfflon);
										} else {
											showpickupAndDropMarkers(pickuplat, pickuplon, dropOfflat, dropOfflon);
										}
									}
								}
							} catch (Exception e) {
								showPickup(pickuplat, pickuplon, pickupAddress);
							}
						}

					} else {
						try {
							if (!AppConstants.isEmptyString(String.valueOf(dropOfflat))) {
								if (dropOfflat == 0 && dropOfflon == 0) {
									showPickup(pickuplat, pickuplon, pickupAddress);
								} else {

									if (jobStatus == 9) {
										findViewById(R.id.img_mylocation).setVisibility(View.GONE);
										showpickupAndDropMarkerswithRoute(pickuplat, pickuplon, dropOfflat, dropOfflon);
									} else {
										showpickupAndDropMarkers(pickuplat, pickuplon, dropOfflat, dropOfflon);
									}
								}
							}
						} catch (Exception e) {
							showPickup(pickuplat, pickuplon, pickupAddress);
						}
					}
				}
			}else{
				// Any status not listed above shows the message, keeps cancelling available and
				// shows the pickup.
				HidePanic();
				txt_title.setText("DRIVE");
				findViewById(R.id.img_myloction_text).setVisibility(View.GONE);
				text_cancel.setVisibility(View.VISIBLE);
				findViewById(R.id.linearLayout_for_buttons).setVisibility(View.INVISIBLE);
				findViewById(R.id.linearLayout_text).setVisibility(View.VISIBLE);
				txt_mesg.setVisibility(View.VISIBLE);
				txt_mesg.setText(jobMessage);
				CallDriver_InVisible();
				showPickup(pickuplat, pickuplon, pickupAddress);
			}


			//@formatter:on
		} catch (Exception e) {}
	}

	/**
	 * Reads the whole response body with lines joined without separators. A failure inside the try
	 * returns the empty string; the stream and connection are closed in finally.
	 */
	private String downloadUrl(String strUrl) throws IOException {
		String data = "";
		InputStream iStream = null;
		HttpURLConnection urlConnection = null;
		try {

			URL url = new URL(strUrl);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.connect();
			iStream = urlConnection.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
			StringBuffer sb = new StringBuffer();

			String line = "";
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			data = sb.toString();
			Log.d("downloadUrl", data.toString());
			br.close();

		} catch (Exception e) {
			Log.d("Exception", e.toString());
		} finally {
			iStream.close();
			urlConnection.disconnect();
		}
		return data;
	}

	/**
	 * Directions query from origin to destination on AppConstants.SERVER_URL, with the key taken
	 * from the Googleplaces_Apikey preference. For points 12.9,77.6 and 13.0,77.7 the parameters
	 * read origin=12.9,77.6&destination=13.0,77.7&sensor=false.
	 */
	private String getUrl(LatLng origin, LatLng dest) {
		String str_origin = "origin=" + origin.latitude + "," + origin.longitude;
		String str_dest = "destination=" + dest.latitude + "," + dest.longitude;
		String parameters = str_origin + "&" + str_dest + "&sensor=false";
		return AppConstants.SERVER_URL + "/maps/api/directions/json?" + parameters + "&key=" + sharedPref.getString("Googleplaces_Apikey");
	}

	/**
	 * Distance-matrix request from pickup to vehicle, posted through runOnUiThread and
	 * AppController's queue. A reply goes to GetDurationresponse; errors are ignored.
	 */
	private void GetDurationFromLatLng(final Double pickuplat, final Double pickuplng, final Double vehiclelat, final Double vehiclelng, final String jobmesasge) {
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String url = AppConstants.SERVER_URL + "/maps/api/distancematrix/json?origins=" + String.valueOf(pickuplat) + "," + String.valueOf(pickuplng) + "&destinations=" + String.valueOf(vehiclelat) + "," + String.valueOf(vehiclelng) + "&sensor=false";
					String decodedUrl;
					try {
						// Decoding undoes any percent escapes already present; spaces are then
						// encoded again as %20 so the request URL stays valid.
						decodedUrl = URLDecoder.decode(url, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						decodedUrl = null;
					}
					String requestUrl = decodedUrl.replaceAll(" ", "%20");
					JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.GET, requestUrl, (JSONObject) null, new Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject jsonObject) {
							if (jsonObject != null) {
								GetDurationresponse(jsonObject, pickuplat, pickuplng, jobmesasge);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {}
					});
					// Adding request to request queue
					AppController.getInstance().addToRequestQueue(jsonObjectRequest, AppConstants.tag_json_obj);
				}
			});
		} catch (Exception e) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			e.printStackTrace();
		}
	}

	/**
	 * Takes the first row, reads each element's duration text, for example 12 mins, into
	 * textduration, and places the ETA pin at the pickup when the job message is REACHED PICKUP,
	 * ON THE WAY or VEHICLE ASSIGNED, compared without case. A status other than OK or no rows key
	 * changes nothing. Returns textduration, which keeps its old value when nothing is read.
	 */
	private String GetDurationresponse(JSONObject jsonObject, double pickuplat, double pickuplng, String jobmesasge) {
		try {
			if (jsonObject != null) {
				if (jsonObject.optString("status").equalsIgnoreCase("OK") && jsonObject.has("rows")) {
					JSONArray rows = jsonObject.getJSONArray("rows");
					JSONObject row = rows.getJSONObject(0);
					if (row.has("elements")) {
						JSONArray elements = row.getJSONArray("elements");
						for (int i = 0; i <= elements.length(); i++) {
							JSONObject element = elements.getJSONObject(i);
							if (elements.getJSONObject(i).has("duration") && element.has("duration")) {
								textduration = element.getJSONObject("duration").optString("text");
								if (googleMap != null && !AppConstants.isEmptyString(textduration) && (jobmesasge.equalsIgnoreCase("REACHED PICKUP") || jobmesasge.equalsIgnoreCase("ON THE WAY") || jobmesasge.equalsIgnoreCase("VEHICLE ASSIGNED"))) {
									setUpMapPin(textduration, pickuplat, pickuplng);
								}
							}
						}
					}
				}
			} else {
				ShowToast("Invalid Details");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return textduration;
	}

	/**
	 * Downloads the directions JSON off the UI thread and hands the text to ParserTask; a failed
	 * download passes an empty string, which draws no route.
	 */
	private class FetchUrl extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... url) {

			// For storing data from web service
			String data = "";

			try {
				// Fetching the data from web service
				data = downloadUrl(url[0]);
				Log.d("Background Task data", data.toString());
			} catch (Exception e) {
				Log.d("Background Task", e.toString());
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			ParserTask parserTask = new ParserTask();

			// Invokes the thread for parsing the JSON data
			parserTask.execute(result);

		}
	}

	/** Parses a Directions API response into lists of route points */
	public class DataParser {

		/** Receives a JSONObject and returns a list of lists containing latitude and longitude */
		public List<List<HashMap<String, String>>> parse(JSONObject jObject) {

			// Each path holds one map per decoded point, keyed lat and lng as strings, in order
			// along the route.
			List<List<HashMap<String, String>>> routes = new ArrayList<List<HashMap<String, String>>>();
			JSONArray jRoutes = null;
			JSONArray jLegs = null;
			JSONArray jSteps = null;

			try {

				jRoutes = jObject.getJSONArray("routes");

				/** Traversing all routes */
				for (int i = 0; i < jRoutes.length(); i++) {
					jLegs = ((JSONObject) jRoutes.get(i)).getJSONArray("legs");
					List<HashMap<String, String>> path = new ArrayList<HashMap<String, String>>();

					/** Traversing all legs */
					for (int j = 0; j < jLegs.length(); j++) {
						jSteps = ((JSONObject) jLegs.get(j)).getJSONArray("steps");

						/** Traversing all steps */
						for (int k = 0; k < jSteps.length(); k++) {
							String polyline = "";
							// Each step carries an encoded polyline; its points are decoded and
							// appended in order, so the path is the steps laid end to end.
							polyline = (String) ((JSONObject) ((JSONObject) jSteps.get(k)).get("polyline")).get("points");
							List<LatLng> list = decodePoly(polyline);

							/** Traversing all points */
							for (int l = 0; l < list.size(); l++) {
								HashMap<String, String> hm = new HashMap<String, String>();
								hm.put("lat", Double.toString(list.get(l).latitude));
								hm.put("lng", Double.toString(list.get(l).longitude));
								path.add(hm);
							}
						}
						routes.add(path);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {}
			return routes;
		}

		/** Decodes an encoded polyline string into a list of points */
		private List<LatLng> decodePoly(String encoded) {

			// Encoded polyline format: each character minus 63 is a 6-bit group; the low 5 bits
			// carry data, least significant group first, and the 0x20 bit says another group
			// follows. Latitude and longitude alternate, and each is a change from the previous
			// point in units of 1e-5 degrees.
			List<LatLng> poly = new ArrayList<LatLng>();
			int index = 0, len = encoded.length();
			int lat = 0, lng = 0;

			while (index < len) {
				int b, shift = 0, result = 0;
				do {
					// A character giving 37 has the 0x20 bit set, so its 5 data bits, value 5, are
					// kept and the loop reads another group.
					b = encoded.charAt(index++) - 63;
					result |= (b & 0x1f) << shift;
					shift += 5;
				} while (b >= 0x20);
				// Zigzag sign: an odd result means negative. A result of 3 gives ~1, which is -2,
				// and a result of 4 gives 2, so the latitude moves by -0.00002 or +0.00002
				// degrees.
				int dlat = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
				lat += dlat;

				shift = 0;
				result = 0;
				do {
					b = encoded.charAt(index++) - 63;
					result |= (b & 0x1f) << shift;
					shift += 5;
				} while (b >= 0x20);
				int dlng = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
				lng += dlng;
				// lat and lng accumulate the deltas, so each point is absolute once divided by
				// 1e5; a running total of 1290000 is 12.9 degrees.
				LatLng p = new LatLng((((double) lat / 1E5)), (((double) lng / 1E5)));
				poly.add(p);
			}
			return poly;
		}
	}

	/** Parses the directions JSON off the UI thread and draws the route */
	private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {

		@Override
		protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

			JSONObject jObject;
			// Empty, not null, when the download or its JSON failed: no route is drawn.
			List<List<HashMap<String, String>>> routes = new ArrayList<List<HashMap<String, String>>>();

			try {
				jObject = new JSONObject(jsonData[0]);
				Log.d("ParserTask", jsonData[0].toString());
				DataParser parser = new DataParser();
				Log.d("ParserTask", parser.toString());

				// Starts parsing data
				routes = parser.parse(jObject);
				Log.d("ParserTask", "Executing routes");
				Log.d("ParserTask", routes.toString());

			} catch (Exception e) {
				Log.d("ParserTask", e.toString());
				e.printStackTrace();
			}
			return routes;
		}

		// Executes in UI thread, after the parsing process
		@Override
		protected void onPostExecute(List<List<HashMap<String, String>>> result) {
			// An empty result keeps lineOptions null, so nothing is drawn; each pass through the
			// loop replaces it.
			PolylineOptions lineOptions = null;

			// Traversing through all the routes
			for (int i = 0; i < result.size(); i++) {
				ArrayList<LatLng> positions = new ArrayList<LatLng>();
				lineOptions = new PolylineOptions();

				// Fetching i-th route
				List<HashMap<String, String>> path = result.get(i);

				// Fetching all the points in i-th route
				for (int j = 0; j < path.size(); j++) {
					HashMap<String, String> point = path.get(j);

					double lat = Double.parseDouble(point.get("lat"));
					double lng = Double.parseDouble(point.get("lng"));
					LatLng position = new LatLng(lat, lng);

					positions.add(position);
				}

				// Adding all the points in the route to LineOptions
				lineOptions.addAll(positions);
				lineOptions.width(5);
				lineOptions.color(Color.BLUE);

				Log.d("onPostExecute", "onPostExecute lineoptions decoded");

			}

			// Drawing the last decoded route on the map
			if (lineOptions != null) {
				googleMap.addPolyline(lineOptions);
			} else {
				Log.d("onPostExecute", "without Polylines drawn");
			}
		}
	}

	/**
	 * Clears the map, adds both markers and animates to fit them with 150 pixels padding. A bounds
	 * update without a size needs the map view laid out, otherwise it throws; every caller wraps
	 * this in a try.
	 */
	private void showpickupAndDropMarkers(Double pickuplat, Double pickuplon, Double dropOfflat, Double dropOfflon) {
		googleMap.clear();
		googleMap.addMarker(new MarkerOptions().position(new LatLng(pickuplat, pickuplon)).anchor((float) 0.5, (float) 0.5).icon(BitmapDescriptorFactory.fromResource(R.mipmap.green_marker)));
		googleMap.addMarker(new MarkerOptions().position(new LatLng(dropOfflat, dropOfflon)).anchor((float) 0.5, (float) 0.5).icon(BitmapDescriptorFactory.fromResource(R.mipmap.red_marker)));
		LatLng Pickup_Location = new LatLng(pickuplat, pickuplon);
		LatLng Drop_Location = new LatLng(dropOfflat, dropOfflon);
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		builder.include(Pickup_Location);
		builder.include(Drop_Location);
		LatLngBounds bounds = builder.build();
		LatLng center = bounds.getCenter();
		LatLng northEast = move(center, 709.0, 709.0);
		LatLng southWest = move(center, -709.0, -709.0);
		builder.include(southWest);
		builder.include(northEast);
		googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
	}

	/**
	 * Like showpickupAndDropMarkers plus the driven route: FetchUrl downloads it and ParserTask
	 * draws it after this method returns, so the clear here does not remove it.
	 */
	private void showpickupAndDropMarkerswithRoute(Double pickuplat, Double pickuplon, Double dropOfflat, Double dropOfflon) {
		googleMap.clear();
		googleMap.addMarker(new MarkerOptions().position(new LatLng(pickuplat, pickuplon)).anchor((float) 0.5, (float) 0.5).icon(BitmapDescriptorFactory.fromResource(R.mipmap.green_marker)));
		googleMap.addMarker(new MarkerOptions().position(new LatLng(dropOfflat, dropOfflon)).anchor((float) 0.5, (float) 0.5).icon(BitmapDescriptorFactory.fromResource(R.mipmap.red_marker)));
		LatLng Pickup_Location = new LatLng(pickuplat, pickuplon);
		LatLng Drop_Location = new LatLng(dropOfflat, dropOfflon);
		String url = getUrl(Pickup_Location, Drop_Location);
		new FetchUrl().execute(url);
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		builder.include(Pickup_Location);
		builder.include(Drop_Location);
		LatLngBounds bounds = builder.build();
		LatLng center = bounds.getCenter();
		LatLng northEast = move(center, 709.0, 709.0);
		LatLng southWest = move(center, -709.0, -709.0);
		builder.include(southWest);
		builder.include(northEast);
		googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
	}

	/**
	 * Loads the driver photo once per LoadDriverimage reset. A wider-than-tall photo is loaded
	 * again through Picasso with a placeholder; others are scaled to 60 by 60. For 120 by 80
	 * Picasso is used, for 80 by 120 the scaled bitmap. An empty URL or failed load shows the
	 * default picture and leaves the flag clear, so later polls try again.
	 */
	private void DriverImage(final String driverImage) {
		try {
			driver_image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			if (!LoadDriverimage) {
				if (!AppConstants.isEmptyString(driverImage)) {
					if (driverImage.length() > 0) {
						AppController.getInstance().getImageLoader().get(driverImage, new ImageListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								driver_image.setImageResource(R.mipmap.img_driver);
							}

							@Override
							public void onResponse(ImageContainer response, boolean isImmediate) {
								if (response.getBitmap() != null) {
									Bitmap icon = Bitmap.createScaledBitmap(response.getBitmap(), 60, 60, true);
									if (response.getBitmap().getWidth() > response.getBitmap().getHeight()) {
										Picasso.with(TrackTripActivity.this).load(driverImage).placeholder(R.mipmap.img_driverimage).error(R.mipmap.img_driverimage).into(driver_image);
									} else {
										driver_image.setImageBitmap(icon);
									}
									LoadDriverimage = true;
								}
							}
						});
					} else {
						driver_image.setImageResource(R.mipmap.img_driver);
					}
				} else {
					driver_image.setImageResource(R.mipmap.img_driver);
				}
			}
		} catch (Exception e) {}
	}

	/**
	 * A pickup latitude of 0 means no pickup: the camera goes to the last known position at zoom
	 * 16 instead, 0,0 if none exists. Otherwise a green marker goes on the pickup at zoom 16.
	 */
	private void showPickup(Double Pickup_lat, Double Pickup_Lan, String Pickup_address) {
		try {
			if (Pickup_lat != 0) {
				Marker_PickupLatlong(Pickup_lat, Pickup_Lan, Pickup_address);
				LatLng Pickup_LOCATION = new LatLng(Pickup_lat, Pickup_Lan);
				googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(Pickup_LOCATION, 16));
			} else {
				showMyLocationOnFirstTimeLanch();
				if (null != googleMap) {
					LatLng mylocation = new LatLng(latitude, longitude);
					googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mylocation, 16));
				}
			}
		} catch (Exception e) {}
	}

	/**
	 * Draws both markers and fits the camera to them through ShowGooglemapArea.
	 */
	private void showpickupAndDrop(Double Pickup_lat, Double Pickup_Lan, String Pickup_address, Double Dest_lat, Double Dest_Lan, String Dest_address) {
		Marker_PickupLatlong(Pickup_lat, Pickup_Lan, Pickup_address);
		Marker_DestLatlong(Dest_lat, Dest_Lan, Dest_address);
		ShowGooglemapArea(Pickup_lat, Pickup_Lan, Dest_lat, Dest_Lan);
	}

	/**
	 * Fills the driver card, places the pickup, drop and vehicle markers, and centres on the
	 * vehicle at zoom 15. A vehicle coordinate of 0 also shows a toast.
	 */
	private void TrackAll(String jobno, String pickupDatetime, String vehicleCategory, Double pickuplat, Double pickuplon, Double dropOfflat, Double dropOfflon, String vehicleNo, Double vehicleLat, Double vehicleLon, String jobMessage, String tripType, String tariff, String tripFare, String driverName, String driverNo, String driverImage, String modelName, String rating, String reasonsForLowRating, String pickupAddress, String dropOffAddress, String vehicleimage, String vehicleDirection, String vehicleCategoryId) {
		LatLng V_LOCATION = null;
		try {
			if (AppConstants.isEmptyString(driverName)) {
				txt_driver_name.setText("N.A");
			} else {
				txt_driver_name.setText(driverName);
			}
			if (AppConstants.isEmptyString(vehicleNo)) {
				txt_driver_vehicle_number.setText("N.A");
			} else {
				txt_driver_vehicle_number.setText(vehicleNo);
			}
			if (AppConstants.isEmptyString(vehicleCategory)) {
				txt_vehicletype.setText("N.A");
			} else {
				txt_vehicletype.setText(vehicleCategory);
			}
			// Clears all markers, including any earlier ETA pin and route; the ETA pin requested
			// in getDetailsofTracking arrives later and is drawn after this clear.
			googleMap.clear();
			Marker_PickupLatlong(pickuplat, pickuplon, pickupAddress);
			Marker_DestLatlong(dropOfflat, dropOfflon, dropOffAddress);
			Marker_VehicleLatlong(vehicleLat, vehicleLon, vehicleNo, vehicleimage, vehicleDirection, vehicleCategoryId);
			V_LOCATION = new LatLng(vehicleLat, vehicleLon);
			googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(V_LOCATION, 15));
			if (vehicleLat == 0 || vehicleLon == 0) {
				if (!AppConstants.isEmptyString(String.valueOf(vehicleLat))) {
					ShowToast("Unable to get vehicle location");
				}
			}
		} catch (Exception e) {}
	}

	/**
	 * Zooms, without recentring, to two levels below the level that fits pickup and vehicle, using
	 * the map height in pixels as the animation length in ms; a 1200-pixel map animates for 1200
	 * ms. The map view must already be measured.
	 */
	private void TrackZoom(Double pickuplat, Double pickuplon, Double vehicleLat, Double vehicleLon) {
		LatLng PICKUP = new LatLng(pickuplat, pickuplon);
		LatLng VEHICLE_LOCATION = new LatLng(vehicleLat, vehicleLon);
		LatLngBounds.Builder builder = new LatLngBounds.Builder();

		builder.include(PICKUP);
		builder.include(VEHICLE_LOCATION);

		LatLngBounds bounds = builder.build();
		int width = mapFragment.getView().getMeasuredWidth();
		int height = mapFragment.getView().getMeasuredHeight();
		int zoom = getBoundsZoomLevel(bounds, width, height) - 2;
		googleMap.animateCamera(CameraUpdateFactory.zoomTo(zoom), height, null);

	}

	/**
	 * Largest whole zoom at which the bounds fit the map in both directions, capped at ZOOM_MAX.
	 * For 90 degrees of longitude on a 1024-pixel-wide map, the fraction is 0.25 and 1024 / 256 /
	 * 0.25 = 16, log2 16 = 4, so zoom 4 when the latitude span allows it.
	 */
	public static int getBoundsZoomLevel(LatLngBounds bounds, int mapWidthPx, int mapHeightPx) {
		LatLng ne = bounds.northeast;
		LatLng sw = bounds.southwest;

		double latFraction = (latRad(ne.latitude) - latRad(sw.latitude)) / Math.PI;

		double lngDiff = ne.longitude - sw.longitude;
		// A negative span means the bounds cross the 180th meridian, so 360 is added: east edge
		// -170 and west edge 170 give -340 + 360 = 20 degrees.
		double lngFraction = ((lngDiff < 0) ? (lngDiff + 360) : lngDiff) / 360;

		double latZoom = zoom(mapHeightPx, WORLD_PX_HEIGHT, latFraction);
		double lngZoom = zoom(mapWidthPx, WORLD_PX_WIDTH, lngFraction);
		// The tighter of the two limits wins. A single-point bounds has fraction 0, so zoom gives
		// positive infinity, the int cast turns it into Integer.MAX_VALUE, and the result is 21.
		int result = Math.min((int) latZoom, (int) lngZoom);

		return Math.min(result, ZOOM_MAX);
	}

	/**
	 * Mercator y of a latitude, halved: ln((1+sin)/(1-sin))/2, clamped to plus or minus pi before
	 * halving. Latitude 0 gives 0; at latitude 90 the log is infinite, the clamp gives pi and the
	 * result is pi/2.
	 */
	private static double latRad(double lat) {
		double sin = Math.sin(lat * Math.PI / 180);
		double radX2 = Math.log((1 + sin) / (1 - sin)) / 2;
		return Math.max(Math.min(radX2, Math.PI), -Math.PI) / 2;
	}

	/**
	 * floor(log2(mapPx / worldPx / fraction)). mapPx / worldPx is integer division, so 1000 / 256
	 * is 3: with fraction 0.25 that gives log2 12, about 3.58, floored to 3.
	 */
	private static double zoom(int mapPx, int worldPx, double fraction) {
		return Math.floor(Math.log(mapPx / worldPx / fraction) / LN2);
	}

	/**
	 * Clears the map, animates to the vehicle at zoom 17, then places the vehicle marker, loading
	 * the icon when vehicle_locationmarker is true and otherwise reusing descriptor at once. The
	 * movecar call below uses whatever vehiclelocationmarker holds at that moment, which is the
	 * marker just removed while the icon is still loading.
	 */
	private void TrackVehicle(final Double vehicleLat, final Double vehicleLon, final String vehicleNo, final String vehicleimage, final String vehicleDirection) {
		try {

			googleMap.clear();
			ArrayList<LatLng> mMarkerPoints = new ArrayList<LatLng>();
			CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(vehicleLat, vehicleLon)).zoom(17).build();
			googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
			final LatLng dest_LOCATION = new LatLng(vehicleLat, vehicleLon);
			mMarkerPoints.add(dest_LOCATION);
			if (vehiclelocationmarker != null) {
				vehiclelocationmarker.remove();
			}
			if (vehicle_locationmarker) {
				try {
					AppController.getInstance().getImageLoader().get(vehicleimage, new ImageListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							addMarkerto_GoogleMap(dest_LOCATION, descriptor, vehicleNo, vehicleDirection);
						}

						@Override
						public void onResponse(ImageContainer response, boolean isImmediate) {
							if (response.getBitmap() != null) {
								Bitmap icon = null;
								double Screensize = AppConstants.ScreenSize(TrackTripActivity.this);
								if (Screensize >= 4.7) {
									icon = Bitmap.createScaledBitmap(response.getBitmap(), 80, 80, true);
								} else {
									icon = Bitmap.createScaledBitmap(response.getBitmap(), 60, 60, true);
								}
								descriptor = BitmapDescriptorFactory.fromBitmap(icon);
								addMarkerto_GoogleMap(dest_LOCATION, descriptor, vehicleNo, vehicleDirection);
							}
						}
					});
				} catch (Exception e) {}
			} else {
				addMarkerto_GoogleMap(dest_LOCATION, descriptor, vehicleNo, vehicleDirection);
			}
			if (mMarkerPoints.size() >= 1) {
				movecar(vehiclelocationmarker, mMarkerPoints);
			}
		} catch (Exception e) {}
	}

	/**
	 * Places the vehicle marker centred on the point and rotated by the direction in degrees, for
	 * example 135.5; empty, NA, 0 or 0.0 leave it at 0. The new marker already sits at v_location,
	 * so movecar measures zero distance and starts no animation.
	 */
	private void addMarkerto_GoogleMap(final LatLng v_location, BitmapDescriptor icon, String vehicleNo, String vehicleDirection) {
		ArrayList<LatLng> mMarkerPoints = new ArrayList<LatLng>();
		mMarkerPoints.add(v_location);

		float rotation = 0.0f;
		if (!AppConstants.isEmptyString(vehicleDirection) && !vehicleDirection.equals("NA") && !vehicleDirection.equals("0.0") && !vehicleDirection.equals("0")) {
			rotation = Float.parseFloat(vehicleDirection.trim());
		}
		// No icon means the stock car icon and the flag set so the next marker loads the image
		// again; a custom icon sets it false so the next TrackVehicle reuses descriptor.
		if (icon == null) {
			vehicle_locationmarker = true;
			vehiclelocationmarker = googleMap.addMarker(new MarkerOptions().position(v_location).title(String.valueOf(vehicleNo)).snippet(String.valueOf(vehicleNo)).anchor((float) 0.5, (float) 0.5).rotation(rotation).icon(BitmapDescriptorFactory.fromResource(R.mipmap.caricon)));
		} else {
			vehicle_locationmarker = false;
			vehiclelocationmarker = googleMap.addMarker(new MarkerOptions().position(v_location).title(String.valueOf(vehicleNo)).snippet(String.valueOf(vehicleNo)).anchor((float) 0.5, (float) 0.5).rotation(rotation).icon(icon));
		}
		if (mMarkerPoints.size() >= 1) {
			movecar(vehiclelocationmarker, mMarkerPoints);
		}
	}

	/**
	 * Crops to a square of the shorter side, drawing the bitmap from its top-left corner, and
	 * keeps only the pixels inside a circle of half that side. A 100 by 60 bitmap becomes 60 by 60
	 * with radius 30.
	 */
	public Bitmap getRoundedBitmap(Bitmap bitmap) {
		Bitmap outputBitmap = null;
		final int width = bitmap.getWidth();
		final int height = bitmap.getHeight();
		if (width > height) {
			outputBitmap = Bitmap.createBitmap(height, height, Bitmap.Config.ARGB_8888);
		} else {
			outputBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
		}
		float radius = 0;
		if (width > height) {
			radius = height / 2;
		} else {
			radius = width / 2;
		}
		final Canvas canvas = new Canvas(outputBitmap);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, width, height);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawCircle(radius, radius, radius, paint);
		// SRC_IN draws the bitmap only where the circle was painted, leaving the rest transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return outputBitmap;
	}

	/**
	 * Slides the marker from its current position to the last point over 3000 ms, updating about
	 * every 16 ms, only when the rounded move exceeds 0.1 miles. A change of 0.002 degrees of
	 * latitude is about 0.138 miles, so it animates; 0.001 degrees, about 0.069 miles, does not.
	 */
	private void movecar(final Marker marker, final ArrayList<LatLng> mMarkerPoints) {
		final LatLng startPosition = new LatLng(marker.getPosition().latitude, marker.getPosition().longitude);
		final LatLng finalPosition = new LatLng(mMarkerPoints.get(mMarkerPoints.size() - 1).latitude, mMarkerPoints.get(mMarkerPoints.size() - 1).longitude);
		double lat1 = startPosition.latitude;
		double lng1 = startPosition.longitude;
		double lat2 = finalPosition.latitude;
		double lng2 = finalPosition.longitude;

		// Both ends are rounded to three decimals before measuring, so moves that round to the
		// same values measure as zero. The '.' separator lets parseDouble read them in any locale.
		DecimalFormat df = new DecimalFormat("##.###", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
		String temp_latitude1 = df.format(lat1);
		String temp_longitude1 = df.format(lng1);
		String temp_latitude2 = df.format(lat2);
		String temp_longitude2 = df.format(lng2);
		lat1 = Double.parseDouble(temp_latitude1);
		lng1 = Double.parseDouble(temp_longitude1);
		lat2 = Double.parseDouble(temp_latitude2);
		lng2 = Double.parseDouble(temp_longitude2);
		double distance = distance(lat1, lng1, lat2, lng2);
		if (distance > 0.1) {
			final Handler handler = new Handler();
			final long start = SystemClock.uptimeMillis();
			final Interpolator interpolator = new AccelerateDecelerateInterpolator();
			final float durationInMs = 3000;
			handler.post(new Runnable() {
				long elapsed;
				float t;
				float v;

				@Override
				public void run() {
					// Linear progress of the animation
					elapsed = SystemClock.uptimeMillis() - start;
					// t is the linear share of the 3000 ms elapsed, and the position blends start
					// and end by t; frames stop once t reaches 1.
					t = elapsed / durationInMs;
					v = interpolator.getInterpolation(t);
					LatLng currentPosition = new LatLng(startPosition.latitude * (1 - t) + (finalPosition.latitude) * t, startPosition.longitude * (1 - t) + (finalPosition.longitude) * t);
					markerposanim(marker, currentPosition, mMarkerPoints);
					if (t < 1.0) {
						handler.postDelayed(this, 16);
					}
				}
			});
		}
	}

	/**
	 * Moves the marker to the frame's position and turns it to face the final point, using the
	 * bearing from the marker's current spot.
	 */
	private void markerposanim(final Marker marker, final LatLng currentPosition, final ArrayList<LatLng> mMarkerPoints) {
		final Location location_1 = new Location("service Provider");
		location_1.setLatitude(marker.getPosition().latitude);
		location_1.setLongitude(marker.getPosition().longitude);
		Location location_2 = new Location("service Provider");
		location_2.setLatitude(mMarkerPoints.get(mMarkerPoints.size() - 1).latitude);
		location_2.setLongitude(mMarkerPoints.get(mMarkerPoints.size() - 1).longitude);
		location_1.bearingTo(location_2);

		Marker driverMarker = marker;
		if (marker == null) {
			driverMarker = googleMap.addMarker(new MarkerOptions().position(new LatLng(mMarkerPoints.get(mMarkerPoints.size() - 1).latitude, mMarkerPoints.get(mMarkerPoints.size() - 1).longitude)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.caricon)).anchor((float) 0.5, (float) 0.5).rotation(location_1.bearingTo(location_2)).flat(true));

		}
		driverMarker.setPosition(currentPosition);
		driverMarker.setRotation(location_1.bearingTo(location_2));
	}

	// Haversine distance in miles
	private double distance(double lat1, double lon1, double lat2, double lon2) {
		// On a sphere of radius 3958.75 miles, 0.001 degrees of latitude comes out at about 0.069
		// miles.
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double sinLat = Math.sin(dLat / 2);
		double sinLon = Math.sin(dLon / 2);
		double a = Math.pow(sinLat, 2) + Math.pow(sinLon, 2) * Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2));
		return 3958.75 * (2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
	}

	/**
	 * Shows the server's message for each Table row, hides the call and cancel controls and stops
	 * the timer path; nothing from the rows is drawn on the map.
	 */
	private void NoVehicleList(final JSONObject jobj) {
		try {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (ShowLocation != null) {
				ShowLocation.cancel();
				ShowLocation = null;

			}
			try {
				JSONObject obj = new JSONObject(jobj.toString());
				final JSONArray m_jArry = obj.getJSONArray("Table");
				if (m_jArry.length() > 0) {
					for (int i = 0; i < m_jArry.length(); i++) {
						JSONObject jsonobj = m_jArry.getJSONObject(i);
						@SuppressWarnings("unused")
						String status = jsonobj.getString("Status");
						String response = jsonobj.getString("Response");
						ShowToast(response);
						CallDriver_InVisible();
						text_cancel.setVisibility(View.GONE);
						findViewById(R.id.linearLayout_for_buttons).setVisibility(View.INVISIBLE);
						findViewById(R.id.linearLayout_text).setVisibility(View.VISIBLE);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} catch (Exception e) {}
	}

	/**
	 * Fits the camera to pickup and drop with 150 pixels padding; the same laid-out-map rule as
	 * showpickupAndDropMarkers applies.
	 */
	private void ShowGooglemapArea(Double Pickup_lat, Double Pickup_Lng, Double Drop_lat, Double Drop_Long) {
		final LatLng Pickup_Location = new LatLng(Pickup_lat, Pickup_Lng);
		final LatLng Drop_Location = new LatLng(Drop_lat, Drop_Long);
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		builder.include(Pickup_Location);
		builder.include(Drop_Location);
		LatLngBounds bounds = builder.build();
		// find the center of bound
		LatLng center = bounds.getCenter();
		LatLng northEast = move(center, 709.0, 709.0);
		LatLng southWest = move(center, -709.0, -709.0);

		builder.include(southWest);
		builder.include(northEast);
		googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
	}

	/**
	 * Offsets a point by metres north and east on a sphere of EARTHRADIUS. 709 metres north is 709
	 * / 6366198 = 0.000111 radians, about 0.00638 degrees.
	 */
	private static LatLng move(LatLng startLL, double toNorth, double toEast) {
		double lonDiff = meterToLongitude(toEast, startLL.latitude);
		double latDiff = meterToLatitude(toNorth);
		return new LatLng(startLL.latitude + latDiff, startLL.longitude + lonDiff);
	}

	/**
	 * East offsets use the radius shrunk by cos(latitude), so the same metres give more degrees
	 * away from the equator: at 60 degrees, 709 metres east is about 0.0128 degrees.
	 */
	private static double meterToLongitude(double meterToEast, double latitude) {
		double latArc = Math.toRadians(latitude);
		double radius = Math.cos(latArc) * EARTHRADIUS;
		double rad = meterToEast / radius;
		return Math.toDegrees(rad);
	}

	private static double meterToLatitude(double meterToNorth) {
		double rad = meterToNorth / EARTHRADIUS;
		return Math.toDegrees(rad);
	}

	/**
	 * Stops polling, closes any SOS dialog, marks the payment as not done in PAYMENT_STATUS and
	 * opens ReceiptActivity as a new cleared task. Tripfare and AmountToBePaid are read back from
	 * the preferences the caller just wrote. The process then ends with System.exit(0).
	 */
	private void showReceiptpage(String jobno, String pickupDatetime, String tripFare, String reasonsForLowRating, boolean paymentStatus, String paymentType, String advPaidAmount, String AmountToBePaid, String triptype, String PaymentLink) {
		trackvehicle = false;
		try {
			cancelloadingpage();
			if (alertDialog.isShowing()) {
				alertDialog.dismiss();
			}
		} catch (Exception e) {}
		try {
			sharedPref.putString(AppConstants.PAYMENT_STATUS, AppConstants.FALSE);
			Intent reciept = new Intent(this, ReceiptActivity.class);
			reciept.putExtra("Jobid", jobno);
			reciept.putExtra("date", pickupDatetime);
			reciept.putExtra("Tripfare", sharedPref.getString("RECIEPT_Tripfare"));
			reciept.putExtra("Triptype", triptype);
			reciept.putExtra("Reason", reasonsForLowRating);
			reciept.putExtra("PaymentStatus", paymentStatus);
			reciept.putExtra("PaymentType", paymentType);
			reciept.putExtra("AdvPaidAmount", advPaidAmount);
			reciept.putExtra("AmountToBePaid", sharedPref.getString("AmountToBePaid"));
			reciept.putExtra("PaymentLink", PaymentLink);
			reciept.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(reciept);
			finish();
			System.exit(0);
		} catch (Exception e) {}
	}

	private void CallDriver_Visible() {
		findViewById(R.id.layout_calldriver).setVisibility(View.VISIBLE);
	}

	private void CallDriver_InVisible() {
		findViewById(R.id.layout_calldriver).setVisibility(View.INVISIBLE);
	}

	/**
	 * Shows the SOS dialog at once; 5000 ms later it dismisses the activity-wide progress dialog,
	 * texts the emergency contacts and posts panic data with the position at that moment.
	 * sendalert runs its Geocoder lookup and SMS sends on the UI thread, each SMS followed by a
	 * 710 ms sleep.
	 */
	private void showsos_Popup() {
		ShowSOSpopup();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();
				TrackTripActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						sendalert(current_latitude, current_longitude);
						DoSendAlertPanicData(current_latitude, current_longitude);
					}
				});
			}
		}, 5000);
		AppConstants.TrackEvent("SOSpopup", "SOS popup from trip tracking screen", "SOSpopup", TrackTripActivity.this);
	}

	/**
	 * Builds properties for two tracked events: type 1, an SOS tap with the driver and vehicle
	 * that getDetailsofTracking copied into AppConstants plus the address; type 2, the chosen
	 * cancel reason. Any other type sends nothing.
	 */
	private void Clevertap(String str, int type) {
		try {
			if (type == 1) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("Driver Name", AppConstants.DriverName);
				map.put("Vehicle Number", AppConstants.VehicleNo);
				map.put("Location", str);
				AppConstants.Clevertap("SOS Click", map);
			} else if (type == 2) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("Reason choose for Cancellation", str);
				AppConstants.Clevertap("Cancel Button", map);
			}
		} catch (Exception e) {}
	}

	/**
	 * Posts the panic report to the panic-status endpoint with the given coordinates. address is
	 * set only by RequestCustomerCare; while it is null, JSONObject.put removes the key, so the
	 * request carries no Location. The reply goes to doSosResponse and errors are ignored.
	 */
	private void DoSendAlertPanicData(double lat, double lng) {
		try {
			JSONObject jsonParams = new JSONObject();
			jsonParams.put("EmpId", sharedPref.getString("EmpId"));
			jsonParams.put("MobileNo", sharedPref.getString("USER_MOBILE"));
			jsonParams.put("BookingId", jobId);
			jsonParams.put("Latitude", lat);
			jsonParams.put("Longitude", lng);
			jsonParams.put("Location", address);
			jsonParams.put("VendorId", AppConstants.appVendorId);
			jsonParams.put("CorporateId", AppConstants.appCorporateId);
			jsonParams.put("AppCustomerType", AppConstants.appType);

			MyJson_ObjectRequest jsonObjectRequest = new MyJson_ObjectRequest(Method.POST, AppConstants.DRIVE_GetPanicStatus(), jsonParams, new Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject jobj) {
					try {
						JSONObject jsonobj = new JSONObject(jobj.toString());
						JSONArray jsonArray = jsonobj.getJSONArray("Table");
						doSosResponse(jsonArray.getJSONObject(0));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {}
			}) {
				@Override
				protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
					AppConstants.Volley_statuscode(response.statusCode, TrackTripActivity.this);
					return super.parseNetworkResponse(response);
				}
			};
			// Adding request to request queue
			AppController.getInstance().addToRequestQueue(jsonObjectRequest, AppConstants.tag_json_obj, this);
		} catch (Exception e) {}
	}

	private void doSosResponse(JSONObject jobj) {}

	/**
	 * Replaces any open SOS dialog with a new non-cancelable one showing the geocoded address of
	 * the current position. Its buttons call the first emergency contact, dial a constant number
	 * directly, close the dialog or toggle the siren; the first three also stop the siren.
	 */
	private void ShowSOSpopup() {
		try {
			if (null == alertDialog) {} else {
				if (alertDialog.isShowing()) {
					alertDialog.dismiss();
				}
			}
		} catch (Exception e) {}
		try {
			alertDialog = new Dialog(TrackTripActivity.this);
			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			alertDialog.setContentView(R.layout.alert);
			alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
			alertDialog.setCancelable(false);
			WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
			Window window = alertDialog.getWindow();
			layoutParams.copyFrom(window.getAttributes());
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			window.setAttributes(layoutParams);

			TextView alert_title = (TextView) alertDialog.findViewById(R.id.txt_splitingleave);
			TextView notification_Msg = (TextView) alertDialog.findViewById(R.id.txt_notificationmsg);
			Button Stop_Call = (Button) alertDialog.findViewById(R.id.Stop_Call);
			final Button Play_Siren = (Button) alertDialog.findViewById(R.id.btn_notificaion_ok);
			Button Call_Immediately = (Button) alertDialog.findViewById(R.id.Call_Immediately);
			Button Call_police = (Button) alertDialog.findViewById(R.id.Call_police);

			// A local shadows the address field here, so this lookup is not kept for the panic
			// post.
			String address = getAddress(current_latitude, current_longitude);
			notification_Msg.setText(address);
			Log.e("latlon____", current_latitude + " " + current_longitude);

			Call_Immediately.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					StopMediaPLayer();
					callHelpdesk();
					alertDialog.dismiss();
				}
			});

			Call_police.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					StopMediaPLayer();
					try {
						// ACTION_CALL places the call at once and needs the call-phone permission;
						// without it starting the intent throws and the catch only logs it.
						Intent intent = new Intent(Intent.ACTION_CALL);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setData(Uri.parse("tel:100"));
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					alertDialog.dismiss();
				}
			});
			Stop_Call.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						alertDialog.setCancelable(true);
						StopMediaPLayer();
						clickClose = false;
						if (alertDialog.isShowing()) {
							alertDialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			// The button label holds the state: Play Siren starts the raw siren track, creating
			// the player if needed; the other label stops and drops it, since a stopped
			// MediaPlayer must be prepared again before it can play.
			Play_Siren.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if (Play_Siren.getText().toString().equals("Play Siren")) {
							if (mp == null) {
								mp = MediaPlayer.create(TrackTripActivity.this, R.raw.siren);
							}
							Play_Siren.setText("Stop Siren");
							mp.setVolume(70, 70);
							mp.start();
						} else {
							Play_Siren.setText("Play Siren");
							mp.stop();
							mp = null;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
			alertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With no player, mp is null and the catch ends the call; otherwise playback is stopped if
	 * running and the player dropped.
	 */
	protected void StopMediaPLayer() {
		try {
			if (mp.isPlaying()) {
				mp.stop();
			}
			mp = null;
		} catch (Exception e) {}
	}

	/**
	 * Calls the first stored emergency number directly; the list is filled by getEmergencyDetails
	 * on each onResume. With no contacts a toast asks the user to add them.
	 */
	protected void callHelpdesk() {
		try {
			if (contactNumbers.size() > 0) {
				Intent intent = new Intent(Intent.ACTION_CALL);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setData(Uri.parse("tel:" + contactNumbers.get(0)));
				startActivity(intent);
			} else {
				ShowToast("Please add emergency details");
			}
		} catch (Exception e) {}
	}

	/**
	 * Builds the SOS text and sends it to every stored contact. The address comes from the
	 * Geocoder's first result, each line followed by a newline; no result, an empty list or a
	 * lookup failure gives the fallback sentence. A latitude of 0 drops the location and map link.
	 * On Lollipop and later one message is sent, split by SmsManager if long; earlier versions
	 * send the alert, location and link separately.
	 */
	private void sendalert(double lat, double lng) {
		try {
			Geocoder geocoder = new Geocoder(this, Locale.getDefault());
			List<Address> addresses = null;
			StringBuilder builder = new StringBuilder("");
			addresses = geocoder.getFromLocation(lat, lng, 1);
			if (null != addresses) {
				Address addrs = addresses.get(0);
				for (int j = 0; j <= addrs.getMaxAddressLineIndex(); j++) {
					builder.append(addrs.getAddressLine(j)).append("\n");
				}
				location = builder.toString();
				Clevertap(location, 1);
			} else {
				location = "Sorry,problem in finding exact address";
			}
		} catch (Exception e) {
			location = "Sorry,problem in finding exact address";
		}
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				if (lat != 0) {
					Message = sharedPref.getString("USERNAME") + " is in an emergency situation and needs help immediately." + "\n" + "Location: " + location + "\n" + " http://maps.google.com/?q=" + lat + "," + lng;
				} else {
					Message = sharedPref.getString("USERNAME") + " is in an emergency situation and needs help immediately.";
				}
				sendsmsWithOutParts(Message);
			} else {
				if (lat != 0) {
					Message = sharedPref.getString("USERNAME") + " is in an emergency situation and needs help immediately.";
					ThirdMessage = "Location : " + location;
					SecondMessage = "\n" + " http://maps.google.com/?q=" + lat + "," + lng;

				} else {
					Message = sharedPref.getString("USERNAME") + " is in an emergency situation and needs help immediately.";
				}
				sendMessagesWithParts(Message, SecondMessage, ThirdMessage);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sendsmsWithOutParts(String Message) {
		String res = sharedPref.getString("EMERGENCYDETAILS_SHAREDPREF");
		// EMERGENCYDETAILS_SHAREDPREF holds entries separated by ~, each name|number; for
		// A|111~B|222 texts go to 111 and 222. Empty entries are skipped; an entry without |
		// throws and stops the loop, and sendalert's catch logs it.
		String strarr[] = res.split("~");
		alertNumbers.clear();
		for (int i = 0; i < strarr.length; i++) {
			if (strarr[i].length() > 0) {
				alertNumbers.add((strarr[i].split("\\|")[1]));
				sendSMS(alertNumbers.get(alertNumbers.size() - 1).toString(), Message);

			}
		}
	}

	/**
	 * Same entry format; for each contact the alert goes first, then the location line and the
	 * link when they are set.
	 */
	private void sendMessagesWithParts(String Message, String SecondMessage, String ThirdMessage) {
		String res = sharedPref.getString("EMERGENCYDETAILS_SHAREDPREF");
		String strarr[] = res.split("~");
		alertNumbers.clear();
		for (int i = 0; i < strarr.length; i++) {
			if (strarr[i].length() > 0) {
				alertNumbers.add((strarr[i].split("\\|")[1]));
				sendSMS(alertNumbers.get(alertNumbers.size() - 1).toString(), Message);
				if (!AppConstants.isEmptyString(ThirdMessage)) {
					sendSMS(alertNumbers.get(alertNumbers.size() - 1).toString(), ThirdMessage);
				}
				if (!AppConstants.isEmptyString(SecondMessage)) {
					sendSMS(alertNumbers.get(alertNumbers.size() - 1).toString(), SecondMessage);
				}
			}

		}
	}

	/**
	 * Returns the first address line of the first Geocoder result, or all lines run together when
	 * the first is empty. No result, an empty list or a failure returns the fallback sentence. The
	 * lookup blocks the calling thread.
	 */
	private String getAddress(double lat, double lng) {

		String location = "Sorry,problem in finding exact address";
		try {

			Geocoder geocoder = new Geocoder(this, Locale.getDefault());
			List<Address> addresses = null;

			StringBuilder builder = new StringBuilder("");
			addresses = geocoder.getFromLocation(lat, lng, 1);
			if (addresses != null) {
				Address addrs = addresses.get(0);

				if (addrs.getAddressLine(0).length() > 0) {
					location = addrs.getAddressLine(0);
				} else {
					for (int j = 0; j <= addrs.getMaxAddressLineIndex(); j++) {
						builder.append(addrs.getAddressLine(j));
					}
					location = builder.toString();
				}
			} else {
				location = "Sorry,problem in finding exact address";
			}
		} catch (Exception e) {}
		return location;
	}

	/**
	 * divideMessage splits a long text into SMS-sized parts sent as one multipart message without
	 * delivery callbacks; the 710 ms sleep then paces the next send.
	 */
	private void sendSMS(String phoneNumber, String message) {
		try {
			SmsManager smsManager = SmsManager.getDefault();
			ArrayList<String> parts = smsManager.divideMessage(message);
			smsManager.sendMultipartTextMessage(phoneNumber, null, parts, null, null);
			Thread.sleep(710);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the booking, job type and reason to the cancel endpoint. The first Table row goes to
	 * doCancelresponsenew, then the reason is logged as an event; an error, or a reply that fails
	 * to parse, closes the dialog and asks the user to retry.
	 */
	private void CancelTrip(final String reason) {
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please wait .....");
		progressDialog.setCancelable(false);
		progressDialog.show();
		try {
			JSONObject jsonParams = new JSONObject();
			jsonParams.put("JobNo", jobId);
			jsonParams.put("JobType", job_type);
			jsonParams.put("CancelReason", reason);
			jsonParams.put("EmpId", sharedPref.getString("EmpId"));
			jsonParams.put("VendorId", AppConstants.appVendorId);
			jsonParams.put("CorporateId", AppConstants.appCorporateId);
			jsonParams.put("AppCustomerType", AppConstants.appType);
			MyJson_ObjectRequest jsonObjectRequest = new MyJson_ObjectRequest(Method.POST, AppConstants.DRIVE_Cancel_Booking(), jsonParams, new Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject jobj) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					try {
						JSONObject jsonobj = new JSONObject(jobj.toString());
						final JSONArray m_jArry = jsonobj.getJSONArray("Table");
						doCancelresponsenew(m_jArry.getJSONObject(0));
						Clevertap(reason, 2);
					} catch (Exception e) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						ShowToast("Invalid details, please try again");
					}

				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					ShowToast("Invalid details, please try again");
				}
			}) {
				@Override
				protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
					AppConstants.Volley_statuscode(response.statusCode, TrackTripActivity.this);
					return super.parseNetworkResponse(response);
				}
			};
			// Adding request to request queue
			AppController.getInstance().addToRequestQueue(jsonObjectRequest, AppConstants.tag_json_obj, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Status true stops tracking, resets the controls to a cancelled state and goes to the
	 * dashboard, which ends the process, so the new text shows only briefly. Any other status
	 * shows the server's Response.
	 */
	private void doCancelresponsenew(JSONObject jobj) {
		if (jobj.equals(null)) {
		} else {
			if (jobj.optString("Status").equals("true")) {
				ShowToast(jobj.optString("Response"));
				cancelloadingpage();
				HidePanic();
				CallDriver_InVisible();
				text_cancel.setVisibility(View.GONE);
				txt_mesg.setText("Booking Cancelled");
				findViewById(R.id.linearLayout_for_buttons).setVisibility(View.INVISIBLE);
				findViewById(R.id.linearLayout_text).setVisibility(View.VISIBLE);
				MovetoDashboard();
			} else {
				ShowToast(jobj.optString("Response"));
			}
		}
	}

	/**
	 * Static, so any screen can stop polling: it sets StopTracking, which blocks doTripProcess
	 * from restarting the timer, and cancels the timer; with no timer the catch ignores the
	 * failure. The fetchHandler chain is not touched here.
	 */
	public static void cancelloadingpage() {
		try {
			StopTracking = true;
			ShowLocation.cancel();
			ShowLocation.purge();
		} catch (Exception e) {}

	}

	/**
	 * Opens the dashboard as a new cleared task, then ends the process with System.exit(0).
	 */
	private void MovetoDashboard() {
		Intent i = new Intent(TrackTripActivity.this, SlidingMenuActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		finish();
		System.exit(0);
	}

	/**
	 * Information dialog titled Cancel Drive showing the given message; readnow only closes it.
	 */
	private void showCancelDialog(String strmesg) {
		//@formatter:off
		final Dialog dialog = new Dialog(TrackTripActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialogue);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dialog.setCancelable(true);
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		layoutParams.copyFrom(window.getAttributes());
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(layoutParams);

		TextView titel = (TextView) dialog.findViewById(R.id.titel);
		TextView titel_message = (TextView) dialog.findViewById(R.id.titel_textview);
		titel.setVisibility(View.VISIBLE);
		titel_message.setText(strmesg);
		titel.setText("Cancel Drive");
		dialog.findViewById(R.id.imageView).setVisibility(View.GONE);
		dialog.findViewById(R.id.item_switch).setVisibility(View.GONE);
		dialog.findViewById(R.id.readnow).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();
		//@formatter:on
	}

	/**
	 * Long toast; it must be called on the UI thread.
	 */
	private void ShowToast(String msg) {

		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();

	}

	/**
	 * Rebuilds contactNames and contactNumbers from the same ~ and | format. Each entry has its
	 * own try, so an entry without | adds its name, fails on the number and is skipped, leaving
	 * the name list one longer than the number list.
	 */
	private void getEmergencyDetails() {
		String res = sharedPref.getString("EMERGENCYDETAILS_SHAREDPREF");
		String strarr[] = res.split("~");
		contactNames.clear();
		contactNumbers.clear();

		for (int i = 0; i < strarr.length; i++) {
			try {
				if (strarr[i].length() > 0) {
					contactNames.add((strarr[i].split("\\|")[0]));
					contactNumbers.add((strarr[i].split("\\|")[1]));

				}
			} catch (Exception e) {}
		}
	}

	/**
	 * Runs after onCreate and on every return to the screen. It reloads the emergency contacts
	 * into contactNames and contactNumbers, which callHelpdesk reads, silently fetches the booking
	 * once more and restarts the location updates.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getEmergencyDetails();
		AppConstants.startGoogleAnalytics(TrackTripActivity.this);
		AppConstants.Firebase(this);
		// Uses the jobId read by getDetails; this silent fetch also starts the fetchHandler loop
		// through onResponse.
		get_TripDetails(jobId, 1);
		// onPause removed the location updates and onStop disconnected the client: start them again.
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			startLocationUpdates();
		} else {
			setUpGoogleApiClientIfNeeded();
		}
	}

	/**
	 * Drops queued tagged fetches and schedules one fetch in 10 seconds, replacing any that is
	 * already pending.
	 */
	private void Track() {
		try {
			if (mQueue != null) {
				mQueue.cancelAll(REQUEST_TAG);
			}
		} catch (Exception e) {}
		fetchHandler.removeCallbacksAndMessages(null);
		fetchHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					get_TripDetails(jobId, 1);
				} catch (Exception e) {}
			}
		}, 10000);
	}

	/**
	 * Reads a duration from the plain-text GetLocation reply through Asyntask and, for statuses 1,
	 * 3, 6 and 14 with the map ready, places the ETA pin at the pickup.
	 */
	private class GetDuration extends AsyncTask<Object, Object, String> {
		Asyntask asyntask = new Asyntask();
		String res = null;
		String link = null;
		Double jobs_tatus = 0.0;
		Double pickup_lat = 0.0, pickup_lng = 0.0;

		public GetDuration(String url, Double jobstatus, Double pickuplat, Double pickuplng) {
			this.link = url;
			this.jobs_tatus = jobstatus;
			this.pickup_lat = pickuplat;
			this.pickup_lng = pickuplng;
		}

		@Override
		protected String doInBackground(Object... params) {

			res = asyntask.InBackground(link);
			return res;
		}

		@Override
		protected void onPostExecute(final String Result) {
			super.onPostExecute(Result);
			try {
				if (Result.contains("|")) {
					// duration in seconds sits after the first '|' and before any markup
					double seconds = Double.parseDouble(Result.split("<")[0].split("\\|")[1]);
					// For a reply of OK|600<b> the text before < is OK|600, the part after | is
					// 600 seconds, giving 10.0 minutes passed on as the text 10.0. A reply without
					// | draws nothing, and a null reply throws into the catch.
					double minutes = seconds / 60;
					String textduration = String.valueOf(minutes);
					if (googleMap != null) {
						if (jobs_tatus.doubleValue() == 1.0 || jobs_tatus.doubleValue() == 3.0 || jobs_tatus.doubleValue() == 6.0 || jobs_tatus.doubleValue() == 14.0) {
							setUpMapPin(textduration, pickup_lat, pickup_lng);
						}
					}

				}
			} catch (Exception e) {}
		}
	}

	/**
	 * Turns the duration into a label and drops it as a centred marker at the given point. 12 mins
	 * becomes 12 min, 5 min becomes 05 min, and 9 stays 9 since only values below 9 get a leading
	 * 0. Plain numbers are rounded to two places, then to whole minutes half-even, so 7.5 gives 8
	 * min and 8.5 also gives 8 min.
	 */
	private void setUpMapPin(String duration, double placeLatitude, double placeLongitude) {
		try {
			final LatLng placeLoc = new LatLng(placeLatitude, placeLongitude);
			View markerLayout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.marker_timetext, null);
			TextView tv = (TextView) markerLayout.findViewById(R.id.num_txt);
			String textduration = String.valueOf(duration);
			if (textduration.contains("mins")) {
				textduration = textduration.replace("mins", "");
				textduration = textduration.trim();
				if (Integer.parseInt(textduration) < 9) {
					tv.setText("0" + textduration + " min");
				} else {
					tv.setText(textduration + " min");
				}
			} else if (textduration.contains("min")) {
				textduration = textduration.replace("min", "");
				textduration = textduration.trim();
				if (Integer.parseInt(textduration) < 9) {
					tv.setText("0" + textduration + " min");
				} else {
					tv.setText(textduration + " min");
				}
			} else {
				DecimalFormat formater = new DecimalFormat("#");
				tv.setText(formater.format(RoundTo3Decimals(Double.parseDouble(textduration))) + " min");
			}

			// The inflated label is rendered to a bitmap by createDrawableFromView and used as the
			// marker icon.
			googleMap.addMarker(new MarkerOptions().position(placeLoc).anchor((float) 0.5, (float) 0.5).icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(this, markerLayout))));
			final View mapView = getSupportFragmentManager().findFragmentById(R.id.map).getView();
			if (mapView.getViewTreeObserver().isAlive()) {
				// The layout listener removes itself on its first call; below M the older removal
				// method is used.
				mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressLint("NewApi")
					// We check which build version we are using.
					@Override
					public void onGlobalLayout() {
						LatLngBounds bounds = new LatLngBounds.Builder().include(placeLoc).build();
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
							mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						} else {
							mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rounds to at most two decimals, half-even, with a dot separator so Double.valueOf can read
	 * it back in any locale: 12.345678 gives 12.35.
	 */
	double RoundTo3Decimals(double val) {
		DecimalFormat df2 = new DecimalFormat("###.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
		return Double.valueOf(df2.format(val));
	}

	/**
	 * Renders a detached view to a bitmap. The screen sizes are passed as raw measure specs, whose
	 * mode bits are 0, meaning unspecified, so the view takes its natural size and the bitmap
	 * matches it. context must be an Activity because of the cast.
	 */
	public static Bitmap createDrawableFromView(Context context, View view) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
		view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
		view.buildDrawingCache();
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}

	/**
	 * JSON request whose headers carry the JSON content type and the AuthenticationToken read from
	 * preferences when the headers are requested, so a token saved after the request was built is
	 * still sent.
	 */
	public class MyJson_ObjectRequest extends JsonObjectRequest {
		public MyJson_ObjectRequest(int method, String url, JSONObject jsonParams, Response.Listener<JSONObject> listener, ErrorListener errorListener) {
			super(method, url, jsonParams == null ? null : jsonParams, listener, errorListener);
		}

		@Override
		public Map<String, String> getHeaders() throws AuthFailureError {
			SharedPref sharedPref = new SharedPref(TrackTripActivity.this);
			HashMap<String, String> headers = new HashMap<String, String>();
			headers.put("Content-Type", "application/json; charset=utf-8");
			headers.put("Accept", "application/json");
			headers.put("AuthenticationToken", sharedPref.getString("AuthenticationToken"));
			return headers;
		}
	}

	/**
	 * Same headers as MyJson_ObjectRequest but read through the activity's sharedPref; only
	 * get_TripDetails builds it, and it keeps Volley's default retry policy.
	 */
	public class Custom_JSONObjectRequest extends JsonObjectRequest {
		public Custom_JSONObjectRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, ErrorListener errorListener) {
			super(method, url, jsonRequest, listener, errorListener);
		}

		@Override
		public Map<String, String> getHeaders() throws AuthFailureError {
			HashMap<String, String> headers = new HashMap<String, String>();
			headers.put("Content-Type", "application/json; charset=utf-8");
			headers.put("Accept", "application/json");
			headers.put("AuthenticationToken", sharedPref.getString("AuthenticationToken"));
			return headers;
		}

		@Override
		public RetryPolicy getRetryPolicy() {
			return super.getRetryPolicy();
		}
	}

	/**
	 * Texts the contacts, waits one second, then calls the panic-status URL through Asyntask up to
	 * three times until a non-empty reply. For replies empty then ok, count reaches 1 and the loop
	 * stops on the second try. A null reply or an exception ends the attempts early.
	 */
	public class SendAlertMsgData extends AsyncTask<Void, Void, String> {
		Double vehicleLat, vehicleLon;

		public SendAlertMsgData(Double vehicleLat, Double vehicleLon) {
			this.vehicleLat = vehicleLat;
			this.vehicleLon = vehicleLon;
		}

		@Override
		protected String doInBackground(Void... params) {
			String res = null;
			Asyntask mAyntask = null;
			mAyntask = new Asyntask();
			// Uses latitude and longitude, the last known position, rather than current_latitude
			// and current_longitude.
			sendalert(latitude, longitude);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
				return null;
			}
			int count = 0;
			while (count < 3) {
				try {
					final String url = AppConstants.DRIVE_PanicStatus() + "EmpId=" + sharedPref.getString("EmpId") + "&MobileNo=" + sharedPref.getString("USER_MOBILE") + "&BookingId=" + jobId + "&Latitude=" + vehicleLat + "&Longitude=" + vehicleLon + "&Location=" + address + AppConstants.appExtraParameter;
					res = mAyntask.InBackground(url);
				} catch (Exception e) {
					return res;
				}
				try {
					if (res.length() > 0) {
						break;
					} else {
						count = count + 1;
					}
				} catch (Exception e) {
					break;
				}
			}
			return res;
		}
	}

}
