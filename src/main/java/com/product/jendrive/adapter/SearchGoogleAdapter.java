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
 * Rows of place descriptions from the autocomplete service. The descriptions are copied, because
 * the caller clears and refills its list in place for the next query before it sets a new
 * adapter. DeleteFavouriteAdapter shows its list's rows the same way, with a delete icon.
 */
public class SearchGoogleAdapter extends BaseAdapter {

    Context context;
    ArrayList<String> descriptions;
    boolean deleteIcon;

    public SearchGoogleAdapter(Context context, ArrayList<String> descriptions) {
        this(context, new ArrayList<>(descriptions), false);
    }

    /** Shows the rows of the given list itself, with or without a delete icon. */
    SearchGoogleAdapter(Context context, ArrayList<String> rows, boolean deleteIcon) {
        this.context = context;
        this.descriptions = rows;
        this.deleteIcon = deleteIcon;
    }

    @Override
    public int getCount() {
        return descriptions.size();
    }

    @Override
    public Object getItem(int position) {
        return descriptions.get(position);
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
            holder.img_del.setVisibility(deleteIcon ? View.VISIBLE : View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txt_address.setText(descriptions.get(position));
        return convertView;
    }

    private static class ViewHolder {
        TypefaceTextview txt_address;
        ImageView img_del;
    }
}
