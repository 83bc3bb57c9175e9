/*
 * Failure path of the 20-second poll loop. It stops the refresh spinner and schedules
 * HomePollRunnable, which calls requestWalletInfo again after 20000 ms.
 */
package app.home.callbacks

import app.util.UiUtils
import com.solrarix.red.common.network.ApiException
import com.solrarix.red.wallet.R
import com.solrarix.red.wallet.page.home.HomeFragment
import io.reactivex.rxjava3.functions.Consumer
import me.jingbin.library.ByRecyclerView

/**
 * 轮询刷新失败回调：重置刷新状态，20 秒后重试。
 */
class HomeRefreshErrorPollConsumer(val fragment: HomeFragment) : Consumer<Any> {

    override fun accept(error: Any) {
        val e = error as ApiException
        val recycler = fragment.requireView().findViewById<ByRecyclerView>(R.id.redWalletRecyclerView)
        recycler.isRefreshing = false
        // 失败后 20 秒重试
        UiUtils.postDelayed(HomePollRunnable(this), 20000)
    }
}
