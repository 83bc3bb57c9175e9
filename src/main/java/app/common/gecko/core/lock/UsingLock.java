package app.common.gecko.core.lock;

import java.io.File;

import app.common.gecko.core.util.NetworkUtils;

/**
 * "<version>/using.lock" is held by whoever reads that version's files.
 */
public class UsingLock {

    /**
     * Removes an old version folder that nobody uses: when its using lock is free (or was never taken) the
     * folder is renamed "<version>--pending-delete" and deleted. A folder in use stays.
     */
    public static void cleanUp(String lockPath) {
        File lockFile = new File(lockPath);
        File dir = lockFile.getParentFile();
        FileLockHolder held = null;
        try {
            if (lockFile.exists()) {
                held = FileLockHolder.acquire(lockPath, false);
                if (held == null) return;
            }
            File pending = new File(dir.getParentFile(), dir.getName() + "--pending-delete");
            if (dir.renameTo(pending)) {
                NetworkUtils.deleteFile(pending);
            }
        } catch (Exception ignore) {
        } finally {
            if (held != null) held.unlock();
        }
    }
}
