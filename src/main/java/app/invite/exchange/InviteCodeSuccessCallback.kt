/*
 * After the server accepts an invite code, this shows the inviter's nickname on InviteActivity and
 * stops the label from taking clicks. It then runs onDone and toasts a fixed success message.
 */
package app.invite.exchange

import android.widget.TextView
import app.util.UiUtils.showToast
import com.solrarix.red.common.bean.InviteUserResult
import com.solrarix.red.wallet.page.invite.InviteActivity
import com.qgame.qhongbao.R
import io.reactivex.rxjava3.functions.Consumer
import com.solrarix.red.wallet.R as WalletR

class InviteCodeSuccessCallback constructor(
    private val activity: InviteActivity,
    private val onDone: () -> Unit
) : Consumer<Any> {

    override fun accept(value: Any) {
        val result = value as InviteUserResult
        // The view is looked up by id on each use, so inviteFriendNameView must be present in the
        // activity's layout when the result arrives.
        activity.findViewById<TextView>(WalletR.id.inviteFriendNameView).text =
            activity.getString(R.string.invite_friend_name, result.inviter_nick_name)
        activity.findViewById<TextView>(WalletR.id.inviteFriendNameView).isClickable = false

        // Runs after the label is updated; when created by InviteCodeSubmitter, it dismisses the
        // code dialog.
        onDone.invoke()

        activity.showToast("邀请码填写成功！")
    }
}
