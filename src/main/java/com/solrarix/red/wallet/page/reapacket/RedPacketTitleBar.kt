/*
 * Title bar view that fills itself from a layout resource at construction.
 */
package com.solrarix.red.wallet.page.reapacket

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.qgame.qhongbao.R

class RedPacketTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0): RelativeLayout(context, attrs, defStyleAttr) {

    init {
        // Passing true attaches the inflated views directly under this layout.
        LayoutInflater.from(context).inflate(R.layout.layout_red_packet_titlebar, this, true)
    }
}
