/*
 * Binds a list of trip records into RecyclerView rows built from the driveshistory layout, filling
 * text fields, status colours, trip-type icons, a rating and a category image for each row.
 * onBindViewHolder reads each TripList field in its own try block, then parses the cached login
 * details from SharedPref to find the trip's vehicle category and hands it to generateImage, which
 * decodes a Base64 image from a second cached list through StringToBitMap. The ViewHolder wires
 * row, invoice and cancel clicks that look up the current trip in mJobList by adapter position and
 * open TrackTripActivity or call into YourDrivesActivity. The list given to the constructor is
 * kept by reference and read on every bind and click.
 */
package com.product.jendrive.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.product.jendrive.Home.TrackTripActivity;
import com.product.jendrive.Home.YourDrivesActivity;
import com.product.jendrive.R;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.cview.TypefaceTextview;
import com.product.jendrive.model.LoginDetails;
import com.product.jendrive.model.TripList;
import com.product.jendrive.utils.SharedPref;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TripListAdapter extends RecyclerView.Adapter<TripListAdapter.ViewHolder> {
    /**
     * Backing list kept by reference; getItemCount reads its size, so it must not be null once the
     * adapter is attached.
     */
    List<TripList> mJobList = null;
    /**
     * Used for SharedPref lookups, toasts and the calls into YourDrivesActivity.
     */
    Context context;

    public TripListAdapter(List<TripList> mJobList, Context context) {
        this.mJobList = mJobList;
        this.context = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the root's layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.driveshistory, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Plain text fields are set first without guards; the later checks each sit in their own
        // try so one failing field leaves the others applied.
        TripList wordInList = mJobList.get(position);

        holder.tvTitle.setText(wordInList.getJobno());
        holder.txt_trip_jobmessage.setText(wordInList.getJobMessage());
        holder.txt_trip_type.setText(wordInList.getTripType());
        holder.txt_vehicle_category.setText(wordInList.getVehicleCategory());
        holder.txt_pickupAddress.setText(wordInList.getPickupAddress());
        holder.txt_dropAddress.setText(wordInList.getDropAddress());
        holder.txt_date.setText(wordInList.getPickupDatetime());
        holder.txt_advance_date.setText(wordInList.getPickupDatetime());
        holder.txt_advanced_triptype.setText(wordInList.getTripType());
        holder.txt_advanced_vehiclecategory.setText(wordInList.getVehicleCategory());
        holder.txt_advanced_destination.setText(wordInList.getDropAddress());
        holder.txt_advanced_amount.setText(wordInList.getTotalTripAmount());
        holder.txt_component_total.setText(wordInList.getTotalTripAmount());
        holder.txt_component_a.setText(wordInList.getComponentA());
        holder.txt_component_b.setText(wordInList.getComponentB());
        holder.txt_component_c.setText(wordInList.getComponentC());
        // The status is compared as text, and only status 9 looks at the payment flag string
        // "true"; for example amount 250 paid by Cash shows "250 - Paid by Cash", while any other
        // status shows just the amount.
        String vehicleStatus = String.valueOf(wordInList.getJobStatus());
        try {
        if(vehicleStatus.equals("9")){
            if(wordInList.getPaymentStatus().equals("true")){
                holder.txt_amout.setText(wordInList.getTotalTripAmount() + " - Paid by " + wordInList.getPaymentType());
            }else{
                holder.txt_amout.setText(wordInList.getTotalTripAmount());
            }
        }else{
            holder.txt_amout.setText(wordInList.getTotalTripAmount());
        }
    }catch (Exception e){}
        try{
            // The vehicle number is hidden when it is empty or one of the placeholder spellings
            // "null", "N/A" or "N.A", ignoring case; otherwise its text is shown.
            if (wordInList.getVehicleNo().equalsIgnoreCase("null")||wordInList.getVehicleNo().equals("")||wordInList.getVehicleNo().equalsIgnoreCase("N/A")||wordInList.getVehicleNo().equalsIgnoreCase("N.A")) {
                holder.text_vehicle_number.setVisibility(View.GONE);
            }else{
                holder.text_vehicle_number.setText(wordInList.getVehicleNo());
            }
        }catch (Exception e){}
        try {
            if (!AppConstants.isEmptyString(wordInList.getVehicleCategory())) {

                // Category names of six or more characters drop to text size 10, so a six-letter
                // name gets size 10 while a five-letter one keeps the layout's size.
                if (wordInList.getVehicleCategory().length() >= 6) {
                    holder.txt_vehicle_category.setTextSize(10);
                }

            }
        }catch (Exception e){}

        try {
            // The trip type is matched on its first letter after trimming; P, O and A pick the
            // clock, outstation and plane icons for both layouts, and any other letter leaves the
            // icons unchanged.
            if(wordInList.getTripType().trim().startsWith("P")){
                holder.img_advance_triptype.setImageResource(R.mipmap.clock_advance);
                holder.triptype_image.setImageResource(R.mipmap.clock_advance);
            }else if(wordInList.getTripType().trim().startsWith("O")){
                holder.img_advance_triptype.setImageResource(R.mipmap.outstation_advance);
                holder.triptype_image.setImageResource(R.mipmap.outstation_advance);
            }else if(wordInList.getTripType().trim().startsWith("A")){
                holder.img_advance_triptype.setImageResource(R.mipmap.plane_advance);
                holder.triptype_image.setImageResource(R.mipmap.plane_advance);
            }

        }catch (Exception e){}
        try {
            // The job type decides which of the two layouts is visible; a value other than these
            // two leaves both as they were.
            if(wordInList.getJobType().equals("Advanced")){
                holder.advanced_layout.setVisibility(View.VISIBLE);
                holder.current_layout.setVisibility(View.GONE);
            }else if(wordInList.getJobType().equals("Current")){
                holder.current_layout.setVisibility(View.VISIBLE);
                holder.advanced_layout.setVisibility(View.GONE);
            }
        }catch (Exception e){}
        try{
            if (wordInList.getVehicleNo().equalsIgnoreCase("null")||wordInList.getVehicleNo().equals("")||wordInList.getVehicleNo().equalsIgnoreCase("N/A")||wordInList.getVehicleNo().equalsIgnoreCase("N.A")) {
                holder.text_vehicle_number.setVisibility(View.GONE);
            }else{
                holder.text_vehicle_number.setText(wordInList.getVehicleNo());
            }
            // Branches are tested in order and each shows the job message; only 11 turns the bar
            // red and hides cancel, 5, 4, 9 and 12 hide cancel on green, and 0, 13, 1, 3, 6, 7, 14
            // or any unlisted status show cancel on green, with 6 caught by the third branch.
            if(wordInList.getJobStatus()==0 || wordInList.getJobStatus()==13) {
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.layout_track.setBackgroundResource(R.color.green);
                holder.txt_track.setText(wordInList.getJobMessage());
            }else if(wordInList.getJobStatus()==11) {
                holder.layout_track.setBackgroundResource(R.color.red);
                holder.cancelButton.setVisibility(View.INVISIBLE);
                holder.txt_track.setText(wordInList.getJobMessage());
            }else if(wordInList.getJobStatus()==1 || wordInList.getJobStatus()==3 || wordInList.getJobStatus()==6 || wordInList.getJobStatus() == 7 || wordInList.getJobStatus() == 14) {
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.layout_track.setBackgroundResource(R.color.green);
                holder.txt_track.setText(wordInList.getJobMessage());
            }else if(wordInList.getJobStatus()==5) {
                holder.cancelButton.setVisibility(View.INVISIBLE);
                holder.layout_track.setBackgroundResource(R.color.green);
                holder.txt_track.setText(wordInList.getJobMessage());
            }else if(wordInList.getJobStatus()==4 || wordInList.getJobStatus()== 6 || wordInList.getJobStatus()==9 || wordInList.getJobStatus() == 12) {
                holder.cancelButton.setVisibility(View.INVISIBLE);
                holder.layout_track.setBackgroundResource(R.color.green);
                holder.txt_track.setText(wordInList.getJobMessage());
            }else{
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.layout_track.setBackgroundResource(R.color.green);
                holder.txt_track.setText(wordInList.getJobMessage());
            }
        }catch (Exception e){}
        try{
            if(wordInList.getCustomerRating()!=null){
                // The rating goes through its string form and is truncated to whole stars, so 4.7
                // shows 4; a missing rating shows 1 star.
                int stars=(int) Float.parseFloat(String.valueOf(wordInList.getCustomerRating()));
                holder.ratingfromUser.setRating(stars);
            }else{
                holder.ratingfromUser.setRating(1);
            }
        }catch (Exception e){}
        try{
            // Only COMPLETED trips get a near-opaque invoice icon, while others are dimmed to 0.2;
            // the icon's click handler checks the same message before requesting an invoice.
            if(wordInList.getTripMessage().equals("COMPLETED")) {
                holder.img_email.setAlpha(0.9f);
                holder.img_email.setVisibility(View.VISIBLE);
            }else{
                holder.img_email.setAlpha(0.2f);
            }
        }catch (Exception e){}
        try {
            // Login details are read and parsed on every bind; the category whose id equals the
            // trip's vehicle category id supplies the image, and any exception from reading or
            // parsing is caught and leaves the image as it was.
            SharedPref sharedpref = new SharedPref(context);
            String json = sharedpref.getString(AppConstants.LOGIN_DETAILS);

            JSONObject resultObjectLogin = new JSONObject(json);
            Gson gson = new Gson();

            LoginDetails login_details= gson.fromJson(resultObjectLogin.toString(), LoginDetails.class);
            for (int i = 0; i < login_details.getCategoryType().size(); i++) {
                if(login_details.getCategoryType().get(i).getCategoryId().equals(wordInList.getVehicleCategoryId())){
                    generateImage(login_details.getCategoryType().get(i).getCategoryId(),holder,login_details.getCategoryType().get(i).getCategoryImage2());
                }
            }
        }catch (Exception e){

        }



    }



    @Override
    public int getItemCount() {
        // One row per trip in the backing list.
        return mJobList.size();
    }

    /**
     * Views are looked up once per holder; the listeners read the trip at getAdapterPosition when
     * clicked, so they follow whatever item the row is bound to at that moment.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TypefaceTextview tvTitle,txt_trip_jobmessage,txt_trip_type,txt_vehicle_category,txt_pickupAddress,txt_dropAddress,txt_amout,txt_date,txt_advance_date,txt_advanced_triptype,txt_advanced_vehiclecategory,txt_advanced_destination,txt_component_a,txt_component_b,txt_component_c,txt_component_total,txt_advanced_amount,txt_track,text_vehicle_number;
        LinearLayout advanced_layout,current_layout,parent_linear_layout,layout_track;
        RatingBar ratingfromUser;
        ImageView img_paymenttype,cancelButton,img_advance_veh_cat,img_advance_triptype,triptype_image,img_email,img_faq,vehicle_image;
        public ViewHolder(View itemView) {
            super(itemView);

            tvTitle = (TypefaceTextview) itemView.findViewById(R.id.txt_id);
            txt_trip_jobmessage = (TypefaceTextview) itemView.findViewById(R.id.txt_trip_report);
            txt_trip_type = (TypefaceTextview) itemView.findViewById(R.id.txt_triptype);
            txt_vehicle_category = (TypefaceTextview) itemView.findViewById(R.id.txt_vehicle_category);
            txt_pickupAddress = (TypefaceTextview) itemView.findViewById(R.id.txt_pickup_address);
            txt_dropAddress = (TypefaceTextview) itemView.findViewById(R.id.txt_drop_address);
            txt_amout = (TypefaceTextview) itemView.findViewById(R.id.txt_amout);
            txt_date = (TypefaceTextview) itemView.findViewById(R.id.txt_date);
            txt_advance_date = (TypefaceTextview) itemView.findViewById(R.id.txt_advance_date);
            txt_advanced_triptype = (TypefaceTextview) itemView.findViewById(R.id.txt_advanced_triptype);
            txt_advanced_vehiclecategory = (TypefaceTextview) itemView.findViewById(R.id.txt_advanced_vehiclecategory);
            txt_advanced_destination = (TypefaceTextview) itemView.findViewById(R.id.txt_advanced_destination);
            txt_component_a = (TypefaceTextview) itemView.findViewById(R.id.txt_component_a);
            txt_component_b = (TypefaceTextview) itemView.findViewById(R.id.txt_component_b);
            txt_component_c = (TypefaceTextview) itemView.findViewById(R.id.txt_component_c);
            txt_component_total = (TypefaceTextview) itemView.findViewById(R.id.txt_component_total);
            txt_advanced_amount = (TypefaceTextview) itemView.findViewById(R.id.txt_advanced_amount);
            txt_track = (TypefaceTextview) itemView.findViewById(R.id.txt_track);
            text_vehicle_number = (TypefaceTextview) itemView.findViewById(R.id.text_vehicle_number);
            advanced_layout = (LinearLayout) itemView.findViewById(R.id.advanced_layout);
            current_layout = (LinearLayout) itemView.findViewById(R.id.currentbooking_layout);
            parent_linear_layout = (LinearLayout) itemView.findViewById(R.id.parent_linear_layout);
            layout_track = (LinearLayout) itemView.findViewById(R.id.layout_track);
            ratingfromUser = (RatingBar) itemView.findViewById(R.id.ratingfromUser);
            img_paymenttype = (ImageView) itemView.findViewById(R.id.img_paymenttype);
            cancelButton = (ImageView) itemView.findViewById(R.id.btn_canceltrip);
            img_advance_veh_cat = (ImageView) itemView.findViewById(R.id.img_advance_veh_cat);
            img_advance_triptype = (ImageView) itemView.findViewById(R.id.img_advance_triptype);
            triptype_image = (ImageView) itemView.findViewById(R.id.triptype_image);
            img_email = (ImageView) itemView.findViewById(R.id.img_email);
            img_faq = (ImageView) itemView.findViewById(R.id.img_faq);
            vehicle_image = (ImageView) itemView.findViewById(R.id.vehicle_image);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    TripList wordInList = mJobList.get(getAdapterPosition());
                    // Status 11 trips are refused with a toast; others need a non-empty job number
                    // to open TrackTripActivity with jobId, job_message and JobType extras.
                    if(wordInList.getJobStatus()!=11){
                        if(!AppConstants.isEmptyString(wordInList.getJobno())){
                            view.getContext().startActivity(new Intent(view.getContext(), TrackTripActivity.class).putExtra("jobId",wordInList.getJobno().toString()).putExtra("job_message",wordInList.getJobMessage().toString()).putExtra("JobType",wordInList.getJobType().toString()));

                        }else{
                            Toast.makeText(context, "Invalid Job", Toast.LENGTH_LONG).show();
                        }
                    }else{
                        Toast.makeText(context, "Job is cancelled", Toast.LENGTH_LONG).show();
                    }

                }
            });
            img_email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TripList wordInList = mJobList.get(getAdapterPosition());
                    if(wordInList.getTripMessage().equals("COMPLETED")) {
                        // The invoice request goes through a new YourDrivesActivity instance,
                        // using this adapter's context.
                        new YourDrivesActivity().requestInvoice(wordInList.getJobno(), context);
                    }

                }
            });
            img_faq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context, "FAQ", Toast.LENGTH_LONG).show();

                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TripList wordInList = mJobList.get(getAdapterPosition());
                    // Cancel passes the job number, message, type and this adapter's context to
                    // getCancelReason on a new YourDrivesActivity, then redraws every row.
                    YourDrivesActivity yourDrivesActivity=new YourDrivesActivity();
                    yourDrivesActivity.getCancelReason(wordInList.getJobno().toString(),wordInList.getJobMessage(),wordInList.getJobType(),context);
                    notifyDataSetChanged();
                }
            });
        }
    }

    // Looks up the cached Base64 image for the category and shows it in both vehicle image views.
    private void generateImage(String cateId,ViewHolder holder,String bm) {
        // Both ids are compared as ints, so "3" and "03" match; each cached entry with a matching
        // id sets both image views, so with duplicate ids the last one wins.
        int cId = Integer.parseInt(cateId);

        SharedPref sharedpref = new SharedPref(context);
        String image_collection = sharedpref.getString(AppConstants.Save_Image_list);
        // Gson maps the cached JSON array into a list of maps keyed by the AppConstants names for
        // category id and Base64 image.
        List<Map<String, String>> list_image = new Gson().fromJson(image_collection, List.class);

        for (int j = 0; j < list_image.size(); j++) {
            if (cId == Integer.parseInt(list_image.get(j).get(AppConstants.bitmap_CategoryId))) {
                Bitmap image = StringToBitMap(list_image.get(j).get(AppConstants.bitmap_string));
                holder.vehicle_image.setImageBitmap(image);
                holder.img_advance_veh_cat.setImageBitmap(image);

            }
        }


    }
    /**
     * Decodes with Base64.DEFAULT and returns null when decoding throws; BitmapFactory also
     * returns null for bytes it cannot read, and a null bitmap clears the image view.
     */
    public Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);


        }
    }
    /**
     * Each position reports its own view type, so RecyclerView reuses a holder only for the same
     * position; onCreateViewHolder ignores the type and always inflates one layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
