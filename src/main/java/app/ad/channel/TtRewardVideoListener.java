/*
 * Tracks whether a reward ad is playing through the download callbacks that
 * TtRewardLoadListener.showAd attaches with setDownloadListener. It writes videoPlaying on the
 * TtRewardChannel reached through the load listener, and none of its callbacks forward anything to
 * the AdEventListener.
 */
package app.ad.channel;

import app.download.api.AppDownloadCallback;

public class TtRewardVideoListener implements AppDownloadCallback {

    public final TtRewardLoadListener loadListener;

    public TtRewardVideoListener(TtRewardLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onDownloadStarted(long totalBytes, long currentBytes, String fileName, String appName) {
        // Any onDownloadStarted callback marks the channel as playing, and onDownloadReset clears it. The other
        // callbacks leave videoPlaying unchanged.
        if (!loadListener.channel.videoPlaying) {
            loadListener.channel.videoPlaying = true;
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, String fileName, String appName) {
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName) {
    }

    @Override
    public void onDownloadFinished(long totalBytes, long currentBytes, String fileName, String appName) {
    }

    @Override
    public void onInstalled(String fileName, String appName) {
    }

    @Override
    public void onDownloadReset() {
        // Clearing the flag lets a later onDownloadStarted set videoPlaying true again on the same
        // channel.
        loadListener.channel.videoPlaying = false;
    }
}
