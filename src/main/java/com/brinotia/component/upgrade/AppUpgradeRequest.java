/*
 * Request body for the update check, serialized by Gson under the SerializedName keys. The
 * constructor fills the device model, brand and SDK level from Build, so callers only pass the
 * channel.
 */
package com.brinotia.component.upgrade;

import android.os.Build;

import com.google.gson.annotations.SerializedName;

public class AppUpgradeRequest {

    @SerializedName("channel")
    public String channel;

    @SerializedName("deviceModel")
    public String deviceModel;

    @SerializedName("deviceBrand")
    public String deviceBrand;

    @SerializedName("platformVersion")
    public int platformVersion;

    public AppUpgradeRequest(String channel) {
        this.channel = channel;
        this.deviceModel = Build.MODEL;
        this.deviceBrand = Build.BRAND;
        this.platformVersion = Build.VERSION.SDK_INT;
    }

}
