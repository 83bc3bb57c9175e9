package ad;

/**
 * Answer of AdChannelTask.request: whether the position may not load an ad now.
 */
public interface LimitCallback {
    void onLimitChecked(boolean hasLimit);
}
