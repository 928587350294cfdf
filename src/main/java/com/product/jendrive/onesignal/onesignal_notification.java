/*
 * Intercepts each incoming OneSignal notification before the SDK shows it and chooses how to
 * present it. Payloads with a launch URL, and payloads with no body or with a big picture, go back
 * to the SDK's own display with the app icon and a color applied. A plain-text payload is instead
 * built here as a local notification that opens SplashScreen, and a bill message also opens a
 * reminder dialog. Notification ids come from the shared static mNotificationId, and
 * clearNotification cancels by such an id.
 */
package com.product.jendrive.onesignal;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationDisplayedResult;
import com.onesignal.OSNotificationReceivedResult;
import com.onesignal.OneSignal;
import com.product.jendrive.R;
import com.product.jendrive.authentication.SplashScreen;
import com.product.jendrive.constants.AppConstants;
import com.product.jendrive.utils.ReminderDialogClass;

import java.math.BigInteger;
import java.util.Random;

public class onesignal_notification extends NotificationExtenderService{

    /**
     * Shared by all instances; showNotification replaces it with a random id before each
     * notification it posts.
     */
    static  int mNotificationId = 1;


    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        try {
            OverrideSettings overrideSettings;

            OneSignal.setInFocusDisplaying(null);

            // The branches are checked in order, so a payload with a launch URL uses the SDK
            // display even if it also has a plain body.
            if (!AppConstants.isEmptyString(receivedResult.payload.launchURL)) {
                overrideSettings = new OverrideSettings();
                overrideSettings.extender = new NotificationCompat.Extender() {
                    @Override
                    public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
                        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.driveicon));
                        // Parsing "000000" in base 16 yields 0, the same color value
                        // showNotification sets.
                        return builder.setColor(new BigInteger("000000", 16).intValue());
                    }
                };

                displayNotification(overrideSettings);

            } else if (!AppConstants.isEmptyString(receivedResult.payload.body)  && AppConstants.isEmptyString(receivedResult.payload.bigPicture)){

                String message = receivedResult.payload.body;
                String title = receivedResult.payload.title;
                Log.e("receivedResult", "@" + receivedResult.payload);
                Log.e("messageOnesignal", "@" + message);

                showNotification(message, title);
                showPopup(message, title);
            }
            else{
                overrideSettings = new OverrideSettings();
                overrideSettings.extender = new NotificationCompat.Extender() {
                    @Override
                    public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
                        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.driveicon));
                        return builder.setColor(new BigInteger("000000", 16).intValue());
                    }
                };

                OSNotificationDisplayedResult displayedResult = displayNotification(overrideSettings);
                Log.d("OneSignalExample", "Notification displayed with id: " + displayedResult.androidNotificationId);
            }
        } catch (Exception ignored) {
        }

        // Returning true tells OneSignal not to show its own notification, even after an exception
        // above was swallowed, so a branch that throws before posting leaves the notification
        // unshown.
        return true;
    }


    private void showNotification(String message, String title) {

        int SDK_INT = Build.VERSION.SDK_INT;

        // nextInt(15) gives 0 to 14, so ids fall in 65..79; for example 3 gives 68. The same id is
        // the PendingIntent request code, so a later notification drawing the same id replaces the
        // earlier one and FLAG_UPDATE_CURRENT overwrites its extras.
        mNotificationId = new Random().nextInt(15) + 65;
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setContentText(message)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setSmallIcon(getNotificationIcon())
                .setAutoCancel(true)
                .setTicker(title)
                .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), getNotificationIcon_Small()))
                .setDefaults(NotificationCompat.DEFAULT_SOUND
                        | NotificationCompat.DEFAULT_VIBRATE
                        | NotificationCompat.DEFAULT_LIGHTS);

        Intent i = new Intent(this, SplashScreen.class);
        // Both extras carry the message body for SplashScreen to read.
        i.putExtra("Safefragment", message);
        i.putExtra("NotificationMessage", message);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, mNotificationId, i, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);

        // The check is strictly greater, so API 21 itself keeps the builder's default color.
        if (SDK_INT > Build.VERSION_CODES.LOLLIPOP)
            mBuilder.setColor(0);

        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        mNotifyMgr.notify(mNotificationId, mBuilder.build());

    }

    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        // Both cases return the same resource, so the version check does not change the icon.
        return useWhiteIcon ? R.mipmap.driveicon : R.mipmap.driveicon;
    }

    private int getNotificationIcon_Small() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.mipmap.driveicon : R.mipmap.driveicon;
    }

    /**
     * Cancels the notification with the given id, such as a value taken from mNotificationId.
     */
    public void clearNotification(int which) {
        NotificationManager nMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nMgr.cancel(which);
    }

    // Opens the reminder dialog for bill amount messages
    public void showPopup(final String message,String title) {
        try{
            // Only messages whose trimmed text starts with "Your Bill Amount" open the dialog;
            // other messages are ignored, and a null message throws here and is silently caught.
            if(message.trim().startsWith("Your Bill Amount")){
                final Intent popup = new Intent(this, ReminderDialogClass.class);
                // NEW_TASK is required to start an activity from a service context.
                popup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                popup.putExtra("title", title);
                popup.putExtra("message", message);
                startActivity(popup);
            }

        }catch (Exception e){

        }
    }
}
