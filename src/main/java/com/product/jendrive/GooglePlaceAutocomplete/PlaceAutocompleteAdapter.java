package com.product.jendrive.GooglePlaceAutocomplete;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;
import com.product.jendrive.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * RecyclerView adapter of place predictions. getFilter().filter(text) asks the Places service on
 * the filter's worker thread (only while the client is connected) and shows the answer; a tapped
 * row is handed to the PlaceAutoCompleteInterface the context implements.
 */
public class PlaceAutocompleteAdapter extends RecyclerView.Adapter<PlaceAutocompleteAdapter.PredictionHolder>
        implements Filterable {

    public interface PlaceAutoCompleteInterface {
        void onPlaceClick(ArrayList<PlaceAutocomplete> mResultList, int position);
    }

    private final Context mContext;
    private final int mLayout;
    private final GoogleApiClient mGoogleApiClient;
    private final LatLngBounds mBounds;
    private final AutocompleteFilter mPlaceFilter;
    private final PlaceAutoCompleteInterface mListener;
    private ArrayList<PlaceAutocomplete> mResultList = new ArrayList<>();

    public PlaceAutocompleteAdapter(Context context, int resource, GoogleApiClient googleApiClient,
                                    LatLngBounds bounds, AutocompleteFilter filter) {
        mContext = context;
        mLayout = resource;
        mGoogleApiClient = googleApiClient;
        mBounds = bounds;
        mPlaceFilter = filter;
        mListener = context instanceof PlaceAutoCompleteInterface ? (PlaceAutoCompleteInterface) context : null;
    }

    public void clearList() {
        mResultList = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                if (constraint != null) {
                    ArrayList<PlaceAutocomplete> found = getAutocomplete(constraint);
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
                if (results != null && results.values != null) {
                    mResultList = (ArrayList<PlaceAutocomplete>) results.values;
                } else {
                    mResultList = new ArrayList<>();
                }
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Blocks for the answer, so it runs only on the filter's thread. Returns null when the client
     * is not connected or the query fails.
     */
    private ArrayList<PlaceAutocomplete> getAutocomplete(CharSequence constraint) {
        if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
            return null;
        }
        PendingResult<AutocompletePredictionBuffer> results = Places.GeoDataApi
                .getAutocompletePredictions(mGoogleApiClient, constraint.toString(), mBounds, mPlaceFilter);
        AutocompletePredictionBuffer predictions = results.await(60, TimeUnit.SECONDS);
        if (!predictions.getStatus().isSuccess()) {
            predictions.release();
            return null;
        }
        ArrayList<PlaceAutocomplete> list = new ArrayList<>(predictions.getCount());
        for (int i = 0; i < predictions.getCount(); i++) {
            AutocompletePrediction prediction = predictions.get(i);
            list.add(new PlaceAutocomplete(prediction.getPlaceId(), prediction.getFullText(null)));
        }
        predictions.release();
        return list;
    }

    @Override
    public PredictionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(mContext).inflate(mLayout, parent, false);
        return new PredictionHolder(row);
    }

    @Override
    public void onBindViewHolder(final PredictionHolder holder, int position) {
        holder.mAddress.setText(mResultList.get(position).description);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (mListener != null && position != RecyclerView.NO_POSITION) {
                    mListener.onPlaceClick(mResultList, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mResultList.size();
    }

    public static class PredictionHolder extends RecyclerView.ViewHolder {
        TextView mAddress;

        PredictionHolder(View itemView) {
            super(itemView);
            mAddress = (TextView) itemView.findViewById(R.id.txt_place_address);
        }
    }

    /**
     * One prediction: the place id to look up and the text shown.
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
            return description.toString();
        }
    }
}
