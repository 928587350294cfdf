// Stand-in for OneSignal's OSNotificationReceivedResult: a push as it arrives at NotificationExtenderService.
package com.onesignal;

public class OSNotificationReceivedResult {

    public OSNotificationPayload payload;
    public boolean isAppInFocus;

    public OSNotificationReceivedResult(OSNotificationPayload payload, boolean isAppInFocus) {
        this.payload = payload;
        this.isAppInFocus = isAppInFocus;
    }
}
