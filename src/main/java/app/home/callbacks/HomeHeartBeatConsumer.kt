package app.home.callbacks

import com.solrarix.red.common.bean.HomeHeartBeat
import com.solrarix.red.wallet.R
import com.solrarix.red.wallet.page.home.HomeFragment
import io.reactivex.rxjava3.functions.Consumer
import me.jingbin.library.ByRecyclerView
import app.wallet.result.heartbeat.HeartBeatWrapper

/**
 * 心跳拉取成功回调（分页加载/下拉刷新）：刷新分页数据并重置下拉状态。
 * [prepend] 为 0 时追加到列表末尾，否则插入到列表头部。
 */
class HomeHeartBeatConsumer(
    private val fragment: HomeFragment,
    private val prepend: Int
) : Consumer<Any> {

    override fun accept(result: Any) {
        val beat = result as HomeHeartBeat
        val recycler = fragment.requireView().findViewById<ByRecyclerView>(R.id.redWalletRecyclerView)
        recycler.isRefreshing = false
        // A null or empty list (the last page) leaves the data and the cursor untouched, but the
        // spinner has already been stopped.
        val newItems = beat.list?.map { HeartBeatWrapper(it) }?.takeIf { it.isNotEmpty() } ?: return
        if (prepend == 0) fragment.rewardItems.addAll(newItems)
        else fragment.rewardItems.addAll(0, newItems)
        fragment.walletAdapter!!.items = fragment.rewardItems
        // A null history_id resets the cursor for the next pull to 0.
        fragment.lastHistoryId = newItems.last().data.history_id ?: 0
    }
}
