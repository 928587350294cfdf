/*
 * Binds each favourite address into a favouritelist_edit row and, in delete mode, wires the row's
 * icon to a confirmation dialog. A confirmed delete passes the row position to the static
 * deletefavourite of whichever search activity the Context is, then redraws the list. The adapter
 * keeps the address list by reference and reads it on every getCount and getView call. Changes
 * that activity makes to the list therefore show without a new adapter.
 */
package com.product.jendrive.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.product.jendrive.GoogleAutocomplete.GooglePlaceSearchActivity;
import com.product.jendrive.GooglePlaceAutocomplete.SearchActivity;
import com.product.jendrive.GooglePlaceAutocomplete.SearchPlaceActivity;
import com.product.jendrive.R;
import com.product.jendrive.cview.TypefaceTextview;

import java.util.ArrayList;

/**
 * Lists the favourite addresses of a place-search screen. The address list is the screen's own
 * static list, held as given, so a refresh of it shows after notifyDataSetChanged(). Mode 1
 * shows a delete icon on each row; after a confirmation it deletes the favourite through the
 * static deletefavourite(int, Context) of the screen this adapter was made for, which stores the
 * rest, sends it to the server and refills the lists.
 */
public class FavouriteAdapter extends BaseAdapter {

    /**
     * The only mode getView tests; any other value hides the delete icon and removes its listener.
     */
    public static final int MODE_DELETE = 1;

    Context context;
    ArrayList<String> favourite_address;
    int mode;

    public FavouriteAdapter(Context context, ArrayList<String> favourite_lat, ArrayList<String> favourite_long,
                            ArrayList<String> favourite_address, int mode) {
        this.context = context;
        this.favourite_address = favourite_address;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return favourite_address.size();
    }

    @Override
    public Object getItem(int position) {
        return favourite_address.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.favouritelist_edit, parent, false);
            holder = new ViewHolder();
            holder.txt_address = (TypefaceTextview) convertView.findViewById(R.id.txt_address);
            holder.img_del = (ImageView) convertView.findViewById(R.id.img_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txt_address.setText(favourite_address.get(position));
        // Both branches set the icon's visibility and listener, because a recycled row keeps
        // whatever its last bind left on the icon.
        if (mode == MODE_DELETE) {
            holder.img_del.setVisibility(View.VISIBLE);
            // A fresh listener is set on each bind, since an older one captured the position the
            // row was first shown at. position is final so that the anonymous class can capture
            // it.
            holder.img_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDelete(position);
                }
            });
        } else {
            holder.img_del.setVisibility(View.GONE);
            holder.img_del.setOnClickListener(null);
        }
        return convertView;
    }

    private void confirmDelete(final int position) {
        // The dialog formats the row's address into its question. The negative button has a null
        // listener, so it only closes the dialog.
        new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.search_delete_favourite_question, favourite_address.get(position)))
                .setPositiveButton(R.string.search_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteFavourite(position);
                    }
                })
                .setNegativeButton(R.string.search_cancel, null)
                .show();
    }

    private void deleteFavourite(int position) {
        // The Context's class picks which activity's list is changed, checked in this order. With
        // a Context that is none of the three, nothing is deleted and only the refresh below runs.
        if (context instanceof GooglePlaceSearchActivity) {
            GooglePlaceSearchActivity.deletefavourite(position, context);
        } else if (context instanceof SearchPlaceActivity) {
            SearchPlaceActivity.deletefavourite(position, context);
        } else if (context instanceof SearchActivity) {
            SearchActivity.deletefavourite(position, context);
        }
        // Redraws from favourite_address, the list that the activity's deletefavourite refills, so
        // the removed row disappears.
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        TypefaceTextview txt_address;
        ImageView img_del;
    }
}
