// Stand-in for OneSignal's OSNotificationDisplayedResult: the Android id of a shown notification.
package com.onesignal;

public class OSNotificationDisplayedResult {

    public int androidNotificationId;

    OSNotificationDisplayedResult(int androidNotificationId) {
        this.androidNotificationId = androidNotificationId;
    }
}
