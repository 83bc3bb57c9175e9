/*
 * Receives the result of a download call. A successful response with a body is handed, with the
 * target path, to a FileDownloadTask run on the RxJava io scheduler. Any other outcome, an HTTP
 * error or a transport failure, deletes the listener's file if present and reports progress 100,
 * but only when a listener was given.
 */
package app.core.task;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.core.download.FileDownloadListener;

public class FileDownloadCallback implements Callback<ResponseBody> {
    public final DownloadController.DownloadListener listener;
    public final DownloadController controller;
    public final String filePath;

    public FileDownloadCallback(DownloadController controller, String filePath, DownloadController.DownloadListener listener) {
        this.controller = controller;
        this.filePath = filePath;
        this.listener = listener;
    }

    @Override
    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
        ResponseBody body = response.body();
        // A 2xx status with a null body takes the error path.
        if (response.isSuccessful() && body != null) {
            // The Completable is subscribed without handlers, so the task starts at once on the io
            // scheduler and its result is not observed here.
            Completable.fromRunnable(new FileDownloadTask(this, body, filePath))
                    .subscribeOn(Schedulers.io())
                    .subscribe();
        } else if (listener != null) {
            // A 404 with error text "not found" gives "error code: 404 msg: not found". If reading
            // the error body fails, the code alone is kept.
            String msg = "error code: " + response.code();
            if (response.errorBody() != null) {
                try {
                    msg = msg + " msg: " + response.errorBody().string();
                } catch (IOException ignore) {
                }
            }

            // The exception is built only to print its message and stack trace; nothing is thrown.
            new IOException(msg).printStackTrace();
            // remove the listener's target file on failure; 100 without onFinish tells the listener it ended
            FileDownloadListener downloadListener = (FileDownloadListener) listener;
            if (downloadListener.file.exists()) {
                downloadListener.file.delete();
            }
            downloadListener.onProgress(100);
        }
    }

    @Override
    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
        // Transport failures take the same cleanup as HTTP errors; the throwable itself is neither
        // logged nor passed on.
        if (listener != null) {
            FileDownloadListener downloadListener = (FileDownloadListener) listener;
            if (downloadListener.file.exists()) {
                downloadListener.file.delete();
            }
            downloadListener.onProgress(100);
        }
    }
}
