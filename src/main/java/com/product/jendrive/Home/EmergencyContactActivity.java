/*
 * Manages up to two emergency contacts: it lists them from the local Database and lets the user
 * add, edit or delete them. Adding and editing first send the name, mobile, the user's email and
 * EmpId to the server as a GET query. Only when the first object of the reply's Table array has
 * Status "true" does doResponse write the change to the database, record the contact in SharedPref
 * and reload the list through getDatafromDatabase. The fields editing and position carry the kind
 * of save in progress from the dialogs to that reply. Deleting works only on the database and the
 * in-memory list.
 */
package com.product.jendrive.Home;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.product.jendrive.database.Database;
import com.product.jendrive.utils.Logger;
import com.product.jendrive.utils.SharedPref;
import com.product.jendrive.volley.AppController;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EmergencyContactActivity extends DriveBaseActivity implements View.OnClickListener {

    ListView emergency_list;

    SharedPref sharedPref;
    Database database;
    /**
     * Rows are maps keyed "id", "name" and "mobile". The adapter is given this same list object,
     * so removals made in place show after notifyDataSetChanged. getDatafromDatabase replaces it
     * with a new list from the database.
     */
    ArrayList<HashMap<String, String>> emergencyDataList = new ArrayList<HashMap<String, String>>();

    ArrayList<String> contactNames = new ArrayList<String>();
    ArrayList<String> contactNumbers = new ArrayList<String>();
    TypefaceTextview txt_message;
    private String secguardian;
    ArrayAdapterItem listAdapter;
    public EmergencyContactAdapter guardian2adapter;
    /**
     * editing decides whether doResponse inserts a new row or updates the row at position. Both
     * fields are set by the dialogs just before a request and read only when its reply arrives.
     */
    private boolean editing;
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_contact);
        init();
    }

    /**
     * The database is opened before getDatafromDatabase reads it. initialize must find the views
     * before the list is filled or the item listener is attached.
     */
    private void init() {

        sharedPref = new SharedPref(this);
        database = new Database(this);
        database.open();

        ToolbarInit();

        initialize();

        getDatafromDatabase();

        emergency_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v,
                                    int pos, long id) {
                showEditDialog(pos);
            }
        });


    }

    /**
     * Title display is switched off, so the heading shown is the custom titleview text, not the
     * action bar title.
     */
    private void ToolbarInit() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Emergency Contact");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.titleview, null);
        TypefaceBoldTextview title = (TypefaceBoldTextview) mCustomView.findViewById(R.id.txt_title);
        title.setText("Emergency Contact");
        getSupportActionBar().setCustomView(mCustomView);

    }

    private void initialize() {

        txt_message = (TypefaceTextview) findViewById(R.id.txt_message);
        emergency_list = (ListView) findViewById(R.id.emergency_list);

        findViewById(R.id.btn_addcontacts).setOnClickListener(this);
    }

    /**
     * When the database has rows, it replaces emergencyDataList with them, sets the add button and
     * message by the two-contact limit and attaches a new adapter. Example: two rows hide the add
     * button and show the delete hint; one row shows the button. With no rows the list is only
     * cleared, and the button, message and adapter stay as they were.
     */
    private void getDatafromDatabase() {

        emergencyDataList.clear();
        if (database.getEmergencyDataList().size() > 0) {
            emergencyDataList = database.getEmergencyDataList();
            if (emergencyDataList.size() >= 2) {
                findViewById(R.id.btn_addcontacts).setVisibility(View.GONE);
                txt_message.setText("Delete contact if you need to add");
            } else {
                findViewById(R.id.btn_addcontacts).setVisibility(View.VISIBLE);
                txt_message.setText("You can add up to 2 contacts");
            }
            listAdapter = new ArrayAdapterItem(this, R.layout.emergencylist, emergencyDataList);
            emergency_list.setFadingEdgeLength(0);
            emergency_list.setAdapter(listAdapter);

        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the add button is registered with this listener, in initialize.
        if (v.getId() == R.id.btn_addcontacts) {
            showaddContactDialog();
        }
    }

    /**
     * Shows a non-cancelable progress dialog, then queues a GET whose query string carries the
     * name, the mobile, the stored USER_EMAIL and EmpId. The first object of the reply's "Table"
     * array goes to doResponse together with the values sent, so those same values can be saved
     * locally. A malformed reply and a network error both dismiss the progress dialog and show
     * "Invalid details".
     */
    private void SaveEmergencyContacttoServer(final String mobile, final String name) {
        final ProgressDialog progress = new ProgressDialog(EmergencyContactActivity.this);
        progress.setMessage("Please wait .....");
        progress.setCancelable(false);
        progress.show();

        try {

            // Each value is URL-encoded, so "&", "%" or "+" in it reaches the server as typed.
            // Example: name "Ann Lee" goes out as "Name=Ann+Lee".
            String urlString = AppConstants.DRIVE_EmergencyContactDetails() + "Name=" + URLEncoder.encode(name, "UTF-8")
                    + "&MobileNo=" + URLEncoder.encode(mobile, "UTF-8") + "&EmailId=" + URLEncoder.encode(sharedPref.getString("USER_EMAIL"), "UTF-8") + "&EmpId=" + URLEncoder.encode(sharedPref.getString("EmpId"), "UTF-8");

            Logger.e("urlString", "@" + urlString.toString());
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET,
                    urlString,
                    null,new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    Logger.e("Tag", "@" + response.toString());
                    progress.dismiss();
                    if (response != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            JSONObject headerObject = jsonObject.getJSONArray("Table")
                                    .getJSONObject(0);
                            // mobile and name are the values captured when the request was made,
                            // not read again from the dialog, which is already closed by the time
                            // the reply arrives.
                            doResponse(headerObject, mobile, name);
                        } catch (JSONException e) {
                            if (progress.isShowing()) {
                                progress.dismiss();
                            }
                            e.printStackTrace();
                            ShowToast("Invalid details");
                        }
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                    ShowToast("Invalid details");
                }

            });
            AppController.getInstance().addToRequestQueue(
                    jsObjRequest, AppConstants.tag_json_obj);
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
    }


    private void doResponse(JSONObject response, String mobile, String name) {

        if (!response.equals(null)) {


            String status = response.optString("Status");
            Logger.e("status", status);
            // Only the exact string "true" counts as success. Any other value, or a missing Status
            // (for which optString returns ""), shows the server's Response text and changes
            // nothing locally.
            if (status.equals("true")) {
                // An added contact is inserted into the database and an edit is written to its
                // row, and the list is loaded again from the database, which also shows or hides
                // the add button. The contact is also stored as the single
                // EMERGENCY_CONTACT_NAME/NUMBER pair in SharedPref, replacing any earlier pair.
                if (!editing) {
                    saveinDB(name, mobile);
                } else {
                    // position is the list index saved by EditDetailsDialog. That row's "id" value
                    // picks the database row to update.
                    database.updateEmergencyDetails(emergencyDataList.get(position).get("id"), name, mobile);
                }
                sharedPref.putString("EMERGENCY_CONTACT_NAME", name);
                sharedPref.putString("EMERGENCY_CONTACT_NUMBER", mobile);

                ShowToast(response.optString("Response"));
                getDatafromDatabase();
            } else {
                ShowToast(response.optString("Response"));
            }
        }
    }

    /**
     * Rebuilds the adapter when the list holds one or two entries. With more than two it leaves
     * the adapter as it is and only hides the add button and sets the delete hint.
     */
    private void ListViewDetails() {
        if (emergencyDataList.size() > 0) {
            if (emergencyDataList.size() <= 2) {
                listAdapter = new ArrayAdapterItem(this, R.layout.emergencylist, emergencyDataList);
                emergency_list.setFadingEdgeLength(0);
                emergency_list.setAdapter(listAdapter);
            } else {
                findViewById(R.id.btn_addcontacts).setVisibility(View.GONE);
                txt_message.setText("Delete contact if you need to add");
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure, so only one message appears: empty
     * mobile, empty name, mobile too short, then a number equal to the stored USER_MOBILE.
     */
    private void showaddContactDialog() {

        final Dialog dialog = new Dialog(EmergencyContactActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.emergencycontact_dialog);
        dialog.setCancelable(true);
        final android.view.WindowManager.LayoutParams lp = new android.view.WindowManager.LayoutParams();
        final Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        final EditText edt_mobile = (EditText) dialog.findViewById(R.id.input_emg_contact_mobile);
        final EditText edt_name = (EditText) dialog.findViewById(R.id.input_emg_contact_name);

        dialog.findViewById(R.id.btn_emg_contact_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (edt_mobile.length() == 0) {
                    ShowToast("Enter Mobile number");
                } else if (edt_name.length() == 0) {
                    ShowToast("Enter Name");
                } else if (edt_mobile.length() <= 9) {
                    ShowToast("Mobile number should be 10 digits");
                } else if (edt_mobile.getText().toString().equals(sharedPref.getString("USER_MOBILE"))) {
                    ShowToast("Login number cannot add as a emergency contact number");
                } else {
                    // The dialog closes as soon as the request is queued. The outcome appears
                    // later as a toast from doResponse or from the error listener.
                    editing = false;
                    SaveEmergencyContacttoServer(edt_mobile.getText().toString(), edt_name.getText().toString());
                    dialog.cancel();
                }

            }
        });

        dialog.show();

    }

    private void saveinDB(String name, String mobile) {

        database.insertEmergencyContacts(name, mobile);

    }


    /**
     * Offers edit and delete for the tapped row. Edit opens the edit form on top without closing
     * this dialog; delete removes the row and then closes it.
     */
    private void showEditDialog(final int position) {
        final Dialog dialog = new Dialog(EmergencyContactActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.edit_delete_dialog);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        View edit = dialog.findViewById(R.id.txt_edit);
        View delete = dialog.findViewById(R.id.txt_delete);

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditDetailsDialog(position);
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteListposition(position);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Deletes the database row whose "id" is parsed as an int, then removes the same index from
     * the shared list so the adapter drops it on notify. The add button and the "up to 2" message
     * are shown without recounting the rows, and nothing is sent to the server.
     */
    private void deleteListposition(int position) {

        database.deleteContactfromDatabase(Integer.parseInt(emergencyDataList.get(position).get("id")));
        emergencyDataList.remove(position);
        listAdapter.notifyDataSetChanged();
        findViewById(R.id.btn_addcontacts).setVisibility(View.VISIBLE);
        txt_message.setText("You can add up to 2 contacts");
    }


    /**
     * Prefills the form from the tapped row and runs the same checks as adding a contact, except
     * the comparison with the login number.
     */
    private void EditDetailsDialog(final int position) {

        final Dialog dialog = new Dialog(EmergencyContactActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.emergencycontact_dialog);
        dialog.setCancelable(true);
        final android.view.WindowManager.LayoutParams lp = new android.view.WindowManager.LayoutParams();
        final Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        final EditText edt_mobile = (EditText) dialog.findViewById(R.id.input_emg_contact_mobile);
        final EditText edt_name = (EditText) dialog.findViewById(R.id.input_emg_contact_name);

        edt_mobile.setText(emergencyDataList.get(position).get("mobile"));
        edt_name.setText(emergencyDataList.get(position).get("name"));

        dialog.findViewById(R.id.btn_emg_contact_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (edt_mobile.length() == 0) {
                    ShowToast("Enter Mobile number");
                } else if (edt_name.length() == 0) {
                    ShowToast("Enter Name");
                } else if (edt_mobile.length() <= 9) {
                    ShowToast("Mobile number should be 10 digits");
                } else {
                    // editing and position make the server call's success path write the edited
                    // values to the entry's row instead of inserting them as a new row.
                    EmergencyContactActivity.this.position = position;
                    editing = true;
                    SaveEmergencyContacttoServer(edt_mobile.getText().toString(), edt_name.getText().toString());
                    dialog.cancel();
                }

            }
        });

        dialog.show();

    }

    private void ShowToast(String msg) {
        Toast.makeText(EmergencyContactActivity.this, msg, Toast.LENGTH_LONG)
                .show();
    }


    /**
     * BaseAdapter over the list passed to it. It keeps that reference rather than a copy, so
     * changes the activity makes to the list show after notifyDataSetChanged. getItem returns null
     * and getItemId returns 0; the item click listener uses only the position. The context must be
     * an Activity, because getView casts it to get the inflater.
     */
    public class ArrayAdapterItem extends BaseAdapter {

        ArrayList<HashMap<String, String>> EmergencyList = new ArrayList<>();
        private Context context;
        int layoutResourceId;
        int size;

        public ArrayAdapterItem(Context context, int layoutResourceId,
                                ArrayList<HashMap<String, String>> contacts) {
            super();
            this.context = context;
            this.layoutResourceId = layoutResourceId;
            this.EmergencyList = contacts;
        }

        @Override
        public int getCount() {
            return EmergencyList.size();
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
            NewList nlist = null;
            // A new row view is inflated only when no view is offered for reuse. Its two TextViews
            // are stored in a NewList tag, so recycled rows skip findViewById.
            if (convertView == null) {

                LayoutInflater inflater = ((Activity) context)
                        .getLayoutInflater();
                convertView = inflater.inflate(layoutResourceId, parent, false);
                nlist = new NewList();
                nlist.name = (TextView) convertView.findViewById(R.id.name);
                nlist.mobile = (TextView) convertView.findViewById(R.id.number);
                convertView.setTag(nlist);

            } else {

                nlist = (NewList) convertView.getTag();

            }

            // Example: a row with name "Ann" and mobile "9876543210" shows "Name : Ann" and
            // "Mobile : 9876543210".
            nlist.name.setText("Name : " + EmergencyList.get(position).get("name"));
            nlist.mobile.setText("Mobile : " + EmergencyList.get(position).get("mobile"));

            notifyDataSetChanged();

            return convertView;
        }

    }

    /**
     * Holder for a row's name and mobile TextViews, kept as the row view's tag.
     */
    class NewList {
        TextView name, mobile;

    }


}
