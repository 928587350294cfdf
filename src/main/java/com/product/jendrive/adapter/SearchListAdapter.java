/*
 * Reuses the favourites row layout for search results, hiding its delete icon and caching both
 * views in a ViewHolder tag. The list is kept by reference, not copied, so the owner may change it
 * and call notifyDataSetChanged.
 */
package com.product.jendrive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.product.jendrive.R;
import com.product.jendrive.cview.TypefaceTextview;
import com.product.jendrive.model.Detail;

import java.util.List;

/**
 * Rows of the places found by the server location search, showing each Detail's address.
 */
public class SearchListAdapter extends BaseAdapter {

    Context context;
    List<Detail> details;

    public SearchListAdapter(List<Detail> details, Context context) {
        this.context = context;
        this.details = details;
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Detail getItem(int position) {
        // Returns Detail instead of Object (a covariant override), so callers reach the whole
        // result without a cast.
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.favouritelist_edit, parent, false);
            holder = new ViewHolder();
            holder.txt_address = (TypefaceTextview) convertView.findViewById(R.id.txt_address);
            holder.img_del = (ImageView) convertView.findViewById(R.id.img_del);
            // The icon is hidden only at inflation; recycled rows were built here, so they already
            // have it hidden.
            holder.img_del.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txt_address.setText(details.get(position).getAddress());
        return convertView;
    }

    private static class ViewHolder {
        TypefaceTextview txt_address;
        ImageView img_del;
    }
}
