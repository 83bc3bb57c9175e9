/*
 * Implements all four IUiListener callbacks with empty bodies, so warnings, errors, completion and
 * cancellation have no effect.
 */
package app.invite.exchange

import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError

// Listener that ignores every result.
class NoOpCallback : IUiListener {

    override fun onWarning(code: Int) {
    }

    override fun onError(error: UiError?) {
    }

    override fun onComplete(value: Any?) {
    }

    override fun onCancel() {
    }
}
