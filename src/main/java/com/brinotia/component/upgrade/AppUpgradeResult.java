/*
 * Gson model of the update-check data: two integer flags read through boolean getters, plus an
 * UpgradeInfo with the version, message, download URL, size and md5 of the package.
 */
package com.brinotia.component.upgrade;

import com.google.gson.annotations.SerializedName;

public class AppUpgradeResult {

    @SerializedName("isForce")
    public int isForce;

    @SerializedName("isUpdate")
    public int isUpdate;

    @SerializedName("upgradeInfo")
    public UpgradeInfo upgradeInfo;

    /**
     * Any positive integer counts as true, so 0, a negative value or an absent field (default 0)
     * gives false.
     */
    public boolean isForce() {
        return isForce > 0;
    }

    public boolean isUpdate() {
        return isUpdate > 0;
    }

    public static class UpgradeInfo {
        @SerializedName("version")
        public String version;

        @SerializedName("updateMessage")
        public String updateMessage;

        @SerializedName("downloadUrl")
        public String downloadUrl;

        @SerializedName("fileSize")
        public long fileSize;

        @SerializedName("md5")
        public String md5;
    }

}
