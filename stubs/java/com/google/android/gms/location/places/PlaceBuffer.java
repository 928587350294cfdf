// Stand-in for Google Play services' PlaceBuffer: the places of one details query, with their attributions.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataBuffer;

import java.util.List;

public class PlaceBuffer extends DataBuffer<Place> {

    private final CharSequence attributions;

    PlaceBuffer(Status status, List<Place> places, CharSequence attributions) {
        super(status, places);
        this.attributions = attributions;
    }

    public CharSequence getAttributions() {
        return attributions;
    }
}
