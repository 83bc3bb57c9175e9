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
     * Has no methods; FileDownloadCallback casts it to FileDownloadListener.
     */
    public interface DownloadListener {
    }
}
