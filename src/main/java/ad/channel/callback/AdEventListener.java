package ad.channel.callback;

/**
 * Callbacks for a single ad, from load and preparation through show, click, close and video end.
 */
public interface AdEventListener {
    void onADLoad();

    void onError(int code, String message);

    void onADPrepared();

    /**
     * Ad is show to user
     */
    void onADShow();

    /**
     * This callback is triggered when ad is clicked
     */
    void onADClick();

    /**
     * This callback is triggered when the ad is closed
     */
    void onADClose();

    void onADData(Object data);

    void onVideoComplete();
}
