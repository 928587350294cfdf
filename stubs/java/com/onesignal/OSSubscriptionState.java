// Stand-in for OneSignal's OSSubscriptionState: the install's user id, the user's choice and the push
// token. No push service is reached, so there is no token and the install is never fully subscribed.
package com.onesignal;

public class OSSubscriptionState {

    private final String userId;
    private final String pushToken;
    private final boolean userSubscriptionSetting;

    OSSubscriptionState(String userId, String pushToken, boolean userSubscriptionSetting) {
        this.userId = userId;
        this.pushToken = pushToken;
        this.userSubscriptionSetting = userSubscriptionSetting;
    }

    public boolean getSubscribed() {
        return userSubscriptionSetting && userId != null && pushToken != null;
    }

    public boolean getUserSubscriptionSetting() {
        return userSubscriptionSetting;
    }

    public String getUserId() {
        return userId;
    }

    public String getPushToken() {
        return pushToken;
    }
}
