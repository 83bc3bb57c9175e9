/*
 * Names the sdk_cache directory under the app's cache dir; the constructor does not create it.
 */
package app.download.api.cache;

import android.content.Context;

import java.io.File;

public class CacheConfig {
    public final File dir;

    public CacheConfig(Context context) {
        dir = new File(context.getCacheDir(), "sdk_cache");
    }
}
