/*
 * Supplies place predictions to an AutoCompleteTextView through its own Filter. performFiltering
 * runs on the filter's worker thread and blocks on the Places call in getPredictions.
 * publishResults then swaps in the new list on the UI thread. Until setGoogleApiClient provides a
 * connected client, every query returns no results. getCount and getItem read mResultList, not the
 * ArrayAdapter's own storage.
 */
package com.product.jendrive.GooglePlaceAutocomplete;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Drop-down adapter of place predictions for an AutoCompleteTextView. It asks the Places service
 * only once setGoogleApiClient has handed it a client (on connection); each row shows the
 * prediction's description.
 */
public class PlaceArrayAdapter extends ArrayAdapter<PlaceArrayAdapter.PlaceAutocomplete> implements Filterable {

    /**
     * Null until setGoogleApiClient is called. getPredictions also checks that the client is
     * connected.
     */
    private GoogleApiClient mGoogleApiClient;
    private final LatLngBounds mBounds;
    private final AutocompleteFilter mPlaceFilter;
    /**
     * Replaced as a whole on each publish and never changed in place, so getCount and getItem
     * always see one complete list.
     */
    private ArrayList<PlaceAutocomplete> mResultList = new ArrayList<>();

    public PlaceArrayAdapter(Context context, int resource, LatLngBounds bounds, AutocompleteFilter filter) {
        super(context, resource);
        mBounds = bounds;
        mPlaceFilter = filter;
    }

    public void setGoogleApiClient(GoogleApiClient googleApiClient) {
        mGoogleApiClient = googleApiClient;
    }

    @Override
    public int getCount() {
        // Counts mResultList, not the ArrayAdapter's own storage, which this class never fills.
        return mResultList.size();
    }

    @Override
    public PlaceAutocomplete getItem(int position) {
        return mResultList.get(position);
    }

    @Override
    public Filter getFilter() {
        // A new Filter is made on each call; it holds no state of its own.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null constraint gives empty results with count 0.
                if (constraint != null) {
                    ArrayList<PlaceAutocomplete> found = getPredictions(constraint);
                    if (found != null) {
                        results.values = found;
                        results.count = found.size();
                    }
                }
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // With no results, the old list is kept and the view is only told its data is
                // invalid.
                if (results != null && results.count > 0) {
                    mResultList = (ArrayList<PlaceAutocomplete>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Picking a row puts the prediction's description text into the field.
                if (resultValue instanceof PlaceAutocomplete) {
                    return ((PlaceAutocomplete) resultValue).description;
                }
                return super.convertResultToString(resultValue);
            }
        };
    }

    /**
     * Blocks for the answer on the filter's thread; null without a connected client or when the
     * query fails.
     */
    private ArrayList<PlaceAutocomplete> getPredictions(CharSequence constraint) {
        // Read into a local once, so a client set during the query does not change the client used
        // halfway through.
        GoogleApiClient client = mGoogleApiClient;
        if (client == null || !client.isConnected()) {
            return null;
        }
        PendingResult<AutocompletePredictionBuffer> results = Places.GeoDataApi
                .getAutocompletePredictions(client, constraint.toString(), mBounds, mPlaceFilter);
        // Waits up to 60 seconds. That is acceptable only because this runs on the filter's worker
        // thread.
        AutocompletePredictionBuffer predictions = results.await(60, TimeUnit.SECONDS);
        // The buffer is released on both the failure and the success paths.
        if (!predictions.getStatus().isSuccess()) {
            predictions.release();
            return null;
        }
        ArrayList<PlaceAutocomplete> list = new ArrayList<>(predictions.getCount());
        for (int i = 0; i < predictions.getCount(); i++) {
            AutocompletePrediction prediction = predictions.get(i);
            // getFullText(null) returns the text without style spans.
            list.add(new PlaceAutocomplete(prediction.getPlaceId(), prediction.getFullText(null)));
        }
        predictions.release();
        return list;
    }

    /**
     * One prediction: the place id to look up and the text shown in the drop-down.
     */
    public static class PlaceAutocomplete {

        public CharSequence placeId;
        public CharSequence description;

        PlaceAutocomplete(CharSequence placeId, CharSequence description) {
            this.placeId = placeId;
            this.description = description;
        }

        @Override
        public String toString() {
            // The same description text that convertResultToString puts into the field.
            return description.toString();
        }
    }
}
