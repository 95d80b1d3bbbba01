/*
 * Reads the push registration id from the private "default" preferences and returns an empty
 * string when none is stored, so callers never get null.
 */
package app.push;

import android.content.Context;
import android.content.SharedPreferences;

public class PushRegistry {
    public static String getRegistrationId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("default", Context.MODE_PRIVATE);
        String rid = preferences.getString("jpush_registration_id", null);
        return rid != null ? rid : "";
    }
}
