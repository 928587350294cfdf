// Stand-in for Google Maps' MarkerOptions: what a new marker looks like and where it stands.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private LatLng position;
    private float anchorU = 0.5f, anchorV = 1.0f;
    private BitmapDescriptor icon;
    private String title, snippet;
    private float rotation;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions rotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    /** The stand-in map never tilts or turns, so flat and upright markers look the same. */
    public MarkerOptions flat(boolean flat) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public float getRotation() {
        return rotation;
    }
}
