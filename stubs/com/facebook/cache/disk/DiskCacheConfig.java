// Stand-in for Fresco's disk cache config (Fresco's image pipeline needs Android native libraries
// that can't load on the host JVM): the cache directory the app sets.
package com.facebook.cache.disk;

import android.content.Context;
import java.io.File;

public class DiskCacheConfig {
    private final String baseDirectoryName;
    private final File baseDirectoryPath;

    private DiskCacheConfig(Builder builder) {
        baseDirectoryName = builder.baseDirectoryName;
        baseDirectoryPath = builder.baseDirectoryPath;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public String getBaseDirectoryName() {
        return baseDirectoryName;
    }

    public File getBaseDirectoryPath() {
        return baseDirectoryPath;
    }

    public static class Builder {
        private String baseDirectoryName = "image_cache";
        private File baseDirectoryPath;

        private Builder(Context context) {
            baseDirectoryPath = context.getApplicationContext().getCacheDir();
        }

        public Builder setBaseDirectoryName(String name) {
            baseDirectoryName = name;
            return this;
        }

        public Builder setBaseDirectoryPath(File path) {
            baseDirectoryPath = path;
            return this;
        }

        public DiskCacheConfig build() {
            return new DiskCacheConfig(this);
        }
    }
}
