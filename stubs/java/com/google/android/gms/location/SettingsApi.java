// Stand-in for Google Play services' SettingsApi: checks from Android's LocationManager whether the
// providers the requests need are enabled; if not, the resolution opens the location settings screen.
package com.google.android.gms.location;

import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.List;

public class SettingsApi {

    SettingsApi() {
    }

    /**
     * The answer is worked out on the calling thread before this returns.
     */
    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
                                                                      LocationSettingsRequest request) {
        LocationManager manager = FusedLocationProviderApi.locationManager(client);
        boolean needGps = false;
        for (LocationRequest locationRequest : request.getRequests()) {
            needGps |= locationRequest.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY;
        }
        Status status;
        List<String> all = manager.getAllProviders();
        if (needGps ? manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                : manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            status = new Status(LocationSettingsStatusCodes.SUCCESS);
        } else if (needGps && !all.contains(LocationManager.GPS_PROVIDER)) {
            status = new Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE, "This device has no GPS");
        } else {
            // The resolution is the system location settings screen, not the real library's in-app
            // dialog that turns location on.
            status = new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "Location is turned off",
                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
        return new PendingResult<>(new LocationSettingsResult(status));
    }
}
