/*
 * Applies the server's invite configuration to InviteActivity. It keeps the config on the activity
 * and fills the own-code label, the inviter label, the friend statistics view and the reward list.
 * Views are found by id on every use, so they must be in the activity's layout when this runs.
 */
package app.invite.exchange

import android.text.Html
import android.text.TextUtils
import android.widget.TextView
import com.solrarix.red.common.bean.InviteConfig
import com.solrarix.red.wallet.page.invite.InviteActivity
import com.solrarix.red.wallet.page.invite.view.InviteFriendInfoView
import com.qgame.qhongbao.R
import io.reactivex.rxjava3.functions.Consumer
import com.solrarix.red.wallet.R as WalletR

class InviteConfigCallback constructor(
    private val activity: InviteActivity
) : Consumer<Any> {

    override fun accept(value: Any) {

        val config = value as InviteConfig

        activity.inviteConfig = config

        var rules = ""
        // Each rule gets two trailing newlines: rules A and B give "A\n\nB\n\n", and an empty list
        // leaves rules empty.
        for (rule in config.reward_rules) {
            rules += "$rule\n\n"
        }

        val myCodeView = activity.findViewById<TextView>(WalletR.id.myInviteCodeView)
        // The code goes through Html.fromHtml, so markup in the invite_code string resource is
        // rendered rather than shown literally.
        myCodeView.text = Html.fromHtml(activity.getString(R.string.invite_code, config.invite_code))

        // With an empty or null nickname, the label is left untouched and keeps its current text
        // and clickability.
        if (!TextUtils.isEmpty(config.inviter_nick_name)) {
            activity.findViewById<TextView>(WalletR.id.inviteFriendNameView).isClickable = false
            activity.findViewById<TextView>(WalletR.id.inviteFriendNameView).text =
                activity.getString(R.string.invite_friend_name, config.inviter_nick_name)
        }

        activity.findViewById<InviteFriendInfoView>(WalletR.id.inviteInfoView).inviteTotalNum = config.invite_total_num

        activity.findViewById<InviteFriendInfoView>(WalletR.id.inviteInfoView).validTotalNum = config.valid_invite_total_num

        activity.findViewById<InviteFriendInfoView>(WalletR.id.inviteInfoView).ruleDesc = rules

        // Skipped when rewardAdapter is null; otherwise the whole list is replaced and redrawn.
        activity.rewardAdapter?.apply {
            items = config.reward_config_list
            notifyDataSetChanged()
        }
    }
}
