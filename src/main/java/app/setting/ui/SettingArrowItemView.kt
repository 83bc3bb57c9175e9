/*
 * Builds one settings row from a SettingItemData. It inflates the row layout into itself, then
 * fills in the icon, title and subtitle, and sets whether the arrow and the divider are shown. A
 * tap on a row that has an onClick goes through SettingItemClickAction, which calls that onClick.
 */
package app.setting.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.qgame.qhongbao.R
import app.util.UiUtils.bindClick

class SettingArrowItemView(context: Context, data: SettingItemData, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, null, defStyleAttr) {
    init {
        // The layout is attached to this RelativeLayout first, because every findViewById below
        // searches these inflated children.
        LayoutInflater.from(context).inflate(R.layout.item_setting_view, this, true)
        findViewById<AppCompatImageView>(R.id.leftIcon).setImageResource(data.iconRes)
        findViewById<AppCompatTextView>(R.id.titleView).text = data.title
        val arrowIcon = findViewById<AppCompatImageView>(R.id.arrowIcon)
        // Only rows with an onClick show the arrow and run it on a tap; other rows hide the
        // arrow.
        if (data.onClick != null) {
            arrowIcon.visibility = VISIBLE
            bindClick(SettingItemClickAction(data))
        } else {
            arrowIcon.visibility = GONE
        }
        findViewById<AppCompatTextView>(R.id.contentView).text = data.subtitle
        findViewById<View>(R.id.divideLineView).visibility = if (data.showDivide) VISIBLE else GONE
    }
}
