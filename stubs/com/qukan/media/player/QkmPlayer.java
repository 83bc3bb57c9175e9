// Stand-in for the qukan media player (an outside SDK of the ad services). play() answers through
// the listeners set on it, on the main looper: prepared, render start and completion for a URL,
// an error (-1004) for an empty one. A tap on the render surface reaches the click listener.
package com.qukan.media.player;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qukan.media.player.utils.IQkmPlayer;

public class QkmPlayer implements IQkmPlayer {
    private OnInfoListener infoListener;
    private OnErrorListener errorListener;
    private OnRenderClickListener renderClickListener;
    private long duration;

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnRenderClickListener(OnRenderClickListener listener) {
        renderClickListener = listener;
    }

    @Override
    public long QkmGetDuration() {
        return duration;
    }

    public void play(String url, long durationMillis) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(url)) {
                if (errorListener != null) {
                    errorListener.onError(-1004);
                }
                return;
            }
            duration = durationMillis;
            if (infoListener != null) {
                infoListener.onPrepared();
                infoListener.onRenderStart();
                infoListener.onCompletion(true, 0);
            }
        });
    }

    public void clickRender() {
        if (renderClickListener != null) {
            renderClickListener.onRenderClick();
        }
    }
}
