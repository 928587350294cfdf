/*
 * Keeps up to two emergency contacts, stored on the device as one delimited string in SharedPref
 * and sent to the server after each change. onResume calls RefreshView(0), which parses the stored
 * string into two parallel lists and rebinds the ListView. Adding, editing or deleting rewrites
 * the string and calls RefreshView(1), which also posts it. The add button opens the contact
 * dialog in add mode; tapping a row opens an edit/delete dialog, and its edit action sets position
 * and editing before reusing the same contact dialog. The string is written locally before the
 * post, so a failed request leaves the local change in place.
 */
package com.product.jendrive.Home;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.product.jendrive.Home.Base.DriveBaseActivity;
import com.product.jendrive.R;
import com.product.jendrive.adapter.EmergencyContactAdapter;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.cview.TypefaceBoldTextview;
import com.product.jendrive.cview.TypefaceTextview;
import com.product.jendrive.utils.Logger;
import com.product.jendrive.utils.SharedPref;
import com.product.jendrive.volley.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmergencyContactDataActivity extends DriveBaseActivity implements View.OnClickListener {

    /**
     * Created in init. Holds the contact string under EMERGENCYDETAILS_SHAREDPREF, plus the login
     * mobile, EmpId and token that this screen reads.
     */
    SharedPref sharedPref;
    /**
     * contactNames and contactNumbers are parallel lists, so index i in both is one contact.
     * RefreshView rebuilds both from SharedPref.
     */
    ArrayList<String> contactNames = new ArrayList<>();
    ArrayList<String> contactNumbers = new ArrayList<>();
    ListView emergency_list;
    TypefaceTextview txt_message;
    /**
     * RefreshView replaces this with a new adapter each time rather than notifying the old one.
     */
    public EmergencyContactAdapter guardian2adapter;
    /**
     * Last string read by RefreshView. The delete handler splits this copy, which stays current
     * because every write to SharedPref here is followed by RefreshView.
     */
    private String guardian;
    /**
     * Row being edited. It is only read while editing is true.
     */
    int position;
    /**
     * Selects add or edit mode in both showaddContactDialog and saveData. The add button clears it
     * and the edit action sets it.
     */
    private boolean editing;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_contact);
        init();
    }

    private void init() {
        sharedPref = new SharedPref(this);
        ToolbarInit();
        initialize();
        // This ArrayAdapter over an empty list goes into the static AppConstants field; the
        // ListView on this screen is bound to EmergencyContactAdapter in RefreshView instead.
        final ArrayList<String> list = new ArrayList<String>();

        AppConstants.emergencylistAdapter = new ArrayAdapter<String>(this,
                R.layout.emergencylist , list);

        // The tapped index matches the list index because the adapter is built from contactNames
        // and contactNumbers in the same order.
        emergency_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                showEditDialog(index);
            }
        });


    }

    private void ToolbarInit() {
        Toolbar mToolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Emergency Contacts");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // The built-in title is hidden, so the inflated titleview supplies the heading that is
        // actually shown, not the setTitle text.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(EmergencyContactDataActivity.this);

        View mCustomView = mInflater.inflate(R.layout.titleview, null);
        TypefaceBoldTextview mTitleTextView = (TypefaceBoldTextview) mCustomView.findViewById(R.id.txt_title);
        mTitleTextView.setText("EMERGENCY CONTACTS");
        getSupportActionBar().setCustomView(mCustomView);
    }

    private void initialize() {
        txt_message = (TypefaceTextview) findViewById(R.id.txt_message);
        emergency_list=(ListView)findViewById(R.id.emergency_list);
        findViewById(R.id.btn_addcontacts).setOnClickListener(this);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:// Respond to the action bar's Up/Home button
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_addcontacts) {
            editing=false;
            showaddContactDialog();
        }
    }

    private void showaddContactDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.emergencycontact_dialog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCancelable(true);
        // Copies the current window attributes and widens the dialog to the full screen width
        // while its height follows the form.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        final EditText edt_mobile = (EditText) dialog.findViewById(R.id.input_emg_contact_mobile);
        final EditText edt_name = (EditText) dialog.findViewById(R.id.input_emg_contact_name);
        Button button=(Button)dialog.findViewById(R.id.btn_emg_contact_save);

        // Prefill needs position to be inside both lists, which holds when it was set from a row
        // tap just before this call.
        if(editing==true){

            edt_name.setText(contactNames.get(position));
            edt_mobile.setText(contactNumbers.get(position));
            button.setText("Save");
        }


        dialog.findViewById(R.id.btn_emg_contact_save).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in this order: empty number, fewer than 10 characters, empty name,
                // then the login number. length() counts characters, so a 9-character entry gets
                // the 10-digit toast and an 11-character entry passes.
                if (edt_mobile.length() == 0) {
                    ShowToast("Enter Mobile number");
                    return;
                } else if (edt_mobile.length() <= 9) {
                    ShowToast("Mobile number should be 10 digits");
                    return;
                }
                if (edt_name.length() == 0) {
                    ShowToast("Enter Name");
                    return;
                } else if (edt_mobile.length() <= 9) {
                    ShowToast("Mobile number should be 10 digits");
                    return;
                }
                // Exact string comparison against the mobile number stored at login.
                if (edt_mobile.getText().toString().equals(sharedPref.getString("USER_MOBILE"))) {
                    ShowToast("Login number cannot add as a emergency contact number");
                    return;
                }
                // The dialog is cancelled even when saveData rejects a duplicate, in which case
                // only that toast appears.
                saveData(edt_name.getText().toString(), edt_mobile.getText().toString());
                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * Updates the in-memory lists for the current mode, serialises them back to SharedPref, then
     * reloads and posts through RefreshView(1). Any exception is swallowed, and nothing is stored.
     */
    private void saveData(String name, String number) {
        try {

            if(editing==true){
                // A number already found anywhere in the list, including this row's own unchanged
                // number, updates only the name. Any other number replaces both the name and the
                // number at position.
                if (contactNumbers.contains(number)) {
                        contactNames.set(position, name);

                }else {
                    contactNames.set(position, name);
                    contactNumbers.set(position, number);
                }
            }
            else{

                // In add mode a duplicate number returns before anything is written or posted.
                if (contactNumbers.contains(number))//Check if there is already an emergency contact number added
                {
                    ShowToast("MobileNo Already Exists..");
                    return;
                } else {
                    contactNames.add(name);
                    contactNumbers.add(number);
                }

            }


            // Serialises each contact as name|number~. For example, two contacts give
            // "A|1111111111~B|2222222222~". RefreshView splits this on ~ and then on |.
            String TempEmergencyNumbers = "";

            for (int i = 0; i < contactNames.size(); i++) {
                TempEmergencyNumbers += contactNames.get(i) + "|" + contactNumbers.get(i) + "~";
            }

            sharedPref.putString("EMERGENCYDETAILS_SHAREDPREF", TempEmergencyNumbers);

            // Passes 1, so the new string is posted as well as redrawn.
            RefreshView(1);


        } catch (Exception ex) {
        }
    }

    /**
     * Reloads the lists from SharedPref. When sendToServer is non-zero it first posts the stored
     * string to the server; 0 only redraws the list.
     */
    private void RefreshView(int sendToServer) {
        try {
            guardian = sharedPref.getString("EMERGENCYDETAILS_SHAREDPREF");

            if (sendToServer != 0)
            {
                // The post happens before parsing, so the server gets the raw stored string even
                // if the parse below throws.
                SaveEmergencyContacttoServer(guardian);
            }
            // split drops trailing empty pieces but keeps a leading one. The delete handler writes
            // strings that start with ~, and the length check below skips that empty first piece.
            String split[] = guardian.split("~");
            Logger.e("@",""+"@"+guardian);

            contactNames.clear();
            contactNumbers.clear();

            for (int j = 0; j < split.length; j++) {
                if (split[j].length() > 0) {
                    String mname = split[j].split("\\|")[0];
                    // Every non-empty piece needs a |; otherwise index 1 throws, the catch leaves
                    // the lists partly refilled, and the adapter is not rebuilt.
                    String mno = split[j].split("\\|")[1];
                    contactNames.add(mname);
                    contactNumbers.add(mno);
                }
            }
            // Hiding the add button at two contacts is what enforces the limit, because saveData
            // does not count entries.
            if(contactNumbers.size()>=2) {
                findViewById(R.id.btn_addcontacts).setVisibility(View.GONE);
                txt_message.setText("Delete contact if you need to add");
            }else {
                findViewById(R.id.btn_addcontacts).setVisibility(View.VISIBLE);
                txt_message.setText("You can add up to 2 contacts");
            }
            guardian2adapter = new EmergencyContactAdapter(this, contactNames, contactNumbers);
            emergency_list.setAdapter(guardian2adapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showEditDialog(final int index) {

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.edit_delete_dialog);
            dialog.setCancelable(true);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = dialog.getWindow();
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            dialog.findViewById(R.id.txt_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Must be set before showaddContactDialog, which reads position and editing to
                    // prefill the fields.
                    position=index;
                    editing=true;
                    // editing and position are already set, so the contact dialog opens prefilled.
                    // This menu dialog is then dismissed.
                    showaddContactDialog();
                    dialog.dismiss();
                }
            });


            dialog.findViewById(R.id.txt_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        editing=false;
                        // The number at the tapped row decides which stored entries are dropped.
                        String deletedno=contactNumbers.get(index);
                        String newGardian = "";

                        // Keeps each entry of guardian whose text does not contain the deleted
                        // number, prefixing it with ~. For example, "A|111~B|222~" without 111
                        // becomes "~B|222", which RefreshView parses back to one contact.
                        String[] split = guardian.split("~");
                        for (int i = 0; i < split.length; i++) {
                            if (!split[i].contains(deletedno)) {
                                newGardian += "~" + split[i];

                            }
                        }
                        sharedPref.putString("EMERGENCYDETAILS_SHAREDPREF", newGardian);
                        RefreshView(1);

                    } catch (Exception e) {
                    }
                    dialog.dismiss();
                }
            });

            dialog.show();
        }

        /**
         * Posts EmpId and the raw contact string as JSON. The non-cancelable progress dialog stays
         * up until one of the two callbacks dismisses it.
         */
        private void SaveEmergencyContacttoServer (String contacts){
            final ProgressDialog pDialog = new ProgressDialog(this);
            pDialog.setMessage("Please wait .....");
            pDialog.setCancelable(false);
            pDialog.show();
            try {
                JSONObject object = new JSONObject();
                object.put("EmpId", sharedPref.getString("EmpId"));
                object.put("EmergencyContacts", contacts);
                Logger.e("parms", "#" + object.toString());
                Log.e("url", "#" + AppConstants.DRIVE_Emergency_ContactDetails());
                MyJson_ObjectRequest request = new MyJson_ObjectRequest(Request.Method.POST,
                        AppConstants.DRIVE_Emergency_ContactDetails(), object, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (pDialog.isShowing())
                            pDialog.dismiss();
                        Log.e("onResponse", "#" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            // Expects a reply shaped like {Table:[{Status, Response}]} and uses
                            // only the first row. A missing Table ends in the printed
                            // JSONException, with no toast.
                            JSONArray array = jsonObject.getJSONArray("Table");
                            JSONObject jsonObject1 = array.getJSONObject(0);
                            doResponse(jsonObject1);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (pDialog.isShowing())
                            pDialog.dismiss();
                        Logger.e("onResponseerror", "#" + error.getMessage());
                        AppConstants.Volley_Error(error, EmergencyContactDataActivity.this);
                    }
                }) {
                };
                AppController.getInstance().addToRequestQueue(request, AppConstants.tag_json_obj, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Both branches toast the server's Response text, so Status only changes what is logged.
         */
        private void doResponse (JSONObject object){
            if (!object.equals(null)) {
                String status = object.optString("Status");
                Logger.e("status", status);
                if (status.equals("true")) {
                    ShowToast(object.optString("Response"));
                } else {
                    ShowToast(object.optString("Response"));
                }
            }
        }

        private void ShowToast (String msg){
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        }

        /**
         * An inner class, so getHeaders can read the enclosing activity's sharedPref and attach
         * the stored AuthenticationToken to each request.
         */
        public class MyJson_ObjectRequest extends JsonObjectRequest {
            public MyJson_ObjectRequest(int method, String url, JSONObject jsonRequest,
                                        Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
                super(method, url, jsonRequest, listener, errorListener);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Accept", "application/json");
                headers.put("AuthenticationToken", sharedPref.
                        getString("AuthenticationToken"));

                return headers;
            }
        }

        @Override
        public void onResume () {
            super.onResume();
            // Passes 0, which redraws from the stored string without posting, so coming back to
            // this screen does not resend the contacts.
            RefreshView(0);
            AppConstants.Firebase(this);
            AppConstants.startGoogleAnalytics(EmergencyContactDataActivity.this);
        }
    }
