package cn.jpush.android.helper;

import android.util.Log;

/**
 * Stand-in for the push SDK's logger (not served by any registry here): writes to android.util.Log.
 */
public final class Logger {
    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void ww(String tag, String message) {
        Log.w(tag, message);
    }
}
