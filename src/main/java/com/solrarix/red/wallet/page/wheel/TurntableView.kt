/*
 * Draws a wheel of equal sectors, one per item, starting at 12 o'clock in two alternating colours
 * and turned by wheelAngle, under a fixed triangular pointer at the top. startRotate animates
 * wheelAngle with a decelerating ValueAnimator, from the current angle reduced modulo 360 to an
 * end angle that puts the middle of the stop sector under the pointer after several turns,
 * redrawing on each frame. At the end the listener gets the stopped item's id, or the stop index
 * itself when that index is out of range. With no items, startRotate and onDraw both do nothing,
 * so setWheelDatas has to come first.
 */
package com.solrarix.red.wallet.page.wheel

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.solrarix.red.common.bean.WheelConfigItem

/**
 * The lucky wheel: one sector per reward with its title, a pointer at the top. [startRotate]
 * turns the wheel several rounds and stops with the sector of [setStopPosition] under the pointer,
 * then tells the rotation listener.
 */
class TurntableView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * Sectors take these by index % 2; with an odd count, such as 5, the last sector (index 4)
     * shares its colour with the first.
     */
    private val sectorColors = intArrayOf(Color.rgb(0xFF, 0xD3, 0x6B), Color.rgb(0xFF, 0xF1, 0xE0))
    private val sectorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(0xE8, 0x46, 0x3A)
        textAlign = Paint.Align.CENTER
        textSize = 12 * resources.displayMetrics.scaledDensity
    }
    private val pointerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0xE8, 0x46, 0x3A) }
    private val bounds = RectF()

    private var items: List<WheelConfigItem> = emptyList()
    /**
     * Index into items; nothing checks its range when it is set.
     */
    private var stopPosition = 0
    private var wheelAngle = 0f
    private var rotationListener: OnRotationListener? = null

    fun setWheelDatas(list: List<WheelConfigItem>) {
        items = list
        invalidate()
    }

    fun setStopPosition(position: Int) {
        stopPosition = position
    }

    fun setOnRotationListener(listener: OnRotationListener?) {
        rotationListener = listener
    }

    fun startRotate() {
        if (items.isEmpty()) return
        val sweep = 360f / items.size
        // Starting from the remainder keeps the wheel at the same visual position while the angle
        // stops growing from spin to spin.
        val start = wheelAngle % 360f
        // The centre of sector i sits at (i + 0.5) × sweep clockwise from the top, so turning by
        // the end angle brings it back to the top. With 6 items (sweep 60) and stop 2: end = 1800
        // − 150 = 1650, and 150 + 1650 = 1800, five full turns.
        val end = 360f * ROUNDS - (stopPosition + 0.5f) * sweep
        ValueAnimator.ofFloat(start, end).apply {
            duration = ROTATE_MILLIS
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                wheelAngle = it.animatedValue as Float
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // getOrNull keeps an out-of-range stop index from throwing; the index is
                    // passed on as the id instead.
                    rotationListener?.onRotationEnd(items.getOrNull(stopPosition)?.id ?: stopPosition)
                }
            })
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (items.isEmpty()) return
        // The wheel fits the shorter side and is centred in the view.
        val size = minOf(width, height).toFloat()
        val cx = width / 2f
        val cy = height / 2f
        bounds.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2)
        val sweep = 360f / items.size
        canvas.save()
        canvas.rotate(wheelAngle, cx, cy)
        items.forEachIndexed { index, item ->
            sectorPaint.color = sectorColors[index % sectorColors.size]
            // drawArc measures angles clockwise from 3 o'clock, so −90 starts the first sector at
            // 12 o'clock.
            val startAngle = -90f + index * sweep
            canvas.drawArc(bounds, startAngle, sweep, true, sectorPaint)
            canvas.save()
            // Turning to the sector's middle plus 90° makes the text run across the radius; it is
            // drawn 0.32 × size above the centre, which is 64% of the way to the rim.
            canvas.rotate(startAngle + sweep / 2 + 90f, cx, cy)
            canvas.drawText(item.reward_title, cx, cy - size * 0.32f, textPaint)
            canvas.restore()
        }
        // Restoring before the pointer is drawn keeps the pointer fixed while the wheel turns.
        canvas.restore()
        val pointer = Path().apply {
            // The tip points down, 12% of the size below the top edge, and the base on the edge is
            // 8% of the size wide.
            moveTo(cx, bounds.top + size * 0.12f)
            lineTo(cx - size * 0.04f, bounds.top)
            lineTo(cx + size * 0.04f, bounds.top)
            close()
        }
        canvas.drawPath(pointer, pointerPaint)
    }

    interface OnRotationListener {
        fun onRotationEnd(id: Int)
    }

    private companion object {
        const val ROUNDS = 5
        const val ROTATE_MILLIS = 3000L
    }
}
