/*
 * Shows a list of Datum locations in a BaseAdapter-backed list, one address per row from the
 * favouritelist_edit layout with its delete icon hidden. getView inflates a row only when no
 * recycled view is offered and stores a ViewHolder in its tag, so later calls reuse the found
 * views and just set the address text.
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
import com.product.jendrive.model.Datum;

import java.util.List;

public class Trip_ListAdapter extends BaseAdapter{
    Context context;
    List<Datum> data;

    public  Trip_ListAdapter(List<Datum> data,Context context) {
        this.context = context;
        this.data = data;

    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Every position gives null here and id 0 below; rows are filled only through getView by
        // index.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {

            convertView = mInflater.inflate(
                    R.layout.favouritelist_edit, null);

            holder = new ViewHolder();
            holder.txt_address = (TypefaceTextview) convertView
                    .findViewById(R.id.txt_address);
            holder.img_del = (ImageView) convertView
                    .findViewById(R.id.img_del);
            // Hidden once when the row is created; recycled rows keep it hidden because nothing
            // shows it again.
            holder.img_del.setVisibility(View.GONE);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        holder.txt_address.setText(data.get(position).getLocation());

        return convertView;
    }

    private class ViewHolder {
        TypefaceTextview txt_address;
        ImageView img_del;
    }
}
