package cn.jiguang.at;

import android.util.Log;

/**
 * Stand-in for the push SDK's logger (not served by any registry here): writes to android.util.Log.
 */
public final class d_2 {
    public static void g(String tag, String message) {
        Log.i(tag, message);
    }
}
