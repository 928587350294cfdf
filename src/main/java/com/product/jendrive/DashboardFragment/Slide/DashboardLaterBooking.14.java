package com.product.jendrive.DashboardFragment.Slide;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import com.product.jendrive.R;
import com.product.jendrive.ExpandableList.ExpandListTariffAdapter;
import com.product.jendrive.Imageslide.FancyCoverFlow;
import com.product.jendrive.Imageslide.FancyCoverFlowAdapter;
import com.product.jendrive.ListExpandable.Child;
import com.product.jendrive.ListExpandable.Group;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.cview.TypefaceTextview;
import com.product.jendrive.model.Booking;
import com.product.jendrive.model.CategoryTypeList;
import com.product.jendrive.model.LocationDetail;
import com.product.jendrive.model.TripTypeList;
import com.product.jendrive.utils.Logger;
import com.product.jendrive.utils.SharedPref;
import com.squareup.picasso.Picasso;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * Booking screen for a later trip. Tariffs, trip types, locations and categories are shown through
 * the adapters below, and choices are written into the shared static booking.
 */
public class DashboardLaterBooking extends Fragment implements View.OnClickListener, LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Static, so the checked payment row is shared by every PaymentAdapter and fragment instance
     * and survives a new adapter. -1 means no row is checked.
     */
    static int selectedPosition = -1;

    private static Context context;

    ExpandListTariffAdapter ExpTariffAdapter;
    ExpandableListView expand_list;
    String[] temp1 ;
    TypefaceTextview txt_location;

    public class MyJson_ObjectRequest extends JsonObjectRequest {
        public MyJson_ObjectRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener
                errorListener) {
            super(method, url, jsonRequest == null ? null : jsonRequest, listener, errorListener);

        }
        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // The token is read again for every request, so a token stored later in SharedPref is
            // sent on the next call. This needs the fragment to be attached for getActivity().
            SharedPref sha = new SharedPref(getActivity());
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json; charset=utf-8");
            headers.put("Accept", "application/json");
            headers.put("AuthenticationToken", sha.getString("AuthenticationToken"));
            return headers;
        }
    }

    public class Mobikwik_JsonObjectRequest extends JsonObjectRequest {
        public Mobikwik_JsonObjectRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener
                errorListener) {
            super(method, url, jsonRequest == null ? null : jsonRequest, listener, errorListener);
            Logger.e("JSONObject Request", "#" + jsonRequest);
        }
        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // This request sends only this header, with no Content-Type override or token.
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("payloadtype", "json");
            return headers;
        }
    }

    /**
     * Each map is read by the keys "TariffName" and "Tariff".
     */
    ArrayList<HashMap<String, String>> tariffDetails = new ArrayList<>();
    List<String> packagefare = new ArrayList<>();


    public static class ListContent {
        public TextView name;
    }

    public class CustomPackageTariffItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            try {
                // Clears the model chosen under the previous tariff. If the new tariff yields no
                // groups, the name and id stay null.
                booking.setVehicleModelName(null);
                Booking.setVehicleModelId(null);
                final ArrayList<Group> list = new ArrayList<>();
                list.clear();


                // pos indexes tariffDetails directly, so the spinner's adapter must list the same
                // entries in the same order.
                Log.e("tariffnames","@#"+tariffDetails.get(pos).get("TariffName"));
                booking.setTariffname(tariffDetails.get(pos).get("TariffName"));
                String TariffData = tariffDetails.get(pos).get("Tariff");

                Log.e("TariffData","@#"+TariffData);

                if(!AppConstants.isEmptyString(TariffData)) {
                    // "NA" is handled like an empty tariff: an adapter over the empty list clears
                    // the expandable list.
                    if (!TariffData.equals("NA")) {
                        try {
                            // Entries are separated by '#', each entry is "group|child"
                            String[] Cartype = TariffData.split("#");
                            ArrayList<Child> ch_list = new ArrayList<Child>();

                            ch_list.clear();

                            // packagefare is rebuilt for each selected tariff. It gets one fare
                            // per non-empty entry, in entry order, so its indexes match the groups
                            // in list.
                            packagefare.clear();
                            for (int i = 0; i < Cartype.length; i++) {
                                // Empty entries, such as the one after a trailing '#', are skipped
                                // and add no group or fare.
                                if (Cartype[i].length() > 0) {
                                    String groupdata = Cartype[i].split("\\|")[0];
                                    // An entry without '|' makes index 1 throw here. The catch
                                    // below then drops every later entry and skips setting the
                                    // adapter, which leaves the previous tariff's list on screen.
                                    String childrendata = Cartype[i].split("\\|")[1];

                                    Group gru1 = new Group();
                                    gru1.setName(groupdata);
                                    Child ch1 = new Child();

                                    ch1.setName(childrendata);
                                    ch_list.add(ch1);
                                    gru1.setItems(ch_list);
                                    list.add(gru1);
                                    // Turns both ':' and ',' into one separator so index 1 is the
                                    // first value after the first label. For example
                                    // "Base:100,Km:10" becomes "Base,100,Km,10" and gives "100".
                                    String packagefares = childrendata.replaceAll(":", ",");
                                    temp1 = packagefares.split(",");
                                    // A child with no ':' or ',' throws here, with the same effect
                                    // as a missing '|'.
                                    String childtarifffare = temp1[1];
                                    packagefare.add(childtarifffare);
                                }
                            }
                            if (list.size() > 0) {
                                ExpTariffAdapter = new ExpandListTariffAdapter(getActivity(), list);
                                expand_list.setAdapter(ExpTariffAdapter);
                                // The first group is the default model until the user taps a
                                // group.
                                booking.setVehicleModelName(list.get(0).getName());

                            }

                            expand_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                                @Override
                                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                                    // list is final so this listener can read it, and
                                    // groupPosition indexes the same list the adapter was built
                                    // from.
                                    booking.setVehicleModelName(list.get(groupPosition).getName());
                                    // Returning false lets ExpandableListView still expand or
                                    // collapse the group after the name is recorded.
                                    return false;
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }else {
                        try {
                            ExpTariffAdapter = new ExpandListTariffAdapter(getActivity(), list);
                            expand_list.setAdapter(ExpTariffAdapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }else {
                    try {
                        ExpTariffAdapter = new ExpandListTariffAdapter(getActivity(), list);
                        expand_list.setAdapter(ExpTariffAdapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }

    }

    private class ViewHolder {
        TextView TariffName;

    }

    public class TariffNameAdapter extends BaseAdapter {
        ArrayList<HashMap<String, String>> tariffnames;
        Context context;

        public TariffNameAdapter(Context context, ArrayList<HashMap<String, String>> tariffnames) {
            this.context = context;
            this.tariffnames = tariffnames;

        }

        @Override
        public int getCount() {
            return tariffnames.size();

        }

        @Override
        public Object getItem(int position) {
            // getItem returns null, so callers must read tariffnames directly and not through the
            // adapter.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Uses the fragment-level ViewHolder with its TariffName field.
            ViewHolder holder = null;
            LayoutInflater inflater = getActivity().getLayoutInflater();
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.favouritelist, null);
                holder = new ViewHolder();
                holder.TariffName = (TextView) convertView.findViewById(R.id.txt_location);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.TariffName.setText(tariffnames.get(position).get("TariffName"));
            return convertView;
        }
    }
    private class ViewGroupExampleAdapter_Triptype extends FancyCoverFlowAdapter {
        private Context c;

        String mode;
        int images[];
        List<TripTypeList> TripTypeList;
        FancyCoverFlow fancyCoverFlow;
        public ViewGroupExampleAdapter_Triptype(String mode, Context c, int images[], List<TripTypeList> TripTypeList,FancyCoverFlow mFancyCoverFlow) {
            this.mode=mode;
            this.c = c;
            this.images=images;
            this.TripTypeList=TripTypeList;
            this.fancyCoverFlow=mFancyCoverFlow;
        }

        @Override
        public int getCount() {
            // Trip images are loaded by index i, so this must match the list size.
            return TripTypeList.size();

        }

        @Override
        public Integer getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the item id, while getItem returns null.
            return i;
        }

        @Override
        public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {

            if (reuseableView != null) {
                // The cast needs every recycled view to be a CustomViewGroup, which holds as long
                // as only these adapters fill the cover flow.
                customViewGroup = (CustomViewGroup) reuseableView;
            } else {
                customViewGroup = new CustomViewGroup(viewGroup.getContext());
                int size = calculateSize();
                // Items are 70 px narrower than tall. For example, a size of 300 gives 230 x 300.
                customViewGroup.setLayoutParams(new Gallery.LayoutParams(size-70, size));// set width and height both
            }

            customViewGroup.getTextView().setTextColor(Color.BLACK);

            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/AvenirNextLTPro-Regular.otf");
            customViewGroup.getTextView().setTypeface(font);
            // The label is GONE, so it takes no space and the image gets the whole cell.
            customViewGroup.getTextView().setVisibility(View.GONE);
            Picasso.with(getActivity())
                    .load(TripTypeList.get(i).getTripImage())
                    .error(R.mipmap.car_dash)
                    .placeholder(R.drawable.progress_animation)
                    .into(customViewGroup.getImageView());

            this.notifyDataSetChanged();
            return customViewGroup;
        }
    }
    private class ViewGroupExampleAdapter_TriptypeFalse extends FancyCoverFlowAdapter {
        private Context c;

        String mode;
        int images[];
        List<TripTypeList> TripTypeList;
        FancyCoverFlow fancyCoverFlow;
        public ViewGroupExampleAdapter_TriptypeFalse(String mode, Context c, int images[], List<TripTypeList> TripTypeList,FancyCoverFlow mFancyCoverFlow) {
            this.mode=mode;
            this.c = c;
            this.images=images;
            this.TripTypeList=TripTypeList;
            this.fancyCoverFlow=mFancyCoverFlow;
        }

        @Override
        public int getCount() {
            // The list must not be empty, because the image below always reads index 0.
            return TripTypeList.size();
        }

        @Override
        public Integer getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {

            if (reuseableView != null) {
                customViewGroup = (CustomViewGroup) reuseableView;
            } else {
                customViewGroup = new CustomViewGroup(viewGroup.getContext());
                int size = calculateSize();
                customViewGroup.setLayoutParams(new Gallery.LayoutParams(size-70, size));// set width and height both
            }

            customViewGroup.getTextView().setTextColor(Color.BLACK);

            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/AvenirNextLTPro-Regular.otf");
            customViewGroup.getTextView().setTypeface(font);
            customViewGroup.getTextView().setVisibility(View.GONE);
            // Always shows the first trip type's image
            Picasso.with(getActivity())
                    .load(TripTypeList.get(0).getTripImage())
                    .error(R.mipmap.car_dash)
                    .placeholder(R.drawable.progress_animation)
                    .into(customViewGroup.getImageView());

            this.notifyDataSetChanged();
            return customViewGroup;
        }
    }

    private class ViewGroupExampleAdapter_Location extends FancyCoverFlowAdapter {
        private Context c;

        String mode;
        List<com.product.jendrive.model.LocationDetail> LocationDetail;
        public ViewGroupExampleAdapter_Location(String mode, Context c,List<com.product.jendrive.model.LocationDetail> LocationDetail) {
            this.mode=mode;
            this.c = c;
            this.LocationDetail=LocationDetail;

        }

        @Override
        public int getCount() {
            return LocationDetail.size();

        }

        @Override
        public Integer getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {


            if (reuseableView != null) {
                customViewGroup = (CustomViewGroup) reuseableView;
            } else {
                customViewGroup = new CustomViewGroup(viewGroup.getContext());
                int size = calculateSize();
                customViewGroup.setLayoutParams(new Gallery.LayoutParams(size-70, size));
            }

            Picasso.with(getActivity())
                    .load(LocationDetail.get(i).getImagePath())
                    .error(R.mipmap.car_dash)
                    .placeholder(R.drawable.progress_animation)
                    .into(customViewGroup.getImageView());

            customViewGroup.getTextView().setTextSize(10);
            customViewGroup.getTextView().setTextColor(Color.BLACK);

            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/AvenirNextLTPro-Regular.otf");
            customViewGroup.getTextView().setTypeface(font);
            customViewGroup.getTextView().setVisibility(View.GONE);
            this.notifyDataSetChanged();
            return customViewGroup;
        }
    }

    private class ViewGroupExampleAdapter_CategoryTypeList extends FancyCoverFlowAdapter {
        private Context c;

        String mode;
        List<CategoryTypeList> CategoryTypeList;
        public ViewGroupExampleAdapter_CategoryTypeList(String mode, Context c,List<CategoryTypeList> CategoryTypeList) {
            this.mode=mode;
            this.c = c;
            this.CategoryTypeList=CategoryTypeList;



        }

        @Override
        public int getCount() {
            return CategoryTypeList.size();
        }

        @Override
        public Integer getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {


            if (reuseableView != null) {
                customViewGroup = (CustomViewGroup) reuseableView;
            } else {
                customViewGroup = new CustomViewGroup(viewGroup.getContext());
                int size = calculateSize();
                customViewGroup.setLayoutParams(new Gallery.LayoutParams(size-70, size));
            }

            Picasso.with(getActivity())
                    .load(CategoryTypeList.get(i).getCategoryImage1())
                    .error(R.mipmap.car_dash)
                    .placeholder(R.drawable.progress_animation)
                    .into(customViewGroup.getImageView());

            customViewGroup.getTextView().setTextSize(10);
            customViewGroup.getTextView().setTextColor(Color.BLACK);

            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/AvenirNextLTPro-Regular.otf");
            customViewGroup.getTextView().setTypeface(font);
            customViewGroup.getTextView().setVisibility(View.GONE);
            this.notifyDataSetChanged();
            return customViewGroup;
        }
    }

    private class ViewGroupExampleAdapter_CategoryTypeFalse extends FancyCoverFlowAdapter {
        private Context c;

        String mode;
        List<CategoryTypeList> CategoryTypeList;
        public ViewGroupExampleAdapter_CategoryTypeFalse(String mode, Context c,List<CategoryTypeList> CategoryTypeList) {
            this.mode=mode;
            this.c = c;
            this.CategoryTypeList=CategoryTypeList;



        }

        @Override
        public int getCount() {
            // The list must not be empty, because the image below always reads index 0.
            return CategoryTypeList.size();

        }

        @Override
        public Integer getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {

            if (reuseableView != null) {
                customViewGroup = (CustomViewGroup) reuseableView;
            } else {
                customViewGroup = new CustomViewGroup(viewGroup.getContext());
                int size = calculateSize();
                customViewGroup.setLayoutParams(new Gallery.LayoutParams(size-70, size));
            }

            // Always shows the first category's image
            Picasso.with(getActivity())
                    .load(CategoryTypeList.get(0).getCategoryImage1())
                    .error(R.mipmap.car_dash)
                    .placeholder(R.drawable.progress_animation)
                    .into(customViewGroup.getImageView());

            customViewGroup.getTextView().setTextSize(10);
            customViewGroup.getTextView().setTextColor(Color.BLACK);

            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/AvenirNextLTPro-Regular.otf");
            customViewGroup.getTextView().setTypeface(font);
            customViewGroup.getTextView().setVisibility(View.GONE);
            this.notifyDataSetChanged();
            return customViewGroup;
        }
    }

    private static class CustomViewGroup extends LinearLayout {
        private TextView textView;
        private ImageView imageView;
        private ImageView imageView2;

        private CustomViewGroup(Context context) {
            super(context);

            this.setOrientation(VERTICAL);

            imageView = new ImageView(context);
            imageView2 = new ImageView(context);
            textView = new TextView(context);
            // The image and text share one params object with weight 1 each, so they split the
            // height evenly while both are visible.
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1.0f);
            imageView.setLayoutParams(linearLayoutParams);
            textView.setLayoutParams(linearLayoutParams);

            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            textView.setGravity(Gravity.CENTER);

            imageView.setAdjustViewBounds(true);
            addView(imageView);
            addView(textView);
        }

        private TextView getTextView() {
            return textView;
        }

        private ImageView getImageView() {
            return imageView;
        }
    }

    /**
     * One field shared by all cover-flow adapters. It only holds the view being built in the
     * current getCoverFlowItem call.
     */
    CustomViewGroup customViewGroup = null;

    public class PaymentAdapter extends BaseAdapter {
        Activity context;
        Dialog dialog;
        ArrayList<String> payment_arraylist;

        public PaymentAdapter(Activity context, ArrayList<String> payment_arraylist, Dialog dialog) {
            this.context = context;
            this.payment_arraylist = payment_arraylist;
            this.dialog = dialog;
        }

        @Override
        public int getCount() {
            return payment_arraylist.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // ViewHolder here resolves to PaymentAdapter.ViewHolder, not the fragment-level one,
            // so a recycled row's tag must come from this adapter.
            ViewHolder holder = null;
            LayoutInflater inflater = context.getLayoutInflater();
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.cancelreasons, null);
                holder = new ViewHolder();
                holder.txt_location = (TypefaceTextview) convertView.findViewById(R.id.txt_location);
                holder.radioButton = (AppCompatRadioButton) convertView.findViewById(R.id.radionbtn);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.txt_location.setText(payment_arraylist.get(position));
            holder.radioButton.setChecked(position == selectedPosition);
            // Rows are recycled, so the position is stored on the button rather than captured, and
            // the click reads the row the button currently shows.
            holder.radioButton.setTag(position);
            holder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    selectedPosition = (Integer) v.getTag();
                    // Redrawing every row unchecks the old choice, because each row checks only
                    // when its position equals selectedPosition.
                    notifyDataSetChanged();

                }
            });

            return convertView;
        }

        public class ViewHolder {
            TypefaceTextview txt_location;
            AppCompatRadioButton radioButton;
        }
    }
    /**
     * Static, so every instance of this fragment writes into the same Booking.
     */
    static Booking booking = new Booking();
    Dialog dialog;



    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String addressSting;
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    // Only what == 1 carries a Bundle, and its text is under the "address" key.
                    addressSting = bundle.getString("address");
                    // Reads googleselectedaddress before the assignment after the switch, so the
                    // booking gets the value held when this message arrived, not the address in
                    // this message.
                    booking.setmapLocationAddress(AppConstants.googleselectedaddress);
                    break;
                default:
                    addressSting = null;
            }
            // Any message other than what == 1 sets the shared address to null.
            AppConstants.googleselectedaddress = addressSting;
        }
    }
}
