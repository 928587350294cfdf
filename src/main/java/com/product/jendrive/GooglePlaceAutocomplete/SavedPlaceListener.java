package com.product.jendrive.GooglePlaceAutocomplete;

/**
 * A marker that SearchActivity implements; nothing tests for it, so it has no members.
 */
public interface SavedPlaceListener {
}
