/*
 * Error handler for the invite-code request: casts the value to ApiException and shows its msg as
 * a toast on InviteActivity.
 */
package app.invite.exchange

import app.util.UiUtils.showToast
import com.solrarix.red.common.network.ApiException
import com.solrarix.red.wallet.page.invite.InviteActivity
import io.reactivex.rxjava3.functions.Consumer

class InviteCodeErrorCallback constructor(
    private val activity: InviteActivity
) : Consumer<Any> {

    override fun accept(value: Any) {
        val ex = value as ApiException
        activity.showToast(ex.msg)
    }
}
