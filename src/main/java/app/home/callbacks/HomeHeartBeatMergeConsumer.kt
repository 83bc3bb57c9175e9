package app.home.callbacks

import app.util.UiUtils
import com.solrarix.red.common.bean.HomeHeartBeat
import com.solrarix.red.wallet.page.home.HomeFragment
import io.reactivex.rxjava3.functions.Consumer
import app.wallet.result.heartbeat.HeartBeatWrapper

/**
 * Appends heartbeat items whose history_id is not yet in rewardItems, then schedules the next poll.
 */
class HomeHeartBeatMergeConsumer(private val fragment: HomeFragment) : Consumer<Any> {

    override fun accept(result: Any) {
        val beat = result as HomeHeartBeat
        val newItems = beat.list?.map { HeartBeatWrapper(it) }
        newItems?.forEach { wrapper ->
            val exists = fragment.rewardItems.find { it.data.history_id == wrapper.data.history_id }
            if (exists == null) fragment.rewardItems.add(wrapper)
        }
        // 按 history_id 去重合入新数据后刷新列表
        fragment.walletAdapter!!.items = fragment.rewardItems
        // 20 秒后再次轮询
        UiUtils.postDelayed(HomeRefreshRunnable(HomeHeartBeatPollConsumer(fragment)), 20000)
    }
}
