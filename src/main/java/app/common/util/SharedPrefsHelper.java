package app.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * A named preferences file; an empty or null name is the SDK's default file.
 */
public class SharedPrefsHelper {

    public static final String DEFAULT_FILE = "sdk_prefs";

    public final SharedPreferences prefs;

    private SharedPrefsHelper(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static SharedPrefsHelper get(String name, Context context) {
        return new SharedPrefsHelper(context.getSharedPreferences(TextUtils.isEmpty(name) ? DEFAULT_FILE : name, Context.MODE_PRIVATE));
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }
}
