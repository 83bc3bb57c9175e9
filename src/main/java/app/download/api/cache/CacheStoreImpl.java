/*
 * Cache store that only keeps the context and cache config it was built with.
 */
package app.download.api.cache;

import android.content.Context;

public class CacheStoreImpl implements CacheStore {
    public final Context context;
    public final CacheConfig config;

    public CacheStoreImpl(Context context, CacheConfig config) {
        this.context = context;
        this.config = config;
    }
}
