// Stand-in for OneSignal's OneSignal (3.x API): init, a user id made once per install and kept in
// SharedPreferences, the subscription choice, and opening shown pushes. No push service is reached:
// a test or the start plays the push host (see NotificationExtenderService).
package com.onesignal;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationManagerCompat;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class OneSignal {

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    /** None: a push arriving while the app is in front is not shown unless the app shows it itself. */
    public enum OSInFocusDisplayOption {
        /**
         * Only None and Notification exist here; the OneSignal 3.x enum also has InAppAlert, which
         * shows the push as an alert dialog inside the app.
         */
        None,
        Notification
    }

    public static final class Builder {
        private final Context context;
        private NotificationOpenedHandler openedHandler;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            openedHandler = handler;
            return this;
        }

        public void init() {
            OneSignal.init(context.getApplicationContext(), openedHandler);
        }
    }

    private static final String PREFS = "onesignal_stand_in";
    private static final String OPENED = ".onesignal.NOTIFICATION_OPENED";
    private static final String EXTRA_PAYLOAD = "payload";

    private static Context appContext;
    private static NotificationOpenedHandler openedHandler;
    /**
     * Starts at Notification, so a push arriving while an activity is in front is shown as a
     * notification; OneSignal 3.x starts at InAppAlert instead.
     */
    private static OSInFocusDisplayOption inFocusDisplaying = OSInFocusDisplayOption.Notification;
    private static int activitiesInFront;
    private static final List<IdsAvailableHandler> waitingForIds = new ArrayList<>();

    private OneSignal() {
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    private static void init(Context context, NotificationOpenedHandler handler) {
        if (handler != null) {
            openedHandler = handler;
        }
        if (appContext == context) {
            return;
        }
        // once per application (a test host starts a new one per test)
        appContext = context;
        activitiesInFront = 0;
        SharedPreferences prefs = prefs();
        if (!prefs.contains("user_id")) {
            prefs.edit().putString("user_id", UUID.randomUUID().toString()).apply();
        }
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new FocusTracker());
        }
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                opened(intent);
            }
        }, new IntentFilter(context.getPackageName() + OPENED));
        for (IdsAvailableHandler waiting : waitingForIds) {
            idsAvailable(waiting);
        }
        waitingForIds.clear();
    }

    public static OSPermissionSubscriptionState getPermissionSubscriptionState() {
        if (appContext == null) {
            return new OSPermissionSubscriptionState(new OSPermissionState(false),
                    new OSSubscriptionState(null, null, false));
        }
        return new OSPermissionSubscriptionState(
                new OSPermissionState(NotificationManagerCompat.from(appContext).areNotificationsEnabled()),
                new OSSubscriptionState(prefs().getString("user_id", null), null,
                        prefs().getBoolean("subscription", true)));
    }

    public static void setSubscription(boolean enable) {
        if (appContext != null) {
            prefs().edit().putBoolean("subscription", enable).apply();
        }
    }

    /** Calls back on the main thread with the user id once init has run; there is never a push token. */
    public static void idsAvailable(final IdsAvailableHandler handler) {
        if (appContext == null) {
            waitingForIds.add(handler);
            return;
        }
        final String userId = prefs().getString("user_id", null);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.idsAvailable(userId, null);
            }
        });
    }

    public static void setInFocusDisplaying(OSInFocusDisplayOption option) {
        inFocusDisplaying = option;
    }

    static boolean isAppInFocus() {
        return activitiesInFront > 0;
    }

    static boolean showsWhileInFocus() {
        return inFocusDisplaying != OSInFocusDisplayOption.None;
    }

    /** The tap action of a shown push: it comes back to init's receiver, which opens it. */
    static PendingIntent openIntent(Context context, OSNotificationPayload payload, int androidNotificationId) {
        Intent intent = new Intent(context.getPackageName() + OPENED)
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_PAYLOAD, payload.toJSONObject().toString());
        return PendingIntent.getBroadcast(context, androidNotificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static void opened(Intent intent) {
        OSNotificationPayload payload;
        try {
            payload = new OSNotificationPayload(new JSONObject(intent.getStringExtra(EXTRA_PAYLOAD)));
        } catch (JSONException | NullPointerException e) {
            return;
        }
        if (openedHandler != null) {
            openedHandler.notificationOpened(new OSNotificationOpenResult(
                    new OSNotification(payload),
                    new OSNotificationAction(OSNotificationAction.ActionType.Opened, null)));
            return;
        }
        Intent launch = payload.launchURL != null
                ? new Intent(Intent.ACTION_VIEW, Uri.parse(payload.launchURL))
                : appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        if (launch != null) {
            appContext.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private static SharedPreferences prefs() {
        return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static final class FocusTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            activitiesInFront++;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            activitiesInFront--;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
