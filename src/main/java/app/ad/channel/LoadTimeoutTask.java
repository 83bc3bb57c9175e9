/*
 * Runs 3 s after a load and calls onADPrepared if the channel has not been marked as loaded.
 */
package app.ad.channel;

/**
 * 渠道广告加载超时后走这里
 *
 */

public class LoadTimeoutTask implements Runnable {

    public final BaseAdChannel channel;

    public LoadTimeoutTask(BaseAdChannel channel) {
        this.channel = channel;
    }

    @Override
    public void run() {
        //根据广告数据是否加载成功来判断
        if (!channel.loaded) {
            // listener is not null-checked; BaseAdChannel.loadAd assigns it before it posts this
            // task.
            channel.listener.onADPrepared();
        }
    }
}
