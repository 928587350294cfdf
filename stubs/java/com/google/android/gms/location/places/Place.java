// Stand-in for Google Play services' Place: a place's details (Google's JSON result: name,
// formatted_address, geometry.location).
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;

public class Place {

    private final String id;
    private final String name;
    private final String address;
    private final LatLng latLng;

    /**
     * Built from a JSON result here; in Google Play services Place is an interface, with no
     * constructor.
     */
    Place(JSONObject result) {
        JSONObject location = result.optJSONObject("geometry") == null ? null
                : result.optJSONObject("geometry").optJSONObject("location");
        id = result.optString("place_id");
        name = result.optString("name");
        address = result.optString("formatted_address");
        latLng = location == null ? null : new LatLng(location.optDouble("lat"), location.optDouble("lng"));
    }

    public CharSequence getName() {
        return name;
    }

    public CharSequence getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    @Override
    public String toString() {
        return "Place{id=" + id + ", name=" + name + ", address=" + address + ", latLng=" + latLng + "}";
    }
}
