package app.common.gecko.core.clean;

import java.io.File;

/**
 * One package folder to remove, with what the clean statistic records about it.
 */
public class CleanTask {
    public File dir;
    public String accessKey;
    public String channel;
    public int cleanType;
    public long packageId;
}
