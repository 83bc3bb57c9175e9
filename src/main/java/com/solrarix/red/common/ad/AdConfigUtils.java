/*
 * Stores one AdData as a Gson JSON string under a single preferences key and reads it back.
 * Reading gives null when nothing is stored or parsing fails. Saving skips a null config, or one
 * whose config field is null or empty, so any value stored earlier stays.
 */
package com.solrarix.red.common.ad;

import android.text.TextUtils;

import com.google.gson.Gson;

import app.util.SharedPreferencesUtil;

/**
 * desc   : 广告配置本地保存
 */
public final class AdConfigUtils {
    private static String CONFIG_AD_KEY = "config_ad_key";

    public static AdData getAdConfig() {
        AdData adData = null;
        try {
            String config = SharedPreferencesUtil.get().getPrefs().getString(CONFIG_AD_KEY, "");
            if (!TextUtils.isEmpty(config)) {
                adData = new Gson().fromJson(config, AdData.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adData;
    }

    public static void saveAdConfig(AdData config) {
        try {
            if (config != null && config.config != null && !config.config.isEmpty()) {
                String json = new Gson().toJson(config);
                SharedPreferencesUtil.get().getPrefs().edit().putString(CONFIG_AD_KEY, json).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
