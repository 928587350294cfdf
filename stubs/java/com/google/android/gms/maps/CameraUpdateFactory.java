// Stand-in for Google Maps' CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(final LatLng target) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int w, int h, float density) {
                return new CameraPosition(target, current.zoom);
            }
        };
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int w, int h, float density) {
                return new CameraPosition(current.target, zoom);
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int w, int h, float density) {
                return new CameraPosition(target, zoom);
            }
        };
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int w, int h, float density) {
                return position;
            }
        };
    }

    /** Centres the box and takes the largest zoom at which it fits inside the map less the padding; before the map is laid out there is no answer yet (null). */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int paddingPx) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int w, int h, float density) {
                // Returning null makes GoogleMap defer the move until its view has a size. Google
                // Maps instead throws IllegalStateException when this update meets a map that has
                // not been laid out yet.
                if (w <= 0 || h <= 0) {
                    return null;
                }
                double tile = GoogleMap.TILE_DP * density;
                double width = Math.max(1, w - 2 * paddingPx), height = Math.max(1, h - 2 * paddingPx);
                double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
                if (lngSpan < 0) {
                    lngSpan += 360;
                }
                double ySpan = GoogleMap.mercatorY(bounds.northeast.latitude) - GoogleMap.mercatorY(bounds.southwest.latitude);
                double zoom = GoogleMap.MAX_ZOOM;
                if (lngSpan > 0) {
                    zoom = Math.min(zoom, log2(width * 360 / (tile * lngSpan)));
                }
                if (ySpan > 0) {
                    zoom = Math.min(zoom, log2(height / (tile * ySpan)));
                }
                return new CameraPosition(bounds.getCenter(), (float) zoom);
            }
        };
    }

    private static double log2(double x) {
        return Math.log(x) / Math.log(2);
    }
}
