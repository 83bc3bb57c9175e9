package com.bytedance.sdk.openadsdk.preload.geckox.model;

/**
 * Stand-in for the resource-package SDK's update-check request body parts.
 */
public class CheckRequestBodyModel {

    /** A channel the device wants even when it has no local version of it. */
    public static class TargetChannel {
        public String channel;

        public TargetChannel(String channel) {
            this.channel = channel;
        }
    }
}
