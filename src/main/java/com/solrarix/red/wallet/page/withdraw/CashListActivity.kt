/*
 * Shows a paged list of cash log entries. onCreate sets up a load-more list backed by a
 * CashLogAdapter and fetches page 1. Each load-more event raises page and fetches again. Each
 * response is added to cashLogs, the list the adapter shows, and page 1 replaces what was there. A
 * null or empty page marks the list complete, so no further loads are asked for.
 */
package com.solrarix.red.wallet.page.withdraw

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.solrarix.red.common.bean.CashLogItem
import com.solrarix.red.common.bean.CashLogListData
import com.solrarix.red.wallet.R
import com.solrarix.red.wallet.page.BaseActivity
import com.solrarix.red.wallet.view.LoadMoreRecyclerView
import app.core.task.RetrofitClient
import wallet.withdraw.ui.CashLogAdapter
import app.core.base.wallet.widget.LoadMoreListener
import io.reactivex.rxjava3.functions.Consumer
import java.util.TreeMap

class CashListActivity : BaseActivity() {
    private var adapter: CashLogAdapter? = null
    /**
     * Page number sent with each request. It starts at 1 and only grows, raised by the load-more
     * listener before each follow-up fetch.
     */
    private var page = 1
    /**
     * The same list object is handed to the adapter as its items, so appending here and calling
     * notifyDataSetChanged is what updates the screen.
     */
    private var cashLogs = mutableListOf<CashLogItem>()

    private fun loadCashLogs() {
        val params = TreeMap<String, Any>()
        params["version_code"] = 5
        params["page"] = page
        val call = RetrofitClient.apiService.getCashLog(params)
        call.context = this
        call.successRelay = object : Consumer<Any> {
            override fun accept(o: Any) {
                val cashLogListData: CashLogListData = o as CashLogListData
                var loadMoreEnd = true
                if (cashLogListData.list != null) {
                    if (cashLogListData.list!!.isNotEmpty()) {
                        loadMoreEnd = false
                        // Only page 1 clears, so the first load replaces the list and later pages
                        // append. For example, 20 entries plus a page 2 of 10 gives 30.
                        if (page == 1) {
                            cashLogs.clear()
                        }
                        cashLogs.addAll(cashLogListData.list!!.filterNotNull())
                        adapter?.apply {
                            items = cashLogs
                            notifyDataSetChanged()
                        }
                        // The loading flag is reset only when entries arrived, which lets the view
                        // ask for the next page again.
                        findViewById<LoadMoreRecyclerView>(R.id.cashRecyclerView)
                            .setLoading(false)
                    }
                }
                // A null or empty list leaves loadMoreEnd true, and setComplete(true) tells the
                // view no more pages exist.
                if (loadMoreEnd) {
                    findViewById<LoadMoreRecyclerView>(R.id.cashRecyclerView)
                        .setComplete(true)
                }
            }
        }

        call.execute()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.qgame.qhongbao.R.layout.activity_cash_list)

        val topAppBar: MaterialToolbar = findViewById(R.id.materialToolbar)
        topAppBar.setNavigationOnClickListener {
            onBackPressed()
        }

        adapter = CashLogAdapter()

        findViewById<RecyclerView>(R.id.cashRecyclerView).apply {
            layoutManager = LinearLayoutManager(this@CashListActivity)
            adapter = this@CashListActivity.adapter
            (this as LoadMoreRecyclerView).setLoadMoreListener(object : LoadMoreListener {
                override fun onLoadMore() {
                    // The page is raised before the fetch so the request asks for the next page,
                    // not the one already shown.
                    page += 1
                    loadCashLogs()
                }
            })
        }

        loadCashLogs()
    }


}
