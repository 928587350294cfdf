package com.product.jendrive.GooglePlaceAutocomplete;

/**
 * The element type of SearchActivity's list mSavedAddressList, which is never assigned. Nothing
 * constructs it, so it has no members.
 */
public class SavedAddress {
}
