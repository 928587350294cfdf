package com.product.jendrive.GooglePlaceAutocomplete;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.product.jendrive.R;
import com.product.jendrive.cview.TypefaceTextview;

import java.util.List;

/**
 * RecyclerView adapter of saved places. When the context is an Activity marked as a
 * SavedPlaceListener, a tapped place becomes its result ("lat", "lng", "address") and the screen
 * closes.
 */
public class PlaceSavedAdapter extends RecyclerView.Adapter<PlaceSavedAdapter.SavedHolder> {

    private final Context mContext;
    private final List<SavedAddress> mSavedAddressList;

    public PlaceSavedAdapter(Context context, List<SavedAddress> savedAddressList) {
        mContext = context;
        mSavedAddressList = savedAddressList;
    }

    @Override
    public SavedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(mContext).inflate(R.layout.favouritelist_edit, parent, false);
        return new SavedHolder(row);
    }

    @Override
    public void onBindViewHolder(final SavedHolder holder, int position) {
        holder.txt_address.setText(mSavedAddressList.get(position).getAddress());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && mContext instanceof SavedPlaceListener
                        && mContext instanceof Activity) {
                    SavedAddress saved = mSavedAddressList.get(position);
                    Intent intent = new Intent();
                    intent.putExtra("lat", saved.getLatitude());
                    intent.putExtra("lng", saved.getLongitude());
                    intent.putExtra("address", saved.getAddress());
                    ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
                    ((Activity) mContext).finish();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSavedAddressList.size();
    }

    static class SavedHolder extends RecyclerView.ViewHolder {
        TypefaceTextview txt_address;

        SavedHolder(View itemView) {
            super(itemView);
            txt_address = (TypefaceTextview) itemView.findViewById(R.id.txt_address);
            ((ImageView) itemView.findViewById(R.id.img_del)).setVisibility(View.GONE);
        }
    }
}
