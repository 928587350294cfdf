/*
 * Lets the user pick a location, either from Google Places autocomplete predictions or from a
 * stored list of favourites, and returns the choice to the calling activity with RESULT_OK as the
 * string extras "lat", "lng" and "address". Favourites are kept in SharedPref as one '~'-separated
 * string of "lat|lng|address" entries. That string is parsed into three static parallel lists,
 * which the list view, deletefavourite and refreshView all share. Typing switches the screen from
 * the favourites list to the prediction RecyclerView, and emptying the field switches it back. A
 * prediction click resolves the place id through an asynchronous GeoDataApi callback before
 * returning, while deleting a favourite rewrites the stored string, sends it to the server with a
 * Volley GET and rebuilds the lists.
 */
package com.product.jendrive.GooglePlaceAutocomplete;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity implements PlaceAutocompleteAdapter.PlaceAutoCompleteInterface, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks,SavedPlaceListener, View.OnClickListener{

    Context mContext;
    private RecyclerView mRecyclerView;
    LinearLayoutManager llm;
    EditText mSearchEdittext;
    GoogleApiClient mGoogleApiClient;
    /**
     * LatLngBounds takes the southwest corner first, so the first latitude must not be greater
     * than the second. The box is handed to PlaceAutocompleteAdapter in initViews.
     */
    private static final LatLngBounds BOUNDS_INDIA = new LatLngBounds(
            new LatLng(12.9716, 77.5946), new LatLng(20.5937, 78.9629));
    PlaceAutocompleteAdapter mAdapter;
    ImageView mClear;

     PlaceSavedAdapter mSavedAdapter;
     List<SavedAddress> mSavedAddressList;
     LinearLayout mParent;
    String Activity_name;

    /**
     * These are static so that the static deletefavourite and refreshView can reach them without
     * an activity instance. They outlive any one activity, which is why refreshView clears the
     * lists before refilling them.
     */
    static ListView favouritelist;
    static SharedPref sharedPref;
    /**
     * The three lists run in parallel: index i in each one belongs to the same favourite, so they
     * must always be added to and cleared together.
     */
    static ArrayList<String> favourite_lat=new ArrayList<String>();
    static ArrayList<String> favourite_long=new ArrayList<String>();
    static ArrayList<String> favourite_address=new ArrayList<String>();

    public FavouriteAdapter favouriteAdapter;


    /**
     *
     * Connects the Google API client when the activity starts.
     *
     * */

    @Override
    public void onStart() {
        // The client is built in onCreate, which runs before onStart, so it is never null here.
        mGoogleApiClient.connect();
        super.onStart();
    }

    /**
     * Disconnecting in onStop pairs with the connect in onStart, so the client is connected only
     * while the activity is visible.
     */
    @Override
    public void onStop() {
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    /**
     * Initialize Activity onCreate method.
     *
     * @see AppCompatActivity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Order matters: sharedPref must be set before getSharedprefFavourites and the static
        // refreshView read it, and the client must exist before initViews passes it to the
        // adapter.
        mContext = this;
        sharedPref=new SharedPref(mContext);
        Activity_name = getIntent().getStringExtra("SEARCHACTIVTY");
        // enableAutoManage registers this activity as the connection-failure listener, with client
        // id 0.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, 0, this)
                .addApi(Places.GEO_DATA_API).build();

        // initViews assigns favouritelist, so it has to run before getSharedprefFavourites sets
        // the adapter and before the click listener below is attached.
        initViews();
        getSharedprefFavourites();

        favouritelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getFavouriteData(position);
            }
        });
    }

    // Favourites are stored as "lat|lng|address" entries separated by '~'
    private void getSharedprefFavourites()
    {
        String favourites="";
        if(!AppConstants.isEmptyString(sharedPref.getString(AppConstants.FavouriteDetails)))
        {
            favourites=sharedPref.getString(AppConstants.FavouriteDetails);
             Log.e("FavouriteDetails","@"+favourites);
            String[] entries=favourites.split("~");
            for(int i=0;i<entries.length;i++)
            {


                    if(entries[i].length()>0)
                    {
                        // Each non-empty entry must hold at least three '|'-separated fields, or
                        // the indexing throws and onCreate fails. The pipe is escaped because
                        // split takes a regex. Example: "~1.5|2.5|Home" splits on '~' into "" and
                        // "1.5|2.5|Home", and only the second entry adds 1.5, 2.5 and Home.
                        favourite_lat.add(entries[i].split("\\|")[0]);
                        favourite_long.add(entries[i].split("\\|")[1]);
                        favourite_address.add(entries[i].split("\\|")[2]);
                    }

            }
        }
        // The adapter receives these same static list objects, and refreshView later refills those
        // objects rather than replacing them.
        favouriteAdapter=new FavouriteAdapter(SearchActivity.this,favourite_lat,favourite_long,favourite_address,1);
        favouritelist.setAdapter(favouriteAdapter);
    }

    private void getFavouriteData(int position)
    {
        // Returns the same extras, in the same shape, as a resolved prediction in onPlaceClick, so
        // the caller cannot tell which path produced the result. The position must index the lists
        // as they are at click time.
        Intent intent = new Intent();
        intent.putExtra("lat",String.valueOf(favourite_lat.get(position)));
        intent.putExtra("lng",String.valueOf(favourite_long.get(position)));
        intent.putExtra("address",String.valueOf(favourite_address.get(position)));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Initializing and assigning variables.
     */
    private void initViews() {
        // Any exception raised while setting up the views is swallowed, so a failure here leaves
        // the fields it had not yet reached as null.
        try {

            mRecyclerView = (RecyclerView) findViewById(R.id.list_search);
            mRecyclerView.setHasFixedSize(true);
            llm = new LinearLayoutManager(mContext);
            mRecyclerView.setLayoutManager(llm);
            mSearchEdittext = (EditText) findViewById(R.id.autoCompleteTextView);
            mClear = (ImageView) findViewById(R.id.img_clear);
            mClear.setOnClickListener(this);

            favouritelist=(ListView)findViewById(R.id.favouritelist);
            // The screen starts in favourites mode, with the prediction list hidden until text is
            // typed.
            favouritelist.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);

            mAdapter = new PlaceAutocompleteAdapter(this,
                    R.layout.view_placesearch, mGoogleApiClient,
                    BOUNDS_INDIA, null);

            mRecyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

            hideKeyBoard(mSearchEdittext);

            mSearchEdittext.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    // While any text is left the predictions show; an emptied field shows the
                    // favourites.
                    if (s.length() > 0) {
                        mClear.setVisibility(View.GONE);
                        favouritelist.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        if (mAdapter != null) {
                            mRecyclerView.setAdapter(mAdapter);
                        }
                    } else {

                        mClear.setVisibility(View.GONE);
                        favouritelist.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);

                        if (mSavedAdapter != null && mSavedAddressList.size() > 0) {
                            mRecyclerView.setAdapter(mSavedAdapter);
                        }
                    }

                    // Predictions are requested only for non-empty text while the client is
                    // connected. While it is disconnected, typing changes visibility but does not
                    // fetch anything.
                    if (!s.toString().equals("")
                            && mGoogleApiClient.isConnected()) {
                        mAdapter.getFilter().filter(s.toString());
                    } else if (!mGoogleApiClient.isConnected()) {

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

        } catch (Exception e) {

        }

    }

    /**
     * Handling the onclick event
     */
    @Override
    public void onClick(View v) {
        // Views are compared by reference. Setting empty text fires onTextChanged with length 0,
        // which switches the screen back to favourites.
        if (v == mClear) {
            mSearchEdittext.setText("");
            if (mAdapter != null) {
                mAdapter.clearList();
            }
        }
    }

    /**
     * Resolving a prediction needs a second, asynchronous lookup by place id. The activity
     * finishes only inside the callback, and only when exactly one place comes back; any other
     * count, or any exception, shows a toast and stays open.
     */
    @Override
    public void onPlaceClick(ArrayList<PlaceAutocompleteAdapter.PlaceAutocomplete> mResultList, int position) {
        if (mResultList != null) {
            try {
                final String placeId = String
                        .valueOf(mResultList.get(position).placeId);
                PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi
                        .getPlaceById(mGoogleApiClient, placeId);
                placeResult.setResultCallback(new ResultCallback<PlaceBuffer>() {
                    @Override
                    public void onResult(PlaceBuffer places) {
                        try {
                            if (places.getCount() == 1) {

                                Intent intent = new Intent();
                                // Latitude and longitude are sent as strings, matching the String
                                // extras from getFavouriteData.
                                intent.putExtra("lat",String.valueOf(places.get(0).getLatLng().latitude));
                                intent.putExtra("lng",String.valueOf(places.get(0).getLatLng().longitude));
                                intent.putExtra("address",String.valueOf(places.get(0).getAddress()));

                                // putExtra returns the Intent itself, so this line stores the same
                                // address again and logs the whole Intent.
                                Log.e("adres in searchactivity","@"+intent.putExtra("address",String.valueOf(places.get(0).getAddress())));
                                setResult(RESULT_OK, intent);
                                finish();

                            } else {
                                Toast.makeText(getApplicationContext(), "something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } catch (Exception e) {

            }
        }
    }

    /**
     * Handling the onconnected event
     */
    @Override
    public void onConnected(Bundle connectionHint) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the favourite lists from storage each time the activity resumes, including
        // after onCreate's first load.
        refreshView();
        hideKeyBoardWhenOpen();
        // Both hide calls are made. hideKeyBoardWhenOpen acts only when a view has focus and uses
        // the decor view's token, while this call uses the search field's token.
        hideKeyBoard(mSearchEdittext);
    }

    private void hideKeyBoardWhenOpen() {
       if(getCurrentFocus()!=null) {
           InputMethodManager inputManager = (InputMethodManager) this
                   .getSystemService(INPUT_METHOD_SERVICE);
           inputManager.hideSoftInputFromWindow(this.getWindow().getDecorView()
                   .getWindowToken(), 0);
       }
    }

    protected void hideKeyBoard(EditText edit) {

        InputMethodManager inputManager = (InputMethodManager) this
                .getSystemService(INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }



    /**
     * Being static, this uses the static sharedPref and favouritelist, so it needs onCreate to
     * have run in this process. The non-empty branch leaves the list's visibility as it was.
     */
    private static void refreshView()
    {
        String favourites="";
        if(!AppConstants.isEmptyString(sharedPref.getString(AppConstants.FavouriteDetails)))
        {
            favourites=sharedPref.getString(AppConstants.FavouriteDetails);
            String[] entries=favourites.split("~");
            // Clearing before re-adding keeps the static lists equal to the stored string, since
            // onCreate's first pass appends and onResume runs this again; when the stored string
            // is empty the lists are emptied and the list is hidden.
            favourite_lat.clear();
            favourite_long.clear();
            favourite_address.clear();
            for(int i=0;i<entries.length;i++)
            {
                if(entries[i].length()>0)
                {
                    favourite_lat.add(entries[i].split("\\|")[0]);
                    favourite_long.add(entries[i].split("\\|")[1]);
                    favourite_address.add(entries[i].split("\\|")[2]);
                }
            }
        }
        else
        {
            favourite_lat.clear();
            favourite_long.clear();
            favourite_address.clear();
            favouritelist.setVisibility(View.GONE);
        }
    }


    //----------------------Delete Favourite---------------------------//

    public static String deletefavourite(int position,Context context)
    {
        // Rebuilds the stored string by keeping every entry except the selected one, so duplicate
        // copies of that favourite are all removed. Any exception is swallowed, and the method
        // always returns null.
        String favouriteDetails="";
        SharedPref sharedPref=new SharedPref(context);

        try {

            String favourite=sharedPref.getString(AppConstants.FavouriteDetails);
            // position indexes favourite_lat, so it must match the order the list was
            // last built in by getSharedprefFavourites or refreshView.
            String selected=favourite_lat.get(position)+"|"+favourite_long.get(position)+"|"+favourite_address.get(position);
            Log.e("tempst","@"+selected);
            String[] entries=favourite.split("~");

            for(int i=0;i<entries.length;i++)
            {
                Log.e("@@@","@@"+entries[i]);
                // Keeps every stored entry other than the selected "lat|lng|address".
                if(!entries[i].equals(selected))
                {
                    // Each kept entry gets a leading '~', and the empty leading entry is kept too.
                    // Example: "~1.5|2.5|Home~3.5|4.5|Work" with Home deleted gives "~" and then
                    // "~~3.5|4.5|Work". The reading loops skip the empty entries.
                    favouriteDetails=favouriteDetails+"~"+entries[i];
                }
                Log.e("favourite","@"+favouriteDetails);
            }
            // The server receives the value read back from storage, so it matches exactly what was
            // just saved.
            sharedPref.putString(AppConstants.FavouriteDetails,favouriteDetails);
            SaveFavouritestoServer(sharedPref.getString(AppConstants.FavouriteDetails), context);
            // Refilling the static lists keeps later positions lined up with the shortened stored
            // string.
            refreshView();
        }
        catch (Exception e)
        {

        }
        return null;
    }

    private static void SaveFavouritestoServer(String favourites,final Context context) {
        // The dialog cannot be cancelled by the user, and it is dismissed only on a response, a
        // JSON error or a Volley error.
        final ProgressDialog  mprogressDialog = new ProgressDialog(context);
        mprogressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mprogressDialog.setMessage(Html.fromHtml("<font color='#FFFFFF'>Please wait </font>"));
        mprogressDialog.setCancelable(false);
        mprogressDialog.show();
        String  url = null;
        try {
            // The favourites string is URL-encoded, so "Home Office" is sent as "Home+Office" and
            // "~", "|", "&", "#", "+" and "%" reach the server as they are stored.
            url = AppConstants.DRIVE_SetFavoritePlaces() + "EmpId=" +sharedPref.getString("EmpId")+ "&Favourites=" +URLEncoder.encode(favourites, "UTF-8")+ AppConstants.appExtraParameter;
            // After encoding, any remaining spaces come from EmpId or the constant URL parts. For
            // example, EmpId "A B" becomes "A%20B".
            url = url.replaceAll(" ", "%20");
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                    Method.GET, url, null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("Tag", "@" + response.toString());
                            mprogressDialog.dismiss();
                            if (response != null) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response
                                            .toString());
                                    // The response is expected to hold a "Table" array, and only
                                    // its first object is read. A missing key or an empty array
                                    // lands in the JSONException branch.
                                    JSONObject object = jsonObject.getJSONArray("Table")
                                            .getJSONObject(0);
                                    doFavouriteResponse(object, context);

                                } catch (JSONException e) {
                                    if (mprogressDialog.isShowing()) {
                                        mprogressDialog.dismiss();
                                    }
                                    e.printStackTrace();
                                    ShowToast(
                                           "Invalid details", context);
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

            // The request runs asynchronously on the shared Volley queue, so deletefavourite
            // continues to refreshView before any reply arrives.
            AppController.getInstance().addToRequestQueue(jsonObjReq,
                    AppConstants.tag_json_obj);

        }catch (UnsupportedEncodingException e) {
        e.printStackTrace();
    }
    }

    private static void doFavouriteResponse(JSONObject object, Context context) {
        if (!object.equals(null)) {
            // optString returns an empty string for a missing key, so a reply with no "Response"
            // field shows an empty toast.
            String status = object.optString("Status");
            String message = object.optString("Response");
            ShowToast(message, context);

        }
    }

    /**
     * A long toast on whatever context the caller supplied.
     */
    private static void ShowToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
