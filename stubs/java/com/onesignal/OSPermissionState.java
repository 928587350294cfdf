// Stand-in for OneSignal's OSPermissionState: whether the app may show notifications.
package com.onesignal;

public class OSPermissionState {

    private final boolean enabled;

    OSPermissionState(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
