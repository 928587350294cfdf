package com.product.jendrive.DashboardFragment.Slide;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationListener;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.product.jendrive.R;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.cview.TypefaceBoldTextview;
import com.product.jendrive.cview.TypefaceTextview;
import com.product.jendrive.mobikwik.MobikwikActivity;
import com.product.jendrive.mobikwik.Mobikwik_Wallet_Activity;
import com.product.jendrive.model.Booking;
import com.product.jendrive.model.SingletonClass;
import com.product.jendrive.utils.Alert;
import com.product.jendrive.utils.Logger;
import com.product.jendrive.utils.NetworkConnection;
import com.product.jendrive.utils.SharedPref;
import com.product.jendrive.utils.Shared_pref;
import java.util.ArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class DashboardLaterBooking extends Fragment implements View.OnClickListener, LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    ArrayList<String> favourite_lat = new ArrayList<>();
    ArrayList<String> favourite_long = new ArrayList<>();
    ArrayList<String> favourite_address = new ArrayList<>();
    Dialog dialog;
    PaymentAdapter mPaymentAdapter;
    private RelativeLayout layout_cash, layout_paytm, layout_mobikwik;
    private static Context context;
    int position;
    private boolean favourite_flag;
    static Booking booking = new Booking();
    static SingletonClass instanceOne = SingletonClass.getInstance();
    private LinearLayout container_toolbar2, paytm_otp_layout_1, paymentoptions_layout1, addmoney_layout1;
    /**
     * These fields are static, so every instance of this fragment shares them and the last dialog
     * built rebinds them.
     */
    static TypefaceTextview paytmwalet_title, texttitle_border, wallet_text,
            txt_mobikwik_text, txt_paytmtext, txt_paytmbalance_text,
            txt_paytmbalance_text_addmoney, txt_mobilenumer, resend_OTP;
    Shared_pref shared_pref_mobikwik;
    ProgressDialog progressDialog;
    Button btn_addmoneynext, btn_addmoneytowallet;
    ImageView imageback_border, ok_selectedfirst, ok_selectedsecond, ok_selectedthird, img_favourite;
    static Button btn_payment;
    static int selectedPosition = -1;

    /* save favourite location*/
    private void selectFavouritePlace() {
        // The dialog is only offered when a map address is set; otherwise the call does nothing.
        if (booking.getMapLocationAddress() != null) {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_yes_no);
            dialog.setCancelable(true);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = dialog.getWindow();
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            TypefaceTextview tex_titel = (TypefaceTextview) dialog.findViewById(R.id.titel_textview);
            tex_titel.setText("Save Location as your Favourites");
            refreshView(0);

            dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Log.e("getMapLocationLatitude", "#" + booking.getMapLocationLatitude());
                    Log.e("getMapLocationLongitude", "#" + booking.getMapLocationLongitude());
                    SaveLocalData(String.valueOf(booking.getMapLocationLatitude()),
                            String.valueOf(booking.getMapLocationLongitude()), String.valueOf(booking.getMapLocationAddress()));

                    /*check favourite address exists or not */
                    Checkitisfavouriteornot(img_favourite, String.valueOf(booking.getMapLocationAddress()));
                    dialog.cancel();
                }
            });
            dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
            dialog.show();
        }
    }

    /**
     * save favourite locations, replaces the address at position or adds a new one
     */
    private void SaveLocalData(String booking_lat, String booking_long, String booking_address) {
        SharedPref pref = new SharedPref(context);
        StringBuilder loaction = new StringBuilder();
        String value;
        loaction.append("");
//check favourite address already exists or not
        if (favourite_address.contains(booking_address.trim())) {
            showCustomDialog("Already a Favourite", "This location is already saved as your favourite");
        } else {
            /*now check favouruite fllag is true or not*/
            if (favourite_flag) {
                // Overwriting needs position to be a valid index into all three lists, or set
                // throws IndexOutOfBoundsException.
                favourite_address.set(position, booking_address);
                favourite_lat.set(position, booking_lat);
                favourite_long.set(position, booking_long);
            } else {
                favourite_address.add(booking_address);
                favourite_lat.add(booking_lat);
                favourite_long.add(booking_long);
            }
            for (int i = 0; i < favourite_address.size(); i++) {
                // Each favourite is written as lat|long|address followed by "~", so 12.9, 77.6 and
                // "Home" become "12.9|77.6|Home~", and two entries simply run one after the other.
                loaction.append(favourite_lat.get(i) + "|" + favourite_long.get(i) + "|" + favourite_address.get(i) + "~");
            }
            value = loaction.toString();
            pref.putString(AppConstants.FavouriteDetails, value);
            refreshView(1);
        }
    }

    private void showCustomDialog(String titel, String message) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialogue);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
