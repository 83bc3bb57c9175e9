/*
 * Shows a ranking list. onCreate installs an empty adapter on a vertical RecyclerView, then
 * requests the rank list with a fixed version_code. On success it hands the returned list to the
 * adapter and redraws it.
 */
package com.solrarix.red.wallet.page.setting

import com.google.android.material.appbar.MaterialToolbar
import androidx.recyclerview.widget.RecyclerView
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.task.RetrofitClient
import app.setting.ui.RankAdapter
import com.solrarix.red.common.bean.RankListData
import com.solrarix.red.wallet.page.BaseActivity
import com.qgame.qhongbao.R
import io.reactivex.rxjava3.functions.Consumer
import java.util.TreeMap

class RankingActivity: BaseActivity() {

    /**
     * Nullable only until onCreate assigns it.
     */
    internal var adapter: RankAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ranking)

        findViewById<MaterialToolbar>(R.id.materialToolbar).setNavigationOnClickListener { onBackPressed() }

        adapter = RankAdapter()
        findViewById<RecyclerView>(R.id.rankingRecyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rankingRecyclerView).adapter = adapter

        val params = TreeMap<String, Any>()
        params["version_code"] = 5
        val request = RetrofitClient.apiService.getRankList(params)
        request.context = this
        // adapter was assigned above, before execute(), so the !! calls here find it non-null.
        request.successRelay = Consumer { data: RankListData ->
            adapter!!.rankItems = data.rank_list
            // A whole-list refresh, since the entire item list was just replaced.
            adapter!!.notifyDataSetChanged()
        }
        request.execute()
    }
}
