package app.download.api.core.base.callback;

/**
 * Marks a listener of the reward video's dislike dialog.
 */
public interface DislikeCallback {
}
