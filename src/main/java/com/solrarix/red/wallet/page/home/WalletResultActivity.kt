/*
 * Shows the result of opening a red packet: the cash received, a summary of the packet, its type
 * label and a list taken from the reply. The data can come from two places. A WalletOpen passed in
 * the intent is rendered immediately. A positive packetId also sends an open request, whose reply
 * goes through WalletResultOpenConsumer to WalletOpenHandler. About 1.5 s after creation,
 * SplashAdRunnable runs.
 */
package com.solrarix.red.wallet.page.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.UiUtils.bindClick
import app.util.AppUtils
import app.core.task.RetrofitClient
import app.util.CashFormatter
import app.home.callbacks.OpenRecordAdapter
import app.home.callbacks.SplashAdRunnable
import app.home.callbacks.WalletResultOpenConsumer
import app.home.callbacks.WalletOpenHandler
import com.solrarix.red.common.bean.WalletOpen
import com.solrarix.red.wallet.R
import com.solrarix.red.wallet.page.BaseActivity
import com.solrarix.red.wallet.page.withdraw.WithdrawActivity
import java.math.RoundingMode
import java.util.TreeMap

class WalletResultActivity : BaseActivity() {
    /**
     * Created in onCreate before the intent data is read, so the list inside packetData can be
     * placed into it.
     */
    var walletRecordAdapter: OpenRecordAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTransparentStatusBar()
        setContentView(com.qgame.qhongbao.R.layout.activity_wallet_result)
        walletRecordAdapter = OpenRecordAdapter()
        findViewById<RecyclerView>(R.id.walletRecordRecyclerView).apply {
            layoutManager = LinearLayoutManager(this@WalletResultActivity)
            adapter = walletRecordAdapter
        }
        findViewById<TextView>(R.id.cashNoteTextView).bindClick {
            startActivity(Intent(this, WithdrawActivity::class.java))
        }

        // The back icon and the close button both perform the standard back action.
        findViewById<ImageView>(R.id.backIcon).bindClick {
            onBackPressed()
        }
        findViewById<TextView>(R.id.closeButton).bindClick {
            onBackPressed()
        }
        // packetId is 0 when the extra is absent, which skips the open request below. type
        // defaults to 2 when absent.
        val packetId = intent.getIntExtra("packetId", 0)
        val packetData: WalletOpen? = intent.getParcelableExtra("packetData")
        val typeData = intent.getIntExtra("type", 2)
        // Without packetData this whole block is skipped, and the cash, description and type views
        // keep their contents from the layout.
        packetData?.run {
            // A zero add_cash hides both the amount and its unit rather than showing 0.
            if (add_cash == 0) {
                findViewById<TextView>(R.id.cashTextView).visibility = View.GONE
                findViewById<TextView>(R.id.cashTextViewUnit).visibility = View.GONE
            } else {
                // The amount is divided by 100 first, so 1234 becomes 12.34, and is then formatted
                // with FLOOR rounding.
                findViewById<TextView>(R.id.cashTextView).text = AppUtils.formatNumber(
                    AppUtils.newNumberFormat("nf", 2, 2),
                    RoundingMode.FLOOR,
                    false,
                    add_cash.toDouble() / 100
                )
            }

            // When use_second is 0, only the count and the total formatted by AppUtils are shown.
            // Any other value formats the total with CashFormatter, then appends a comma,
            // CashFormatter.formatDuration(use_second) and a fixed suffix.
            findViewById<TextView>(R.id.walletDes).text = if (use_second == 0) {
                getString(
                    com.qgame.qhongbao.R.string.packet_open_cash_with_count,
                    red_packet_num, AppUtils.formatNumber(
                        AppUtils.newNumberFormat("nf", 2, 2),
                        RoundingMode.FLOOR,
                        false,
                        red_packet_money.toDouble() / 100
                    )
                )
            } else {
                AppUtils.concatStrings(
                    AppUtils.newBuilder(
                        AppUtils.concatStrings(
                            getString(
                                com.qgame.qhongbao.R.string.packet_open_cash_with_count,
                                red_packet_num,
                                CashFormatter.formatCash(red_packet_money, 2)
                            ),
                            ","
                        )
                    )
                        .append(CashFormatter.formatDuration(use_second))
                        .toString(), "被抢完"
                )

            }

            // A non-null list replaces the adapter's items and redraws the whole list. A null list
            // leaves the adapter empty, as it was created.
            if (list != null) {
                walletRecordAdapter?.items = list!!
                walletRecordAdapter?.notifyDataSetChanged()
            }

            findViewById<TextView>(R.id.redWalletTypeNameView).text =
                when (typeData) {
                    1 -> "手气红包"
                    2 -> "幸运红包"
                    else -> ""
                }
        }

        // Only a positive id sends the open request. launchActivity puts no packetId into the
        // intent, so pages it opens show packetData alone.
        if (packetId > 0) {
            // The handler receives this activity and the type read above. It is wrapped in
            // WalletResultOpenConsumer as the success relay, and no error relay is set.
            val resultHandler = WalletOpenHandler(this, typeData)
            val params = TreeMap<String, Any>()
            params["version_code"] = 5
            params["red_packet_id"] = packetId
            RetrofitClient.apiService.openGame(params)
                .apply {
                    context = this@WalletResultActivity
                    successRelay = WalletResultOpenConsumer(resultHandler)
                }.execute()
        }

        // SplashAdRunnable is queued through the back icon to run 1500 ms later, regardless of
        // whether the open request has answered.
        findViewById<ImageView>(R.id.backIcon).postDelayed(SplashAdRunnable(this), 1500)

    }

    companion object {
        /** Opens the result page for a packet already opened: its reply and content type. */
        fun launchActivity(context: Context, type: Int, open: WalletOpen) {
            context.startActivity(Intent(context, WalletResultActivity::class.java).putExtra("packetData", open).putExtra("type", type))
        }
    }
}
