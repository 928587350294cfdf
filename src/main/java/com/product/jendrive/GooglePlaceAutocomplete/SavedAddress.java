package com.product.jendrive.GooglePlaceAutocomplete;

/**
 * A saved place as kept in the favourites: latitude, longitude and address text.
 */
public class SavedAddress {

    private final String latitude;
    private final String longitude;
    private final String address;

    public SavedAddress(String latitude, String longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }
}
