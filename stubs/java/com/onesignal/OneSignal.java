package com.onesignal;

import java.util.UUID;

/**
 * Stand-in for the OneSignal push service, which is not rebuilt here: this device's push id is a
 * random id, made once per run.
 */
public class OneSignal {

    /**
     * A new id each run in this stub, unlike OneSignal, whose stored id persists across launches.
     */
    private static final String USER_ID = UUID.randomUUID().toString();

    public static OSPermissionSubscriptionState getPermissionSubscriptionState() {
        return new OSPermissionSubscriptionState();
    }

    public static class OSPermissionSubscriptionState {
        public OSSubscriptionState getSubscriptionStatus() {
            return new OSSubscriptionState();
        }
    }

    public static class OSSubscriptionState {
        public String getUserId() {
            return USER_ID;
        }
    }
}
