/*
 * Player info callbacks for an AdVideoView, most of which only log under the AdVideoView tag.
 * Completion, preparation and render start are forwarded to the TrdPlayerViewEventListener read
 * from the view's field e, each with an empty Bundle. Preparation and render start also copy
 * b.QkmGetDuration(), cast to int, into the view's field a.
 */
package ad.video;

import android.os.Bundle;
import android.util.Log;

import com.iclicash.advlib.trdparty.components.TrdPlayerView;
import com.jk.cpc.AdVideoView;
import com.qukan.media.player.QkmPlayData;
import com.qukan.media.player.utils.IQkmPlayer;

import app.util.AppUtils;

public class VideoInfoListener implements IQkmPlayer.OnInfoListener {

    public final AdVideoView videoView;

    public VideoInfoListener(AdVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onBufferingEnd(int i) {
        AppUtils.log("onBufferingEnd: ", i, "AdVideoView");
    }

    @Override
    public void onBufferingStart(int i) {
        AppUtils.log("onBufferingStart: ", i, "AdVideoView");
    }

    @Override
    public void onBufferingUpdate(int i) {
        AppUtils.log("onBufferingUpdate: ", i, "AdVideoView");
    }

    @Override
    public void onCompletion(boolean z, int i) {
        Log.d("AdVideoView", "onCompletion: " + z + "," + i);
        // The listener is read fresh on each callback, so one set on the view after this object is
        // built still gets the event. When it is null, completion is only logged.
        TrdPlayerView.TrdPlayerViewEventListener listener = videoView.e;
        if (listener != null) {
            listener.onCompletePlayback(videoView, new Bundle());
        }
    }

    @Override
    public void onInfo(int i) {
        AppUtils.log("onInfo: ", i, "AdVideoView");
    }

    @Override
    public void onPrepared() {
        Log.d("AdVideoView", "onPrepared: ");
        TrdPlayerView.TrdPlayerViewEventListener listener = videoView.e;
        if (listener != null) {
            listener.onMediaRenderingStop(videoView, new Bundle());
        }
        // This runs after the listener call, so a listener that reads field a during this callback
        // still sees the earlier value. onRenderStart repeats the same update.
        videoView.a = (int) videoView.b.QkmGetDuration();
    }

    @Override
    public void onRenderStart() {
        Log.d("AdVideoView", "onRenderStart: ");
        TrdPlayerView.TrdPlayerViewEventListener listener = videoView.e;
        if (listener != null) {
            listener.onMediaRenderingStart(videoView, new Bundle());
        }
        videoView.a = (int) videoView.b.QkmGetDuration();
    }

    @Override
    public void onReplay(boolean z) {
        // Replay is only logged; nothing is forwarded to the view's listener.
        Log.d("AdVideoView", "onReplay: " + z);
    }

    @Override
    public void onReportPlayData(QkmPlayData qkmPlayData) {
        Log.d("AdVideoView", AppUtils.newBuilder("onReportPlayData: ").append(qkmPlayData.toString()).toString());
    }

    @Override
    public void onSeekLoadComplete(int i) {
        Log.d("AdVideoView", "onSeekLoadComplete: " + i);
    }

    @Override
    public void onSeekStart(int i) {
        AppUtils.log("onSeekStart: ", i, "AdVideoView");
    }

    @Override
    public void onVideoSizeChanged(int i, int i2, int i3, int i4) {
        Log.d("AdVideoView", AppUtils.newBuilderWithTwoInts("onVideoSizeChanged: height=", i, ",height=", i2, ",i2=").append(i3).append(",i3=").append(i4).toString());
    }
}
