package app.core.device;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings({"all"})
public class MmkvStore {
    public MMKV defaultMmkv;

    public ConcurrentHashMap<String, MMKV> mmkvCache = new ConcurrentHashMap<>();

    public MmkvStore(Config config) {
        // Multi-process mode lets other processes share this store.
        defaultMmkv = MMKV.mmkvWithID("qk_app", MMKV.MULTI_PROCESS_MODE);
        mmkvCache.put("qk_app", defaultMmkv);
    }

    public final MMKV getMmkv(String spName) {
        MMKV mmkv;
        // A null or empty name uses the default qk_app store; any other name is opened once and
        // then reused from the cache.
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

    public MmkvStore putBoolean(String sp, String key, boolean value) {
        getMmkv(sp).putBoolean(key, value);
        return this;
    }

    public boolean getBoolean2(String sp, String key, boolean defValue) {
        return getMmkv(sp).getBoolean(key, defValue);
    }

    // Built on first access to INSTANCE, with a null config.
    public static class SingletonHolder {
        public static final MmkvStore INSTANCE = new MmkvStore(null);
    }
}
