/*
 * Red packet popup built from a HeartBeatItem. It shows the packet kind and amount and loops a
 * breathing scale animation on the open button. A tap on that button switches to a flipping
 * animation and calls listener. Closing sends a tracking event chosen by content_type before
 * dismissing. If listener is unset when the button is tapped, the tap only animates.
 */
package app.ui.dialog

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import app.util.AnimationEndListener
import app.util.AnimatorDetachListener
import app.util.AnimatorSetDetachListener
import app.track.Tracker
import app.util.AppUtils
import com.solrarix.red.common.bean.HeartBeatItem
import com.solrarix.red.wallet.R.id
import com.qgame.qhongbao.R
import app.util.UiUtils.bindClick
import java.math.RoundingMode

class RedPacketOpenDialog(context: Context, item: HeartBeatItem, themeResId: Int = R.style.MyDialog)
    : Dialog(context, themeResId) {

    var listener: ActionListener? = null

    init {
        /* dialog */
        setCancelable(true)

        setContentView(R.layout.dialog_red_wallet_open)

        /* close */
        findViewById<ImageButton>(id.closeButton).bindClick {
            // 打点：普通红包关闭
            if (item.content_type == 1) {
                val action = Tracker.ActionEvent()
                action.eventName = "pu_normal_hongbao_close"
                action.platform = "android"
                action.pageName = "GroupPage"
                action.module = "GroupPage"
                action.actionName = "tap"
                action.extendInfo = null
                action.send()
            } else if (item.content_type == 2) {
                // 打点：拼手气红包关闭
                val action = Tracker.ActionEvent()
                action.eventName = "pu_lucky_hongbao_close"
                action.platform = "android"
                action.pageName = "GroupPage"
                action.module = "GroupPage"
                action.actionName = "tap"
                action.extendInfo = null
                action.send()
            }
            // Every content_type reaches this line; types other than 1 and 2 close without sending
            // any event.
            dismiss()
        }

        /* open */
        findViewById<ImageView>(id.openButton).apply {
            // 缩放呼吸动画
            clearAnimation()
            // Scales from 0.9 to 1.1 and back on both axes. With REVERSE, each half takes the
            // set's 1200 ms, so one full pulse lasts 2.4 s and the loop never ends on its own.
            val animatorX = ObjectAnimator.ofFloat(this, View.SCALE_X, 0.9f, 1.1f).apply {
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
            }
            val animatorY = ObjectAnimator.ofFloat(this, View.SCALE_Y, 0.9f, 1.1f).apply {
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
            }
            val animatorSet = AnimatorSet().apply {

                playTogether(animatorX, animatorY)
                duration = 1200
            }
            animatorSet.start()
            // Registered on the button's attach state, since the set loops forever and no other
            // reference to it is kept in this class.
            addOnAttachStateChangeListener(AnimatorSetDetachListener(animatorSet, this))
        }
        findViewById<ImageView>(id.openButton).bindClick {
            /* open */
            findViewById<ImageView>(id.openButton).apply {
                // 点开动画
                clearAnimation()

                // Flips around the Y axis from 0 to 180 degrees in 500 ms and back, repeating
                // without end. The spin is tied to the button's attach state below.
                val animator = ObjectAnimator.ofFloat(this, View.ROTATION_Y, 0f, 180f).apply {
                    repeatCount = ValueAnimator.INFINITE
                    repeatMode = ValueAnimator.REVERSE
                    duration = 500
                }
                animator.start()
                animator.addListener(AnimationEndListener(null))
                addOnAttachStateChangeListener(AnimatorDetachListener(animator, this))

                // Runs right after the flip starts, not when it ends, so the listener's work
                // overlaps the animation.
                listener?.onAction()
            }
            /* open: end */
        }

        /* desc */
        findViewById<TextView>(id.redWalletSubtitleView).text =
            when (item.content_type) {
                // Maps content_type to the subtitle; any other value leaves it empty.
                1 -> "手气红包"
                2 -> "幸运红包"
                else -> ""
            }

        /* cash */
        findViewById<TextView>(id.walletCashAmountView).text =
            item.red_packet_money?.let {
                // red_packet_money is divided by 100 before formatting with FLOOR rounding, so
                // 1234 becomes 12.34. A null amount sets the text to null, which leaves the view
                // empty.
                AppUtils.formatNumber(
                    AppUtils.newNumberFormat("nf", 2, 2),
                    RoundingMode.FLOOR,
                    false,
                    it * 1.0 / 100
                )
            }
    }

    override fun onStart() {
        super.onStart()

        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }
}
