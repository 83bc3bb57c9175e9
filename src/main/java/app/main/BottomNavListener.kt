/*
 * Handles the three bottom tabs. Each one sends a pu_tab_click event with a "way" value and then
 * opens its page. Home opens UpgradeActivity with "upgrade", withdraw opens WithdrawActivity with
 * "cashout", and get_red_wallet opens GrabRedEnvelopeActivity with "makemoney". The method returns
 * true for every item, including ids it does not match, so the tap is always treated as handled.
 */
package app.main

import android.content.Intent
import android.view.MenuItem
import app.track.Tracker
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.solrarix.red.wallet.MainActivity
import com.solrarix.red.wallet.page.grabenvelope.GrabRedEnvelopeActivity
import com.solrarix.red.wallet.page.level.UpgradeActivity
import com.solrarix.red.wallet.page.withdraw.WithdrawActivity
import com.qgame.qhongbao.R

class BottomNavListener(private val activity: MainActivity) : BottomNavigationView.OnNavigationItemSelectedListener {

  override fun onNavigationItemSelected(it: MenuItem): Boolean {
    when (it.itemId) {
      R.id.action_home -> {
        val param = hashMapOf<String, Any>("way" to "upgrade")
        val trackEvent = Tracker.ActionEvent()
        trackEvent.eventName = "pu_tab_click"
        trackEvent.platform = "android"
        trackEvent.module = "GroupPage"
        trackEvent.pageName = "GroupPage"
        trackEvent.actionName = "tap"
        // The "way" entry is merged into any extendInfo map the event already holds. If there is
        // none, the new map becomes the extendInfo.
        val params = trackEvent.extendInfo
        if (params != null) {
          params.putAll(param)
        } else {
          trackEvent.extendInfo = param
        }
        trackEvent.send()
        activity.startActivity(Intent(activity, UpgradeActivity::class.java))
      }
      R.id.action_withdraw -> {
        val param = hashMapOf<String, Any>("way" to "cashout")
        val trackEvent = Tracker.ActionEvent()
        trackEvent.eventName = "pu_tab_click"
        trackEvent.platform = "android"
        trackEvent.module = "GroupPage"
        trackEvent.pageName = "GroupPage"
        trackEvent.actionName = "tap"
        val params = trackEvent.extendInfo
        if (params != null) {
          params.putAll(param)
        } else {
          trackEvent.extendInfo = param
        }
        trackEvent.send()
        activity.startActivity(Intent(activity, WithdrawActivity::class.java))
      }
      R.id.get_red_wallet -> {
        val param = hashMapOf<String, Any>("way" to "makemoney")
        val trackEvent = Tracker.ActionEvent()
        trackEvent.eventName = "pu_tab_click"
        trackEvent.platform = "android"
        trackEvent.module = "GroupPage"
        trackEvent.pageName = "GroupPage"
        trackEvent.actionName = "tap"
        val params = trackEvent.extendInfo
        if (params != null) {
          params.putAll(param)
        } else {
          trackEvent.extendInfo = param
        }
        trackEvent.send()
        activity.startActivity(Intent(activity, GrabRedEnvelopeActivity::class.java))
      }
    }
    return true
  }
}
