package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the push SDK's API (not served by any registry here): there is no push server, so
 * no device is registered and the registration id is empty.
 */
public class JPushInterface {
    /** The key of the extra that carries a push notification's JSON. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static String getRegistrationID(Context context) {
        return "";
    }
}
