package app.core.task;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Holds the Retrofit call and listener for one download.
 */
public class DownloadController {
    public Call<ResponseBody> call;
    public DownloadListener listener;

    public DownloadController(Call<ResponseBody> call) {
        this.call = call;
    }

    /**
     * Starts the download into filePath; the listener (a FileDownloadListener) gets the progress.
     */
    public void download(String filePath, DownloadListener listener) {
        this.listener = listener;
        call.enqueue(new FileDownloadCallback(this, filePath, listener));
    }

    /**
     * Has no methods; FileDownloadCallback casts it to FileDownloadListener.
     */
    public interface DownloadListener {
    }
}
