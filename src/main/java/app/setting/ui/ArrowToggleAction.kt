/*
 * A click action for a play-strategy item's title. It toggles the item's content between shown and
 * hidden and swaps the title's end drawable: arrow_down when expanding, arrow_up when collapsing.
 */
package app.setting.ui

import android.view.View
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import app.core.AppContext
import com.solrarix.red.wallet.page.setting.PlayStrategyActivity
import com.qgame.qhongbao.R

internal class ArrowToggleAction(private val holder: PlayStrategyActivity.PlayItemAdapter.PlayItemViewHolder) : (TextView) -> Unit {
    override fun invoke(textView: TextView) {
        if (holder.contentView.visibility == View.GONE) {
            holder.contentView.visibility = View.VISIBLE
            val drawable = AppCompatResources.getDrawable(AppContext.application, R.mipmap.arrow_down)
            drawable?.let {
                // setCompoundDrawables draws using the drawable's bounds, so they are set to its
                // minimum size first. A null drawable clears the end icon.
                it.setBounds(0,0, it.minimumWidth, it.minimumHeight)
            }
            holder.titleView.setCompoundDrawables(null, null, drawable, null)
        } else {
            holder.contentView.visibility = View.GONE
            val drawable = AppCompatResources.getDrawable(AppContext.application, R.mipmap.arrow_up)
            drawable?.let {
                it.setBounds(0,0, it.minimumWidth, it.minimumHeight)
            }
            holder.titleView.setCompoundDrawables(null, null, drawable, null)
        }
    }
}
