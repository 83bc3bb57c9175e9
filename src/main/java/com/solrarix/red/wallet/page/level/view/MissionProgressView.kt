/*
 * Draws a horizontal row of image segments. The first missionCurrent segments are green and the
 * rest grey, with separate left, middle and right end pieces. Setting missionCurrent rebuilds the
 * row, but missionMax does not, so the count must be set first. A global layout listener fits each
 * segment's width to the view's width, capped at 30dp, and rebuilds when that width changes.
 */
package com.solrarix.red.wallet.page.level.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import app.util.UiUtils.dpToPx
import com.qgame.qhongbao.R

class MissionProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    var missionMax: Int = 0
    var missionCurrent: Int = 0
        set(value) {
            field = value
            updateSegments()
        }

    /**
     * Starts at 30dp before any layout has happened; the layout listener may later shrink it.
     */
    var eachSegmentWidth: Int = 30f.dpToPx().toInt()

    init {
        orientation = HORIZONTAL
        updateSegments()
        viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {

            // The segments are rebuilt when their fitted width changes. For example, 120px across
            // 6 segments gives 20px, capped at 30dp.
            override fun onGlobalLayout() {
                // This guard prevents division by zero while no segment count has been set.
                if (missionMax > 0) {
                    val width = this@MissionProgressView.width / missionMax
                    val fitted = if (width > 30f.dpToPx().toInt()) 30f.dpToPx().toInt() else width
                    // A rebuild adds views and causes another layout pass, so rebuilding only on a
                    // changed width stops the listener from rebuilding again and again.
                    if (fitted != eachSegmentWidth) {
                        eachSegmentWidth = fitted
                        updateSegments()
                    }
                }
            }
        })
    }

    fun updateSegments() {
        // The row is cleared and recreated on each call; a missionMax of 0 or less leaves it
        // empty.
        removeAllViews()
        for (index in 0..missionMax - 1) {
            val params =
                LayoutParams(eachSegmentWidth, 20f.dpToPx().toInt())
            val image = ImageView(context)
            image.scaleType = ImageView.ScaleType.FIT_XY
            // Index 0 is checked first, so a single-segment row uses the left piece.
            if (index == 0) {
                // A segment is green when its index is below missionCurrent; for example, 3 of 6
                // colours indices 0, 1 and 2.
                if (missionCurrent > index) {
                    image.setImageResource(R.mipmap.icon_left_green)
                } else {
                    image.setImageResource(R.mipmap.icon_left_grey)
                }
            } else if (index == missionMax - 1) {
                if (missionCurrent > index) {
                    image.setImageResource(R.mipmap.icon_right_green)
                } else {
                    image.setImageResource(R.mipmap.icon_right_grey)
                }
            } else {
                if (missionCurrent > index) {
                    image.setImageResource(R.mipmap.icon_middle_green)
                } else {
                    image.setImageResource(R.mipmap.icon_middle_grey)
                }
            }
            image.layoutParams = params
            addView(image)
        }
    }


}
