/*
 * Forwards Iclicash reward-video playback events to the channel's listener, which is read at each
 * callback, so it follows the latest loadAd. Click, close, show and completion map one to one. A
 * video error becomes code 50001 with the message "VideoError". Reward and skip are received but
 * not passed on, and every Bundle argument is ignored.
 */
package app.ad.channel;

import android.os.Bundle;

import com.iclicash.advlib.core.AdRequestParam;

public class IclicashRewardListener implements AdRequestParam.ADRewardVideoListener {

    public final IclicashAdChannel channel;

    public IclicashRewardListener(IclicashAdChannel channel) {
        this.channel = channel;
    }

    @Override
    public void onAdClick(Bundle bundle) {
        //广告点击
        if (null != channel.listener) {
            channel.listener.onADClick();
        }
    }

    @Override
    public void onAdClose(Bundle bundle) {
        //广告关闭
        if (null != channel.listener) {
            channel.listener.onADClose();
        }
    }

    @Override
    public void onAdShow(Bundle bundle) {
        //广告展示
        if (null != channel.listener) {
            channel.listener.onADShow();
        }
    }

    @Override
    public void onReward(Bundle bundle) {
        //广告奖励
    }

    @Override
    public void onVideoComplete(Bundle bundle) {
        //广告播放完成
        if (null != channel.listener) {
            channel.listener.onVideoComplete();
        }
    }

    @Override
    public void onVideoError(Bundle bundle) {
        //广告视频播放失败
        if (null != channel.listener) {
            // This code differs from the -10000 used for load failures, so a playback failure can
            // be told apart from one.
            channel.listener.onError(50001, "VideoError");
        }
    }

    @Override
    public void onSkippedVideo(Bundle bundle) {
        //广告被跳过
    }
}
