package app.download.api;

import app.download.api.common.ErrorListener;

/**
 * Error callback of a feed (native) ad request.
 */
public interface FeedErrorCallback extends ErrorListener {
}
