/*
 * Keeps one MMKV instance per store name, opened in multi-process mode and cached in a concurrent
 * map; the shared instance comes from Holder.INSTANCE. An empty store name maps to the "qk_app"
 * instance, and boolean reads and writes go through getMmkv.
 */
package app.core.device;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings({"all"})
public class MmkvStore {
    public MMKV defaultMmkv;

    public ConcurrentHashMap<String, MMKV> mmkvCache = new ConcurrentHashMap<>();

    // The settings store: it holds the switch_sp_to_mmkv flag and the migration markers.
    public MMKV settingsMmkv;

    public MmkvStore() {
        defaultMmkv = MMKV.mmkvWithID("qk_app", MMKV.MULTI_PROCESS_MODE);
        // Pre-seeding the cache makes getMmkv("qk_app") return this same instance instead of
        // opening it again.
        mmkvCache.put("qk_app", defaultMmkv);
        // Must run after defaultMmkv is set, since getMmkv returns that field for empty names.
        settingsMmkv = getMmkv("qtt_mmkv_settings");
    }

    public final MMKV getMmkv(String spName) {
        MMKV mmkv;
        if (TextUtils.isEmpty(spName)) {
            mmkv = defaultMmkv;
        } else {
            if (mmkvCache.containsKey(spName)) {
                mmkv = mmkvCache.get(spName);
            } else {
                mmkv = MMKV.mmkvWithID(spName, MMKV.MULTI_PROCESS_MODE);
                mmkvCache.put(spName, mmkv);
            }
        }
        return mmkv;
    }

    public MmkvStore putBoolean(String storeName, String key, boolean value) {
        getMmkv(storeName).putBoolean(key, value);
        // Returns this so that writes can be chained.
        return this;
    }

    public boolean getBoolean(String storeName, String key, boolean defValue) {
        return getMmkv(storeName).getBoolean(key, defValue);
    }

    // Built on first access to INSTANCE.
    public static class Holder {
        public static final MmkvStore INSTANCE = new MmkvStore();
    }
}
