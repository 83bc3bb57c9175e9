package app.download.api.common;

/**
 * Load error of a Pangle-style request.
 */
public interface ErrorListener {
    void onError(int code, String message);
}
