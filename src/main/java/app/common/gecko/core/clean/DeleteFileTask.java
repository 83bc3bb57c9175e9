/*
 * Wraps one file deletion as a Runnable so it can be queued on an executor;
 * NetworkUtils.deleteFile does the work.
 */
package app.common.gecko.core.clean;

import java.io.File;

import app.common.gecko.core.util.NetworkUtils;

public class DeleteFileTask implements Runnable {
    private final File file;

    public DeleteFileTask(File file) {
        this.file = file;
    }

    @Override
    public void run() {
        NetworkUtils.deleteFile(file);
    }
}
