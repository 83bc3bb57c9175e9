/*
 * Displays the user's cash balance in yuan, refreshed on each ProfileStore profile update, and
 * opens the cash list screen when tapped.
 */
package com.solrarix.red.wallet.page.home.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import app.core.ProfileStore
import app.util.UiUtils.bindClick
import app.util.AppUtils
import com.solrarix.red.common.bean.Profile
import com.solrarix.red.wallet.R
import java.math.RoundingMode

class HomeMoneyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = HORIZONTAL
        LayoutInflater.from(context)
            .inflate(com.qgame.qhongbao.R.layout.view_button_home_money, this, true)
        ProfileStore.observeProfile(context as AppCompatActivity, Observer<Profile> { profile ->
            val moneyValueView = findViewById<AppCompatTextView>(R.id.moneyTextView)
            // cash is held in hundredths of a yuan: 1234 becomes 12.34 and is shown as "12.34元"
            // after formatting with RoundingMode.FLOOR.
            moneyValueView.text = "${AppUtils.formatNumber(AppUtils.newNumberFormat("nf", 2, 2), RoundingMode.FLOOR, false, profile.cash * 1.0 / 100)}元"
        })
        // Tapping anywhere on this view runs OpenCashListAction, which starts CashListActivity.
        bindClick<HomeMoneyView>(OpenCashListAction(context))
    }

}
