/*
 * Builds the invite landing screen. It has a pulsing invite button, a three-column reward grid and
 * click targets for entering a friend's code, copying your own code, opening the exchange screen
 * and opening the share screen. Each click first sends a Tracker page event tagged InvitePage. At
 * the end of onCreate the invite config is requested and the response is handed to
 * InviteConfigCallback with this activity. Nothing in this class assigns inviteConfig or fills
 * rewardAdapter.
 */
package com.solrarix.red.wallet.page.invite

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.UiUtils.bindClick
import app.util.UiUtils.showToast
import app.track.Tracker
import app.util.AnimatorSetDetachListener
import app.core.task.RetrofitClient
import app.core.base.wallet.widget.GridSpacingItemDecoration
import app.ui.dialog.InviteCodeDialog
import app.invite.exchange.InviteCodeSubmitter
import app.invite.exchange.InviteConfigCallback
import app.invite.exchange.InviteRewardAdapter
import com.solrarix.red.common.bean.InviteConfig
import com.solrarix.red.common.bean.InviteConfigItem
import com.solrarix.red.wallet.R
import com.solrarix.red.wallet.page.BaseActivity
import java.util.TreeMap

class InviteActivity : BaseActivity() {
    /**
     * Created and attached to rewardRecyclerView in onCreate; this class never sets its items.
     */
    var rewardAdapter: InviteRewardAdapter? = null
    /**
     * Only read by the exchange button handler, and nothing in this class assigns it.
     */
    var inviteConfig: InviteConfig? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTransparentStatusBar()
        setContentView(com.qgame.qhongbao.R.layout.activity_invite)

        findViewById<ImageView>(R.id.backIcon).bindClick {
            onBackPressed()
        }

        // Pulses the invite button: both axes scale from 0.9 to 1.1 and back without end. Each
        // direction takes 1200 ms, because the set's duration applies to each child animator.
        findViewById<ImageButton>(R.id.inviteButton).apply {
            // clearAnimation only stops view-based Animation objects; the property animators below
            // are separate from it.
            this.clearAnimation()
            val scaleX = ObjectAnimator.ofFloat(this, View.SCALE_X, 0.9f, 1.1f).apply {
                this.repeatCount = ObjectAnimator.INFINITE
                this.repeatMode = ObjectAnimator.REVERSE
            }
            val scaleY = ObjectAnimator.ofFloat(this, View.SCALE_Y, 0.9f, 1.1f).apply {
                this.repeatCount = ObjectAnimator.INFINITE
                this.repeatMode = ObjectAnimator.REVERSE
            }
            val animatorSet = AnimatorSet().apply {
                this.playTogether(scaleX, scaleY)
                this.duration = 1200
            }
            animatorSet.start()
            // Hands the running set and the button to AnimatorSetDetachListener, which receives
            // the button's attach and detach callbacks.
            this.addOnAttachStateChangeListener(AnimatorSetDetachListener(animatorSet, this))
        }

        rewardAdapter = InviteRewardAdapter()
        findViewById<RecyclerView>(R.id.rewardRecyclerView).layoutManager =
                GridLayoutManager(this@InviteActivity, 3)
        // Added without a count check; onCreate runs once per instance, so only one decoration is
        // added.
        findViewById<RecyclerView>(R.id.rewardRecyclerView)
                .addItemDecoration(GridSpacingItemDecoration(20, 3))
        findViewById<RecyclerView>(R.id.rewardRecyclerView).adapter = rewardAdapter
        findViewById<TextView>(R.id.inviteFriendNameView).text = "填写邀请码"
        findViewById<TextView>(R.id.inviteFriendNameView).bindClick {
            Tracker.PageEvent().apply { page = "InvitePage"; event = "pu_input_click" }.send()
            val dialog = InviteCodeDialog(this@InviteActivity)
            // The submitter gets both the activity and the dialog it belongs to.
            dialog.callback = InviteCodeSubmitter(this@InviteActivity, dialog)
            dialog.show()
        }

        findViewById<TextView>(R.id.copyInviteCodeView).bindClick {
            Tracker.PageEvent().apply { page = "InvitePage"; event = "pu_copy_click" }.send()
            // 获取系统剪贴板
            val clipboard = getSystemService(android.content.Context.CLIPBOARD_SERVICE) as ClipboardManager
            // 创建剪贴板数据
            val clip = ClipData.newPlainText("inviteCode", findViewById<TextView>(R.id.myInviteCodeView).text.toString())
            // 将数据放入剪贴板
            clipboard.setPrimaryClip(clip)
            this@InviteActivity.showToast("复制成功!")
        }

        findViewById<ImageButton>(R.id.inviteRewardButton).bindClick {
            Tracker.PageEvent().apply { page = "InvitePage"; event = "pu_exchange_click" }.send()
            val list = ArrayList<InviteConfigItem>()
            inviteConfig?.let {
                list.addAll(it.reward_config_list)
            }
            // No extras are passed; ExchangeActivity fetches its own config.
            startActivity(Intent(this@InviteActivity, ExchangeActivity::class.java))
        }
        // Same button as the animated one above; this sets its click handler, separate from the
        // pulse.
        findViewById<ImageButton>(R.id.inviteButton).bindClick {
            Tracker.PageEvent().apply { page = "InvitePage"; event = "pu_invite_click" }.send()
            startActivity(Intent(this@InviteActivity, ShareQcodeActivity::class.java))
        }
        // Requested last, after all views and handlers are set up, with the same fixed
        // version_code as the exchange screen.
        val map = TreeMap<String, Any>()
        map["version_code"] = 5
        RetrofitClient.apiService.getInviteConfig(map).apply {
                    context = this@InviteActivity
                    successRelay = InviteConfigCallback(this@InviteActivity)
                }.execute()
    }
}
