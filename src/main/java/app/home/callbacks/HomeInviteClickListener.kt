/*
 * Opens InviteActivity from the fragment when invoked. Being a function type, it can be passed as
 * an image click handler, and it ignores the clicked view.
 */
package app.home.callbacks

import android.content.Intent
import androidx.appcompat.widget.AppCompatImageView
import com.solrarix.red.wallet.page.home.HomeFragment
import com.solrarix.red.wallet.page.invite.InviteActivity

class HomeInviteClickListener(private val fragment: HomeFragment) : (AppCompatImageView) -> Unit {

    override fun invoke(view: AppCompatImageView) {
        val intent = Intent(fragment.context, InviteActivity::class.java)
        fragment.startActivity(intent)
    }
}
