/*
 * Shows the withdrawal history. onCreate sets up a list backed by WithdrawRecordAdapter and makes
 * the toolbar icon act as back. It then sends one history request, with no page parameter. The
 * response goes to WithdrawRecordsConsumer, which is given this activity.
 */
package com.solrarix.red.wallet.page.withdraw

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.solrarix.red.wallet.R
import com.solrarix.red.wallet.page.BaseActivity
import app.core.task.RetrofitClient
import app.core.base.wallet.page.withdraw.WithdrawRecordAdapter
import wallet.withdraw.ui.WithdrawRecordsConsumer
import java.util.TreeMap

class WithdrawRecordActivity : BaseActivity() {

    /**
     * Public and created with the activity, so code holding the activity, such as the consumer
     * built below, can reach it.
     */
    val adapter = WithdrawRecordAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.qgame.qhongbao.R.layout.activity_withdraw_record)

        findViewById<RecyclerView>(R.id.withdrawRecordRecyclerView).apply {
            layoutManager = LinearLayoutManager(this@WithdrawRecordActivity)
            adapter = this@WithdrawRecordActivity.adapter
        }

        findViewById<MaterialToolbar>(R.id.materialToolbar).apply {
            setNavigationOnClickListener {
                onBackPressed()
            }
        }

        val params = TreeMap<String, Any>()
        params["version_code"] = 5
        // A single request per onCreate with no paging, unlike the cash log screen, so the list
        // holds whatever one response returns.
        val call = RetrofitClient.apiService.getWithdrawHistory(params)
        call.context = this
        call.successRelay = WithdrawRecordsConsumer(this)

        call.execute()

    }
}
