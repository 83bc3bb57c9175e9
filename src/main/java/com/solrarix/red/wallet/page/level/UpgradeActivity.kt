/*
 * Runs the member upgrade page. On every resume it requests the mission config, and the success
 * consumer fills the level title, revenue figures, progress container and mission list. onCreate
 * must run before that callback, because the callback reaches missionAdapter only through safe
 * calls. A tap on a mission is routed by its mission name: the two red envelope kinds fetch a red
 * packet config that RedPacketConfigConsumer handles, "LuckyWheel" opens GrabRedEnvelopeActivity,
 * two others return via back, and any other name does nothing.
 */
package com.solrarix.red.wallet.page.level

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.track.Tracker
import app.util.CashFormatter
import app.core.task.RetrofitClient
import app.home.callbacks.ClickListener
import app.wallet.mission.MissionAdapter
import app.wallet.mission.RedPacketConfigConsumer
import com.google.android.material.appbar.MaterialToolbar
import com.solrarix.red.common.bean.MissionData
import com.solrarix.red.wallet.R
import com.solrarix.red.wallet.page.BaseActivity
import com.solrarix.red.wallet.page.grabenvelope.GrabRedEnvelopeActivity
import com.solrarix.red.wallet.page.level.view.MemberProgressContainer
import io.reactivex.rxjava3.functions.Consumer
import java.util.TreeMap

class UpgradeActivity : BaseActivity() {

    /**
     * Holds the last successful response and is replaced on each load.
     */
    private var missionData: MissionData? = null

    private var missionAdapter: MissionAdapter? = null


    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Builds a sorted parameter map with version_code 5, attaches the context and the success
     * consumer to the call, then executes it. The screen changes only when the consumer runs.
     */
    fun loadMissionData(context: Context?) {
        val params = TreeMap<String, Any>()
        params["version_code"] = 5
        val call = RetrofitClient.apiService.getMissionConfig(params)
        call.context = context
        call.successRelay = Consumer<MissionData> {
            missionData = it
            //级别说明
            findViewById<TextView>(R.id.upgradeTitleTextView).text =
                getString(com.qgame.qhongbao.R.string.upgrade_level_desc, missionData?.max_level).run {
                    // Finds where the max level number sits in the formatted description, so the
                    // span can draw that number at twice the text size.
                    val startIndex = indexOf(missionData?.max_level.toString(), 0)
                    SpannableString(this).apply {
                        setSpan(
                            RelativeSizeSpan(2f),
                            startIndex,
                            startIndex + missionData?.max_level.toString().length + 1,
                            0
                        )
                    }
                }

            findViewById<TextView>(R.id.platformCashView).text =
                CashFormatter
                    .formatCashWan(it.yesterday_platform_revenue * 100)
            // This uses the same ×100 scaling, and 2 is passed as the second formatter argument.
            findViewById<TextView>(R.id.whiteGoldMemberCashView).text =
                CashFormatter
                    .formatCash(
                        it.one_member_benefits * 100,
                        2
                    )

            // Assigning data makes the container redraw at once. upgrade_exp becomes the segment
            // count and user_empiric the number of filled segments.
            findViewById<MemberProgressContainer>(R.id.memberProgressContainer).data =
                MemberProgressContainer.ProgressData(
                    it.user_level,
                    it.upgrade_exp,
                    it.user_empiric
                )
            //任务进度
            missionAdapter?.missions = it.list.toMutableList()
            // The list is replaced as a whole, so the full adapter is refreshed rather than single
            // items.
            missionAdapter?.notifyDataSetChanged()
        }
        call.execute()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.qgame.qhongbao.R.layout.activity_upgrade)
        findViewById<MaterialToolbar>(R.id.materialToolbar).setNavigationOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.missionGetNoteView).run {
            text = Html.fromHtml(getString(com.qgame.qhongbao.R.string.mission_action_note))
        }

        // The adapter is created and attached here, before onResume triggers the first load, so
        // the success callback finds it non-null.
        missionAdapter = MissionAdapter()
        findViewById<RecyclerView>(R.id.missionRecyclerView).apply {
            layoutManager = LinearLayoutManager(this@UpgradeActivity)
            adapter = missionAdapter
        }

        missionAdapter!!.apply {
            // This listener decides what each mission's action button does, based on the mission
            // name.
            listener = (ClickListener {
                when (it.mission) {
                    "LuckyRedEnvelope", "FeelingLuckyRedEnvelope" -> {
                        Tracker.ActionEvent().apply { eventName = "pu_take_click"; platform = "android"; pageName = "UpgradePage"; module = "UpgradePage"; actionName = "tap" }.send()
                        // Sends the mission name alongside version_code so the server returns the
                        // red packet config for that mission.
                        val params = TreeMap<String, Any>()
                        params["version_code"] = 5
                        params["mission"] = it.mission
                        val call = RetrofitClient.apiService.getMissionRedPacketConfig(params)
                        call.context = this@UpgradeActivity
                        // The consumer gets the activity, the mission name and the mission id, and
                        // handles the response once the call succeeds.
                        call.successRelay = RedPacketConfigConsumer(
                            this@UpgradeActivity,
                            it.mission,
                            it.mission_id
                        )
                        call.execute()
                    }
                    "LuckyWheel" -> {
                        Tracker.ActionEvent().apply { eventName = "pu_go_finish_click"; platform = "android"; pageName = "UpgradePage"; module = "UpgradePage"; actionName = "tap" }.send()
                        startActivity(
                            Intent(
                                this@UpgradeActivity,
                                GrabRedEnvelopeActivity::class.java
                            )
                        )
                    }
                    "RedEnvelopeRain", "OnlineRewards" -> {
                        Tracker.ActionEvent().apply { eventName = "pu_go_finish_click"; platform = "android"; pageName = "UpgradePage"; module = "UpgradePage"; actionName = "tap" }.send()
                        // These missions are reached from the previous screen, so the page simply
                        // goes back.
                        this@UpgradeActivity.onBackPressed()
                    }
                    else -> {}
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the levels and missions after the user returns from
        // a screen opened here.
        loadMissionData(this)
    }

}
