package com.product.jendrive.DashboardFragment.Slide;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.product.jendrive.Home.DeleteFavouritesActivity;
import com.product.jendrive.Imageslide.FancyCoverFlow;
import com.product.jendrive.R;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.cview.TypefaceTextview;
import com.product.jendrive.model.Booking;
import com.product.jendrive.model.CategoryTypeList;
import com.product.jendrive.model.LocationDetail;
import com.product.jendrive.model.LoginDetails;
import com.product.jendrive.model.TripTypeList;
import com.product.jendrive.utils.LocationService;
import com.product.jendrive.utils.SharedPref;
import com.squareup.picasso.Picasso;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardLaterBooking extends Fragment implements View.OnClickListener,LocationListener,GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener{

    private static Context context;

    static TypefaceTextview txt_slide_location;
    static TypefaceTextview txt_slide_triptype;
    static TypefaceTextview txt_slide_vehicleCategory;

    /**
     * Static, so all instances of this fragment share one booking and its selections.
     */
    static Booking booking = new Booking();




    ImageView img_favourite;

    ProgressDialog progressDialog;
    Bundle savedInstance;
    String temp_categoryid;
    String temp_categoryname;
    ArrayList <String> favourite_address=new ArrayList<>();
    String middlePos1,middlePos2,middlePos3;


    String result=null;
    /*--------------------------------Location details-------------------------------------*/
    private void doLocation_response(JSONObject response,final double lat,final double lon) {

        try {
            if (response != null ) {
                // Any status other than "OK" leaves the city names unchanged. Only the first
                // result is read.
                if(response.getString("status").equalsIgnoreCase("OK")) {
                    JSONArray results = response.getJSONArray("results");

                    String address = results.getJSONObject(0).getString("formatted_address");
                    JSONArray address_components = results.getJSONObject(0).getJSONArray("address_components");

                    // The favourite icon is checked against the formatted address of the first
                    // result.
                    Checkitisfavouriteornot(img_favourite,address);

                    for(int i = 0; i < address_components.length(); i++) {
                        JSONObject zero2 = address_components.getJSONObject(i);
                        String long_name = zero2.getString("long_name");
                        JSONArray mtypes = zero2.getJSONArray("types");
                        // Only the first type of each component is compared. A component whose
                        // "locality" type is not listed first is not used.
                        String Type = mtypes.getString(0);

                        if (!TextUtils.isEmpty(long_name) || !long_name.equals(null) || long_name.length() > 0 || long_name != "") {
                            if (Type.equalsIgnoreCase("locality")) {
                                // A locality containing "Gangamuthanahalli" is stored as
                                // "Bengaluru".
                                if(long_name.toString().contains("Gangamuthanahalli")){
                                    long_name = "Bengaluru";
                                }
                                // Sets both the selected and the current city name. If several
                                // components are localities, the last one wins.
                                AppConstants.CityName=long_name.toString();
                                AppConstants.Current_CityName=long_name.toString();
                            }
                        }
                    }


                }

            }


        } catch (JSONException e) {
            // A JSONException stops the loop, so later components are not read.
            e.printStackTrace();

        }
    }



    private String showMyAddress(final double latitude, final double longitude,
                                 final Context context,final Handler handler) {


        // Geocoder.getFromLocation does blocking I/O, so the lookup runs on its own thread and not
        // on the caller's.
        Thread thread = new Thread() {
            @Override
            public void run() {

                Geocoder gcd = new Geocoder(context, Locale.getDefault());
                try {
                    Message msg = Message.obtain();
                    msg.setTarget(handler);

                    List<Address> addresses = gcd.getFromLocation(latitude,
                            longitude, 1);


                    if (addresses != null && addresses.size() > 0) {
                        Address Address = addresses.get(0);
                        StringBuilder sb = new StringBuilder();
                        // getMaxAddressLineIndex() is the index of the last line, so it is included
                        for (int i = 0; i <= Address.getMaxAddressLineIndex(); i++) {
                            // Address lines are joined with no separator between them.
                            sb.append(Address.getAddressLine(i));

                        }
                        result = sb.toString();

                        AppConstants.googleselectedaddress = result;
                        // The progress dialog is dismissed and LocationService stopped only once
                        // an address comes back. With an empty result or an IOException, both stay
                        // as they are.
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        context.stopService(new Intent(context,LocationService.class));
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

        };


        thread.start();

        // Returns result as it stands when the worker thread starts. The address found by this
        // call is written to result and AppConstants.googleselectedaddress later, by the thread.
        return result;

    }


    /******************************************************Slide 1************************************************/

    private void ImageSlideDashboard(Bundle savedInstanceState , View rootView ){
        // Kept so the slides can use the saved state after setup. The three slides are built in
        // order: trip type, category, location.
        this.savedInstance = savedInstanceState;
        FirstSlide(savedInstanceState,rootView);
        SecondSlide(savedInstanceState,rootView);
        ThirdSlidewithText(savedInstanceState,rootView);
     
    }

    private void FirstSlide(Bundle savedInstanceState , View rootView ) {
        SharedPref sharedPref=new SharedPref(context);
        List<TripTypeList> trip_types = null;

        try {
            // Trip types come from the login details JSON kept in SharedPref and mapped with Gson.
            // If that fails, the list stays null.
            JSONObject jsonObject = new JSONObject(sharedPref.getString(AppConstants.LOGIN_DETAILS));
            Gson gson = new Gson();
            LoginDetails loginDetails = gson.fromJson(new String(jsonObject.toString()), LoginDetails.class);

            trip_types=loginDetails.getTripType();

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            int[] bitmaps=new int[]{R.mipmap.plane_advance,R.mipmap.outstation_advance,R.mipmap.clock_advance,R.mipmap.circleimage};
            FancyCoverFlow fancyCoverFlow = (FancyCoverFlow) rootView.findViewById(R.id.fancyCoverFlow);


            try {
                for(int i=0;i<=trip_types.size();i++){
                    // Evicts each image URL from Picasso's cache, so images change on the server
                    // show when the slide is rebuilt.
                    Picasso.with(getActivity()).invalidate(trip_types.get(i).getTripImage());
                    }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A single trip type gets the adapter built with isMiddle false, so selection starts
            // at 0.
            if(trip_types.size()==1){
                FancyCoverflowData_TripType(fancyCoverFlow,"MODE_ONE",bitmaps,trip_types,false);
            }else{
                FancyCoverflowData_TripType(fancyCoverFlow,"MODE_ONE",bitmaps,trip_types,true);
            }

            final List<TripTypeList> finalTrip_types = trip_types;
            fancyCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // With a single trip type, index 0 is always used, whatever position the view
                    // reports.
                    if(finalTrip_types.size()==1){
                        middlePos1 = String.valueOf(0);
                        txt_slide_triptype.setText(finalTrip_types.get(0).getTripName().toString().toUpperCase());
                    }else{
                        middlePos1 = String.valueOf(i);
                        txt_slide_triptype.setText(finalTrip_types.get(i).getTripName().toString().toUpperCase());
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }


            });
            fancyCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    String pos = String.valueOf(i);
                    try {
                        // The click acts only on the item last reported as selected, which is the
                        // centred one. A click on a side item only changes the selection. Until a
                        // first selection, middlePos1 is null and the exception is caught.
                        if (middlePos1.equals(pos)) {
                            {
                                getTriptype(pos, i,rootView,finalTrip_types.get(i).getTripId(),finalTrip_types.get(i).getBookingInterval());
                            }
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the category slide from the same login details JSON as the trip slide.
     */
    private void SecondSlide(Bundle savedInstanceState , View rootView ){
        SharedPref sharedPref=new SharedPref(context);
        List<CategoryTypeList> categoryTypeLists=null;
        try {
            JSONObject jsonObject = new JSONObject(sharedPref.getString(AppConstants.LOGIN_DETAILS));
            Gson gson = new Gson();
            LoginDetails loginDetails= gson.fromJson(new String(jsonObject.toString()), LoginDetails.class);

            categoryTypeLists=loginDetails.getCategoryType();

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            FancyCoverFlow fancyCoverFlow2 = (FancyCoverFlow)rootView.findViewById(R.id.fancyCoverFlow2);
            try {
                for(int i=0;i<=categoryTypeLists.size();i++){
                    Picasso.with(getActivity()).invalidate(categoryTypeLists.get(i).getCategoryImage1());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(categoryTypeLists.size()==1){
                FancyCoverflowData_CategoryTypeList(fancyCoverFlow2,"MODE_TWO",categoryTypeLists,rootView,false);
            }else{
                FancyCoverflowData_CategoryTypeList(fancyCoverFlow2,"MODE_TWO",categoryTypeLists,rootView,true);

            }
            final List<CategoryTypeList> finalCategoryTypeLists = categoryTypeLists;
            fancyCoverFlow2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if(finalCategoryTypeLists.size()==1){
                        middlePos2 = String.valueOf(0);
                        txt_slide_vehicleCategory.setText(finalCategoryTypeLists.get(0).getCategoryName().toString().toUpperCase());
                    }else{
                        middlePos2 = String.valueOf(i);
                        txt_slide_vehicleCategory.setText(finalCategoryTypeLists.get(i).getCategoryName().toString().toUpperCase());
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            fancyCoverFlow2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    String pos = String.valueOf(i);
                    try {
                        if (middlePos2.equals(pos)) {
                            // A category can only be opened once a trip type is set on the
                            // booking. Otherwise the user is asked to pick one first.
                            if(booking.getTriptype()!=null) {
                                temp_categoryname = finalCategoryTypeLists.get(i).getCategoryName();
                                temp_categoryid = finalCategoryTypeLists.get(i).getCategoryId();
                                // Trip id "18" stores the category on the shared booking directly
                                // and goes to Lth_VehicleModel. Every other trip id goes through
                                // getVehiclemodel.
                                if(booking.getTripid().equals("18")){
                                    booking.setVehicleCategoryName(finalCategoryTypeLists.get(i).getCategoryName());
                                    booking.setVehicleCategoryId(finalCategoryTypeLists.get(i).getCategoryId());
                                    Lth_VehicleModel();
                                }else{
                                    getVehiclemodel(pos,i,rootView,finalCategoryTypeLists.get(i).getCategoryId(),finalCategoryTypeLists.get(i).getCategoryName());
                                }


                            }else{
                                showDialogtoselectTriptype("Please select triptype to get Model details","Select TripType");
                            }
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }



    }



    /**
     * The location slide pairs three fixed labels and icons with the location list from the login
     * details.
     */
    private void ThirdSlidewithText(Bundle savedInstanceState , View rootView ){
        int[] bitmap2=new int[]{R.mipmap.enter_advance,R.mipmap.location_advance,R.mipmap.favourite_advance};
        String[] txtStrings = new String[]{"ENTER MANUALLY","CURRENT LOCATION","FAVOURITES"};


        SharedPref sharedPref = new SharedPref(context);
        List<LocationDetail> locationDetails=null;
        try {
            JSONObject jsonObject = new JSONObject(sharedPref.getString(AppConstants.LOGIN_DETAILS));
            Gson gson = new Gson();
            LoginDetails loginDetails = gson.fromJson(new String(jsonObject.toString()), LoginDetails.class);

            locationDetails=loginDetails.getLocationDetails();

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            for(int i=0;i<=locationDetails.size();i++){
                Picasso.with(getActivity()).invalidate(locationDetails.get(i).getImagePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        FancyCoverFlow fancyCoverFlow3 = (FancyCoverFlow)rootView.findViewById(R.id.fancyCoverFlow3);

        FancyCoverflowData_Location(fancyCoverFlow3,"MODE_THREE",locationDetails,rootView,false);
        final List<LocationDetail> finalLocationTypeList = locationDetails;
        fancyCoverFlow3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Unlike the first two slides, the location slide always uses the reported
                // position and has no single-item case.
                middlePos3 = String.valueOf(i);
                txt_slide_location.setText(finalLocationTypeList.get(i).getName());

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        fancyCoverFlow3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String pos = String.valueOf(i);
                try {
                    if (middlePos3.equals(pos)) {

                        // Locations need both a trip type and a vehicle model name. Each counts as
                        // unset when it is empty or "0", and the message names whichever comes
                        // first.
                        if(!AppConstants.isEmptyString(booking.getTriptype()) && !booking.getTriptype().equals("0")) {
                            if(!AppConstants.isEmptyString(Booking.getVehicleModelName()) && !Booking.getVehicleModelName().equals("0")) {
                                getLocation(pos, rootView);
                            }else{
                                showDialogtoselectTriptype("Please select Category to get location","Select Category");
                            }
                        }else {
                            showDialogtoselectTriptype("Please select Triptype to get location","Select TripType");

                        }

                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    private void FancyCoverflowData_TripType(FancyCoverFlow fancyCoverFlow, String mode, int[] bitmap, List<TripTypeList> trip_types, Boolean isMiddle){

        if(isMiddle){
            fancyCoverFlow.setAdapter(new ViewGroupExampleAdapter_Triptype(mode,getActivity(), bitmap, trip_types, fancyCoverFlow));
            fancycoverflowforall(fancyCoverFlow,isMiddle);
        }else{
            fancyCoverFlow.setAdapter(new ViewGroupExampleAdapter_TriptypeFalse(mode,getActivity(), bitmap, trip_types, fancyCoverFlow));
            fancycoverflowforall(fancyCoverFlow,isMiddle);
        }
    }
    private void FancyCoverflowData_CategoryTypeList(FancyCoverFlow fancyCoverFlow2, String mode, List<CategoryTypeList> categoryTypeLists, View rootView, Boolean isMiddle){

        if(isMiddle) {
            fancyCoverFlow2.setAdapter(new ViewGroupExampleAdapter_CategoryTypeList(mode,getActivity(), categoryTypeLists));

            fancycoverflowforall(fancyCoverFlow2, isMiddle);
        }else{
            fancyCoverFlow2.setAdapter(new ViewGroupExampleAdapter_CategoryTypeFalse(mode,getActivity(), categoryTypeLists));
            fancycoverflowforall(fancyCoverFlow2, isMiddle);
        }
    }
    private void FancyCoverflowData_Location(FancyCoverFlow fancyCoverFlow, String mode, List<LocationDetail> locationDetails, View rootView, boolean isMiddle){

        fancyCoverFlow.setAdapter(new ViewGroupExampleAdapter_Location(mode,getActivity(),locationDetails));
        // Always centres position 1, whatever isMiddle holds.
        fancycoverflowforall(fancyCoverFlow,true);



    }

    private void fancycoverflowforall(FancyCoverFlow fancycoverflow, Boolean isMiddle) {
        if(isMiddle){
            // With several entries the second one starts centred. With one entry, position 0 is
            // selected.
            fancycoverflow.setSelection(1);
        }else{
            fancycoverflow.setSelection(0);
        }

        fancycoverflow.setAlpha(1.0f);
        fancycoverflow.animate();
        fancycoverflow.setUnselectedSaturation(0.0f);
        fancycoverflow.setUnselectedScale(0.4f);
        fancycoverflow.setUnselectedAlpha(0.0f);

        fancycoverflow.setSpacing(20);
        fancycoverflow.setMaxRotation(0);
        fancycoverflow.setScaleDownGravity(0.2f);

        fancycoverflow.setGravity(Gravity.CENTER);

        fancycoverflow.setActionDistance(Integer.MAX_VALUE);

    }

    /******************************************************End slide***********************************************/


    private boolean hasImage(ImageView view) {
        // A BitmapDrawable whose bitmap is null counts as no image, as does a null drawable.
        Drawable drawable = view.getDrawable();
        boolean hasImage = (drawable != null);

        if (hasImage && (drawable instanceof BitmapDrawable)) {
           hasImage = ((BitmapDrawable)drawable).getBitmap() != null;
        }

        return hasImage;
    }
    //Load image from local storage
    private Bitmap displayImage(int i,
                                List<CategoryTypeList> categoryTypeListList)
    {
        /*Convert image url to String
            * to break the image url with '/'
            * fetch image name with Directory name from that..*/

        String[] msg= categoryTypeListList.get(i).getCategoryImage1().split("/");
        // The URL is split on "/", so element 5 is the sixth segment. For "http:", "", host, dir,
        // dir, file this is the file name, which a URL with fewer segments would not reach. The
        // second split leaves that segment whole, because it holds no "/".
        String[] Image_Name_With_Directory=msg[5].split("/");
        String File_Name=Image_Name_With_Directory[0];

        // The file is read from the DriveBooking folder under external storage. decodeFile gives
        // null when the file is absent or can't be decoded.
        String myfile= Environment.getExternalStorageDirectory()+"/" + "DriveBooking/";

        String Complete_ImagePath=myfile+File_Name;
        File file = new File(Complete_ImagePath);
        Bitmap BitmapImage = BitmapFactory.decodeFile(file.getAbsolutePath());
        return BitmapImage;
    }

    public int calculateSize()
    {
        Display display=getActivity().getWindowManager().getDefaultDisplay();

        // Sizes from the display, for example height 1920 and width 1080: r = round(409.344 +
        // 27.177) = 437, width = round(460.512 - 6.9355) = 454, and (437 + 454) / 2 = 445 by
        // integer division.
        long r = Math.round(display.getHeight() *0.2132 + 27.177);
        long width = Math.round(display.getWidth()*0.4264 - 6.9355);
        width = r+width;


            return (int) (width/2);



    }
    /*-----------------------------------------------------------*/


 private void showDialogtoselectTriptype(String msg, String title) {

    final Dialog dialog = new Dialog(getActivity());
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.custom_dialogue);
    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    dialog.setCancelable(true);
    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
    Window window = dialog.getWindow();
    lp.copyFrom(window.getAttributes());
    // This makes the dialog take up the full width
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    window.setAttributes(lp);
    TextView title_dialog = (TextView) dialog.findViewById(R.id.titel);
    TextView msg_dialog = (TextView) dialog.findViewById(R.id.titel_textview);
    title_dialog.setVisibility(View.VISIBLE);
    msg_dialog.setText(msg);
    title_dialog.setText(title);
    // The image and the switch in the shared layout are hidden, so the dialog shows only the
    // title, the message and the button.
    dialog.findViewById(R.id.imageView).setVisibility(View.GONE);
    dialog.findViewById(R.id.item_switch).setVisibility(View.GONE);
    dialog.findViewById(R.id.readnow).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dialog.cancel();
        }
    });
    dialog.show();
}
    /**
     * Same layout as showDialogtoselectTriptype, but the button calls refresh() before it closes
     * the dialog.
     */
    private void showLthJobBookingDialog(String msg, String title) {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialogue);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        // This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        TextView title_dialog = (TextView) dialog.findViewById(R.id.titel);
        TextView msg_dialog = (TextView) dialog.findViewById(R.id.titel_textview);
        title_dialog.setVisibility(View.VISIBLE);
        msg_dialog.setText(msg);
        title_dialog.setText(title);
        dialog.findViewById(R.id.imageView).setVisibility(View.GONE);
        dialog.findViewById(R.id.item_switch).setVisibility(View.GONE);
        dialog.findViewById(R.id.readnow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refresh();
                dialog.cancel();

            }
        });

        dialog.show();

    }

    private void ShowFavourite(View imageView) {

        refreshView(0);
        // Tapping toggles the selected state. Adding is attempted only when the state turns on.
        imageView.setSelected(!imageView.isSelected());
        if(imageView.isSelected()){
            // Up to three favourites are allowed. At three or more, the user is offered deletion
            // instead of adding.
            if(favourite_address.size()>=3){

                showDeleteFavouritesDialog();
            }
            else{
                selectFavouritePlace();
            }
        }else{

            // Turning the toggle off only resets the icon. No favourite is removed here.
            img_favourite.setImageResource(R.mipmap.favourite_state);
        }
    }

    /**
     * Yes opens DeleteFavouritesActivity and closes the dialog. Cancel only closes it.
     */
    private void showDeleteFavouritesDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_yes_no);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        // This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        TypefaceTextview title_dialog_onetext= (TypefaceTextview) dialog.findViewById(R.id.titel_textview);
        title_dialog_onetext.setText("You can add only up to 3 favourites , Delete any favourite if you need to add ");
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeleteFavouritesfromList();
                dialog.cancel();
            }
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    private void DeleteFavouritesfromList() {

        startActivity(new Intent(getActivity(),DeleteFavouritesActivity.class));

    }



}
