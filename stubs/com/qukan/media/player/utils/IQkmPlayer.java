// Stand-in for the qukan player (an outside SDK of the ad services): the listener types it calls.
package com.qukan.media.player.utils;

import com.qukan.media.player.QkmPlayData;

public interface IQkmPlayer {
    long QkmGetDuration();

    interface OnErrorListener {
        void onError(int what);
    }

    interface OnInfoListener {
        void onBufferingEnd(int i);

        void onBufferingStart(int i);

        void onBufferingUpdate(int i);

        void onCompletion(boolean z, int i);

        void onInfo(int i);

        void onPrepared();

        void onRenderStart();

        void onReplay(boolean z);

        void onReportPlayData(QkmPlayData data);

        void onSeekLoadComplete(int i);

        void onSeekStart(int i);

        void onVideoSizeChanged(int a, int b, int c, int d);
    }

    interface OnRenderClickListener {
        void onRenderClick();
    }
}
