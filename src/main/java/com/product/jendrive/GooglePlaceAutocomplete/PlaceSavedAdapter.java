package com.product.jendrive.GooglePlaceAutocomplete;

import android.support.v7.widget.RecyclerView;

/**
 * The type of SearchActivity's field mSavedAdapter, which is handed to RecyclerView.setAdapter
 * but never assigned. Nothing constructs it, so it has no members of its own.
 */
public abstract class PlaceSavedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
