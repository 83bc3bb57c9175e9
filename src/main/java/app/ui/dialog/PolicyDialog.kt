/*
 * Non-cancelable consent dialog that turns the two bracketed titles inside the policy string into
 * blue, non-underlined links. Each link opens SystemWebActivity and passes a title and a page
 * address as the key_h5_title and key_h5_url extras. The spans only respond to taps because the
 * TextView is given LinkMovementMethod at the end of init.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import app.core.AppContext
import com.solrarix.red.wallet.R.id
import com.solrarix.red.wallet.page.h5.SystemWebActivity
import com.qgame.qhongbao.R

class PolicyDialog(context: Context, themeResId: Int = R.style.MyDialog) : Dialog(context, themeResId) {

    init {
        /* dialog */
        setCancelable(false)

        setContentView(R.layout.dialog_policy)

        /* policy */
        val policyContent = SpannableString(this.context.getString(R.string.policy_content))

        val userItem = "《用户协议》"
        // The title must appear in policy_content. If indexOf returns -1, the span range starts at
        // -1 and setSpan throws.
        val userIndex = policyContent.indexOf(userItem)
        policyContent.setSpan(object : ClickableSpan() {
            // Uses the dialog's context, qualified with this@PolicyDialog because inside the
            // anonymous span, this refers to the span itself.
            override fun onClick(widget: View) {
                // 用户协议 - 跳转
                this@PolicyDialog.context.startActivity(
                    Intent(this@PolicyDialog.context, SystemWebActivity::class.java)
                        .putExtra("key_h5_title",
                            AppContext.application.getString(R.string.setting_policy_user))
                        .putExtra("key_h5_url",
                            "https://m.wallet.example/lisence/user.html")
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Text color is forced to blue_policy after the default link styling is applied,
                // and the default underline is turned off.
                ds.color = this@PolicyDialog.context.resources.getColor(R.color.blue_policy)
                ds.isUnderlineText = false
            }
        }, userIndex, userIndex + userItem.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        val policyItem = "《隐私政策》"
        // Same rule as for the user agreement title: a missing phrase gives -1, and setSpan
        // throws.
        val policyIndex = policyContent.indexOf(policyItem)
        policyContent.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // 隐私政策 - 跳转
                this@PolicyDialog.context.startActivity(
                    Intent(this@PolicyDialog.context, SystemWebActivity::class.java)
                        .putExtra("key_h5_title",
                            AppContext.application.getString(R.string.setting_policy_privacy))
                        .putExtra("key_h5_url",
                            "https://m.wallet.example/lisence/privacy.html")
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = this@PolicyDialog.context.resources.getColor(R.color.blue_policy)
                ds.isUnderlineText = false  //去除下划线
            }
        }, policyIndex, policyIndex + policyItem.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        findViewById<TextView>(id.policy_content).also {
            it.text = policyContent
            // Without LinkMovementMethod, ClickableSpan.onClick is never called on taps.
            it.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    override fun onStart() {
        super.onStart()

        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }
}
