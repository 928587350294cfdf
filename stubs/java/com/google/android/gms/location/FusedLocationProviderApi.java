// Stand-in for Google Play services' FusedLocationProviderApi: updates and last fixes come from
// Android's LocationManager (GPS for high accuracy, else the network provider, else any enabled one).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderApi {

    private final Map<LocationListener, Forwarder> forwarders = new HashMap<>();

    FusedLocationProviderApi() {
    }

    /**
     * Unlike the fused provider's own estimate, this takes the last known fix with the latest time
     * among the enabled providers, or null when none has one.
     */
    public Location getLastLocation(GoogleApiClient client) {
        checkConnected(client);
        LocationManager manager = locationManager(client);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location fix = manager.getLastKnownLocation(provider);
            if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
                newest = fix;
            }
        }
        return newest;
    }

    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                                        LocationListener listener) {
        checkConnected(client);
        LocationManager manager = locationManager(client);
        String provider = provider(manager, request.getPriority());
        if (provider == null) {
            return new PendingResult<>(new Status(Status.ERROR, "No location provider is enabled"));
        }
        removeForwarder(manager, listener);
        Forwarder forwarder = new Forwarder(client, manager, listener, request.getFastestInterval());
        forwarders.put(listener, forwarder);
        // The provider is picked once, here, and fixes come on the main looper whatever thread
        // calls this, whereas the real call delivers on the calling thread's looper.
        manager.requestLocationUpdates(provider, request.getInterval(), 0, forwarder, Looper.getMainLooper());
        return new PendingResult<>(new Status(Status.SUCCESS));
    }

    public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        checkConnected(client);
        removeForwarder(locationManager(client), listener);
        return new PendingResult<>(new Status(Status.SUCCESS));
    }

    private void removeForwarder(LocationManager manager, LocationListener listener) {
        Forwarder old = forwarders.remove(listener);
        if (old != null) {
            manager.removeUpdates(old);
        }
    }

    private static void checkConnected(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }

    static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private static String provider(LocationManager manager, int priority) {
        String preferred = priority == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        List<String> enabled = manager.getProviders(true);
        if (enabled.contains(preferred)) {
            return preferred;
        }
        for (String provider : enabled) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                return provider;
            }
        }
        return null;
    }

    /** Passes fixes on while the client stays connected, no closer together than the fastest interval. */
    private final class Forwarder implements android.location.LocationListener {
        private final GoogleApiClient client;
        private final LocationManager manager;
        private final LocationListener listener;
        private final long fastestInterval;
        private long lastDelivered = Long.MIN_VALUE;

        Forwarder(GoogleApiClient client, LocationManager manager, LocationListener listener, long fastestInterval) {
            this.client = client;
            this.manager = manager;
            this.listener = listener;
            this.fastestInterval = fastestInterval;
        }

        @Override
        public void onLocationChanged(Location location) {
            // Disconnecting does not stop updates by itself; they are removed only when the next
            // fix arrives while the client is disconnected, whereas the real client drops its
            // location requests on disconnect.
            if (!client.isConnected()) {
                if (forwarders.get(listener) == this) {
                    forwarders.remove(listener);
                }
                manager.removeUpdates(this);
                return;
            }
            long now = android.os.SystemClock.elapsedRealtime();
            if (lastDelivered != Long.MIN_VALUE && now - lastDelivered < fastestInterval) {
                return;
            }
            lastDelivered = now;
            listener.onLocationChanged(location);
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
    }
}
