package app.common.gecko.core.model;

import java.io.File;

/**
 * One channel update the server offers: the new version as a full package and, when the device holds the
 * version it starts from, as a patch. packageType: 0 zip, 1 single file, 2 archive.
 */
public class UpdatePackage {
    public String accessKey;
    public String channel;
    public long version;
    public int packageType;
    /** Name of the file a single-file package is stored under. */
    public String fileName;
    public Content fullPackage;
    public Content patch;

    /** The version the device holds (0 none); set by the update check. */
    public transient long localVersion;
    /** Set while the chain runs: the channel folder, the "<version>--updating" folder and the file last made. */
    public transient File channelDir;
    public transient File updatingDir;
    public transient File file;
    public transient boolean isPatch;

    public static class Content {
        public String url;
        public String md5;
        public long size;
        /** For a patch: the version it applies to. */
        public long fromVersion;
    }

    @Override
    public String toString() {
        return accessKey + "/" + channel + "@" + version;
    }
}
