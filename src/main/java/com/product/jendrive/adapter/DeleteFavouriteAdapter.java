package com.product.jendrive.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Rows of the delete-favourites screen: each address with a delete icon. The icon only marks the
 * row; a tap anywhere on the row goes to the list's item click listener, which asks for the
 * deletion. The list is shown itself, not copied, so the screen's changes show on notifyDataSetChanged.
 */
public class DeleteFavouriteAdapter extends SearchGoogleAdapter {

    public DeleteFavouriteAdapter(Context context, ArrayList<String> favourite_lat, ArrayList<String> favourite_long,
                                  ArrayList<String> favourite_address) {
        super(context, favourite_address, true);
    }
}
