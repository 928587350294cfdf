// Stand-in for OneSignal's OSNotificationOpenResult: what NotificationOpenedHandler receives.
package com.onesignal;

public class OSNotificationOpenResult {

    public OSNotification notification;
    public OSNotificationAction action;

    public OSNotificationOpenResult(OSNotification notification, OSNotificationAction action) {
        this.notification = notification;
        this.action = action;
    }
}
