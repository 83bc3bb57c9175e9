package com.tencent.mmkv;

import android.content.SharedPreferences;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Tencent MMKV, whose native library can't load on the JVM (Robolectric): one key-value
 * store per id, kept in memory for the life of the process, with the members the app calls.
 */
public class MMKV {

    public static final int MULTI_PROCESS_MODE = 2;

    public interface LibLoader {
        void loadLibrary(String libName);
    }

    private static final Map<String, MMKV> stores = new ConcurrentHashMap<>();

    private final Map<String, Object> values = new ConcurrentHashMap<>();

    /** The native library is not loaded, so the loader is not called. */
    public static String initialize(String root, LibLoader loader) {
        return root;
    }

    public static MMKV mmkvWithID(String mmapID, int mode) {
        return stores.computeIfAbsent(mmapID, id -> new MMKV());
    }

    private <T> T get(String key, T defaultValue, Class<T> type) {
        Object value = values.get(key);
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }

    private MMKV put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
        return this;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return get(key, defaultValue, Boolean.class);
    }

    public MMKV putBoolean(String key, boolean value) {
        return put(key, value);
    }

    public int getInt(String key, int defaultValue) {
        return get(key, defaultValue, Integer.class);
    }

    public MMKV putInt(String key, int value) {
        return put(key, value);
    }

    public long getLong(String key, long defaultValue) {
        return get(key, defaultValue, Long.class);
    }

    public MMKV putLong(String key, long value) {
        return put(key, value);
    }

    public float getFloat(String key, float defaultValue) {
        return get(key, defaultValue, Float.class);
    }

    public MMKV putFloat(String key, float value) {
        return put(key, value);
    }

    public String getString(String key, String defaultValue) {
        return get(key, defaultValue, String.class);
    }

    public MMKV putString(String key, String value) {
        return put(key, value);
    }

    /** Copies every entry of the preferences into this store; returns how many were copied. */
    public int importFromSharedPreferences(SharedPreferences preferences) {
        Map<String, ?> all = preferences.getAll();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
        return all.size();
    }
}
