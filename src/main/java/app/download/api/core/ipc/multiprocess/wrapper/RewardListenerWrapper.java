/*
 * Forwards each event call unchanged to the wrapped listener, so the wrapper can be registered
 * wherever a VideoAdEvents is expected, as with ListenerManager.setRewardListener.
 */
package app.download.api.core.ipc.multiprocess.wrapper;

import app.download.api.AdEventsHolder;

/**
 * Carries a reward video's events to the listener it wraps.
 */
public class RewardListenerWrapper implements AdEventsHolder.VideoAdEvents {
    public final AdEventsHolder.VideoAdEvents listener;

    /**
     * A null listener is accepted here, but the first forwarded event then throws
     * NullPointerException.
     */
    public RewardListenerWrapper(AdEventsHolder.VideoAdEvents listener) {
        this.listener = listener;
    }

    @Override
    public void onShow() {
        listener.onShow();
    }

    @Override
    public void onClose() {
        listener.onClose();
    }

    @Override
    public void onPlayStart() {
        listener.onPlayStart();
    }

    @Override
    public void onPlayStop() {
        listener.onPlayStop();
    }

    @Override
    public void onVideoComplete() {
        listener.onVideoComplete();
    }
}
