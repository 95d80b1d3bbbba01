package com.huawei.secure.android.common.encrypt.utils;

import android.util.Log;

/**
 * Stand-in for the Huawei security library's logger (not served by any registry here): writes to android.util.Log.
 */
public final class b_2 {
    public static void b(String tag, String message) {
        Log.e(tag, message);
    }
}
