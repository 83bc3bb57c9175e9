/*
 * On pull-to-refresh, requests game history starting from the fragment's lastHistoryId. The reply
 * goes to HomeHeartBeatConsumer, and a failure goes to HomeRefreshErrorConsumer.
 */
package app.home.callbacks

import app.core.task.RetrofitClient
import com.solrarix.red.wallet.page.home.HomeFragment
import me.jingbin.library.ByRecyclerView
import java.util.TreeMap

/**
 * 下拉刷新监听：根据当前 lastHistoryId 拉取更多历史记录。
 */
class HomePullRefreshListener(private val fragment: HomeFragment) : ByRecyclerView.OnRefreshListener {

    override fun onRefresh() {
        val historyId = fragment.lastHistoryId
        val map = TreeMap<String, Any>()
        map["version_code"] = 5
        map["history_id"] = historyId
        val request = RetrofitClient.apiService.getGameHistory(map)
        request.context = fragment.context
        // The same id sets where new items go: 0 appends them, and any other value, say 37,
        // inserts them at the head.
        request.successRelay = HomeHeartBeatConsumer(fragment, historyId)
        request.errorRelay = HomeRefreshErrorConsumer(fragment)
        request.execute()
    }
}
