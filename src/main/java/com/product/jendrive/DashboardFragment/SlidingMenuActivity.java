/*
 * Hosts the main screen: a toolbar and navigation drawer around one fragment container, which
 * shows an immediate-booking or a later-booking dashboard depending on the stored DASHBOARD_SCREEN
 * value. init saves the app version in SharedPref, then slidebar wires the drawer and calls
 * displayView(0). Later drawer taps arrive through onDrawerItemSelected and go to displayView,
 * which either swaps the fragment and rebuilds the custom toolbar view, or opens another activity
 * or dialog. Book-for-others dialogs check a name and mobile number, then hand them to
 * showRidePage as fragment arguments. A connectivity receiver is registered in onResume and
 * removed in onPause, and back presses close the drawer before the two-press exit rule applies.
 */
package com.product.jendrive.DashboardFragment;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.product.jendrive.DashboardFragment.Slide.Current_Booking;
import com.product.jendrive.DashboardFragment.Slide.DashboardLaterBooking;
import com.product.jendrive.DashboardFragment.Slide.FragmentDrawer;
import com.product.jendrive.Home.AboutActivity;
import com.product.jendrive.Home.EmergencyContactDataActivity;
import com.product.jendrive.Home.NotificationTrayActivity;
import com.product.jendrive.Home.OffersActivity;
import com.product.jendrive.payuwallet.PaymentOptionsActivity;
import com.product.jendrive.Home.ProfileActivity;
import com.product.jendrive.Home.RateCardActivity;
import com.product.jendrive.Home.YourDrivesActivity;
import com.product.jendrive.R;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.constants.AppConstantsM;
import com.product.jendrive.cview.TypefaceBoldTextview;
import com.product.jendrive.utils.Alert;
import com.product.jendrive.utils.NetworkConnection;
import com.product.jendrive.utils.SharedPref;

import java.util.HashMap;
import java.util.Map;

