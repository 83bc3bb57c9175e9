/*
 * The bottom row of the settings page, whose label and click depend on type. 17 labels it as share
 * and opens the invite screen. 18 labels it as exit with no click bound here. Any other value
 * leaves the inflated layout unchanged.
 */
package app.setting.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.UiUtils.bindClick
import com.solrarix.red.wallet.R

class SettingBottomView @JvmOverloads constructor(context: Context, type: Int, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, null, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(com.qgame.qhongbao.R.layout.view_setting_bottom_layout, this, true)
        when(type) {
            17 -> {
                val actionNameView = findViewById<TextView>(R.id.actionNameView)
                actionNameView.text = context.getString(com.qgame.qhongbao.R.string.setting_share)
                // The click is bound on the whole row, not only on the label.
                bindClick(InviteNavigator(context))
            }
            18 -> {
                val actionNameView = findViewById<TextView>(R.id.actionNameView)
                actionNameView.text = context.getString(com.qgame.qhongbao.R.string.setting_exit)
            }
        }
    }
}
