package com.meituan.android.walle;

/**
 * Stand-in for Walle's channel info (the APK channel reader is not on Maven Central): the channel
 * written into the APK.
 */
public class ChannelInfo {

    private final String channel;

    public ChannelInfo(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
