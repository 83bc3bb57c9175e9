/*
 * Relays feed-request errors to the owning TtNativeChannel's notifyError, with code and message
 * unchanged.
 */
package app.ad.channel;

import app.download.api.FeedErrorCallback;

public class TtFeedErrorListener implements FeedErrorCallback {

    public final TtNativeChannel owner;

    public TtFeedErrorListener(TtNativeChannel channel) {
        owner = channel;
    }

    @Override
    public void onError(int code, String message) {
        owner.notifyError(code, message);
    }
}
