/*
 * Runs as a started service that registers itself with LocationManager for GPS and network updates
 * and turns each fix into a broadcast. Registration happens once, because the manager field stays
 * set after the first start. startUpdates also replays the newest last-known fix at once, so
 * receivers get a position before the first live update. onDestroy unregisters the listener.
 */
package com.product.jendrive.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Follows the device location with LocationManager and broadcasts every fix with action
 * "Location service" and String extras "Latitude" / "Longitude".
 */
public class LocationService extends Service implements LocationListener {

    public static final String ACTION = "Location service";

    /**
     * Updates are requested at most every 2 seconds, and a 0 m distance keeps a stationary device
     * reporting.
     */
    private static final long MIN_TIME_MS = 2000;
    private static final float MIN_DISTANCE_M = 0;

    private LocationManager locationManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A repeated start, such as a START_STICKY restart or a second startService, skips
        // registration so the listener is not added twice.
        if (locationManager == null) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            startUpdates();
        }
        return START_STICKY;
    }

    private void startUpdates() {
        if (locationManager == null) {
            return;
        }
        Location best = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (!locationManager.isProviderEnabled(provider)) {
                    continue;
                }
                // A SecurityException or an IllegalArgumentException skips only this provider; the
                // loop still tries the next one.
                locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this);
                Location last = locationManager.getLastKnownLocation(provider);
                // Keeps the fix with the larger time: a GPS fix stamped 1000 loses to a network
                // fix stamped 2000.
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            } catch (SecurityException e) {
                Logger.e("LocationService", "no location permission: " + e.getMessage());
            } catch (IllegalArgumentException e) {
                Logger.e("LocationService", "no provider " + provider);
            }
        }
        if (best != null) {
            onLocationChanged(best);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        Intent intent = new Intent(ACTION);
        intent.putExtra("Latitude", String.valueOf(location.getLatitude()));
        intent.putExtra("Longitude", String.valueOf(location.getLongitude()));
        sendBroadcast(intent);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }
}
