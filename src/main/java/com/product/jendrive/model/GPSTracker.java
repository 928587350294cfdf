package com.product.jendrive.model;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Reads the device's last known position from LocationManager, preferring the most recent fix of
 * the GPS, network and passive providers. getLocation() returns null when no provider has a fix
 * or location permission is missing; the coordinates are then 0.0.
 */
public class GPSTracker {

    private final Context context;
    private Location location;
    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        this.context = context;
        getLocation();
    }

    public Location getLocation() {
        location = null;
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                for (String provider : new String[]{LocationManager.GPS_PROVIDER,
                        LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
                    Location last = locationManager.getLastKnownLocation(provider);
                    if (last != null && (location == null || last.getTime() > location.getTime())) {
                        location = last;
                    }
                }
            }
        } catch (SecurityException | IllegalArgumentException e) {
            location = null;
        }
        latitude = location != null ? location.getLatitude() : 0.0;
        longitude = location != null ? location.getLongitude() : 0.0;
        return location;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
