/*
 * On a failed history request, stops the refresh spinner on redWalletRecyclerView. The list data
 * and lastHistoryId are left untouched.
 */
package app.home.callbacks

import com.solrarix.red.common.network.ApiException
import com.solrarix.red.wallet.R
import com.solrarix.red.wallet.page.home.HomeFragment
import io.reactivex.rxjava3.functions.Consumer
import me.jingbin.library.ByRecyclerView

/**
 * 下拉刷新失败回调：重置下拉刷新状态。
 */
class HomeRefreshErrorConsumer(private val fragment: HomeFragment) : Consumer<Any> {

    override fun accept(error: Any) {
        // The cast requires the error to be an ApiException.
        val e = error as ApiException
        val recycler = fragment.requireView().findViewById<ByRecyclerView>(R.id.redWalletRecyclerView)
        recycler.isRefreshing = false
    }
}
