/*
 * A click action that opens InviteActivity from the given context; the clicked view itself is
 * unused.
 */
package app.setting.ui

import android.content.Context
import android.content.Intent
import com.solrarix.red.wallet.page.invite.InviteActivity

internal class InviteNavigator(private val context: Context) : (SettingBottomView) -> Unit {
    override fun invoke(view: SettingBottomView) {
        context.startActivity(Intent(context, InviteActivity::class.java))
    }
}
