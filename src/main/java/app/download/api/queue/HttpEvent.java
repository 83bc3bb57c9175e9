package app.download.api.queue;

/**
 * An ad request event queued by SdkUtils.getAdRequestQueue; nothing in the app enqueues one.
 */
public class HttpEvent {
}
