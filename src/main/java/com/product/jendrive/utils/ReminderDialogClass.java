/*
 * Opens as an activity only to show a dialog built from the launching intent's title and message
 * extras; closing the dialog finishes the activity.
 */
package com.product.jendrive.utils;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows a pushed reminder (extras "title" and "message") in a dialog; closes with it.
 */
public class ReminderDialogClass extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        String message = getIntent().getStringExtra("message");
        // A missing extra becomes an empty string, so the dialog still shows.
        new AlertDialog.Builder(this)
                .setTitle(title == null ? "" : title)
                .setMessage(message == null ? "" : message)
                .setCancelable(true)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    // Runs after OK or a cancel such as back, since the dialog is cancelable, so
                    // the activity does not stay open with nothing on it.
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }
}
