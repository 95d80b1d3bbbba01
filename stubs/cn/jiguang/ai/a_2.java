package cn.jiguang.ai;

import android.util.Log;

/**
 * Stand-in for the push SDK's logger (not served by any registry here): writes to android.util.Log.
 */
public final class a_2 {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
