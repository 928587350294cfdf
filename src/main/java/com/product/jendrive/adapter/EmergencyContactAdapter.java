/*
 * Feeds a ListView the emergency contacts from two parallel lists that it keeps by reference, so
 * the owner can change them in place and call notifyDataSetChanged. Each row is inflated from
 * emergencylist once, and its two TextViews are cached in a ViewHolder tag so that recycled rows
 * skip findViewById.
 */
package com.product.jendrive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.product.jendrive.R;

import java.util.ArrayList;

/**
 * Rows of the emergency contacts: name over mobile number. names and numbers are parallel lists,
 * index i in both being one contact. Taps go to the list's item click listener.
 */
public class EmergencyContactAdapter extends BaseAdapter {

    Context context;
    ArrayList<String> names;
    ArrayList<String> numbers;

    public EmergencyContactAdapter(Context context, ArrayList<String> names, ArrayList<String> numbers) {
        this.context = context;
        this.names = names;
        this.numbers = numbers;
    }

    @Override
    public int getCount() {
        // The shorter list sets the count, so getView never reads past either one: 3 names and 2
        // numbers give 2 rows, and the third name is not shown.
        return Math.min(names.size(), numbers.size());
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.emergencylist, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.number = (TextView) convertView.findViewById(R.id.number);
            convertView.setTag(holder);
        } else {
            // A recycled row was built in the branch above, so its tag holds the ViewHolder to
            // rebind.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(names.get(position));
        holder.number.setText(numbers.get(position));
        return convertView;
    }

    private static class ViewHolder {
        TextView name;
        TextView number;
    }
}
