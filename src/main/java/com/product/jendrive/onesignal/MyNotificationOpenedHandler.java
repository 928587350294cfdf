/*
 * Handles taps on OneSignal notifications. The payload's additional data picks which screen to
 * open from the application context, and a tapped action button shows a toast naming it. The two
 * checks are independent, so a button tap on a notification with additional data both opens a
 * screen and shows the toast.
 */
package com.product.jendrive.onesignal;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.product.jendrive.authentication.LoginActivity;
import com.product.jendrive.authentication.SplashScreen;
import com.product.jendrive.googleanalytics.MyApplication;

import org.json.JSONObject;

public class MyNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        OSNotificationAction.ActionType actionType = result.action.type;
        JSONObject data = result.notification.payload.additionalData;
        Log.e("OneSignaldata", "" + "data: " + data);
        String customKey;

        // With no additional data no activity is started at all, and only the button check below
        // can react.
        if (data != null) {
            // optString with a null fallback gives null when the key is absent, which falls
            // through to the last branch.
            customKey = data.optString("activityToBeOpened", null);
            if (customKey != null && customKey.equals("AnotherActivity")) {
                Log.e("OneSignalExample", "customkey set with value: " + customKey);
                Intent intent = new Intent(MyApplication.getContext(),
                        LoginActivity.class);
                // NEW_TASK is required because the start comes from the application context, not
                // an activity; REORDER_TO_FRONT brings an already running instance forward instead
                // of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                MyApplication.getContext().startActivity(intent);

            }
            else if (customKey != null && customKey.equals("MainActivity")) {
                Log.e("OneSignalExample", "customkey set with value: " + customKey);
                Intent intent = new Intent(MyApplication.getContext(),
                        SplashScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                MyApplication.getContext().startActivity(intent);

            }else{
                Intent intent = new Intent(MyApplication.getContext(),
                        SplashScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                MyApplication.getContext().startActivity(intent);

            }
        }

        // Only taps on an action button reach this; a tap on the notification body has a different
        // action type.
        if (actionType == OSNotificationAction.ActionType.ActionTaken) {
            Log.e("OneSignalExample", "Button pressed with id: " + result.action.actionID);

            if (result.action.actionID.equals("ActionOne")) {
                Log.e("#", "ActionOne Button was pressed");
                Toast.makeText(MyApplication.getContext(), "ActionOne Button was pressed",Toast.LENGTH_LONG).show();

            } else if (result.action.actionID.equals("ActionTwo")) {
                Log.e("#", "ActionTwo Button was pressed");
                Toast.makeText(MyApplication.getContext(), "ActionTwo Button was pressed",Toast.LENGTH_LONG).show();
            }
        }
    }
}
