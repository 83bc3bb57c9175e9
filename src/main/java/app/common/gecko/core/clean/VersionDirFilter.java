package app.common.gecko.core.clean;

import java.io.File;
import java.io.FileFilter;

/**
 * Version folders of a channel: every sub-folder (lock files are skipped).
 */
public class VersionDirFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        return file.isDirectory();
    }
}
