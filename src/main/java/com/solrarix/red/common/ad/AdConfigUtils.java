package com.solrarix.red.common.ad;

import android.text.TextUtils;

import app.module.base.common.store.AppPrefs;
import app.data.json.JsonHelper;

/**
 * desc   : 广告配置本地保存
 */
public final class AdConfigUtils {
    private static String CONFIG_AD_KEY = "config_ad_key";

    /**
     * Returns null when nothing is stored or when the stored JSON fails to parse.
     */
    public static AdData getAdConfig() {
        AdData adData = null;
        try {
            String config = AppPrefs.Holder.instance.prefs.getString(CONFIG_AD_KEY, "");
            if (!TextUtils.isEmpty(config)) {
                adData = new JsonHelper().fromJson(config, AdData.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adData;
    }

    public static void saveAdConfig(AdData config) {
        try {
            // A null or empty config list is never written, so the last non-empty config stays
            // stored. apply() writes asynchronously.
            if (config != null && config.config != null && !config.config.isEmpty()) {
                String json = new JsonHelper().toJson(config);
                AppPrefs.Holder.instance.prefs.edit().putString(CONFIG_AD_KEY, json).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
