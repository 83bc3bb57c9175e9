/*
 * Handles guest-login success. It stores the LoginData as JSON under the "token" key, logs the
 * user into UserTracker and sends pu_app_first_load. AppInitializer uses it only when no saved
 * login data exists.
 */
package app.main

import app.main.login.UserTracker
import app.track.Tracker
import app.util.AppUtils
import app.util.SharedPreferencesUtil
import com.google.gson.Gson
import com.solrarix.red.common.bean.LoginData
import com.solrarix.red.wallet.MainApplication
import io.reactivex.rxjava3.functions.Consumer

class LoginSuccessHandler(private val application: MainApplication) : Consumer<Any> {

  override fun accept(t: Any) {
    val data = t as LoginData
    // with(AppUtils) puts AppUtils in scope for the saveString call on prefs.
    with(AppUtils) { SharedPreferencesUtil.get().prefs.saveString("token", Gson().toJson(data)) }
    UserTracker.getInstance().login(application, data.user_id.toString())

    val trackEvent = Tracker.ActionEvent()
    trackEvent.eventName = "pu_app_first_load"
    trackEvent.platform = "android"
    trackEvent.module = "AppGhongbao"
    trackEvent.pageName = "AppGhongbao"
    trackEvent.actionName = "general"
    trackEvent.extendInfo = null
    trackEvent.send()
  }
}
