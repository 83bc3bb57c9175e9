package app.download.api;

/**
 * Download side of a native ad; Listener marks the load listener a video ad item takes.
 */
public interface AppDownloader {
    interface Listener {
    }
}
