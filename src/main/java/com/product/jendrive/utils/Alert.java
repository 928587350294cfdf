/*
 * Shows a modal no-network dialog that offers the wireless settings screen, holding it in a static
 * field so repeated calls while it is visible do nothing; dissMissDialoge closes it and clears the
 * field so the next call builds a fresh one.
 */
package com.product.jendrive.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;
import android.content.Intent;

/**
 * The shared "no network" dialog. Only one is shown at a time.
 */
public class Alert {

    private static AlertDialog dialog;

    public static void showDialoge(final Context context) {
        if (context == null) {
            return;
        }
        // A finishing activity's window is going away, so no dialog is attached to it.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // Keeps a single dialog: a second call while one is up returns without replacing the
        // field.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // Not cancelable, so back presses and outside taps do not close it; only the two buttons
        // do.
        dialog = new AlertDialog.Builder(context)
                .setTitle("No network")
                .setMessage("No internet connection. Please check your network settings and try again.")
                .setCancelable(false)
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        // Starting the settings screen can throw, for example when no activity
                        // handles the intent; the error is logged and the dialog is already
                        // dismissed.
                        try {
                            context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                        } catch (Exception e) {
                            Logger.e("Alert", "no settings screen: " + e);
                        }
                    }
                })
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

    public static void dissMissDialoge() {
        if (dialog != null) {
            // Dismissing can throw once the hosting window is gone, so the failure is logged and
            // the field is still cleared.
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                Logger.e("Alert", "dismiss: " + e);
            }
            dialog = null;
        }
    }
}
