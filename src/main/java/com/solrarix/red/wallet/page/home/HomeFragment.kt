/*
 * Builds the home screen once its view exists. It binds profile updates and click actions, starts
 * an endless pulse on the invite icon, sets up the pull-to-refresh list, and sends a history
 * request and a profile request without waiting on either. Every reply, click and refresh is
 * handed to a separate relay or listener object that is built with this fragment, so those objects
 * can reach its public fields such as walletAdapter. requestWalletInfo, in the companion, sends a
 * heartbeat on behalf of a given fragment from outside the view setup.
 */
package com.solrarix.red.wallet.page.home

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import app.track.Tracker
import app.util.UiUtils.bindClick
import app.core.AppContext
import app.core.ProfileStore
import app.core.task.RetrofitClient
import app.util.AnimatorSetDetachListener
import app.user.profile.ProfileUpdateCallback
import app.wallet.splash.CleanupFragment
import app.home.callbacks.GroupTitleObserver
import app.home.callbacks.HomeHeartBeatMergeConsumer
import app.home.callbacks.HomeHeartBeatPollConsumer
import app.home.callbacks.HomeInviteClickListener
import app.home.callbacks.HomeListAdapter
import app.home.callbacks.HomePullRefreshListener
import app.home.callbacks.HomeRefreshErrorPollConsumer
import app.home.callbacks.RedPacketClickListener
import app.home.callbacks.SettingsClickAction
import app.wallet.result.heartbeat.HeartBeatWrapper
import app.wallet.module.ui.widget.RefreshHeaderView
import com.solrarix.red.wallet.R
import com.solrarix.red.wallet.page.home.views.HomeLevelView
import java.util.TreeMap
import me.jingbin.library.ByRecyclerView

class HomeFragment : CleanupFragment() {
    /**
     * Assigned in onViewCreated before the list is configured and null until then. Code that runs
     * earlier, such as a relay, has to allow for null.
     */
    var walletAdapter: HomeListAdapter? = null
    var lastHistoryId = 0
    val rewardItems = mutableListOf<HeartBeatWrapper>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(com.qgame.qhongbao.R.layout.fragment_home, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observer gets viewLifecycleOwner, whose lifecycle ends with this view rather than
        // with the fragment.
        ProfileStore.observeProfile(
            viewLifecycleOwner,
            GroupTitleObserver(this)
        )
        requireView().findViewById<HomeLevelView>(R.id.homeLevelView).bindClick(SettingsClickAction(this))

        val inviteIcon = requireView().findViewById<AppCompatImageView>(R.id.inviteIconView)
        // This clears only a view Animation left on the icon. The pulse below uses property
        // animators, which this call does not stop.
        inviteIcon.clearAnimation()
        // Pulse the invite icon endlessly; the listener stops it once the view is detached.
        val scaleAnimationX = ObjectAnimator.ofFloat(inviteIcon, View.SCALE_X, 0.9f, 1.1f)
        val scaleAnimationY = ObjectAnimator.ofFloat(inviteIcon, View.SCALE_Y, 0.9f, 1.1f)
        scaleAnimationX.repeatCount = ValueAnimator.INFINITE
        scaleAnimationY.repeatCount = ValueAnimator.INFINITE
        scaleAnimationX.repeatMode = ValueAnimator.REVERSE
        scaleAnimationY.repeatMode = ValueAnimator.REVERSE
        val animSet = AnimatorSet()
        animSet.playTogether(scaleAnimationX, scaleAnimationY)
        // A duration set on the AnimatorSet applies to both child animators. Each swing from 0.9
        // to 1.1 scale, or back, therefore takes 1.2 s, and a full pulse takes 2.4 s.
        animSet.duration = 1200
        animSet.start()
        inviteIcon.addOnAttachStateChangeListener(
            AnimatorSetDetachListener(
                animSet,
                inviteIcon
            )
        )

        requireView().findViewById<AppCompatImageView>(R.id.inviteIconView).bindClick(HomeInviteClickListener(this))
        // TreeMap keeps the parameters in key order. Every request in this file sends version_code
        // 5, and this first history fetch sends history_id 0.
        val historyParams = TreeMap<String, Any>()
        historyParams["version_code"] = 5
        historyParams["history_id"] = 0
        // Replies go to HomeHeartBeatPollConsumer and errors to HomeRefreshErrorPollConsumer, both
        // built with this fragment. The context and relays are set inside apply, before execute()
        // is called.
        RetrofitClient.apiService.getGameHistory(historyParams).apply {
            context = this@HomeFragment.context
            successRelay = HomeHeartBeatPollConsumer(this@HomeFragment)
            errorRelay = HomeRefreshErrorPollConsumer(this@HomeFragment)
        }.execute()

        // A new adapter is created on every onViewCreated, so a recreated view replaces whatever
        // adapter the earlier view had.
        walletAdapter = HomeListAdapter()
        requireView().findViewById<ByRecyclerView>(R.id.redWalletRecyclerView).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<ByRecyclerView>(R.id.redWalletRecyclerView)
            .setRefreshHeaderView(RefreshHeaderView(context))
        requireView().findViewById<ByRecyclerView>(R.id.redWalletRecyclerView).adapter =
            walletAdapter
        // Pulling the list down calls HomePullRefreshListener, which receives this fragment.
        requireView().findViewById<ByRecyclerView>(R.id.redWalletRecyclerView)
            .setOnRefreshListener(HomePullRefreshListener(this))
        // The !! cannot fail here because walletAdapter was assigned a few lines above.
        walletAdapter!!.clickListener = RedPacketClickListener(this)
        val profileParams = TreeMap<String, Any>()
        profileParams["version_code"] = 5
        // The profile reply goes to ProfileUpdateCallback, which is a single shared instance and
        // not one built for this fragment. No context or error relay is set on this request.
        val profileRequest = RetrofitClient.apiService.getProfileData(profileParams)
        profileRequest.successRelay =
            ProfileUpdateCallback
        profileRequest.execute()
        // Logs a page view only after all of the setup and requests above have been started.
        Tracker.PageEvent().apply { page = "GroupPage"; event = "pu_pv" }.send()
    }

    companion object {
        const val DEFAULT_TYPE: Int = 0
        /**
         * Sends a heartbeat carrying the device id from AppContext.token. The result goes
         * to HomeHeartBeatMergeConsumer for the given fragment. No error relay or context is set
         * on this request, unlike the ones in onViewCreated.
         */
        fun requestWalletInfo(
            fragment: HomeFragment
        ) {
            val param = TreeMap<String, Any>()
            param["version_code"] = 5
            param["device_id"] = AppContext.token
            RetrofitClient.apiService.sendGameHeartbeat(param).apply {
                successRelay = HomeHeartBeatMergeConsumer(fragment)
            }.execute()
        }
    }

    override fun cleanup() {
    }
}
