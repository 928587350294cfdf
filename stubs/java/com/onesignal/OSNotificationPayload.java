// Stand-in for OneSignal's OSNotificationPayload: what a push carries. The push host hands it to the
// app's NotificationExtenderService as JSON with these keys (see NotificationExtenderService.EXTRA_PAYLOAD).
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {

    public String notificationID;
    public String title;
    public String body;
    public String launchURL;
    public String bigPicture;
    public JSONObject additionalData;

    public OSNotificationPayload(JSONObject json) {
        notificationID = json.optString("notificationID", null);
        title = json.optString("title", null);
        body = json.optString("body", null);
        launchURL = json.optString("launchURL", null);
        bigPicture = json.optString("bigPicture", null);
        additionalData = json.optJSONObject("additionalData");
    }

    /**
     * Only these six keys are written here. OneSignal's payload carries and writes many more
     * fields, such as sound, buttons and group.
     */
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("notificationID", notificationID).put("title", title).put("body", body)
                    .put("launchURL", launchURL).put("bigPicture", bigPicture).put("additionalData", additionalData);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    @Override
    public String toString() {
        return toJSONObject().toString();
    }
}
