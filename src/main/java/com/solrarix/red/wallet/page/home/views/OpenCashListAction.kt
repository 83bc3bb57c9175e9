/*
 * Click handler typed as a function of HomeMoneyView that ignores the view and starts
 * CashListActivity from the constructor's context.
 */
package com.solrarix.red.wallet.page.home.views

import android.content.Context
import android.content.Intent
import com.solrarix.red.wallet.page.withdraw.CashListActivity

class OpenCashListAction constructor(private val context: Context) :
    (HomeMoneyView) -> Unit {
    override fun invoke(view: HomeMoneyView) {
        context.startActivity(Intent(context, CashListActivity::class.java))
    }

}
