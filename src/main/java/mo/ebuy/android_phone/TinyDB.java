/*
 * Wraps the app's default shared preferences. putInt stores one integer through apply, which
 * writes in the background instead of blocking like commit.
 */
package mo.ebuy.android_phone;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class TinyDB {
    private final SharedPreferences preferences;

    public TinyDB(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
