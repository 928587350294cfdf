// Stand-in for OneSignal's NotificationExtenderService: the push host starts the app's subclass with
// the push as JSON in EXTRA_PAYLOAD; onNotificationProcessing decides, displayNotification shows it.
package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class NotificationExtenderService extends Service {

    /** The push, as JSON with the keys of OSNotificationPayload. */
    public static final String EXTRA_PAYLOAD = "com.onesignal.payload";

    private static final String CHANNEL = "push";
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1000);

    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
    }

    private OSNotificationPayload current;

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            String json = intent == null ? null : intent.getStringExtra(EXTRA_PAYLOAD);
            if (json != null) {
                current = new OSNotificationPayload(new JSONObject(json));
                boolean inFocus = OneSignal.isAppInFocus();
                boolean handled = onNotificationProcessing(new OSNotificationReceivedResult(current));
                if (!handled && (!inFocus || OneSignal.showsWhileInFocus())) {
                    displayNotification(null);
                }
            }
        } catch (JSONException e) {
            android.util.Log.e("NotificationExtender", "Bad push payload", e);
        } finally {
            current = null;
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Shows the push being processed, changed by the settings' extender if one is given. */
    protected final OSNotificationDisplayedResult displayNotification(OverrideSettings overrideSettings) {
        int id = NEXT_ID.getAndIncrement();
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Every notification goes to this one channel. OneSignal takes the channel from the
            // push, or falls back to its own default channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Notifications",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        int icon = getApplicationInfo().icon != 0 ? getApplicationInfo().icon : android.R.drawable.ic_dialog_info;
        CharSequence title = current.title != null ? current.title : getApplicationInfo().loadLabel(getPackageManager());
        // Only the title and body are shown here. OneSignal also applies the push's big picture,
        // sound, buttons and other display settings.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(current.body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(current.body))
                .setAutoCancel(true)
                .setContentIntent(OneSignal.openIntent(this, current, id));
        if (overrideSettings != null && overrideSettings.extender != null) {
            builder = overrideSettings.extender.extend(builder);
        }
        manager.notify(id, builder.build());
        return new OSNotificationDisplayedResult(id);
    }
}
