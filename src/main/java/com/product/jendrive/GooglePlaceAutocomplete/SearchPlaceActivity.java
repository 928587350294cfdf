/*
 * Lets the user pick a location, either from saved favourites or from Google Places autocomplete
 * suggestions, and returns it to the caller as "lat", "lng" and "address" string extras with
 * RESULT_OK. Favourites are kept in shared preferences as one string of "~"-separated
 * "lat|lng|address" entries. That string is parsed into three parallel static lists, which the
 * favourites ListView adapter and the static delete method both use. For suggestions, a
 * GoogleApiClient connects and onConnected hands it to PlaceArrayAdapter; picking a suggestion
 * fetches the place details by id, and a callback builds the result. Deleting a favourite rewrites
 * the stored string, sends it to the server with a Volley GET and reloads the lists.
 */
package com.product.jendrive.GooglePlaceAutocomplete;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.product.jendrive.R;
import com.product.jendrive.adapter.FavouriteAdapter;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.utils.SharedPref;
import com.product.jendrive.volley.AppController;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both connection listeners so that the builder in GoogleplaceAutocomplete can pass
 * this activity for connection callbacks and for enableAutoManage failures.
 */
public class SearchPlaceActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {

	private static final String LOG_TAG = "SearchPlaceActivity";
	private static final int GOOGLE_API_CLIENT_ID = 0;
	private AutoCompleteTextView mAutocompleteTextView;
	private GoogleApiClient mGoogleApiClient;
	private PlaceArrayAdapter mPlaceArrayAdapter;
	/**
	 * The first LatLng is the south-west corner and the second the north-east one, as LatLngBounds
	 * expects; the box is handed to PlaceArrayAdapter with each suggestion request.
	 */
	private static final LatLngBounds BOUNDS_INDIA = new LatLngBounds(
		new LatLng(12.9716, 77.5946), new LatLng( 20.5937, 78.9629));
	ProgressDialog progressDialog;
	/**
	 * Static so that the static refreshView and SaveFavouritestoServer can read it; init assigns
	 * it.
	 */
	static SharedPref sharedPref;

	/**
	 * The three lists are parallel, so index i in each belongs to the same favourite. They are
	 * static so that deletefavourite, which gets only a position and a Context, can read them;
	 * refreshView clears and refills them on every resume.
	 */
	static ArrayList<String> favourite_lat = new ArrayList<String>();
	static ArrayList<String> favourite_long = new ArrayList<String>();
	static ArrayList<String> favourite_address = new ArrayList<String>();
	static ListView favouritelist;

