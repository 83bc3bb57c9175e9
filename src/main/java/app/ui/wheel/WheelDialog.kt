/*
 * Shows the lucky wheel, drawing the prize slots and the spin counter from a WheelConfig, and
 * fetches that config when none is passed in. A start tap goes through StartButtonClickAction to
 * submitSpin. Its response reaches WheelRewardConsumer or WheelErrorConsumer, and
 * WheelRotationListener redraws the dialog when the wheel stops. The helpers read and write config
 * and remainTimes.
 */
package app.ui.wheel

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.core.task.RetrofitClient
import com.solrarix.red.common.ad.AdManager
import com.solrarix.red.common.bean.WheelConfig
import com.solrarix.red.wallet.R.id
import com.solrarix.red.wallet.page.wheel.TurntableView
import com.qgame.qhongbao.R
import app.util.UiUtils.bindClick
import java.util.TreeMap

class WheelDialog(context: Context, var config: WheelConfig? = null, themeResId: Int = R.style.MyDialog) : Dialog(context, themeResId) {
    /**
     * Spins left. At zero the start handler shows a toast instead of spinning.
     */
    var remainTimes = 0
    init {
        remainTimes = config?.remain_times ?: 0
        setCancelable(true)
        setContentView(R.layout.dialog_wheel)
        // With a null config this draws nothing yet; WheelConfigConsumer calls it again once the
        // fetch succeeds.
        updateViews()
        findViewById<LinearLayout>(id.startButton).bindClick(StartButtonClickAction(this, context))
        findViewById<ImageButton>(id.closeButton).bindClick(CloseButtonClickAction(this))
        if (config == null) {
            val params = TreeMap<String, Any>()
            params["version_code"] = 5
            val request = RetrofitClient.apiService.getWheelConfig(params)
            request.successRelay = WheelConfigConsumer(this)
            request.execute()
        }
    }

    fun updateViews() {
        val config = config
        if (config != null) {
            findViewById<TurntableView>(id.rotatePan).setWheelDatas(config.list)
            findViewById<TextView>(id.startTextView).text = "免费抽奖 x" + remainTimes
            findViewById<ImageView>(id.watchAdIconView).visibility =
                    if (config.total_times - remainTimes >= config.free_times) View.VISIBLE else View.GONE
        }
    }

    fun submitSpin() {
        val params = TreeMap<String, Any>()
        params["version_code"] = 5
        val request = RetrofitClient.apiService.submitWheel(params)
        request.successRelay = WheelRewardConsumer(this)
        request.errorRelay = WheelErrorConsumer(this)
        request.execute()
    }

    override fun onStart() {
        super.onStart()
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        AdManager.showContainAd(findViewById<FrameLayout>(id.adContainer), "RouletteCardAD")
    }
}
