/*
 * Shows a cancellable dialog for a red packet that has not been claimed. Everything is bound once
 * in the constructor: the close button and the description view get click actions that receive
 * this dialog, and the subtitle and cash amount are filled from the packet's content type and
 * money fields. onStart only clears the window background.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.widget.ImageButton
import android.widget.TextView
import app.util.UiUtils.bindClick
import com.solrarix.red.common.bean.HeartBeatItem
import com.solrarix.red.wallet.R.id
import com.qgame.qhongbao.R
import java.math.RoundingMode
import app.util.AppUtils

/**
 * 未领钱包
 * 1.就是弹窗展示礼物信息
 */
class RedWalletUngetDialog(context: Context,
                           data: HeartBeatItem,
                           themeResId: Int = R.style.MyDialog) : Dialog(context, themeResId) {

    init {
        setCancelable(true)
        setContentView(R.layout.dialog_red_wallet_unget)

        val closeButton = findViewById<ImageButton>(id.closeButton)
        closeButton.bindClick(ResultDismissAction(this))

        val descView = findViewById<TextView>(id.redWalletDescView)
        descView.bindClick(ResultPageOpenAction(this, context, data))

        val subtitleView = findViewById<TextView>(id.redWalletSubtitleView)
        val contentType = data.content_type
        // Content type 1 and content type 2 each map to a fixed label; any other value leaves the
        // subtitle empty.
        val typeName = when (contentType) {
            1 -> "手气红包"
            2 -> "幸运红包"
            else -> ""
        }
        subtitleView.text = typeName

        val cashAmountView = findViewById<TextView>(id.walletCashAmountView)
        val money = data.red_packet_money
        // When red_packet_money is null, the let block is skipped and the amount view is given
        // null text, so it shows nothing. Otherwise the value is a count of cents: 1234 becomes
        // 12.34 before it is formatted with RoundingMode.FLOOR.
        val cashText = money?.let {
            //解析到分，1代表1分
            AppUtils.formatNumber(
                    AppUtils.newNumberFormat("nf", 2, 2), RoundingMode.FLOOR, false,
                    it.toInt() * 1.0 / 100.0
            )
        }
        cashAmountView.text = cashText
    }


    override fun onStart() {
        super.onStart()

        // The window background is set to transparent here, after the dialog starts, so only the
        // layout's own background is drawn.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }
}
