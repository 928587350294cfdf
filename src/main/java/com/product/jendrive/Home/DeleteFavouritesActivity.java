/*
 * Lists the user's saved favourite places and lets the user delete one. The places are kept in
 * SharedPref under AppConstants.FavouriteDetails as one string of "~"-separated entries, each
 * "lat|long|address". getFavouritesfromSharedpref and refreshView parse that string into three
 * parallel lists, which feed DeleteFavouriteAdapter. Tapping a row opens a delete dialog that
 * rewrites the stored string without that entry. refreshView(2) then posts the whole new string to
 * the server and rebuilds the adapter, while onResume calls refreshView(0), which only re-parses
 * the lists.
 */
package com.product.jendrive.Home;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.product.jendrive.R;
import com.product.jendrive.adapter.DeleteFavouriteAdapter;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.cview.TypefaceBoldTextview;
import com.product.jendrive.utils.Logger;
import com.product.jendrive.utils.SharedPref;
import com.product.jendrive.volley.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteFavouritesActivity extends AppCompatActivity {

    ListView favourites_delete_list;

    /**
     * Parallel lists: index i of all three describes the same favourite, in the order its entry
     * appears in the stored string with empty pieces skipped. The tapped row's pos in the delete
     * dialog depends on this order.
     */
    ArrayList<String> favourite_lat = new ArrayList<>();
    ArrayList<String> favourite_long = new ArrayList<>();
    ArrayList<String> favourite_address = new ArrayList<>();

    SharedPref sharedPref;

    /**
     * Set only when at least one favourite is parsed, so it stays null if nothing was stored at
     * start-up; refreshView(2) replaces it with a new adapter.
     */
    public DeleteFavouriteAdapter favouriteAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_favourites);
        init();
    }

    /**
     * Must run after setContentView because it looks up the toolbar and list in that layout. A
     * tapped row's position is passed on as the index into the parallel lists.
     */
    private void init() {

        sharedPref = new SharedPref(this);

        Toolbarinit();

        favourites_delete_list = (ListView) findViewById(R.id.favourites_delete_list);

        favourites_delete_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v,
                                    int pos, long id) {
                showDeleteFavouriteDialog(pos);
            }
        });

        getFavouritesfromSharedpref();

    }

    /**
     * Title display is switched off with setDisplayShowTitleEnabled(false), so the heading the
     * user sees is the custom titleview text "Delete Favourite", not the action bar title.
     */
    private void Toolbarinit() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Fare Estimate");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.titleview, null);
        TypefaceBoldTextview title = (TypefaceBoldTextview) mCustomView.findViewById(R.id.txt_title);
        title.setText("Delete Favourite");
        getSupportActionBar().setCustomView(mCustomView);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and closes the screen; any other
        // item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds a full-width dialog from edit_delete_dialog with the edit option hidden, so only
     * delete is offered. pos is the tapped row's index, which is the same index the lists and the
     * stored string's non-empty entries share.
     */
    private void showDeleteFavouriteDialog(final int pos) {

        final Dialog dialog = new Dialog(DeleteFavouritesActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.edit_delete_dialog);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        View edit = dialog.findViewById(R.id.txt_edit);
        View delete = dialog.findViewById(R.id.txt_delete);

        edit.setVisibility(View.GONE);

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    String favourites = sharedPref.getString(AppConstants.FavouriteDetails);
                    String keptFavourites = "";
                    // Entries are counted as the lists were read, skipping empty pieces, so only
                    // the entry at pos is left out.
                    String deletedLat = favourite_lat.get(pos);
                    int entry = 0;

                    Logger.e("tempst", "@" + deletedLat);
                    String[] entries = favourites.split("~");

                    // Rebuild the stored list without the entry at pos
                    for (int i = 0; i < entries.length; i++) {
                        Logger.e("@@@", "@@" + entries[i]);
                        // The short-circuit matters here: entry++ runs only for non-empty pieces.
                        // Example: pieces "", "A", "B" with pos 1. The "" piece is kept without
                        // being counted, "A" takes entry 0 and is kept, and "B" takes entry 1 and
                        // is dropped, which gives "~~A".
                        if (entries[i].length() == 0 || entry++ != pos)
                            keptFavourites = keptFavourites + "~" + entries[i];

                        Logger.e("favourite", "@" + keptFavourites);
                    }

                    // Each kept entry is prefixed with "~", so the result starts with "~" and its
                    // first split piece is empty; the readers skip empty pieces. Example: deleting
                    // entry 0 of "12.9|77.5|Home~13.0|77.6|Work" stores "~13.0|77.6|Work".
                    sharedPref.putString(AppConstants.FavouriteDetails, keptFavourites);
                    // Re-reads the string that was just written, posts it to the server and
                    // rebuilds the adapter, so the deleted row disappears from the list.
                    refreshView(2);

                } catch (Exception e) {
                }
                // Runs whether or not the delete succeeded, because the catch above swallows every
                // exception. If pos falls outside favourite_lat, the get throws before putString,
                // so nothing is stored or sent.
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Clears and refills the lists only when isEmptyString says the stored string is non-empty.
     * Each non-empty piece must split into at least three "|" parts, or index [2] throws. The
     * adapter is attached only when at least one address was read.
     */
    private void getFavouritesfromSharedpref() {

        String favourites = "";

        if (!AppConstants.isEmptyString(sharedPref.getString(AppConstants.FavouriteDetails))) {
            favourites = sharedPref.getString(AppConstants.FavouriteDetails);
            String[] entries = favourites.split("~");
            favourite_lat.clear();
            favourite_long.clear();
            favourite_address.clear();
            for (int i = 0; i < entries.length; i++) {
                if (entries[i].length() > 0) {
                    // The pipe is escaped because split takes a regular expression, and a bare "|"
                    // would match the empty string. Example: "12.9|77.5|Home" gives lat "12.9",
                    // long "77.5" and address "Home".
                    favourite_lat.add(entries[i].split("\\|")[0]);
                    favourite_long.add(entries[i].split("\\|")[1]);
                    favourite_address.add(entries[i].split("\\|")[2]);
                }
            }
        }


        if (favourite_address.size() > 0) {
            favouriteAdapter = new DeleteFavouriteAdapter(this, favourite_lat, favourite_long, favourite_address);
            favourites_delete_list.setAdapter(favouriteAdapter);
        }

    }


    /**
     * Re-parses the stored favourites into the lists. 0 only re-reads. Any non-zero value also
     * posts the whole string to the server, and only 2 rebuilds the adapter. When isEmptyString
     * reports the stored value empty, 0 re-reads nothing and the lists keep their previous
     * contents; a non-zero value still sends it, so the lists are emptied.
     */
    private void refreshView(int loadAnimation) {

        // The server request is queued before the lists are rebuilt, using the string read here.
        // The local lists do not wait for the server's reply.
        if (loadAnimation != 0 || !AppConstants.isEmptyString(sharedPref.getString(AppConstants.FavouriteDetails))) {
            String favourites = sharedPref.getString(AppConstants.FavouriteDetails);
            if (loadAnimation != 0) {
                SaveFavouritestoServer(favourites, loadAnimation);
            }
            Logger.e("favourites", "@" + favourites);
            String[] entries = favourites.split("~");
            favourite_lat.clear();
            favourite_long.clear();
            favourite_address.clear();

            for (int i = 0; i < entries.length; i++) {
                if (entries[i].length() > 0) {

                    favourite_lat.add(entries[i].split("\\|")[0]);
                    favourite_long.add(entries[i].split("\\|")[1]);
                    favourite_address.add(entries[i].split("\\|")[2]);
                }

            }

            // Only mode 2 swaps in a new adapter. Mode 0 refills the same lists in place and
            // notifies no adapter.
            if (loadAnimation == 2) {
                favouriteAdapter = new DeleteFavouriteAdapter(this, favourite_lat, favourite_long, favourite_address);
                favourites_delete_list.setAdapter(favouriteAdapter);
                favouriteAdapter.notifyDataSetChanged();
            }

        }
    }


    /**
     * Posts the favourites string as a JSON body to DRIVE_Set_FavouritePlaces, together with the
     * employee, vendor, corporate and customer-type identifiers. A non-cancelable progress dialog
     * blocks input until the reply or an error arrives, and both callbacks dismiss it. On success
     * the first object of the reply's "Table" array goes to doFavouriteResponse; a reply without
     * that array is only printed.
     */
    private void SaveFavouritestoServer(final String favourites, final int loadAnimation) {

        try {
            // This local SharedPref shadows the field for the body values. The request's headers
            // read the activity's own field instead.
            final SharedPref sharedPref = new SharedPref(DeleteFavouritesActivity.this);

            final ProgressDialog progress = new ProgressDialog(DeleteFavouritesActivity.this);
            progress.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            progress.setMessage(Html
                    .fromHtml("<font color='#FFFFFF'>Please wait </font>"));
            progress.setCancelable(false);
            progress.show();

            JSONObject params = new JSONObject();

            params.put("EmpId", sharedPref.getString("EmpId"));
            params.put("Favourites", favourites);
            params.put("VendorId", AppConstants.appVendorId);
            params.put("CorporateId", AppConstants.appCorporateId);
            params.put("AppCustomerType", AppConstants.appType);
            Logger.e("parms", "#" + params.toString());
            Logger.e("url", "#" + AppConstants.DRIVE_Set_FavouritePlaces());

            MyJson_ObjectRequest jsObjRequest = new MyJson_ObjectRequest(
                    Request.Method.POST,
                    AppConstants.DRIVE_Set_FavouritePlaces(), params,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            progress.dismiss();
                            Logger.e("onResponse", "#" + response);

                            try {
                                JSONObject jsonObject = new JSONObject(response.toString());
                                JSONObject favouriteObject = jsonObject.getJSONArray("Table")
                                        .getJSONObject(0);

                                doFavouriteResponse(favouriteObject, loadAnimation);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (progress.isShowing()) {
                                    progress.dismiss();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                    AppConstants.Volley_Error(error, DeleteFavouritesActivity.this);
                }

            }) {
                @Override
                protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                    // Hands the raw HTTP status code to AppConstants.Volley_statuscode before
                    // Volley parses the body into a JSONObject.
                    AppConstants.Volley_statuscode(response.statusCode, DeleteFavouritesActivity.this);
                    return super.parseNetworkResponse(response);
                }
            };
            AppController.getInstance().addToRequestQueue(jsObjRequest,
                    AppConstants.tag_json_obj, DeleteFavouritesActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the deletion toast once the first object of the reply's Table array has been parsed.
     */
    private void doFavouriteResponse(JSONObject response, int loadAnimation) {

        if (!response.equals(null)) {

            response.optString("Status");
            response.optString("Response");

            ShowToast("Favourite location deleted succesfully");

        }
    }


    private void ShowToast(String msg) {
        Toast.makeText(DeleteFavouritesActivity.this, msg, Toast.LENGTH_LONG)
                .show();

    }

    /**
     * refreshView(0) re-parses the stored string without contacting the server or replacing the
     * adapter. On first start it runs right after the load in onCreate, so the lists are filled
     * twice.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshView(0);
        AppConstants.Firebase(this);
        AppConstants.startGoogleAnalytics(this);
    }

    /**
     * Volley JSON request that adds JSON content-type and accept headers plus the stored
     * AuthenticationToken. Method, URL, body and callbacks pass straight through to
     * JsonObjectRequest.
     */
    public class MyJson_ObjectRequest extends
            JsonObjectRequest {
        public MyJson_ObjectRequest(int method, String url,
                                    JSONObject jsonRequest,
                                    Response.Listener<JSONObject> listener,
                                    Response.ErrorListener errorListener) {
            super(method, url, jsonRequest == null ? null : (jsonRequest),
                    listener, errorListener);

        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/json; charset=utf-8");
            headers.put("Accept", "application/json");
            // The token is read from the activity's sharedPref each time Volley asks for headers
            // while sending, not when the request is built.
            headers.put("AuthenticationToken", sharedPref.getString("AuthenticationToken"));

            return headers;
        }
    }

}
