// Stand-in for Google Maps' SupportMapFragment: a support Fragment whose view is the stand-in map's
// plain view; getMapAsync hands the map over on the main thread once the view exists.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private GoogleMap map;

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean first = map == null;
        if (first) {
            map = new GoogleMap();
        }
        View view = map.newView(inflater.getContext());
        if (first) {
            for (OnMapReadyCallback callback : waiting) {
                deliver(callback);
            }
            waiting.clear();
        }
        return view;
    }

    /**
     * Google Maps throws IllegalStateException when this is called off the main thread; this stub
     * accepts a call from any thread.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) {
            waiting.add(callback);
        } else {
            deliver(callback);
        }
    }

    private void deliver(final OnMapReadyCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
