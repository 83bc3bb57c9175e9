/*
 * Handles the reward returned after an ad is watched: it refreshes the user's cash, updates the
 * fragment's remaining count and shows the amount just added in a result dialog. It runs as the
 * success relay set by WatchAdCloseListener. For the count text it reuses the pendingReward value
 * that WatchAdConfigConsumer stored earlier.
 */
package app.wallet.grab

import android.widget.TextView
import app.core.ProfileStore
import app.core.task.RetrofitClient
import app.user.profile.ProfileUpdateCallback
import app.ui.dialog.RedPacketOpenResultDialog
import com.solrarix.red.common.bean.WatchAdRewardData
import com.solrarix.red.wallet.R.id
import com.solrarix.red.wallet.page.grabenvelope.GrabRedEnvelopeFragment
import com.qgame.qhongbao.R
import io.reactivex.rxjava3.functions.Consumer
import java.util.TreeMap

/**
 * 观看红包-广告类型-观看结果
 */
class WatchAdRewardConsumer<T : Any>(private val fragment: GrabRedEnvelopeFragment) : Consumer<T> {
    override fun accept(rewardData: T) {
        val data = rewardData as WatchAdRewardData

        // A cash value of zero triggers a full profile fetch, whose result is handled by
        // ProfileUpdateCallback. Any other value is copied into the cached profile and posted to
        // the LiveData directly.
        if (data.cash == 0) {
            // 重新获取用户信息
            val map = TreeMap<String, Any>()
            map["version_code"] = 5
            val request = RetrofitClient.apiService.getProfileData(map)
            request.successRelay = ProfileUpdateCallback
            request.execute()
        } else {
            // If no profile is cached, the safe call yields null and nothing is posted. Assigning
            // value directly requires the main thread.
            ProfileStore.profile?.copy(cash = data.cash)?.let {
                ProfileStore.profileLiveData.value = it
            }
        }


        // 更新剩余次数
        fragment.remainingTimes = data.remain_num
        fragment.requireView().findViewById<TextView>(id.getWalletCountView).text =
            fragment.getString(R.string.grab_watch_ad_count, fragment.remainingTimes, fragment.pendingReward)

        // 展示获得的钱包
        fragment.run {
            // The result dialog is shown only while the fragment still has a context.
            context?.let {
                RedPacketOpenResultDialog(it, "视频红包", data.add_cash).show()
            }
        }

    }
}
