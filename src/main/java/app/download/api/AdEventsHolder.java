/*
 * Groups the video ad callbacks for show, close, and playback start, stop and completion.
 */
package app.download.api;

public interface AdEventsHolder {
    public interface VideoAdEvents {
        void onShow();
        void onClose();

        void onPlayStart();
        void onPlayStop();
        void onVideoComplete();
    }
}