//This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // The title argument goes to the view with id titel and the message to titel_textview.
        TextView tex_message = (TextView) dialog.findViewById(R.id.titel);
        TextView tex_titel = (TextView) dialog.findViewById(R.id.titel_textview);
        tex_message.setVisibility(View.VISIBLE);
        tex_titel.setText(message);
        tex_message.setText(titel);
        dialog.findViewById(R.id.imageView).setVisibility(View.GONE);
        dialog.findViewById(R.id.item_switch).setVisibility(View.GONE);
        dialog.findViewById(R.id.readnow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    private void LoadCurrentBookingLayout() {

        Current_Booking current_booking = new Current_Booking();
        if (current_booking != null) {
            android.support.v4.app.FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // Replaces whatever fragment holds container_body with the current booking screen.
            ft.replace(R.id.container_body, current_booking);
            ft.commit();


            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.ride_now);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with no parent because it becomes the action bar's custom view.
            @SuppressLint("InflateParams") View customView = inflater.inflate(R.layout.titleview, null);
            ((TypefaceBoldTextview) customView.findViewById(R.id.txt_title)).setText(R.string.ride_now);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(customView);
        }
    }

    private void showPaymentOptions() {
        final ArrayList<String> arraylist;
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.payments_layout);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
        dialog.setCancelable(true);
        new WindowManager.LayoutParams();

        SharedPref pref = new SharedPref(getActivity());
        arraylist = new ArrayList<String>();
        arraylist.clear();
        ListView payment_list = (ListView) dialog.findViewById(R.id.payment_list);
        String paymentOptions = "";
        // For corporate trips the personal modes are used when SpecialHideSatus is "true", in any
        // letter case; otherwise the corporate modes are used.
        if (Booking.getTrip_tpe().equals(AppConstants.CORPORATE)) {
            if (pref.getString(AppConstants.SpecialHideSatus).equalsIgnoreCase("true")) {
                paymentOptions = pref.getString(AppConstants.PersonalPaymentModes);
            } else {
                paymentOptions = pref.getString(AppConstants.CorpPaymentModes);
            }
        } else {
            paymentOptions = pref.getString(AppConstants.PersonalPaymentModes);
        }
        // split takes a regex, so the pipe is escaped; an unescaped "|" would split between every
        // character. An empty preference gives one empty option, not an empty list.
        String[] options = paymentOptions.split("\\|");
        for (int i = 0; i < options.length; i++) {
            arraylist.add(options[i]);
        }

        if (arraylist.size() >= 1) {
            mPaymentAdapter = new PaymentAdapter(getActivity(), arraylist, dialog);
            payment_list.setAdapter(mPaymentAdapter);
        }
        dialog.findViewById(R.id.btnskip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // -1 means no option has been picked; any other value is used as an index into
                // this dialog's list, so it must be below its size.
                if (selectedPosition != -1) {
                    Log.e("reasonslist", "##" + arraylist.get(selectedPosition).toString());
                    btn_payment.setText(arraylist.get(selectedPosition).toString());
                    dialog.dismiss();
                } else {
                    ShowToast("Please select Payment type");

                }
            }
        });
        dialog.findViewById(R.id.btncancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    private void showPaymentDialog() {
        // custom dialog
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.payment_options);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.white);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
//This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);


        container_toolbar2 = (LinearLayout) dialog.findViewById(R.id.container_toolbar2);
        txt_paytmbalance_text = (TypefaceTextview) dialog.findViewById(R.id.txt_paytmbalance_text2);
        paytmwalet_title = (TypefaceTextview) dialog.findViewById(R.id.paytmwalet_title);
        layout_cash = (RelativeLayout) dialog.findViewById(R.id.layout_cash);
        paymentoptions_layout1 = (LinearLayout) dialog.findViewById(R.id.paymentoptions_layout1);
        layout_paytm = (RelativeLayout) dialog.findViewById(R.id.layout_paytm);
        layout_mobikwik = (RelativeLayout) dialog.findViewById(R.id.layout_mobikwik);
        layout_cash = (RelativeLayout) dialog.findViewById(R.id.layout_cash);
        btn_addmoneytowallet = (Button) dialog.findViewById(R.id.btn_addmoneytowallet);
        txt_paytmbalance_text_addmoney = (TypefaceTextview) dialog.findViewById(R.id.txt_paytmbalance_text_addmoney);
        btn_addmoneynext = (Button) dialog.findViewById(R.id.btn_addmoneynext);
        addmoney_layout1 = (LinearLayout) dialog.findViewById(R.id.addmoney_layout1);
        paytm_otp_layout_1 = (LinearLayout) dialog.findViewById(R.id.paytm_otp_layout_1);
        texttitle_border = (TypefaceTextview) dialog.findViewById(R.id.texttitle_border);
        imageback_border = (ImageView) dialog.findViewById(R.id.imageback_border);
        ok_selectedfirst = (ImageView) dialog.findViewById(R.id.ok_selectedfirst);
        ok_selectedsecond = (ImageView) dialog.findViewById(R.id.ok_selectedsecond);
        ok_selectedthird = (ImageView) dialog.findViewById(R.id.ok_selectedthird);
        wallet_text = (TypefaceTextview) dialog.findViewById(R.id.wallet_text);
        txt_mobikwik_text = (TypefaceTextview) dialog.findViewById(R.id.txt_mobikwik_text2);
        txt_paytmtext = (TypefaceTextview) dialog.findViewById(R.id.txt_paytmtext);
        // These views are hidden on every open, because the layout is shared with other payment
        // screens.
        dialog.findViewById(R.id.container_toolbar3).setVisibility(View.GONE);
        dialog.findViewById(R.id.txt_link_mobikwik).setVisibility(View.GONE);
        dialog.findViewById(R.id.txt_link_paytm).setVisibility(View.GONE);
        dialog.findViewById(R.id.paytm_progressbar).setVisibility(View.GONE);
        dialog.findViewById(R.id.mobikwik_progressbar).setVisibility(View.GONE);
        dialog.findViewById(R.id.txt_mobikwik_text).setVisibility(View.GONE);
        dialog.findViewById(R.id.txt_paytmbalance_text).setVisibility(View.GONE);
        txt_mobilenumer = (TypefaceTextview) dialog.findViewById(R.id.txt_mobilenumer);
        resend_OTP = (TypefaceTextview) dialog.findViewById(R.id.resend_OTP);
        container_toolbar2.setVisibility(View.VISIBLE);
        texttitle_border.setText("PAYMENT");
        texttitle_border.setTextColor(getResources().getColor(R.color.black));
        // Must run after the view lookups above, since the click handlers it sets read these
        // fields.
        showProgressdialog_checkwallet(dialog);
        imageback_border.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    private void showProgressdialog_checkwallet(final Dialog dialog) {
        try {
            // The Paytm row stays hidden here, so only cash and Mobikwik can be chosen from this
            // dialog.
            layout_paytm.setVisibility(View.GONE);
            layout_cash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cash needs no wallet check, so it is recorded and shown at once.
                    instanceOne.setPaymenttype(AppConstants.Cash);
                    btn_payment.setText(AppConstants.Cash);
                    SelectPaymenttype();
                    dialog.dismiss();

                }
            });
            layout_paytm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are ignored while the balance text is empty and refused while it still
                    // shows the loading text; the comparison is exact after trimming, so the text
                    // must match word for word.
                    if (!AppConstants.isEmptyString(txt_paytmbalance_text.getText().toString())) {
                        if (txt_paytmbalance_text.getText().toString().trim().equals("Loading Balance .....")) {
                            ShowToast("Please wait loading Paytm wallet balance .....");
                        } else {
                            CheckPaytmExist(dialog);
                        }
                    }
                }
            });
            layout_mobikwik.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!AppConstants.isEmptyString(txt_mobikwik_text.getText().toString())) {
                        if (txt_mobikwik_text.getText().toString().trim().equals("Loading Balance .....")) {
                            ShowToast("Please wait loading Mobikwik wallet balance .....");
                        } else {
                            CheckMobikwikuserExist(dialog);
                        }

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void CheckMobikwikuserExist(Dialog dialog) {
        try {
            // With no stored token the user is sent to link the wallet first and no balance check
            // is made.
            if (AppConstants.isEmptyString(shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_TOKEN).trim())) {

                Intent mobikwik_walletintent = new Intent(getActivity(), Mobikwik_Wallet_Activity.class);
                startActivity(mobikwik_walletintent);
                dialog.dismiss();

            } else {

                NetworkConnection networkConnection = new NetworkConnection(getActivity());
                if (networkConnection.isConnected()) {
                    // The balance is kept as a string, so only the exact text "0" leads to the add
                    // money screen; an empty value triggers a fresh balance check and anything
                    // else goes on to fare estimation.
                    if (shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_BALANCE).equalsIgnoreCase("0")) {
                        ShowToast("Insufficient Funds in your Mobikwik wallet");
                        gotoAddmoneyScreen(shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_FINAL_MOBILE));

                    } else {
                        if (AppConstants.isEmptyString(shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_BALANCE))) {
                            CheckBalance(shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_TOKEN), progressDialog,
                                    shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_FINAL_MOBILE), "CHECK_BAL");

                        } else {
                            FareEstimation(false, AppConstants.Mobikwik);
                        }
                    }

                } else {
                    Alert.showDialoge(getActivity());
                }
                // The wallet dialog is closed on every path once a token exists, whether or not
                // there is a network connection.
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void RegenerateToken(ProgressDialog cview, String number) {
        try {
            // Transparent background with white text, and not cancelable, so the user cannot leave
            // while the token request runs.
            cview.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            cview.setMessage(Html.fromHtml("<font color='#FFFFFF'>" + "Loading ..... " + "</font>"));
            cview.setCancelable(false);
            cview.show();
            // The constant arguments are passed as they stand; the checksum string built here is
            // then signed again with the token secret below.
            String orderid = MobikwikActivity.calculateCheckSumString(number,
                    AppConstants.merchant_name, AppConstants.merchantid, "507",
                    shared_pref_mobikwik.getString(AppConstants.MOBIKWIK_TOKEN), "1");

            String check_token_value = calculateCheckSumForService(orderid, AppConstants.secret_key_token);
            RegenerateApiToken(number, check_token_value, cview);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the HMAC-SHA256 of inputString under authKey as lowercase hex, or null if the MAC
     * cannot be set up; callers must handle the null.
     */
    public static String calculateCheckSumForService(String inputString, String authKey) {
        String ret = null;
        try {
            System.out.println("Received String for checksum");
        } catch (Exception e) {
            return null;
        }
        /* Setting Algorithm */
        String algo = "HmacSHA256";
        try {
            /* Algorithm is initialised */
            Mac mac = Mac.getInstance(algo);

            /* Key is intialised */
            SecretKeySpec sk = new SecretKeySpec(authKey.getBytes(), algo);

            /* Mac initialised */
            mac.init(sk);

            /* Get HMAC data in byte array */
            byte[] rawHmac = mac.doFinal(inputString.getBytes());
            /* Output String */
            String outputString = new String(rawHmac);
            ret = "";
            for (byte b : rawHmac) {
                // %02x gives every byte exactly two lowercase hex digits, with negative bytes
                // taken as unsigned, so -1 becomes "ff" and 10 becomes "0a"; the 32 byte digest
                // always gives 64 characters.
                ret += String.format("%02x", b);
            }
            Logger.e("ret", "#" + ret);
            return ret;
        } catch (Exception e) {
            return null;
        }
    }


}
