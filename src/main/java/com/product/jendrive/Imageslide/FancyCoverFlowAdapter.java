package com.product.jendrive.Imageslide;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of a FancyCoverFlow: subclasses build each item in getCoverFlowItem, which receives the
 * view to reuse (null the first time) and the cover flow as parent.
 */
public abstract class FancyCoverFlowAdapter extends BaseAdapter {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCoverFlowItem(position, convertView, parent);
    }

    public abstract View getCoverFlowItem(int position, View reusableView, ViewGroup parent);
}
