// Stand-in for the ad aggregation SDK's video view (an outside ad service): the SDK player view.
// It plays through its qukan player and hears the player through the app's ad.video listeners,
// reporting to the TrdPlayerViewEventListener e the SDK sets on it.
package com.jk.cpc;

import android.content.Context;

import com.iclicash.advlib.trdparty.components.TrdPlayerView;
import com.qukan.media.player.QkmPlayer;
import com.qukan.media.player.utils.IQkmPlayer;

import ad.video.VideoErrorListener;
import ad.video.VideoInfoListener;
import ad.video.VideoRenderClickListener;

public class AdVideoView extends TrdPlayerView {
    public TrdPlayerViewEventListener e;
    public int a;
    public IQkmPlayer b;

    public AdVideoView(Context context) {
        super(context);
        QkmPlayer player = new QkmPlayer();
        player.setOnInfoListener(new VideoInfoListener(this));
        player.setOnErrorListener(new VideoErrorListener(this));
        player.setOnRenderClickListener(new VideoRenderClickListener(this));
        b = player;
    }

    public void play(String url, long durationMillis) {
        ((QkmPlayer) b).play(url, durationMillis);
    }
}
