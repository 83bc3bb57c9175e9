// Stand-in for the iclicash ad SDK's third-party player view (the SDK itself is an outside ad service).
package com.iclicash.advlib.trdparty.components;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class TrdPlayerView extends FrameLayout {
    public TrdPlayerView(Context context) {
        super(context);
    }

    public interface TrdPlayerViewEventListener {
        void onErrorPlayback(TrdPlayerView view, String msg, Bundle bundle);

        void onCompletePlayback(TrdPlayerView view, Bundle bundle);

        void onMediaRenderingStart(TrdPlayerView view, Bundle bundle);

        void onMediaRenderingStop(TrdPlayerView view, Bundle bundle);
    }
}
