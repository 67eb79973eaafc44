package com.onesignal;

import java.util.UUID;

/** Stand-in for the OneSignal push SDK (no registry serves it): one push id for this install. */
public class OneSignal {
    private static final OSDeviceState deviceState = new OSDeviceState(UUID.randomUUID().toString());

    public static class OSDeviceState {
        private final String userId;

        OSDeviceState(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }
    }

    public static OSDeviceState getDeviceState() {
        return deviceState;
    }
}
