/*
 * Forwards player errors to the TrdPlayerViewEventListener read from the view's field e. It passes
 * the error code as a string and an empty Bundle, and makes no call when that field is null.
 */
package ad.video;

import android.os.Bundle;

import com.iclicash.advlib.trdparty.components.TrdPlayerView;
import com.jk.cpc.AdVideoView;
import com.qukan.media.player.utils.IQkmPlayer;

public class VideoErrorListener implements IQkmPlayer.OnErrorListener {

    public final AdVideoView videoView;

    public VideoErrorListener(AdVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onError(int what) {
        TrdPlayerView.TrdPlayerViewEventListener listener = videoView.e;
        if (listener != null) {
            listener.onErrorPlayback(videoView, "" + what, new Bundle());
        }
    }
}
