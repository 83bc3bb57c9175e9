/*
 * Drives the earning page's two actions. Tapping the wheel icon logs a tap and requests the wheel
 * config, whose result goes to WheelConfigConsumer. Tapping the watch-ad panel logs a tap, then
 * either shows a video ad or shows a used-up toast. When the view is created, it also requests the
 * watch-ad reward config for WatchAdConfigConsumer. Both consumers and the close listener are
 * handed this fragment, so they can reach its public wheelConfig, remainingTimes and pendingReward
 * fields.
 */
package com.solrarix.red.wallet.page.grabenvelope

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import app.core.task.RetrofitClient
import app.util.UiUtils.bindClick
import app.util.UiUtils.showToast
import app.wallet.splash.CleanupFragment
import app.wallet.grab.WatchAdCloseListener
import app.wallet.grab.WatchAdConfigConsumer
import app.wallet.grab.WheelConfigConsumer
import app.track.Tracker
import com.solrarix.red.common.ad.AdManager
import com.solrarix.red.common.bean.WheelConfig
import com.qgame.qhongbao.R
import java.util.TreeMap

/**
 * 任务界面
 */
class GrabRedEnvelopeFragment : CleanupFragment() {
    var wheelConfig: WheelConfig? = null
    /**
     * Starts at UNSET (0), so until something raises it the watch-ad panel only shows the used-up
     * toast.
     */
    var remainingTimes = UNSET
    var pendingReward = UNSET
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_task, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireView is valid here because onViewCreated runs after onCreateView has returned the
        // view.
        requireView().findViewById<ImageView>(com.solrarix.red.wallet.R.id.iconPanView).bindClick {
            Tracker.ActionEvent().apply {
                eventName = "pu_lucky_roulette_pv"
                platform = "android"
                pageName = "MakeMoneyPage"
                module = "MakeMoneyPage"
                actionName = "tap"
                extendInfo = null
            }.send()
            // The request needs a context. A tap after the fragment is detached sends only the
            // tracking event.
            if (context != null) {
                val map = TreeMap<String, Any>()
                map["version_code"] = 5
                val request = RetrofitClient.apiService.getWheelConfig(map)
                request.context = context
                request.successRelay = WheelConfigConsumer(this@GrabRedEnvelopeFragment)
                request.execute()
            }
        }
        requireView().findViewById<RelativeLayout>(com.solrarix.red.wallet.R.id.watchAdView).bindClick {
            Tracker.ActionEvent().apply {
                eventName = "pu_video_hongbao_click"
                platform = "android"
                pageName = "MakeMoneyPage"
                module = "MakeMoneyPage"
                actionName = "tap"
                extendInfo = null
            }.send()
            // Worked example: with remainingTimes at 0 or below, the toast says today's tries are
            // used up. At 1 or more, the WatchVideoAD video opens with a close listener tied to
            // this fragment.
            if (remainingTimes <= UNSET) {
                context?.showToast("今日次数已用完，请明天再来哦~")
            } else {
                AdManager.showAdVideoAd(
                    "WatchVideoAD",
                    WatchAdCloseListener(this@GrabRedEnvelopeFragment)
                )
            }
        }
        // Runs on every view creation, so the reward config is fetched again each time the view is
        // rebuilt.
        val map = TreeMap<String, Any>()
        map["version_code"] = 5
        map["source"] = "watchVideo"
        val request = RetrofitClient.apiService.getWatchAdRewardConfig(map)
        request.successRelay = WatchAdConfigConsumer(this)
        request.execute()
    }

    companion object {
        private const val UNSET = 0
    }
}
