// Stand-in for the GDT ad SDK (an outside ad service): a reward video. loadAD answers on the main looper (a position id loads, an
// empty one fails with "no ad"); showAD answers show, expose, complete, reward and close.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean shown;
    private long expireTimestamp;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        main.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onError(new AdError(5004, "no ad"));
                return;
            }
            expireTimestamp = SystemClock.elapsedRealtime() + 30 * 60 * 1000L;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD() {
        shown = true;
        main.post(() -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onVideoComplete();
            listener.onReward(new HashMap<>());
            listener.onADClose();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }
}
