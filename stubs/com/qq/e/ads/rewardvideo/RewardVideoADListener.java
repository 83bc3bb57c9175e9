// Stand-in for the GDT ad SDK (an outside ad service): reward video callbacks.
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

import java.util.Map;

public interface RewardVideoADListener {
    void onADLoad();

    void onVideoCached();

    void onADShow();

    void onADExpose();

    void onReward(Map<String, Object> map);

    void onADClick();

    void onADClose();

    void onVideoComplete();

    void onError(AdError error);
}
