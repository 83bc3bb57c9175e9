/*
 * After a failed poll, calls HomeFragment.requestWalletInfo again for the same fragment.
 */
package app.home.callbacks

import com.solrarix.red.wallet.page.home.HomeFragment

class HomePollRunnable(private val poll: HomeRefreshErrorPollConsumer) : Runnable {

    override fun run() {
        HomeFragment.requestWalletInfo(poll.fragment)
    }
}
