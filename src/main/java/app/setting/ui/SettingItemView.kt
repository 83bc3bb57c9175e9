/*
 * A settings row built from SettingItemData, showing an icon, title, subtitle and an optional
 * divider. arrowIcon shows the stored video_switch state: bright when on, which is the default,
 * and gray when off. It becomes visible, and the row clickable, only when data has an onClick.
 * VideoSwitchClickAction then runs that onClick before flipping the switch.
 */
package app.setting.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.util.UiUtils.bindClick
import app.util.SharedPreferencesUtil
import com.solrarix.red.wallet.R

class SettingItemView @JvmOverloads constructor(
    context: Context, data: SettingItemData, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : RelativeLayout(context, null, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(com.qgame.qhongbao.R.layout.item_setting_view, this, true)
        findViewById<AppCompatImageView>(com.solrarix.red.wallet.R.id.leftIcon).setImageResource(data.iconRes)
        findViewById<AppCompatTextView>(com.solrarix.red.wallet.R.id.titleView).text = data.title
        findViewById<AppCompatImageView>(R.id.arrowIcon).setImageResource(
            if(SharedPreferencesUtil.get().prefs.getBoolean("video_switch", true)) {
                com.qgame.qhongbao.R.mipmap.icon_btn_bright
            } else {
                com.qgame.qhongbao.R.mipmap.icon_btn_gray
            }
        )
        // Without an onClick, the row gets no click handler and arrowIcon keeps its layout
        // visibility.
        data.onClick?.let {
            findViewById<AppCompatImageView>(R.id.arrowIcon).visibility = View.VISIBLE
            bindClick(VideoSwitchClickAction(this, data))
        }
        findViewById<AppCompatTextView>(com.solrarix.red.wallet.R.id.contentView).text = data.subtitle
        // showDivide defaults to true, so a row hides the line only when asked.
        findViewById<View>(com.solrarix.red.wallet.R.id.divideLineView).visibility = if (data.showDivide) View.VISIBLE else View.GONE
    }
}
