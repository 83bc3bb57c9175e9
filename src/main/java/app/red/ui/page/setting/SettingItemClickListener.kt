/*
 * Maps a settings row index, fixed at construction, to its action when invoked: opening a screen,
 * starting an upgrade check, copying a value to the clipboard with a toast, or opening a titled
 * web page. An index outside 0 to 6 does nothing.
 */
package app.red.ui.page.setting

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import app.core.ProfileStore
import app.core.update.UpdateCallback
import app.core.update.UpdateManager
import app.util.UiUtils.showToast
import com.brinotia.component.upgrade.AppUpgrade
import com.qgame.qhongbao.R
import com.solrarix.red.wallet.page.h5.SystemWebActivity
import com.solrarix.red.wallet.page.setting.PlayStrategyActivity
import com.solrarix.red.wallet.page.setting.RankingActivity
import com.solrarix.red.wallet.page.setting.SettingActivity
import com.solrarix.red.wallet.page.withdraw.CashListActivity

/**
 * What a settings row does, by its index: 0 the cash log, 1 the ranking, 2 the update check (one
 * at a time), 3 copies the customer-service QQ, 4 how to play, 5 and 6 the user agreement and the
 * privacy policy pages.
 */
class SettingItemClickListener(private val index: Int, private val activity: SettingActivity) : () -> Unit {
    override fun invoke() {
        when (index) {
            0 -> activity.startActivity(Intent(activity, CashListActivity::class.java))
            1 -> activity.startActivity(Intent(activity, RankingActivity::class.java))
            // hasLoaded is set before the check starts, so a second tap while a check is running
            // skips it; VersionCheckCallback clears the flag on both failure and success.
            2 -> if (!activity.hasLoaded) {
                activity.hasLoaded = true
                AppUpgrade.getInstance().checkAppUpgrade(
                    UpdateCallback(UpdateManager.getInstance(), app.setting.ui.VersionCheckCallback(activity))
                )
            }
            3 -> {
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // When there is no profile or no service value, an empty string is copied instead.
                clipboard.setPrimaryClip(ClipData.newPlainText("serviceQQ", ProfileStore.profile?.service_qq ?: ""))
                activity.showToast("复制成功!")
            }
            4 -> activity.startActivity(Intent(activity, PlayStrategyActivity::class.java))
            5 -> openWeb(R.string.setting_policy_user, "https://m.wallet.example/lisence/user.html")
            6 -> openWeb(R.string.setting_policy_privacy, "https://m.wallet.example/lisence/privacy.html")
        }
    }

    /**
     * Starts the web page with the title resolved from the string resource under key_h5_title and
     * the URL under key_h5_url.
     */
    private fun openWeb(titleRes: Int, url: String) {
        activity.startActivity(
            Intent(activity, SystemWebActivity::class.java)
                .putExtra("key_h5_title", activity.getString(titleRes))
                .putExtra("key_h5_url", url)
        )
    }
}
