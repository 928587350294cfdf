/*
 * Fragment that inflates the notification_one layout into rootView, detached from the container so
 * the fragment manager attaches it, after calling the empty init hook.
 */
package com.product.jendrive.notification_fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.product.jendrive.R;

public class OffersFragment extends Fragment {

    // Root View For Fragment
    View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called before the inflate below, so view is null the first time the fragment builds its
        // view.
        init(rootView,savedInstanceState);
        rootView = inflater.inflate(R.layout.notification_one, container, false);

        return rootView;
    }

    private void init(View view,Bundle savedInstanceState) {

    }
}
