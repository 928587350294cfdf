// Stand-in for Google Play services' AutocompletePredictionBuffer: the predictions of one autocomplete query.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataBuffer;

import java.util.List;

public class AutocompletePredictionBuffer extends DataBuffer<AutocompletePrediction> {

    AutocompletePredictionBuffer(Status status, List<AutocompletePrediction> predictions) {
        super(status, predictions);
    }
}
