package app.ad.channel2;

import app.download.api.j_2;

public class TtRewardVideoListener implements j_2 {

    public final TtRewardLoadListener loadListener;

    public TtRewardVideoListener(TtRewardLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void V(long totalBytes, long currentBytes, String fileName, String appName) {
        // Any V progress callback marks the channel as playing, and d0 clears it. The other
        // callbacks leave videoPlaying unchanged.
        if (!loadListener.channel.videoPlaying) {
            loadListener.channel.videoPlaying = true;
        }
    }

    @Override
    public void S(long totalBytes, String fileName, String appName) {
    }

    @Override
    public void W(long totalBytes, long currentBytes, String fileName, String appName) {
    }

    @Override
    public void X(long totalBytes, long currentBytes, String fileName, String appName) {
    }

    @Override
    public void Z(String fileName, String appName) {
    }

    @Override
    public void d0() {
        loadListener.channel.videoPlaying = false;
    }
}
