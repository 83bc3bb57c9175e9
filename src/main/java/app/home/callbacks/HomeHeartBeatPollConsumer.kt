package app.home.callbacks

import app.util.UiUtils
import com.solrarix.red.common.bean.HomeHeartBeat
import com.solrarix.red.wallet.R
import com.solrarix.red.wallet.page.home.HomeFragment
import io.reactivex.rxjava3.functions.Consumer
import me.jingbin.library.ByRecyclerView
import app.wallet.result.heartbeat.HeartBeatWrapper

/**
 * 心跳轮询成功回调（首页自动刷新）：合入最新数据并安排下一次轮询（20 秒后）。
 */
class HomeHeartBeatPollConsumer(val fragment: HomeFragment) : Consumer<Any> {

    override fun accept(result: Any) {
        val beat = result as HomeHeartBeat
        val recycler = fragment.requireView().findViewById<ByRecyclerView>(R.id.redWalletRecyclerView)
        recycler.isRefreshing = false
        val newItems = beat.list?.map { HeartBeatWrapper(it) }
        // An empty list (no new items) leaves the data and lastHistoryId as they are.
        if (!newItems.isNullOrEmpty()) {
            fragment.rewardItems.addAll(newItems)  // 轮询追加，保留旧数据
            fragment.walletAdapter!!.items = fragment.rewardItems
            // A null history_id sets lastHistoryId to 0.
            fragment.lastHistoryId = newItems.last().data.history_id ?: 0
        }
        // 20 秒后再次拉取
        UiUtils.postDelayed(HomeRefreshRunnable(this), 20000)
    }
}
