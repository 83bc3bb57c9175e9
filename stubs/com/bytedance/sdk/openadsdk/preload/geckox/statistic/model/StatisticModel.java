package com.bytedance.sdk.openadsdk.preload.geckox.statistic.model;

import com.bytedance.sdk.openadsdk.preload.geckox.model.Common;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the resource-package SDK's statistics upload body: the sender and one entry per package event.
 */
public class StatisticModel {
    public Common common;
    public List<PackageStatisticModel> packages = new ArrayList<>();

    public static class PackageStatisticModel {
        public String accessKey;
        public String channel;
        public long id;
        public int statsType;
        public int cleanType;
        public int cleanStrategy;
        public long cleanDuration;
        public String errCode;
        public String errMsg;
    }
}
