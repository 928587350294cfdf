// Stand-in for Google Maps' UiSettings: which controls the map shows.
package com.google.android.gms.maps;

public final class UiSettings {

    private final Runnable redraw;
    private boolean zoomControlsEnabled = true;

    UiSettings(Runnable redraw) {
        this.redraw = redraw;
    }

    /** The button belongs to the my-location layer, which the stand-in map does not have. */
    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        redraw.run();
    }

    boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }
}
