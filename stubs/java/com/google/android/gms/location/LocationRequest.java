// Stand-in for Google Play services' LocationRequest: how accurate and how often location updates should be.
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    private long interval = 3600000;
    private long fastestInterval = -1;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        this.interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        this.fastestInterval = millis;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    /** The time between updates the provider is asked for. */
    public long getInterval() {
        return interval;
    }

    /** Updates closer together than this are dropped; unless set it is a sixth of the interval. */
    public long getFastestInterval() {
        return fastestInterval >= 0 ? fastestInterval : interval / 6;
    }
}
