// Stand-in for Google Maps' CameraUpdate: a change of camera, worked out against the map's size.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {

    CameraUpdate() {
    }

    /** The new position, or null if it depends on the map's size and the map has not been laid out yet. */
    abstract CameraPosition apply(CameraPosition current, int widthPx, int heightPx, float density);
}
