// Stand-in for Fresco's entry point (its image pipeline needs Android native libraries that can't
// load on the host JVM): initialize keeps the config and creates the disk cache directory.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import java.io.File;

public final class Fresco {
    private static ImagePipelineConfig config;

    private Fresco() {}

    public static void initialize(Context context, ImagePipelineConfig pipelineConfig) {
        config = pipelineConfig;
        DiskCacheConfig disk = pipelineConfig.getMainDiskCacheConfig();
        if (disk != null && disk.getBaseDirectoryPath() != null) {
            new File(disk.getBaseDirectoryPath(), disk.getBaseDirectoryName()).mkdirs();
        }
    }

    public static boolean hasBeenInitialized() {
        return config != null;
    }

    public static ImagePipelineConfig getConfig() {
        return config;
    }
}
