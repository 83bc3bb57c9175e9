package app.download.api.multipro.prefs;

import android.content.SharedPreferences;

import app.common.util.SharedPrefsHelper;
import app.download.api.core.AppHolder;

/**
 * Preferences shared by the app's processes: written at once with commit() so another process reading the
 * file sees the value. A null file is the default file of SharedPrefsHelper.
 */
public class MultiProcessPrefs {

    private static SharedPreferences prefs(String file) {
        return SharedPrefsHelper.get(file, AppHolder.getContext()).prefs;
    }

    public static void putLong(String file, String key, Long value) {
        prefs(file).edit().putLong(key, value).commit();
    }

    public static void putString(String file, String key, String value) {
        prefs(file).edit().putString(key, value).commit();
    }

    public static void putBoolean(String file, String key, Boolean value) {
        prefs(file).edit().putBoolean(key, value).commit();
    }

    public static String getString(String file, String key, String def) {
        return prefs(file).getString(key, def);
    }

    public static boolean getBoolean(String file, String key, boolean def) {
        if (AppHolder.getContext() == null) {
            return def;
        }
        return prefs(file).getBoolean(key, def);
    }
}
