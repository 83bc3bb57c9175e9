package app.wallet.module.ui.widget

import android.content.Context
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * The home feed's pull-to-refresh header: a line telling that older history is loading.
 */
class RefreshHeaderView(context: Context?) : AppCompatTextView(context!!) {
    init {
        text = "正在刷新…"
        gravity = Gravity.CENTER
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        visibility = GONE
    }
}
