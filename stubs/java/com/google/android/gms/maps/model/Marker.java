// Stand-in for Google Maps' Marker: a marker on a map; changes redraw the map view.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final MarkerOptions options;
    private final List<Marker> onMap;
    private final Runnable redraw;
    private LatLng position;
    private float rotation;

    /** Made by GoogleMap.addMarker: the marker lives in the map's list and redraws the map when it changes. */
    public Marker(MarkerOptions options, List<Marker> onMap, Runnable redraw) {
        this.options = options;
        this.onMap = onMap;
        this.redraw = redraw;
        this.position = options.getPosition();
        this.rotation = options.getRotation();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        redraw.run();
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
        redraw.run();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public void remove() {
        onMap.remove(this);
        redraw.run();
    }
}