public class SlidingMenuActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener,
        LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{
    static final int REQUEST_LOCATION = 1000;
    /**
     * Set by the first back press on the root screen and cleared by a delayed runnable two seconds
     * later. A second press while it is true lets the activity exit.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Looked up from the layout in slidebar. onBackPressed relies on it, so back presses before
     * slidebar has run end in the swallowed exception there.
     */
    private FragmentDrawer drawerFragment;
    private Toolbar mToolbar;
    SharedPref sharedPref;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Static, so it holds the container view of the most recently created instance and other
     * classes can reach it without a reference to this activity.
     */
    public static FrameLayout frameLayout;
    /**
     * Holds the radio button found for the checked id when the two-option book-for-others dialog
     * is submitted. It is null when nothing is checked.
     */
    RadioButton radiogroupButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sliding_menu);
        init();

    }

    private void init() {
        sharedPref=new SharedPref(this);
        // The version must be stored before slidebar runs, because slidebar reads it back from
        // SharedPref to build the drawer's "Version ..." label.
        getVersionname();
        slidebar();
    }


    /**
     * Reads versionName for this app's own package from PackageManager and saves it under
     * AppConstants.versionName. If the package lookup fails, nothing is stored and the stack trace
     * is printed.
     */
    private void getVersionname() {
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
            String versionName = info.versionName;
            sharedPref.putString(AppConstants.versionName,versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }



    /**
     * Sets the toolbar as the action bar, attaches the drawer fragment to the DrawerLayout and
     * toolbar, and fills the drawer header. It then shows the default dashboard through
     * displayView(0).
     */
    private void slidebar() {
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        frameLayout=findViewById(R.id.container_body);
        drawerFragment = (FragmentDrawer)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        // setUp must run before setDrawerListener and before the static header views below are
        // used, since it is what binds the drawer to this layout and toolbar.
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
        drawerFragment.setDrawerListener(this);
        // The user name and version label are static views on FragmentDrawer, filled from values
        // stored in SharedPref ("USERNAME" and the version saved in getVersionname).
        FragmentDrawer.txt_user.setText(sharedPref.getString("USERNAME"));
        FragmentDrawer.txt_version.setText("Version "+sharedPref.getString(AppConstants.versionName));
        // Tapping the drawer header closes the drawer first, so it is not left open when the user
        // comes back from the profile screen.
        FragmentDrawer.nav_header_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerFragment.closedrawer();
                startActivity(new Intent(SlidingMenuActivity.this,ProfileActivity.class));
            }
        });
        // Position 0 is the dashboard case, so the activity always opens on either the ride-now or
        // the ride-later fragment.
        displayView(0);
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }
    /**
     * Only case 0 creates a fragment. Every other position opens an activity or dialog and leaves
     * fragment stays null, so the current fragment and toolbar stay as they are. Positions above 8
     * do nothing.
     */
    private void displayView(int position) {
        Fragment fragment = null;
        String title = getString(R.string.app_name);
        switch (position) {
            case 0:
                // The stored DASHBOARD_SCREEN value picks the dashboard: exactly "RIDE_LATER"
                // gives the later-booking fragment, and any other value gives the current-booking
                // one.
                if (sharedPref.getString("DASHBOARD_SCREEN").equals("RIDE_LATER"))
                {
                    fragment = new DashboardLaterBooking();
                    title = getString(R.string.ride_later);

                }
                else
                {
                    fragment = new Current_Booking();
                    title = getString(R.string.ride_now);
                }
                break;
            case 1:
                // Book for others (1), offers (4) and payment (6) go through Checkstatus, because
                // each depends on whether the corporate or personal trip mode is active.
                Checkstatus(1);
                break;
            case 2:
                startActivity(new Intent(this,YourDrivesActivity.class));
                break;
            case 3:
                startActivity(new Intent(this,RateCardActivity.class));
                break;
            case 4:
               Checkstatus(4);
                break;
            case 5:
               startActivity(new Intent(this,EmergencyContactDataActivity.class));
                break;
            case 6:
               Checkstatus(6);
                break;

            case 7:
                showHelpdeskDialog();
                break;

            case 8:
                startActivity(new Intent(this,AboutActivity.class));
                break;
            default:
                break;
        }
        // Replacing the container fragment is not added to the back stack, so back does not return
        // to the previous dashboard. CloseApplication's exit logic applies instead.
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container_body, fragment);
            fragmentTransaction.commit();
            getSupportActionBar().setTitle(title);
            // The built-in title is hidden and a custom view inflated from titleview is shown
            // instead. The setTitle call alone would not be seen once the custom view is
            // displayed.
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            View view = LayoutInflater.from(this).inflate(R.layout.titleview, null);
            TypefaceBoldTextview txt_title = view.findViewById(R.id.txt_title);
            txt_title.setText(title);
            TypefaceBoldTextview txt_canceltxt =  view.findViewById(R.id.txt_canceltxt);
            // The cancel text, cancel layout, notification layout and cancel-drive icon in the
            // shared title view are hidden on the dashboard. The notification click listener below
            // only fires if notify_layout is made visible again.
            txt_canceltxt.setVisibility(View.GONE);
            LinearLayout txt_cancel =  view.findViewById(R.id.txt_cancel);
            txt_cancel.setVisibility(View.GONE);
            LinearLayout notify_layout =  view.findViewById(R.id.notify_layout);
            notify_layout.setVisibility(View.GONE);
            ImageView img_cancel_drive =  view.findViewById(R.id.img_cancel_drive);
            img_cancel_drive.setVisibility(View.GONE);
            final TextView notify_txt_num =  view.findViewById(R.id.notify_txt_num);
            final TypefaceBoldTextview txt_corporate=view.findViewById(R.id.txt_corporate);
            final TypefaceBoldTextview txt_personal=view.findViewById(R.id.txt_personal);
            RelativeLayout title_layout = view.findViewById(R.id.title_layout);
            final RelativeLayout switch_layout=view.findViewById(R.id.switch_layout);
            notify_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OpenNotificationTray();
                }
            });
            Log.e("CorpBookingStatus","#"+sharedPref.getString(AppConstants.CorpBookingStatus));
            // The corporate/personal switch replaces the plain title only when all three hold:
            // DASHBOARD_SCREEN equals "RIDE_LATER", SpecialHideSatus equals "false"
            // (case-insensitive), and CorpBookingStatus equals exactly "true". Any other mix shows
            // title_layout and hides switch_layout.
            if (sharedPref.getString("DASHBOARD_SCREEN").equals("RIDE_LATER"))
            {
                if (sharedPref.getString(AppConstants.SpecialHideSatus).equalsIgnoreCase("false")){
                    if (sharedPref.getString(AppConstants.CorpBookingStatus).equals("true")){
                        title_layout.setVisibility(View.GONE);
                        switch_layout.setVisibility(View.VISIBLE);
                        // The toggle's initial checked state comes from the layout. Only user
                        // changes after this listener is attached update the label alpha and call
                        // DashboardLaterBooking.Toggle.
                        ToggleButton toggle=(ToggleButton)view.findViewById(R.id.toggle);
                        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                // Checked highlights "personal" (alpha 1) and dims "corporate"
                                // (alpha 0.4), then passes true to the static
                                // DashboardLaterBooking.Toggle. Unchecked does the reverse with
                                // false.
                                if (isChecked) {
                                    txt_corporate.setAlpha(.4f);
                                    txt_personal.setAlpha(1f);
                                    DashboardLaterBooking.Toggle(true);

                                } else {
                                    txt_corporate.setAlpha(1f);
                                    txt_personal.setAlpha(.4f);
                                    DashboardLaterBooking.Toggle(false);
                                }

                            }
                        });
                    }
                    else
                    {
                        title_layout.setVisibility(View.VISIBLE);
                        switch_layout.setVisibility(View.GONE);
                    }
                }
                else
                {
                    title_layout.setVisibility(View.VISIBLE);
                    switch_layout.setVisibility(View.GONE);
                }
            }
            else
            {
                title_layout.setVisibility(View.VISIBLE);
                switch_layout.setVisibility(View.GONE);
            }
            // The custom view is set last, after its visibility and listeners are configured, so
            // the toolbar shows the finished header.
            getSupportActionBar().setCustomView(view);
        }
    }

    /**
     * Chooses the book-for-others dialog from two stored flags. If both ride-later and ride-now
     * are enabled, a dialog with a radio choice is shown. If only one is enabled, the fixed-type
     * dialog for that trip type is shown. If neither is enabled, nothing is shown.
     */
    private void Bookforothers(String tabStatus)
    {
        try {
            Boolean LATER=AppConstants.getRideLaterstatus(sharedPref);
            Boolean NOW=AppConstants.getRideNowtatus(sharedPref);
            // Any exception here, including unboxing a null Boolean returned by the AppConstants
            // helpers, ends the method with no dialog and no message.
            if (LATER&&NOW)
            {
                ShowBookforOthersDialog(tabStatus);
            }
            else if (LATER&&!NOW)
            {
                ShowBookforOthers_Triptype("ride_later");
            }
            else if (!LATER&&NOW)
            {
                ShowBookforOthers_Triptype("ride_now");

            }
        }
        catch (Exception e)
        {
        }


    }

    /**
     * Routes drawer codes 1, 4 and 6 against the current trip mode from AppConstants.ScreenStatus.
     * Book for others and offers are refused with an error dialog in CORPORATE mode. Payment
     * options open in either mode. Other codes do nothing.
     */
    private void Checkstatus(int code)
    {
        String tabStatus=AppConstants.ScreenStatus(sharedPref);
        if (code==1)
        {
            if (tabStatus.equals(AppConstants.CORPORATE))
            {
                // The error code is passed as "", so showErrorDialog puts this message in its
                // heading and leaves the description text empty.
                showErrorDialog("","Book for others available only for Personal trips");
            }
            else {
                Bookforothers(tabStatus);
            }
        }
        else if (code==4)
        {
            if (tabStatus.equals(AppConstants.CORPORATE))
            {
                showErrorDialog("","Offers available only for Personal trips");
            }
            else {
                startActivity(new Intent(this,OffersActivity.class));
            }
        }
        else if (code==6)
        {
                // The trip mode is passed on as "toggletripstatus", with ACT_NAME "HOME", so the
                // payment screen can tell which mode and which screen it was opened from.
                startActivity(new Intent(this,PaymentOptionsActivity.class).putExtra("toggletripstatus",tabStatus).putExtra("ACT_NAME","HOME"));
        }
    }




    private void OpenNotificationTray() {
        startActivity(new Intent(this,NotificationTrayActivity.class));
    }

    /**
     * Hides the soft keyboard using the window token of the given field. The dialogs call it
     * before they are shown.
     */
    protected void hideKeyBoard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Reuses the update_mobile dialog layout as a read-only support panel: its input shows the
     * stored Customer_support number, its send button becomes "Call", and a third control starts
     * an email chooser.
     */
    private void showHelpdeskDialog() {
        final SharedPref sharedPref=new SharedPref(this);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.update_mobile);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // Not cancelable, so the dialog closes only through Call, Cancel or the email control,
        // each of which cancels it.
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        final EditText input_mobile = dialog.findViewById(R.id.input_email);
        final TextView numberText=dialog.findViewById(R.id.txt_number);
        final Button sendButton=dialog.findViewById(R.id.btn_send);

        // The number field is made non-focusable and non-clickable so the stored support number is
        // shown but cannot be edited before calling.
        input_mobile.setClickable(false);
        input_mobile.setFocusable(false);
        numberText.setText("Customer Support");
        input_mobile.setText(sharedPref.getString(AppConstants.Customer_support));
        sendButton.setText("Call");
        (dialog.findViewById(R.id.btn_send)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is cancelled before validation, so an invalid number closes the
                // dialog and only leaves the "Invalid number" toast. For example, an empty value,
                // "NA" or "N.A" all toast. Any other text is passed to callHelpdesk.
                dialog.cancel();
                Log.e("input_mobile", "#" + input_mobile.getText().toString());
                if (!AppConstants.isEmptyString(input_mobile.getText().toString()))
                {
                    if (!input_mobile.getText().toString().equals("NA")) {
                        if (!input_mobile.getText().toString().equals("N.A")) {
                            callHelpdesk(input_mobile.getText().toString());

                        } else {
                            Toast.makeText(SlidingMenuActivity.this, "Invalid number", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(SlidingMenuActivity.this, "Invalid number", Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    Toast.makeText(SlidingMenuActivity.this, "Invalid number", Toast.LENGTH_LONG).show();
                }
            }
        });

        (dialog.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        (dialog.findViewById(R.id.sendtomail)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                Log.i("Send email", "");
                String[] TO = {"support@helpdesk.example"};
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setData(Uri.parse("mailto:"));
                // Intent.setType clears data set earlier, so the chooser matches on the text/plain
                // type and the recipient travels in EXTRA_EMAIL rather than in the mailto URI.
                emailIntent.setType("text/plain");

                emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Caution");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Employee in Emergency situation");

                try {
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                    // After the chooser starts, this activity is finished, so returning from the
                    // mail app does not land back on this screen. If no app can handle the intent,
                    // the toast is shown and the activity stays.
                    finish();
                    Log.i("Finished sending email...", "");
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(),
                            "There is no email client installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();

    }

    /**
     * Sends an analytics event through AppConstants.Clevertap with a one-entry map: code 1 for the
     * customer support call, code 2 for offers. Other codes send nothing, and failures are
     * ignored.
     */
    private void Clevertap(int code)
    {
        try{
            HashMap<String, Object> prodViewedAction = new HashMap<>();
            if (code==1)
            {
                prodViewedAction.put("Call customer support","customer support");
                AppConstants.Clevertap("Call customer support ",prodViewedAction);
            }
            else if (code==2)
            {
                prodViewedAction.put("Offers","Offers");
                AppConstants.Clevertap("Offers ",prodViewedAction);
            }
        }
        catch (Exception e)
        {

        }

    }

    /**
     * Repeats the null, "N.A" and "NA" checks so the method holds up when called directly, then
     * opens the dialer with the number filled in through a tel: URI. ACTION_DIAL only prefills the
     * number and does not place the call.
     */
    protected void callHelpdesk(String number) {
        try {
            if (number != null) {
                if (!number.equals("N.A") && !number.equals("NA")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // Any exception from starting the dialer, such as no app handling ACTION_DIAL,
                    // is caught below and reported with the same "Invalid number" toast.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("tel:" + number));
                    startActivity(intent);

                } else {
                    Toast.makeText(SlidingMenuActivity.this, "Invalid number", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(SlidingMenuActivity.this, "Invalid number", Toast.LENGTH_LONG).show();

            }


        } catch (Exception e) {
            Toast.makeText(SlidingMenuActivity.this, "Invalid number", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Book-for-others dialog used when both trip types are enabled. The user picks "Book for Now"
     * or the other option, and the name and mobile number are then handed to showRidePage with
     * RIDE_NOW or RIDE_LATER.
     */
    private  void ShowBookforOthersDialog(final String tabStatus)
    {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.activity_bookfor_others);
            dialog.setCancelable(true);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = dialog.getWindow();
            lp.copyFrom(window.getAttributes());
            //This makes the dialog take up the full width
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            final EditText edt_mobile =  dialog.findViewById(R.id.input_emg_contact_mobile);
            final EditText edt_name =  dialog.findViewById(R.id.input_emg_contact_name);
            Button button=dialog.findViewById(R.id.txt_book);
            hideKeyBoard(edt_mobile);
            final AppCompatRadioButton radioButton_ridenow=(AppCompatRadioButton) dialog.findViewById(R.id.bookfornow);
            final AppCompatRadioButton radioButton_ridelater=(AppCompatRadioButton) dialog.findViewById(R.id.bookforlater);
            final RadioGroup radioGroup=(RadioGroup) dialog.findViewById(R.id.radioBooking);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in order and stop at the first failure: empty mobile, mobile of 9
                    // characters or fewer, empty name. For example, "12345" has length 5 and gets
                    // "Enter valid Mobile number", while a 10-digit entry moves on to the name
                    // check.
                    if (edt_mobile.length()==0)
                    {
                        radioButton_ridelater.setChecked(false);
                        radioButton_ridenow.setChecked(false);
                        ShowToast("Enter Mobile number");
                    }
                    else if(edt_mobile.length()<=9)
                    {
                        // A too-short number also stores BOOK_FOR_OTHERS_BOOL as "false" in
                        // SharedPref before the toast.
                        sharedPref.putString("BOOK_FOR_OTHERS_BOOL","false");
                        ShowToast("Enter valid Mobile number");
                    }
                    else if(edt_name.length()==0)
                    {
                        radioButton_ridelater.setChecked(false);
                        radioButton_ridenow.setChecked(false);
                        ShowToast("Enter Name");
                    }
                    else
                    {
                        // get selected radio button from radioGroup
                        int selectedId = radioGroup.getCheckedRadioButtonId();
                        radiogroupButton=(RadioButton)dialog.findViewById(selectedId);
                        try {
                            if (!AppConstants.isEmptyString(radiogroupButton.getText().toString().trim())) {
                                // The trimmed mobile is compared with the stored USER_MOBILE, so
                                // the logged-in user's own number cannot be used as the other
                                // person's number.
                                if (edt_mobile.getText().toString().trim().equals(sharedPref.getString("USER_MOBILE"))) {
                                    ShowToast("Login number cannot be used for booking others");
                                } else {
                                    // Only the exact label "Book for Now" selects RIDE_NOW. Any
                                    // other checked option's text leads to RIDE_LATER.
                                    if (radiogroupButton.getText().toString().equals("Book for Now"))
                                    {
                                        radioButton_ridelater.setChecked(true);
                                        dialog.dismiss();
                                        showRidePage(edt_name.getText().toString().trim(),edt_mobile.getText().toString().trim(),"RIDE_NOW");

                                    }
                                    else
                                    {
                                        radioButton_ridelater.setChecked(true);
                                        dialog.dismiss();
                                        showRidePage(edt_name.getText().toString().trim(),edt_mobile.getText().toString().trim(),"RIDE_LATER");

                                    }
                                }
                            }
                            else
                            {
                                Toast.makeText(SlidingMenuActivity.this,"Please Select one option",Toast.LENGTH_SHORT).show();

                            }
                        }
                        catch (Exception e)
                        {
                            Toast.makeText(SlidingMenuActivity.this,"Please Select one option",Toast.LENGTH_SHORT).show();

                        }



                    }

                }
            });
            dialog.show();

        }
        catch (Exception e)
        {

        }


    }

    /**
     * Single-trip-type form of the book-for-others dialog, used when only one of ride later and
     * ride now is enabled. The radio group is hidden, and the triptype argument ("ride_later" or
     * anything else) sets the booking kind instead.
     */
    private  void ShowBookforOthers_Triptype(final String triptype)
    {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_bookfor_others);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        //This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        final EditText edt_mobile =  dialog.findViewById(R.id.input_emg_contact_mobile);
        final EditText edt_name =  dialog.findViewById(R.id.input_emg_contact_name);
        Button button=dialog.findViewById(R.id.txt_book);
        hideKeyBoard(edt_mobile);
        final AppCompatRadioButton radioButton_ridenow=(AppCompatRadioButton) dialog.findViewById(R.id.bookfornow);
        final AppCompatRadioButton radioButton_ridelater=(AppCompatRadioButton) dialog.findViewById(R.id.bookforlater);
        final RadioGroup radioGroup=(RadioGroup) dialog.findViewById(R.id.radioBooking);
        radioButton_ridenow.setVisibility(View.GONE);
        radioButton_ridelater.setVisibility(View.GONE);
        radioGroup.setVisibility(View.GONE);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the two-option dialog, this one checks the name before the length. An
                // empty name with a short number reports "Enter Name" first.
                if (edt_mobile.length()==0)
                {
                    ShowToast("Enter Mobile number");
                }
                else if(edt_name.length()==0)
                {
                    ShowToast("Enter Name");
                }
                else if(edt_mobile.length()<=9)
                {
                    sharedPref.putString("BOOK_FOR_OTHERS_BOOL","false");
                    ShowToast("Enter 10 digits Mobile number");
                }
                else
                {
                    if (edt_mobile.getText().toString().trim().equals(sharedPref.getString("USER_MOBILE")))
                    {
                        ShowToast("Login number cannot be used for booking others");
                    }
                    else {
                        dialog.dismiss();
                        // Only "ride_later" leads to the later-booking page. Any other triptype
                        // value, including "ride_now", opens the ride-now page.
                        if (triptype.equals("ride_later"))
                        {

                            showRidePage(edt_name.getText().toString().trim(),edt_mobile.getText().toString().trim(),"RIDE_LATER");

                        }
                        else
                        {

                            showRidePage(edt_name.getText().toString().trim(),edt_mobile.getText().toString().trim(),"RIDE_NOW");

                        }
                    }

                }

            }
        });
        dialog.show();

    }

    /**
     * Builds the dashboard fragment for status RIDE_LATER or, for any other status, the ride-now
     * one. It puts view="BOOK_FOR_OTHERS" with the name and mobile in its arguments, swaps it into
     * the container, and rebuilds the toolbar header.
     */
    private void showRidePage( String Name ,String Mobile ,String status) {
        Fragment fragment=null;
        String title;
        if (status.equals("RIDE_LATER"))
        {
            title = getString(R.string.ride_later);
            fragment = new DashboardLaterBooking();
        }
        else
        {
            title = getString(R.string.ride_now);
            fragment = new Current_Booking();
        }
        // The arguments must be set before the transaction commits, so the fragment can read the
        // book-for-others name and mobile when it is created.
        Bundle bundle=new Bundle();
        bundle.putString("view","BOOK_FOR_OTHERS");
        bundle.putString("name",Name);
        bundle.putString("mobile",Mobile);
        fragment.setArguments(bundle);



        if (status.equals("RIDE_LATER"))
        {
            if (fragment != null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.container_body, fragment);
                fragmentTransaction.commit();
                getSupportActionBar().setTitle(title);
                getSupportActionBar().setDisplayShowCustomEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                View view = LayoutInflater.from(this).inflate(R.layout.titleview, null);
                TypefaceBoldTextview txt_title = (TypefaceBoldTextview) view.findViewById(R.id.txt_title);
                txt_title.setText(title);
                TypefaceBoldTextview txt_canceltxt = (TypefaceBoldTextview) view.findViewById(R.id.txt_canceltxt);
                txt_canceltxt.setVisibility(View.GONE);
                LinearLayout txt_cancel = (LinearLayout) view.findViewById(R.id.txt_cancel);
                txt_cancel.setVisibility(View.GONE);
                LinearLayout notify_layout = (LinearLayout) view.findViewById(R.id.notify_layout);
                notify_layout.setVisibility(View.GONE);
                ImageView img_cancel_drive = (ImageView) view.findViewById(R.id.img_cancel_drive);
                img_cancel_drive.setVisibility(View.GONE);
                final TextView notify_txt_num = (TextView) view.findViewById(R.id.notify_txt_num);
                final TypefaceBoldTextview txt_corporate = (TypefaceBoldTextview) view.findViewById(R.id.txt_corporate);
                final TypefaceBoldTextview txt_personal = (TypefaceBoldTextview) view.findViewById(R.id.txt_personal);
                RelativeLayout title_layout = (RelativeLayout) view.findViewById(R.id.title_layout);
                final RelativeLayout switch_layout = (RelativeLayout) view.findViewById(R.id.switch_layout);
                ToggleButton toggle = (ToggleButton) view.findViewById(R.id.toggle);
                // The toggle is checked before its listener is attached, so this call fires no
                // listener. The lines below set the personal-mode alpha and call
                // DashboardLaterBooking.Toggle(true) by hand to match it.
                toggle.setChecked(true);
                txt_corporate.setAlpha(.4f);
                txt_personal.setAlpha(1f);
                DashboardLaterBooking.Toggle(true);
                Log.e("CorpBookingStatus", "#" + sharedPref.getString(AppConstants.CorpBookingStatus));
                // Here the switch depends only on CorpBookingStatus being exactly "true". Unlike
                // displayView, SpecialHideSatus is not consulted.
                if (sharedPref.getString(AppConstants.CorpBookingStatus).equals("true")) {
                    title_layout.setVisibility(View.GONE);
                    switch_layout.setVisibility(View.VISIBLE);
                    toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            if (isChecked) {
                                txt_corporate.setAlpha(.4f);
                                txt_personal.setAlpha(1f);
                                DashboardLaterBooking.Toggle(true);

                            } else {
                                txt_corporate.setAlpha(1f);
                                txt_personal.setAlpha(.4f);
                                DashboardLaterBooking.Toggle(false);
                            }

                        }
                    });
                } else {
                    title_layout.setVisibility(View.VISIBLE);
                    switch_layout.setVisibility(View.GONE);
                }
                getSupportActionBar().setCustomView(view);
            }
        }
        else {
            if (fragment != null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.container_body, fragment);
                fragmentTransaction.commit();
                // The ride-now header keeps the layout's default visibility for its extra views
                // and only sets the title text.
                getSupportActionBar().setTitle(title);
                getSupportActionBar().setDisplayShowCustomEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                View view = LayoutInflater.from(this).inflate(R.layout.titleview, null);
                TypefaceBoldTextview txt_title = (TypefaceBoldTextview) view.findViewById(R.id.txt_title);
                txt_title.setText(title);
                getSupportActionBar().setCustomView(view);
            }

        }
    }
    /**
     * Shows a full-width titled dialog. The second argument goes to the heading and the first to
     * the description, so a caller passing ("", text) gets text in the heading and an empty
     * description. The readnow control closes it.
     */
    private  void showErrorDialog(String Errorcode,String message){
        final Dialog dialog = new Dialog(this);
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
        TextView heading_textView=dialog.findViewById(R.id.titel);
        TextView desc_textView=dialog.findViewById(R.id.titel_textview);
        heading_textView.setVisibility(View.VISIBLE);
        desc_textView.setText(Errorcode);
        heading_textView.setText(message);
        (dialog.findViewById(R.id.imageView)).setVisibility(View.GONE);
        (dialog.findViewById(R.id.item_switch)).setVisibility(View.GONE);
        (dialog.findViewById(R.id.readnow)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }


        });
        dialog.show();

    }

    /**
     * Shows a long-duration toast with the given text in this activity's context.
     */
    private void ShowToast(String message)
    {
        Toast.makeText(this,message,Toast.LENGTH_LONG).show();
    }


    /**
     * With the drawer open, back only closes it. Otherwise CloseApplication handles the back
     * press. Any exception, such as drawerFragment not yet being set, is swallowed and the press
     * is ignored.
     */
    @Override
    public void onBackPressed() {
        try {
            if (drawerFragment.Checkdrawer())
            {
                drawerFragment.closedrawer();
            }
            else {
                CloseApplication();

            }
        } catch (Exception e) {

        }
    }

    private void CloseApplication()
    {
        // This reads the framework FragmentManager, not the support manager used for the dashboard
        // fragments. With no entries there, the double-press exit rule applies. Otherwise the top
        // entry is popped.
        if (getFragmentManager().getBackStackEntryCount() == 0)
        {

            // A second press while the flag is still set hands control to the default back
            // handling, which finishes the activity.
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // Clears the flag after 2000 ms. For example, presses at 0 s and 1.5 s exit, while
            // presses at 0 s and 2.5 s only show the toast again.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce=false;
                }
            }, 2000);

        }
        else
        {
            getFragmentManager().popBackStack();

        }

    }


    /**
     * Starts analytics and registers the connectivity receiver every time the activity resumes.
     * This is paired with unregisterReceiver in onPause so the receiver is only active while the
     * screen is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try{
            AppConstants.startGoogleAnalytics(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(broadcastReceiver, intentFilter);
        }catch (Exception e){

        }

    }
    // Re-checks the connection whenever connectivity changes
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            checkConnection();
        }
    };
    /**
     * Asks NetworkConnection whether the device is online. It shows the shared Alert dialog when
     * offline and dismisses it when connectivity returns.
     */
    private void checkConnection() {
        NetworkConnection nc = new NetworkConnection(
                SlidingMenuActivity.this);
        boolean net_status = nc.isConnected();
        if (!net_status) {
            Alert.showDialoge(SlidingMenuActivity.this);
        } else {
            Alert.dissMissDialoge();
        }
    }




    /**
     * The location and Play services callbacks below satisfy the implemented interfaces and do
     * nothing when called.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

/**
 * Undoes onResume's registration. The try also absorbs the exception unregisterReceiver throws if
 * registration in onResume had failed.
 */
@Override
protected void onPause() {
    super.onPause();
    try {
        unregisterReceiver(broadcastReceiver);
        // The client is only disconnected when it is non-null.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }
    catch (Exception e)
    {

    }

}
    /**
     * Requests fine location only on Marshmallow or newer and only when AppConstantsM reports it
     * has not been granted.
     */
    private void checkpermissions() {
        if (AppConstantsM.isMarshmallow() && !AppConstantsM.isMarshmallownACCESS_FINE_LOCATION(this)) {
            checkForLocationForM(this);
        }
    }

    /**
     * Both branches make the same request with request code 3, which onRequestPermissionsResult
     * matches. Whether a rationale should be shown does not change what is requested.
     */
    public void checkForLocationForM(Context context) {
        int hasLocationPermissionm = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        if (hasLocationPermissionm != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 3);

            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 3);
            }
        }
    }

    /**
     * Handles only request code 3 from checkForLocationForM, and only when the first result is a
     * grant. Denied or empty results fall through with no action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == 3) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Collects each requested permission with its grant result in a map local to this
                // method, starting from fine location marked as granted.
                Map<String, Integer> perms = new HashMap<String, Integer>();

                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);

                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);

            }
        }
    }


}
