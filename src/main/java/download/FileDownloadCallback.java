/*
 * Streams an HTTP response body into destFileDir/destFileName, creating the directory when
 * missing, and returns the written file. Each chunk written posts a progress callback to the main
 * looper, and the streams and response are closed on every exit. The other callback methods do
 * nothing here and a subclass can override them.
 */
package download;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import net.CloseableBody;
import net.Converter;
import net.HttpResponse;
import net.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.internal.Util;
import lombok.SneakyThrows;

public class FileDownloadCallback implements Converter<File> {

    public final int BUFF_SIZE = 16384;

    public String destFileDir;

    public String destFileName;

    public FileDownloadCallback(String fileDir, String fileName) {
        destFileDir = fileDir;
        destFileName = fileName;
    }

    public void onUploadProgress(@Nullable CloseableBody body, long currentProgress, long totalProgress) {
        // no op
    }

    @SneakyThrows
    public File dispatchResponse(@Nullable CloseableBody body, HttpResponse response) {
        InputStream is = null;
        FileOutputStream fos = null;
        ResponseBody responseBody = null;

        try {
            if (null == response) {
                throw new IOException("Cannot get http response!");
            }
            File fileDir = new File(destFileDir);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            final File newFile = new File(fileDir, destFileName);


            Handler mainHandler = new Handler(Looper.getMainLooper());
            responseBody = response.body();
            if (responseBody == null) {
                throw new IOException("Cannot get http response!");
            }

            is = responseBody.byteStream();
            // FileOutputStream truncates an existing file of the same name.
            fos = new FileOutputStream(newFile);
            long totalLength = responseBody.size();

            byte[] buffer = new byte[BUFF_SIZE];
            int len = 0;

            long currentLength = 0;
            // Reads at most BUFF_SIZE bytes per pass and stops on -1 at end of stream. With reads
            // of 16384, 16384 and 7232 bytes, progress posts 16384, 32768 and 40000, each with the
            // size() value as the total.
            while ((len = is.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
                final long finalCurrentLength = currentLength += len;
                // Posts run later on the main thread, so some may arrive after this method has
                // returned.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onDownloadProgress(body, finalCurrentLength, totalLength);
                    }
                });
            }

            return newFile;

        } finally {
            // closeQuietly skips nulls and swallows close errors, so a failure before a stream
            // opens still closes the rest.
            Util.closeQuietly(is);
            Util.closeQuietly(responseBody);
            Util.closeQuietly(response);
            Util.closeQuietly(fos);
        }
    }

    public void onDownloadProgress(@Nullable CloseableBody body, final long currentProgress, final long totalProgress) {
    }

    public void onCancel(@Nullable CloseableBody body) {
    }

    public void onFailed(@Nullable CloseableBody body, String message, Throwable throwable) {
    }

    public void onSuccess(@Nullable CloseableBody body, int statusCode, File file) {
    }
}
