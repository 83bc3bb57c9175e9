/*
 * Shows a daily check-in panel: a seven-column grid of days filled from a check-in config request,
 * a description, and either a pulsing check-in button or a text about today's check-in. The
 * constructor inflates the layout, connects the grid to the nested adapter and starts
 * loadCheckInConfig. On success, that request's callback passes the day list to the adapter and
 * chooses which of the two bottom views is visible. Tapping the button asks AdManager to show a
 * video ad with a CheckInAdCloseListener that holds this view. The adapter draws each day from its
 * reward and is_sign status.
 */
package com.solrarix.red.wallet.page.grabenvelope.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.checkin.callbacks.CheckInAdCloseListener
import app.core.task.RetrofitClient
import app.util.AnimatorSetDetachListener
import app.util.UiUtils.bindClick
import com.solrarix.red.common.ad.AdManager
import com.solrarix.red.common.bean.CheckInConfig
import com.solrarix.red.common.bean.CheckInConfigItem
import com.solrarix.red.wallet.contant.CheckInStatusEnum
import com.qgame.qhongbao.R
import io.reactivex.rxjava3.functions.Consumer
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.ArrayList
import java.util.TreeMap

class CheckInView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {

        const val DEFAULT_VALUE = 0

    }

    val checkInAdapter = CheckInAdapter()

    init {
        LayoutInflater.from(context).inflate(R.layout.view_check_in, this, true)
        // Seven columns, so each run of seven days fills one row and an eighth day starts a new
        // row.
        findViewById<RecyclerView>(R.id.checkInRecyclerView).layoutManager = GridLayoutManager(context, 7)
        findViewById<RecyclerView>(R.id.checkInRecyclerView).adapter = checkInAdapter
        findViewById<TextView>(R.id.checkInDescView).text = Html.fromHtml(context.getString(R.string.check_in_desc))
        findViewById<View>(R.id.checkInButton).bindClick {
            AdManager.showAdVideoAd("SignInVideoAD", CheckInAdCloseListener(this))
        }
        // Runs during construction, so the request starts as soon as the view is built.
        loadCheckInConfig()
    }

    fun loadCheckInConfig() {
        // A TreeMap keeps the parameter keys sorted; only version_code is sent.
        val params = TreeMap<String, Any>()
        params["version_code"] = 5
        val request = RetrofitClient.apiService.getCheckInConfig(params)
        request.successRelay = Consumer<CheckInConfig> {
            checkInAdapter.items = it.list
            // A today_is_sign of 1 selects the already-checked-in branch, which shows the status
            // text and hides the button; any other value shows the pulsing button instead.
            if (it.today_is_sign == 1) {
                val size = it.list.size
                // days left after the last checked-in day
                val lastTarget = it.list.indexOfLast { config -> config.is_sign == CheckInStatusEnum.CHECK_IN_SUCCESS.value }
                // With seven days and the last checked-in day at index 2, this gives 7 - 2 - 1 =
                // 4; if no day is checked in, indexOfLast returns -1 and the result is the full
                // list size.
                val targetDay = size - lastTarget - 1
                // Zero means the final day of the list is already checked in, so a fixed string
                // replaces the countdown text.
                findViewById<TextView>(R.id.todayCheckInView).text = if (targetDay == 0) {
                    context.getString(R.string.check_in_days)
                } else {
                    // The final day's reward is divided by 100 and floored to a whole number
                    // without grouping, so 250 shows as 2 and 199 shows as 1.
                    val reward = it.list.last().reward/100.0
                    val nf = NumberFormat.getInstance()
                    nf.maximumFractionDigits = 0
                    nf.minimumFractionDigits = 0
                    nf.roundingMode = RoundingMode.FLOOR
                    nf.isGroupingUsed = false
                    val info: String = nf.format(reward)
                    context.getString(R.string.check_in_today, targetDay,info)
                }
                findViewById<TextView>(R.id.todayCheckInView).isVisible = true
                findViewById<View>(R.id.checkInButton).isGone = true
            } else {
                findViewById<TextView>(R.id.todayCheckInView).isGone = true
                findViewById<View>(R.id.checkInButton).isVisible = true
                // The button scales from 0.9 to 1.1 and back over 1200 ms each way, repeating
                // without end.
                findViewById<View>(R.id.checkInButton).apply {
                    clearAnimation()
                    val scaleX = ObjectAnimator.ofFloat(this, View.SCALE_X, 0.9f, 1.1f)
                    val scaleY = ObjectAnimator.ofFloat(this, View.SCALE_Y, 0.9f, 1.1f)
                    scaleX.repeatCount = ValueAnimator.INFINITE
                    scaleY.repeatCount = ValueAnimator.INFINITE

                    scaleX.repeatMode = ValueAnimator.REVERSE
                    scaleY.repeatMode = ValueAnimator.REVERSE

                    val animationSet = AnimatorSet()
                    animationSet.playTogether(scaleX, scaleY)
                    animationSet.duration = 1200
                    animationSet.start()
                    // Passes the running set and this button to AnimatorSetDetachListener, which
                    // is registered for the button's attach and detach events.
                    addOnAttachStateChangeListener(AnimatorSetDetachListener(animationSet, this))
                }
            }
        }
        request.execute()
    }

    /**
     * Binds one grid cell per CheckInConfigItem; cells are recycled, so each bind first resets
     * every view it may change.
     */
    class CheckInAdapter : RecyclerView.Adapter<CheckInAdapter.CheckInViewHolder>() {

        /**
         * Each assignment refreshes the whole grid, because the old and new lists are not
         * compared.
         */
        var items: List<CheckInConfigItem> = ArrayList()
            @SuppressLint("NotifyDataSetChanged")
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: CheckInViewHolder, position: Int) {
            val checkIn = items[position]
            // Hidden first so a recycled cell does not keep an earlier day's bonus text; a reward
            // of zero or less leaves it hidden.
            holder.extraText.isGone = true
            if (checkIn.reward > 0) {
                holder.extraText.isVisible = true
                // Uses the same floor formatting as the status text, so 550 becomes 5.5 and shows
                // as 5.
                val reward = checkIn.reward/100.0
                val nf = NumberFormat.getInstance()
                nf.maximumFractionDigits = 0
                nf.minimumFractionDigits = 0
                nf.roundingMode = RoundingMode.FLOOR
                nf.isGroupingUsed = false
                val info: String = nf.format(reward)
                holder.extraText.text =
                    holder.itemView.context.getString(R.string.check_in_extra, info)
            }
            holder.dayText.text = checkIn.day.toString()

            // default
            holder.successIcon.isGone = true
            holder.walletIcon.isVisible = true
            holder.containerView.setBackgroundResource(R.drawable.shape_check_in_bg)

            // Only CHECK_IN_SUCCESS changes the cell, switching it to the yellow background with
            // the success icon; CHECK_IN_CAN, CHECK_IN_NO and any other value keep the defaults
            // set above.
            when (checkIn.is_sign) {
                CheckInStatusEnum.CHECK_IN_CAN.value -> {

                }
                CheckInStatusEnum.CHECK_IN_NO.value -> {

                }
                CheckInStatusEnum.CHECK_IN_SUCCESS.value -> {
                    holder.containerView.setBackgroundResource(R.drawable.shape_check_in_yellow)
                    holder.successIcon.isVisible = true
                    holder.walletIcon.isGone = true
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckInViewHolder {
            return CheckInViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_check_in, parent, false))
        }

        /**
         * Looks up the cell's views once, when the holder is created, so each bind reuses them.
         */
        class CheckInViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val dayText: TextView = view.findViewById(R.id.checkInDayView)
            val extraText: TextView = view.findViewById(R.id.checkInExtraView)
            val containerView: View = view.findViewById(R.id.checkInContainerView)
            val successIcon: ImageView = view.findViewById(R.id.checkInSuccessView)
            val walletIcon: ImageView = view.findViewById(R.id.walletIconView)
        }
    }
}
