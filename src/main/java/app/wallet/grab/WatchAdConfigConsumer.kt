/*
 * Consumes the watch-ad reward configuration. It stores the remaining count and the total count on
 * the fragment, then renders both into the count view. Because of the unchecked cast, any type
 * other than WatchAdRewardConfig throws ClassCastException.
 */
package app.wallet.grab

import android.widget.TextView
import com.solrarix.red.common.bean.WatchAdRewardConfig
import com.solrarix.red.wallet.R.id
import com.solrarix.red.wallet.page.grabenvelope.GrabRedEnvelopeFragment
import com.qgame.qhongbao.R
import io.reactivex.rxjava3.functions.Consumer

/**
 * 观看红包-广告类型-获取数据
 */
class WatchAdConfigConsumer<T : Any>(private val fragment: GrabRedEnvelopeFragment) : Consumer<T> {
    override fun accept(t: T) {
        val data = t as WatchAdRewardConfig
        fragment.remainingTimes = data.remain_num
        fragment.pendingReward = data.total_num
        // requireView throws IllegalStateException if the fragment's view is already destroyed
        // when the response arrives.
        fragment.requireView().findViewById<TextView>(id.getWalletCountView).text =
            fragment.getString(R.string.grab_watch_ad_count, fragment.remainingTimes, fragment.pendingReward)
    }
}
