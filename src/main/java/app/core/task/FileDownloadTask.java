/*
 * Writes a response body to a file in 4096-byte chunks and reports progress to the controller's
 * listener. Progress goes out at most every 16 ms. At end of stream the listener gets
 * onProgress(100) and then onFinish. A read or write failure also reports 100, but then deletes
 * the listener's file instead of finishing. The controller comes from the callback and is not
 * checked for null.
 */
package app.core.task;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.core.download.FileDownloadListener;

import okhttp3.ResponseBody;

public final class FileDownloadTask implements Runnable {
    public final FileDownloadCallback callback;
    public final ResponseBody body;
    public final String filePath;

    @Override
    public final void run() {
        // When set, the listener must be a FileDownloadListener, because every callback casts it.
        DownloadController controller = callback.controller;
        // The outer try catches IOExceptions from opening the file, from the inner catch, and from
        // closing the streams in the finally block.
        try {
            File file = new File(filePath);
            InputStream input = null;
            OutputStream output = null;
            try {
                long lastReportTime = System.currentTimeMillis();
                input = body.byteStream();
                output = new FileOutputStream(file);
                byte[] buff = new byte[4096];
                // Percent is computed against this length; an unknown length (-1) reports no
                // percent until the end.
                long contentLength = body.contentLength();
                Log.d("DownloadRequest", "File Size=" + contentLength);
                int bytesRead = 0;

                while (true) {
                    int len = input.read(buff);
                    // A return of -1 marks end of stream. Output is flushed before the listener is
                    // told the file is complete.
                    if (len == -1) {
                        output.flush();
                        Log.d("DownloadRequest", file.getParent());
                        if (controller.listener != null) {
                            ((FileDownloadListener) controller.listener).onProgress(100);
                            ((FileDownloadListener) controller.listener).onFinish();
                        }
                        break;
                    }

                    output.write(buff, 0, len);
                    bytesRead += len;
                    // report progress at most every 16 ms
                    if (controller.listener != null && contentLength > 0 && System.currentTimeMillis() - lastReportTime > 16L) {
                        // For example, 4096 bytes read of a 10000-byte body gives 40.96, which
                        // ceil rounds up to 41.
                        double percent = Math.ceil(bytesRead * 100.0F / contentLength);
                        ((FileDownloadListener) controller.listener).onProgress((int) percent);
                        lastReportTime = System.currentTimeMillis();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                // The file deleted is the listener's own file, which is not necessarily the
                // filePath written above.
                if (controller.listener != null) {
                    ((FileDownloadListener) controller.listener).onProgress(100);
                    FileDownloadListener listener = (FileDownloadListener) controller.listener;
                    if (listener.file.exists()) {
                        listener.file.delete();
                    }
                }
                Log.d("DownloadRequest", "Failed to save the file!");
            } finally {
                // The streams are closed in the order they were opened. An exception from closing
                // the input skips closing the output.
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // This cleanup runs only when there is a listener. It deletes the listener's file but
            // does not report progress.
            if (controller.listener != null) {
                FileDownloadListener listener = (FileDownloadListener) controller.listener;
                if (listener.file.exists()) {
                    listener.file.delete();
                }
            }
            Log.d("DownloadRequest", "Failed to save the file!");
        }
    }

    public FileDownloadTask(FileDownloadCallback callback, ResponseBody body, String filePath) {
        this.callback = callback;
        this.body = body;
        this.filePath = filePath;
    }
}
