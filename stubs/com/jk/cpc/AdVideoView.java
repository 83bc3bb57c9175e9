// Stand-in for the ad aggregation SDK's video view (an outside ad service): the SDK player view with its listener and player.
package com.jk.cpc;

import android.content.Context;

import com.iclicash.advlib.trdparty.components.TrdPlayerView;
import com.qukan.media.player.utils.IQkmPlayer;

public class AdVideoView extends TrdPlayerView {
    public TrdPlayerViewEventListener e;
    public int a;
    public IQkmPlayer b;

    public AdVideoView(Context context) {
        super(context);
    }
}
