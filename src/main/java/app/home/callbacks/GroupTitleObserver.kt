/*
 * Sets the HomeFragment toolbar title from each emitted Profile by putting group_id into the
 * red_wallet_group string.
 */
package app.home.callbacks

import android.widget.TextView
import androidx.lifecycle.Observer
import com.solrarix.red.common.bean.Profile
import com.solrarix.red.wallet.page.home.HomeFragment
import com.qgame.qhongbao.R

class GroupTitleObserver(
    private val homeFragment: HomeFragment
) : Observer<Profile> {
    override fun onChanged(it: Profile) {
        // requireView throws if the fragment has no view, so observe only while the view exists.
        homeFragment.requireView().findViewById<TextView>(R.id.toolbar_title).apply {
            text = homeFragment.getString(R.string.red_wallet_group, it.group_id)
        }
    }

}
