package cn.jpush.android.r;

import android.util.Log;

/**
 * Stand-in for the push SDK's logger (not served by any registry here): writes to android.util.Log.
 */
public final class b_2 {
    public static void f(String tag, String message) {
        Log.e(tag, message);
    }
}
