// Stand-in for OneSignal's OSNotification: a shown push and its payload.
package com.onesignal;

public class OSNotification {

    public OSNotificationPayload payload;

    public OSNotification(OSNotificationPayload payload) {
        this.payload = payload;
    }
}
