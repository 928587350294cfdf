// Stand-in for Google Play services' AutocompleteFilter. The app only ever passes null for it, so the
// stand-in has no settings and GeoDataApi asks for every kind of place.
package com.google.android.gms.location.places;

public final class AutocompleteFilter {

    private AutocompleteFilter() {
    }
}
