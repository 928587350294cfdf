/*
 * Opens a map on the given point and resolves that point's address on a background thread. The
 * confirm button is enabled only once an address has been found. The static result_loc is shared
 * with AddressinMapCall: findAddress clears it, the geocoder thread fills it, and the UI thread
 * reads it after join returns. The map drawing and the address lookup start independently from
 * onCreate.
 */
package com.product.jendrive.GoogleMapAddress;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.product.jendrive.R;
import com.product.jendrive.cview.TypefaceTextview;
import com.product.jendrive.location.pojo.AddressinMapCall;

/**
 * Shows the point given by the String extras "lat" and "lng" on a map, looks up its address with
 * AddressinMapCall (which leaves it, or "error ..." text, in result_loc) and returns it with
 * RESULT_OK and the extras "lat", "lng" and "address" when the user confirms.
 */
public class ShowAddressinMapActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Static and shared with AddressinMapCall. findAddress clears it before each lookup so that an
     * address left by an earlier screen is never shown.
     */
    public static String result_loc;

    private LatLng mLatLng;
    private TypefaceTextview txt_address;
    private Button btn_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_address_in_map);

        // A missing or non-numeric extra becomes 0.0, so the screen then shows the point 0,0.
        mLatLng = new LatLng(parse(getIntent().getStringExtra("lat")), parse(getIntent().getStringExtra("lng")));
        txt_address = (TypefaceTextview) findViewById(R.id.txt_map_address);
        btn_ok = (Button) findViewById(R.id.btn_map_address_ok);
        // The button stays disabled until showAddress has a usable address.
        btn_ok.setEnabled(false);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The coordinates go back as strings, the same form in which they arrived.
                intent.putExtra("lat", String.valueOf(mLatLng.latitude));
                intent.putExtra("lng", String.valueOf(mLatLng.longitude));
                intent.putExtra("address", result_loc);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_address);
        // Drawing the map does not wait for the address, and the address does not wait for the
        // map.
        mapFragment.getMapAsync(this);
        findAddress();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 15));
        googleMap.addMarker(new MarkerOptions().position(mLatLng));
    }

    /**
     * Runs the geocoder thread and, once it has ended, shows the address it left in result_loc.
     */
    private void findAddress() {
        result_loc = null;
        txt_address.setText(R.string.search_finding_address);
        // The application context is passed, so the lookup holds no reference to this activity.
        final AddressinMapCall call = new AddressinMapCall(getApplicationContext());
        call.latitude = mLatLng.latitude;
        call.longitude = mLatLng.longitude;
        // An extra thread starts the call and waits for it with join, so the UI thread never
        // blocks on the geocoder.
        new Thread(new Runnable() {
            @Override
            public void run() {
                call.start();
                try {
                    call.join();
                } catch (InterruptedException e) {
                    // The interrupt flag is restored, and the UI is still updated with whatever
                    // result_loc holds.
                    Thread.currentThread().interrupt();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showAddress(result_loc);
                    }
                });
            }
        }).start();
    }

    private void showAddress(String address) {
        // Both null and text starting with "error " count as not found and keep the button
        // disabled.
        if (address == null || address.startsWith("error ")) {
            txt_address.setText(R.string.search_address_not_found);
            btn_ok.setEnabled(false);
        } else {
            txt_address.setText(address);
            btn_ok.setEnabled(true);
        }
    }

    /**
     * Any parse failure, including a null value, gives 0.0.
     */
    private static double parse(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0.0;
        }
    }
}
