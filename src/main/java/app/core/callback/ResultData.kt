package app.core.callback

import com.brinotia.component.upgrade.AppUpgradeResult

/**
 * A new version found by the update check, and whether installing it is forced.
 */
class ResultData(val isForce: Boolean, val upgradeInfo: AppUpgradeResult.UpgradeInfo?)
