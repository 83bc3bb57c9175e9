package app.core.download;

import java.io.File;

import app.core.task.DownloadController;

/**
 * Listener of one file download (DownloadController.download): the target file, percent progress
 * and the end. On failure the file is deleted and no onFinish() comes.
 */
public abstract class FileDownloadListener implements DownloadController.DownloadListener {
    public final File file;

    public FileDownloadListener(File file) {
        this.file = file;
    }

    public abstract void onProgress(int percent);

    public abstract void onFinish();
}
