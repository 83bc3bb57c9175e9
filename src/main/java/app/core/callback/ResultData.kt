package app.core.callback

import com.brinotia.component.upgrade.AppUpgradeResult

/** An available update: whether it is forced, and its version, notes, download URL and md5. */
class ResultData(val isForce: Boolean, val upgradeInfo: AppUpgradeResult.UpgradeInfo)
