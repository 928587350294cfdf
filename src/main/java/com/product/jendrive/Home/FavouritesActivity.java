package com.product.jendrive.Home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.product.jendrive.R;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.cview.TypefaceBoldTextview;
import com.product.jendrive.utils.SharedPref;

import java.util.ArrayList;

/**
 * Lists the favourite places stored in SharedPref under AppConstants.FavouriteDetails (entries
 * "lat|long|address" joined by "~") and hands the tapped one back to the caller as extras
 * "address", "current_lat" and "current_lng" with RESULT_OK.
 */
public class FavouritesActivity extends AppCompatActivity {

    ListView favourites_list;

    ArrayList<String> favourite_lat = new ArrayList<>();
    ArrayList<String> favourite_long = new ArrayList<>();
    ArrayList<String> favourite_address = new ArrayList<>();

    ArrayAdapter<String> favouriteAdapter;
    SharedPref sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourites);
        sharedPref = new SharedPref(this);
        Toolbarinit();

        favourites_list = (ListView) findViewById(R.id.favourites_list);
        favourites_list.setEmptyView(findViewById(R.id.txt_nofavourites));
        favouriteAdapter = new ArrayAdapter<>(this, R.layout.favouritelist, R.id.txt_location, favourite_address);
        favourites_list.setAdapter(favouriteAdapter);
        favourites_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                returnFavourite(pos);
            }
        });
    }

    private void Toolbarinit() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.titleview, null);
        TypefaceBoldTextview title = (TypefaceBoldTextview) mCustomView.findViewById(R.id.txt_title);
        title.setText(getString(R.string.home_favourites));
        getSupportActionBar().setCustomView(mCustomView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every return, so deletions made elsewhere show up.
        getFavouritesfromSharedpref();
    }

    /**
     * Empty pieces (from a leading or trailing "~") and entries with fewer than three fields are
     * skipped.
     */
    private void getFavouritesfromSharedpref() {
        favourite_lat.clear();
        favourite_long.clear();
        favourite_address.clear();
        String favourites = sharedPref.getString(AppConstants.FavouriteDetails);
        if (!AppConstants.isEmptyString(favourites)) {
            String[] entries = favourites.split("~");
            for (int i = 0; i < entries.length; i++) {
                String[] fields = entries[i].split("\\|");
                if (fields.length >= 3) {
                    favourite_lat.add(fields[0]);
                    favourite_long.add(fields[1]);
                    favourite_address.add(fields[2]);
                }
            }
        }
        favouriteAdapter.notifyDataSetChanged();
    }

    private void returnFavourite(int pos) {
        Intent intent = new Intent();
        intent.putExtra("address", favourite_address.get(pos));
        intent.putExtra("current_lat", favourite_lat.get(pos));
        intent.putExtra("current_lng", favourite_long.get(pos));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
