/*
 * Click handler for the HomeLevelView settings entry: it sends the pu_settings_click tap event,
 * then opens SettingActivity from the home fragment.
 */
package app.home.callbacks

import android.content.Intent
import app.track.Tracker
import com.solrarix.red.wallet.page.home.HomeFragment
import com.solrarix.red.wallet.page.home.views.HomeLevelView
import com.solrarix.red.wallet.page.setting.SettingActivity

class SettingsClickAction(
    private val homeFragment: HomeFragment
) : (HomeLevelView) -> Unit {
    override fun invoke(it: HomeLevelView) {
        Tracker.ActionEvent().apply { eventName = "pu_settings_click"; platform = "android"; pageName = "GroupPage"; module = "GroupPage"; actionName = "tap" }.send()
        // Fragment.startActivity throws if the fragment is not attached to a host.
        homeFragment.startActivity(
            Intent(
                homeFragment.context,
                SettingActivity::class.java
            )
        )
    }

}
