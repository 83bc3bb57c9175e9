package com.solrarix.red.wallet.page.reapacket

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import java.util.Random

/**
 * The packet rain: the coins of [setCoinNumbers] fall one by one from random places at the top;
 * a tap on a falling packet catches it ([CoinRainAddListener.onCoinAdd] with its value). The rain
 * thread ([rainThread], running app.redpacket.rain.CoinRainRunnable) moves them through [advance]
 * until all have fallen, then [CoinRainAddListener.onRainEnd] runs on the main thread. [destroy]
 * stops the thread.
 */
class RedPacketsLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    var rainThread: Thread? = null

    @Volatile
    var destroy: Boolean = false

    private class Packet(val bounds: RectF, val value: Int, val speed: Float)

    private val packets = ArrayList<Packet>()
    private var coins = IntArray(0)
    private var nextCoin = 0
    private var sinceSpawnMillis = SPAWN_MILLIS
    private var rainEnded = false
    private var listener: CoinRainAddListener? = null
    private val random = Random()
    private val density = resources.displayMetrics.density
    private val packetPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0xE8, 0x46, 0x3A) }
    private val coinPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0xFF, 0xD3, 0x6B) }

    fun setCoinNumbers(values: IntArray) {
        synchronized(packets) {
            coins = values
            nextCoin = 0
            rainEnded = false
        }
    }

    fun setCoinRainAddListener(listener: CoinRainAddListener?) {
        this.listener = listener
    }

    /**
     * One frame of [frameMillis]: moves the packets down, drops those past the bottom and lets the
     * next coin fall. Returns false once every coin has fallen or been caught.
     */
    fun advance(frameMillis: Long): Boolean {
        synchronized(packets) {
            if (rainEnded) return false
            val packetWidth = PACKET_WIDTH_DP * density
            val packetHeight = PACKET_HEIGHT_DP * density
            val iterator = packets.iterator()
            while (iterator.hasNext()) {
                val packet = iterator.next()
                packet.bounds.offset(0f, packet.speed * frameMillis)
                if (packet.bounds.top > height) iterator.remove()
            }
            sinceSpawnMillis += frameMillis
            if (nextCoin < coins.size && sinceSpawnMillis >= SPAWN_MILLIS) {
                sinceSpawnMillis = 0
                val left = random.nextFloat() * (width - packetWidth).coerceAtLeast(0f)
                val speed = (height.coerceAtLeast(1) + packetHeight) / (FALL_MILLIS * (0.8f + random.nextFloat() * 0.4f))
                packets.add(Packet(RectF(left, -packetHeight, left + packetWidth, 0f), coins[nextCoin++], speed))
            }
            if (nextCoin < coins.size || packets.isNotEmpty()) return true
            rainEnded = true
        }
        post { if (!destroy) listener?.onRainEnd() }
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action != MotionEvent.ACTION_DOWN) return true
        val caught = synchronized(packets) {
            packets.lastOrNull { it.bounds.contains(event.x, event.y) }?.also { packets.remove(it) }
        }
        if (caught != null) {
            listener?.onCoinAdd(caught.value)
            invalidate()
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        synchronized(packets) {
            for (packet in packets) {
                val r = packet.bounds
                canvas.drawRoundRect(r, 6 * density, 6 * density, packetPaint)
                canvas.drawCircle(r.centerX(), r.top + r.height() * 0.4f, r.width() * 0.22f, coinPaint)
            }
        }
    }

    override fun onDetachedFromWindow() {
        destroy = true
        super.onDetachedFromWindow()
    }

    interface CoinRainAddListener {
        fun onCoinAdd(coinValue: Int)
        fun onRainEnd()
    }

    private companion object {
        const val PACKET_WIDTH_DP = 48f
        const val PACKET_HEIGHT_DP = 60f
        const val SPAWN_MILLIS = 150L
        const val FALL_MILLIS = 2500f
    }
}
