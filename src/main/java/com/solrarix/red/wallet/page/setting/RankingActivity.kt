package com.solrarix.red.wallet.page.setting

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.red.core.common.net.ApiClient
import app.setting.ui.RankAdapter
import com.solrarix.red.common.bean.RankListData
import com.solrarix.red.wallet.page.BaseActivity
import com.qgame.qhongbao.R
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.android.synthetic.main.activity_ranking.*
import java.util.TreeMap

class RankingActivity: BaseActivity() {

    var adapter: RankAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ranking)

        materialToolbar.setNavigationOnClickListener { onBackPressed() }

        adapter = RankAdapter()
        rankingRecyclerView.layoutManager = LinearLayoutManager(this)
        rankingRecyclerView.adapter = adapter

        // TreeMap keeps the parameters sorted by key.
        val params = TreeMap<String, Any>()
        params["version_code"] = 5
        val request = ApiClient.api.getRankList(params)
        request.owner = this
        // adapter is set above and never cleared in this class, so the non-null assertion holds
        // when the result arrives.
        request.successRelay = Consumer { data: RankListData ->
            adapter!!.rankItems = data.rank_list
        }
        request.execute()
    }
}
