package com.brinotia.component.upgrade;

/**
 * The answer of AppUpgrade.checkAppUpgrade, on the main thread.
 */
public interface AppUpgradeCallback {

    void onUpgrade(boolean isForce, AppUpgradeResult.UpgradeInfo upgradeInfo);

    void onNoUpgrade();

    void onError(Throwable throwable);
}
