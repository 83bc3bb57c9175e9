/*
 * After a successful poll, calls HomeFragment.requestWalletInfo again for the poll consumer's
 * fragment.
 */
package app.home.callbacks

import com.solrarix.red.wallet.page.home.HomeFragment

class HomeRefreshRunnable(private val poll: HomeHeartBeatPollConsumer) : Runnable {

    override fun run() {
        HomeFragment.requestWalletInfo(poll.fragment)
    }
}
