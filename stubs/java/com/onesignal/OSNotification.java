// Stand-in for OneSignal's OSNotification: a shown push and its payload.
package com.onesignal;

public class OSNotification {

    public OSNotificationPayload payload;
    public int androidNotificationId;

    public OSNotification(OSNotificationPayload payload, int androidNotificationId) {
        this.payload = payload;
        this.androidNotificationId = androidNotificationId;
    }
}
