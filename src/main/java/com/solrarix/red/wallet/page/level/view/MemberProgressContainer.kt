/*
 * Shows a member's level number and a segmented progress bar drawn by MissionProgressView, above a
 * description with the word for today enlarged. Assigning data sets the segment count before the
 * filled count. MissionProgressView rebuilds only when missionCurrent changes, so this order makes
 * the new count take effect.
 */
package com.solrarix.red.wallet.page.level.view

import android.content.Context
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.solrarix.red.wallet.R

class MemberProgressContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    var data: ProgressData? = null
        set(value) {
            field = value
            value?.apply {
                // 最多显示6段，只有1级进度时按6段显示
                findViewById<MissionProgressView>(R.id.missionProgressView).missionMax =
                    if (maxProgress > 6 || maxProgress == 1) 6 else maxProgress
                // Worked cases: maxProgress 10 with value 4 gives 6 segments and 4 filled.
                // maxProgress 4 with value 3 gives 4 segments and 3 filled. maxProgress 1 gives 6
                // segments, filled as 6 when value is non-zero and 0 when it is zero, so a
                // one-step level shows a full or empty bar.
                var filled = this.value
                if (maxProgress == 1) {
                    filled = if (filled == 0) 0 else 6
                }
                findViewById<MissionProgressView>(R.id.missionProgressView).missionCurrent = filled
                findViewById<TextView>(R.id.levelTextView).text = level.toString()
            }
        }

    init {
        LayoutInflater.from(context)
            .inflate(com.qgame.qhongbao.R.layout.view_member_progress_container, this, true)

        findViewById<TextView>(R.id.missionDescView).run {
            val today = context.getString(com.qgame.qhongbao.R.string.mission_today)
            val info = context.getString(com.qgame.qhongbao.R.string.mission_desc, today)
            // Locates the inserted today string so that only that substring is drawn at twice the
            // size.
            val startIndex = info.indexOf(today, 0)
            val result = SpannableString(info)
            result.setSpan(
                RelativeSizeSpan(2f),
                startIndex,
                startIndex + today.length,
                0
            )
            text = result
        }
        data?.apply {
            findViewById<MissionProgressView>(R.id.missionProgressView).missionMax = maxProgress
            findViewById<MissionProgressView>(R.id.missionProgressView).missionCurrent = value
            findViewById<TextView>(R.id.levelTextView).text = level.toString()
        }

    }


    data class ProgressData(
        val level: Int,
        val maxProgress: Int,
        val value: Int
    )

}
