package com.huawei.hms.support.log;

import android.util.Log;

/**
 * Stand-in for the Huawei mobile services logger (not served by any registry here): writes to
 * android.util.Log.
 */
public final class HMSLog {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
