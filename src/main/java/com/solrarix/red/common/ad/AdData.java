package com.solrarix.red.common.ad;

import com.jk.core.qjpsped.AdChannelBean;

import java.util.List;

/**
 * desc   : 广告配置 (server "app/config", type_name AdConfig): for each ad position, its channels in
 * the order they are tried.
 * {"config":[{"code":"WatchVideoAD","list":[{"dspCode":6,"dspPositionCode":"slot","requests":1}]}]}
 */
public class AdData {
    public List<AdPositionConfig> config;

    public static class AdPositionConfig {
        public String code;
        public List<AdChannelBean> list;
    }
}
