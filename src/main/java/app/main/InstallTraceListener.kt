/*
 * Handles ShareTrace install attribution. When the install parameters carry an invite_code, it
 * submits that code. On success, InviteHandler requests fresh profile data, which
 * ProfileUpdateCallback handles. Errors are only logged.
 */
package app.main

import android.net.Uri
import android.util.Log
import app.core.task.RetrofitClient
import app.user.profile.ProfileUpdateCallback
import cn.net.shoot.sharetracesdk.AppData
import cn.net.shoot.sharetracesdk.ShareTraceInstallListener
import com.solrarix.red.common.bean.InviteUserResult
import com.solrarix.red.wallet.MainActivity
import io.reactivex.rxjava3.functions.Consumer
import java.util.TreeMap

class InstallTraceListener(private val activity: MainActivity) : ShareTraceInstallListener {

  override fun onError(code: Int, msg: String) {
    Log.e(activity.TAG, "Get install trace info error. code=$code,msg=$msg")
  }

  override fun onInstall(data: AppData) {
    Log.i(activity.TAG, "appData=$data")
    // paramsData is a bare query string, so a dummy scheme, host and "?" are added to let Uri
    // parse it. For example, "invite_code=AB12&x=1" yields "AB12".
    val uriPath = "ftp://1234?" + data.paramsData
    val inviteCode = Uri.parse(uriPath).getQueryParameter("invite_code")
    // With no invite_code in the parameters, no request is made.
    if (null != inviteCode) {
      val params = TreeMap<String, Any>()
      params["version_code"] = 5
      params["code"] = inviteCode
      RetrofitClient.apiService.getInviteCode(params).apply { successRelay = InviteHandler }.execute()
    }
  }

  object InviteHandler : Consumer<Any> {

    override fun accept(t: Any) {
      // The cast only checks the type, and the result is not used; a different type throws
      // ClassCastException.
      t as InviteUserResult
      val profileParams = TreeMap<String, Any>()
      profileParams["version_code"] = 5
      RetrofitClient.apiService.getProfileData(profileParams).apply { successRelay = ProfileUpdateCallback }.execute()
    }
  }
}
