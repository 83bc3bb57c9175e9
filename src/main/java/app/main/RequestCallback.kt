/*
 * Logs request results. A success with a non-null result is passed to RequestHelper.handleResult
 * with the activity. Failures, false success flags and null results are only logged.
 */
package app.main

import app.core.callback.RequestHelper
import app.core.callback.ResultCallback
import app.core.callback.ResultData
import app.util.AdLogger
import com.solrarix.red.wallet.MainActivity

class RequestCallback(private val activity: MainActivity) : ResultCallback {
  override fun onFail(code: Int, message: String?, data: Any?) {
    AdLogger.log("shenxsh", "onFail : $message")
  }

  override fun onSuccess(success: Boolean, result: ResultData?) {
    AdLogger.log("shenxsh", "onSuccess : $success")
    result?.let {
      if (success) {
        val requestHelper = RequestHelper.getInstance()
        requestHelper.handleResult(activity, it, null, null)
      }
    }
  }
}
