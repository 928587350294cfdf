// Stand-in for OneSignal's OSNotificationReceivedResult: a push as it arrives at NotificationExtenderService.
package com.onesignal;

public class OSNotificationReceivedResult {

    public OSNotificationPayload payload;

    public OSNotificationReceivedResult(OSNotificationPayload payload) {
        this.payload = payload;
    }
}
