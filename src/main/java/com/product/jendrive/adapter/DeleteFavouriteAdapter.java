package com.product.jendrive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.product.jendrive.R;
import com.product.jendrive.cview.TypefaceTextview;

import java.util.ArrayList;

/**
 * Rows of the delete-favourites screen: each address with a delete icon. The icon only marks the
 * row; a tap anywhere on the row goes to the list's item click listener, which asks for the
 * deletion.
 */
public class DeleteFavouriteAdapter extends BaseAdapter {

    Context context;
    ArrayList<String> favourite_address;

    public DeleteFavouriteAdapter(Context context, ArrayList<String> favourite_lat, ArrayList<String> favourite_long,
                                  ArrayList<String> favourite_address) {
        this.context = context;
        this.favourite_address = favourite_address;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.favouritelist_edit, parent, false);
            holder = new ViewHolder();
            holder.txt_address = (TypefaceTextview) convertView.findViewById(R.id.txt_address);
            holder.img_del = (ImageView) convertView.findViewById(R.id.img_del);
            holder.img_del.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txt_address.setText(favourite_address.get(position));
        return convertView;
    }

    private static class ViewHolder {
        TypefaceTextview txt_address;
        ImageView img_del;
    }
}