	public FavouriteAdapter favouriteAdapter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// init must come before openkeyboard, which needs mAutocompleteTextView's window token.
		init();
		openkeyboard();
	}

	private void init() {
		sharedPref = new SharedPref(SearchPlaceActivity.this);
		progressDialog = new ProgressDialog(SearchPlaceActivity.this);
		favouritelist = (ListView)findViewById(R.id.favouritelist);
		mAutocompleteTextView = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView);
		// Needs sharedPref and favouritelist, which are assigned just above.
		getSharedprefFavourites();
		favouritelist.setVisibility(View.VISIBLE);
		mAutocompleteTextView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence cs, int start, int before, int count) {
				// Text in the field hides the favourites list, and an emptied field shows it
				// again.
				if (cs.length() > 0) {
					favouritelist.setVisibility(View.GONE);
				} else {
					mAutocompleteTextView.clearListSelection();
					// mPlaceArrayAdapter is created later, at the end of init. No text is set
					// inside init, so it exists by the time the first text change arrives.
					mPlaceArrayAdapter.notifyDataSetChanged();
					favouritelist.setVisibility(View.VISIBLE);
				}
				// Filtering is skipped for empty text, and while the client is disconnected,
				// because the adapter has no client before onConnected.
				if (!cs.toString().equals("") && mGoogleApiClient.isConnected()) {
					mPlaceArrayAdapter.getFilter().filter(cs.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		favouritelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view,int position, long id) {
				getFavouriteData(position);
			}
		});

		GoogleplaceAutocomplete();
	}

	private void openkeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard open until it is hidden explicitly, as onResume does.
		imm.toggleSoftInputFromWindow(mAutocompleteTextView.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
	}

	private void GoogleplaceAutocomplete(){
		// enableAutoManage connects and disconnects the client with the activity lifecycle and
		// reports failures to onConnectionFailed.
		mGoogleApiClient = new GoogleApiClient.Builder(this)
			.addApi(Places.GEO_DATA_API)
			.enableAutoManage(this, GOOGLE_API_CLIENT_ID, this)
			.addConnectionCallbacks(this)
			.build();
		// The suggestion dropdown opens only once three or more characters are typed.
		mAutocompleteTextView.setThreshold(3);
		mAutocompleteTextView.setOnItemClickListener(mAutocompleteClickListener);
		mPlaceArrayAdapter = new PlaceArrayAdapter(this, android.R.layout.simple_list_item_1,
			BOUNDS_INDIA, null);
		mAutocompleteTextView.setAdapter(mPlaceArrayAdapter);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mPlaceArrayAdapter.notifyDataSetChanged();
			}
		});
	}

	private AdapterView.OnItemClickListener mAutocompleteClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {

			hideKeyBoard(mAutocompleteTextView);
			hideKeyBoardWhenOpen();
			try{
				// The message is set only when the dialog is not already showing; the dialog is
				// then shown non-cancellable until the details callback dismisses it.
				if (!progressDialog.isShowing()) {
					progressDialog.setMessage("Please wait");
				}
				progressDialog.setCancelable(false);
				progressDialog.show();

				// position indexes the adapter's current suggestions. The lookup is asynchronous,
				// and its PlaceBuffer goes to mUpdatePlaceDetailsCallback.
				final PlaceArrayAdapter.PlaceAutocomplete item = mPlaceArrayAdapter.getItem(position);
				final String placeId = String.valueOf(item.placeId);
				Log.i(LOG_TAG, "Selected: " + item.description);
				PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi.getPlaceById(mGoogleApiClient, placeId);
				placeResult.setResultCallback(mUpdatePlaceDetailsCallback);
				Log.i(LOG_TAG, "Fetching details for ID: " + item.placeId);

			}catch(Exception e){

			}
		}
	};

	private ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallback = new ResultCallback<PlaceBuffer>() {
		@Override
		public void onResult(PlaceBuffer places) {
			// A failed lookup dismisses the progress dialog and returns early.
			if (!places.getStatus().isSuccess()) {
				Log.e(LOG_TAG, "Place query did not complete. Error: " + places.getStatus().toString());
				progressDialog.dismiss();
				return;
			}

			try{
				// Only a buffer with exactly one place produces a result; any other count just
				// dismisses the dialog.
				if(places.getCount()==1)
				{
					try{
						final Place place = places.get(0);
						places.getAttributions();
						Log.e("getName","##"+Html.fromHtml(place.getName() + "#getAddress " + Html.fromHtml(place.getAddress() + "")));
						Log.e("getLatLng","#"+place.getLatLng());

						Intent resultIntent = new Intent();
						resultIntent.putExtra("lat", String.valueOf(places.get(0).getLatLng().latitude));
						resultIntent.putExtra("lng", String.valueOf(places.get(0).getLatLng().longitude));
						// Name and address are joined with a space, so the name "Cafe" with the
						// address "1 Main St" gives "Cafe 1 Main St".
						resultIntent.putExtra("address", String.valueOf(places.get(0).getName()+" "+places.get(0).getAddress()));
						setResult(Activity.RESULT_OK, resultIntent);
						// The caller reads these extras once this activity finishes.
						SearchPlaceActivity.this.finish();

					}catch(Exception e){

					}
				}

				// Also reached after finish(), so the dialog does not stay up over a closing
				// activity.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}


			}catch(Exception e){

			}
		}
	};

	@Override
	public void onConnected(Bundle connectionHint) {
		// The adapter can query Places only after this point; onConnectionSuspended sets its
		// client back to null.
		mPlaceArrayAdapter.setGoogleApiClient(mGoogleApiClient);
		Log.i(LOG_TAG, "Google Places API connected.");
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.e(LOG_TAG, "Google Places API connection failed with error code: " + result.getErrorCode());
		Toast.makeText(this, "Google Places API connection failed with error code:" + result.getErrorCode(), Toast.LENGTH_LONG).show();
	}

	@Override
	public void onConnectionSuspended(int cause) {
		mPlaceArrayAdapter.setGoogleApiClient(null);
		Log.e(LOG_TAG, "Google Places API connection suspended.");
	}



	@Override
	protected void onResume() {
		super.onResume();
		// Reloads favourites from preferences on each resume. When nothing is stored, it hides the
		// list.
		refreshView();
		hideKeyBoardWhenOpen();
		hideKeyBoard(mAutocompleteTextView);
	}

	/**
	 * Runs only when some view has focus, and uses the decor view's token so that any focused
	 * field's keyboard closes.
	 */
	private void hideKeyBoardWhenOpen() {
		if (this.getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	protected void hideKeyBoard(AutoCompleteTextView editText) {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	private void getSharedprefFavourites() {
		if (!AppConstants.isEmptyString(sharedPref.getString(AppConstants.FavouriteDetails))) {
			String favourite = sharedPref.getString(AppConstants.FavouriteDetails);

			Log.e("FavouriteDetails", "@" + favourite);

			// For "~12.9|77.5|Home~13.0|77.6|Work", the split gives "", "12.9|77.5|Home" and
			// "13.0|77.6|Work"; the length check skips the leading empty piece. The pipe is
			// escaped because split takes a regex. Each non-empty entry needs at least three
			// fields, or indexing [2] throws.
			String[] favourit = favourite.split("~");
			for (int i = 0; i < favourit.length; i++) {
				if (favourit[i].length() > 0) {
					favourite_lat.add(favourit[i].split("\\|")[0]);
					favourite_long.add(favourit[i].split("\\|")[1]);
					favourite_address.add(favourit[i].split("\\|")[2]);
				}
			}

		}
		favouriteAdapter = new FavouriteAdapter(SearchPlaceActivity.this, favourite_lat, favourite_long, favourite_address, 1);
		favouritelist.setAdapter(favouriteAdapter);
	}

	/**
	 * Static so that the static deletefavourite can reload the lists after rewriting the stored
	 * string.
	 */
	private static void refreshView() {
		if (!AppConstants.isEmptyString(sharedPref.getString(AppConstants.FavouriteDetails))) {
			String favourite = sharedPref.getString(AppConstants.FavouriteDetails);

			String[] favourit = favourite.split("~");
			favourite_lat.clear();
			favourite_long.clear();
			favourite_address.clear();
			for (int i = 0; i < favourit.length; i++) {
				if (favourit[i].length() > 0) {
					favourite_lat.add(favourit[i].split("\\|")[0]);
					favourite_long.add(favourit[i].split("\\|")[1]);
					favourite_address.add(favourit[i].split("\\|")[2]);
				}
			}
		}else
		{
			favourite_lat.clear();
			favourite_long.clear();
			favourite_address.clear();
			favouritelist.setVisibility(View.GONE);
		}

	}

	/**
	 * Always returns null; its effect is the rewritten preference, the server upload and the
	 * reloaded lists.
	 */
	public static String deletefavourite(int position,Context context) {


		SharedPref sharedPref = new SharedPref(context);
		try {

			String favourite = sharedPref.getString(AppConstants.FavouriteDetails);
			String favouritetemp = "";
			String selected = favourite_lat.get(position) + "|" + favourite_long.get(position) + "|" + favourite_address.get(position);
			Log.e("tempst", "@" + selected);

			String[] favourit = favourite.split("~");
			for (int i = 0; i < favourit.length; i++) {
				Log.e("@@@","@@"+favourit[i]);
				// The entry equal to the "lat|lng|address" at position is dropped. position
				// indexes the static lists, which must be in stored order.
				if (!favourit[i].equals(selected)) {
					// Each kept entry is written back with a leading "~", matching the stored
					// format. Deleting position 0 from "~a|b|c~d|e|f" yields "~d|e|f". Every entry
					// equal to selected is dropped, so duplicates go together.
					favouritetemp += "~" + favourit[i] ;
				}
				Log.e("favourite", "@" + favouritetemp);
			}
			// The local copy is written first, and the upload then reads that value back, so
			// server and device get the same string.
			sharedPref.putString(AppConstants.FavouriteDetails, favouritetemp);
			SaveFavouritestoServer(sharedPref.getString(AppConstants.FavouriteDetails),context);
			refreshView();


		} catch (Exception e) {

		}
		return null;
	}

	private void getFavouriteData(int position) {
		try{
			Intent resultIntent = new Intent();
			resultIntent.putExtra("lat", String.valueOf(favourite_lat.get(position)));
			resultIntent.putExtra("lng", String.valueOf(favourite_long.get(position)));
			resultIntent.putExtra("address", String.valueOf(favourite_address.get(position)));
			setResult(Activity.RESULT_OK, resultIntent);
			SearchPlaceActivity.this.finish();
		}catch(Exception e){
			ShowToast("Not able to get location , please search location .....",SearchPlaceActivity.this);
		}

	}



	private static void SaveFavouritestoServer(String favourite,final Context context) {
		final ProgressDialog mprogressDialog = new ProgressDialog(context);
		mprogressDialog.getWindow().setBackgroundDrawableResource(
			android.R.color.transparent);

		String textColor = "#FFFFFF";
		mprogressDialog.setMessage(Html.fromHtml("<font color='" + textColor + "'>Please wait </font>"));
		mprogressDialog.setCancelable(false);
		mprogressDialog.show();


		try {

			// EmpId comes from the static sharedPref set in init, not the local instance in
			// deletefavourite, so init must have run first.
			// The favourites string is URL-encoded, so "&", "#", "+" and "%" in an address reach the
			// server as they are stored.
			String parameter = "EmpId="+sharedPref.getString("EmpId")+"&Favourites="+URLEncoder.encode(favourite, "UTF-8");
			String url = AppConstants.DRIVE_SetFavoritePlaces()+parameter+AppConstants.appExtraParameter;
			// The encoded favourites already have "+" for spaces, so this only affects spaces
			// elsewhere in the URL.
			url = url.replaceAll(" ", "%20");
			JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url,
				null, new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					Log.e("Tag", "@" + response.toString());
					mprogressDialog.dismiss();
					if (response != null) {
						try {
							// Expects a body like {"Table":[{...}]} and takes the first row; a
							// missing key or an empty array lands in the catch.
							JSONObject jsonObject = new JSONObject(response.toString()).getJSONArray("Table").getJSONObject(0);
							doFavouriteResponse(jsonObject, context);
						} catch (JSONException e1) {
							if (mprogressDialog.isShowing()) {
								mprogressDialog.dismiss();
							}
							e1.printStackTrace();
							ShowToast("Invalid details", context);
						}

					}

				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					if (mprogressDialog.isShowing()) {
						mprogressDialog.dismiss();
					}
					ShowToast("Invalid details", context);

				}
			});
			// Queued on the application's shared Volley queue. Volley delivers both listeners on
			// the main thread, so they can touch the dialog and show toasts.
			AppController.getInstance().addToRequestQueue(jsonObjReq, AppConstants.tag_json_obj);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	}


	private static void doFavouriteResponse(JSONObject object, Context context) {
		if (!object.equals(null)) {
			object.optString("Status");
			// The server's "Response" text is shown to the user as it is.
			String response = object.optString("Response");
			ShowToast(response, context);
		}
	}




	private static void ShowToast(String message, Context context) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
