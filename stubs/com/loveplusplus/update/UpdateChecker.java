package com.loveplusplus.update;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the update checker (not served by any registry here), whose update server is not
 * here either: it logs the update URL it was asked to check and shows nothing.
 */
public class UpdateChecker {
    private static final String TAG = "UpdateChecker";

    public static void checkForDialog(Context context, String url) {
        Log.i(TAG, "dialog " + url);
    }

    public static void checkForNotification(Context context, String url) {
        Log.i(TAG, "notification " + url);
    }
}
