package com.bytedance.sdk.openadsdk.preload.geckox.model;

/**
 * Stand-in for the resource-package SDK's request header model: who sends a statistics upload.
 */
public class Common {
    public long aid;
    public String appVersion;
    public String deviceId;
    public String os;
    public String region;
    public String uid;
    public String channel;

    public Common(long aid, String appVersion, String deviceId, String os, String region, String uid, String channel) {
        this.aid = aid;
        this.appVersion = appVersion;
        this.deviceId = deviceId;
        this.os = os;
        this.region = region;
        this.uid = uid;
        this.channel = channel;
    }
}
