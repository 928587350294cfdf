package com.product.jendrive.GooglePlaceAutocomplete;

/**
 * Marks a search screen that takes a saved place tapped in PlaceSavedAdapter as its result: the
 * adapter then finishes the screen with RESULT_OK and the extras "lat", "lng" and "address".
 */
public interface SavedPlaceListener {
}
