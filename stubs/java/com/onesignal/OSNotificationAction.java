// Stand-in for OneSignal's OSNotificationAction: how a push was opened (tap, or one of its buttons).
package com.onesignal;

public class OSNotificationAction {

    public enum ActionType {
        Opened,
        ActionTaken
    }

    public ActionType type;
    public String actionID;

    public OSNotificationAction(ActionType type, String actionID) {
        this.type = type;
        this.actionID = actionID;
    }
}
