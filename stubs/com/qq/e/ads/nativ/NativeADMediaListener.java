// Stand-in for the GDT ad SDK (an outside ad service): native media events.
package com.qq.e.ads.nativ;

public interface NativeADMediaListener {
    void onVideoLoaded(int videoDuration);

    void onVideoStart();

    void onVideoCompleted();
}
