/*
 * Static wrapper over one private SharedPreferences file named prefs. init must run before any get
 * or put, or the still-null field throws.
 */
package frame.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's own settings. */
public class Prefs {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public static void putLong(String key, long value) {
        // apply writes to disk in the background, but a get that follows in this process already
        // sees the new value.
        preferences.edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }
}
