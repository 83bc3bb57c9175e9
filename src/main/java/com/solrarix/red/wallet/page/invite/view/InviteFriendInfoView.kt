/*
 * Shows the invite totals and a rules link in an inflated layout. Setting either count writes the
 * number into its TextView. Tapping the rules text sends a tracking event and then opens
 * ActiveRuleDialog with whatever ruleDesc holds at that moment.
 */
package com.solrarix.red.wallet.page.invite.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import app.util.UiUtils.bindClick
import app.track.Tracker
import app.ui.dialog.ActiveRuleDialog
import com.solrarix.red.wallet.R

class InviteFriendInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    var inviteTotalNum = 0
        set(value) {
            field = value
            // Looks the view up on every assignment, so the inflated layout must contain this id
            // before the property is set.
            findViewById<TextView>(R.id.friendCountView).text = value.toString()
        }

    var validTotalNum = 0
        set(value) {
            field = value
            findViewById<TextView>(R.id.useCountView).text = value.toString()
        }

    /**
     * This is read only inside the tap handler, so a value assigned after construction still
     * reaches the dialog.
     */
    var ruleDesc = ""

    init {
        // 加载该视图的布局资源
        LayoutInflater.from(context).inflate(com.qgame.qhongbao.R.layout.view_invite_friend_info, this, true)

        findViewById<TextView>(R.id.ruleTextView).bindClick {
            Tracker.ActionEvent().apply { eventName = "pu_rules_click"; platform = "android"; pageName = "InvitePage"; module = "InvitePage"; actionName = "tap" }.send()
            ActiveRuleDialog(context, ruleDesc).show()
        }
        // The property initializers do not call the custom setters, so these two lines put the
        // starting zeros on screen.
        findViewById<TextView>(R.id.friendCountView).text = inviteTotalNum.toString()
        findViewById<TextView>(R.id.useCountView).text = validTotalNum.toString()
    }
}
