// Stand-in for an obfuscated part of the Pangle ad SDK (an outside ad service): its multi-process settings store, kept in SharedPreferences files.
package g.d.a.a.v0.f;

import android.content.Context;
import android.content.SharedPreferences;

import g.d.a.a.j0.x;

public class a {
    private static SharedPreferences prefs(String file) {
        return x.i().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static void d(String file, String key, Boolean value) {
        prefs(file).edit().putBoolean(key, value).apply();
    }

    public static void h(String file, String key, String value) {
        prefs(file).edit().putString(key, value).apply();
    }

    public static void f(String file, String key, int value) {
        prefs(file).edit().putInt(key, value).apply();
    }

    public static void p(String file, String key) {
        prefs(file).edit().remove(key).apply();
    }
}
