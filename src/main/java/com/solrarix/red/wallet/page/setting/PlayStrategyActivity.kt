/*
 * Shows a list of play instructions. onCreate sets up a vertical RecyclerView with the nested
 * adapter and wires the toolbar back button. It then sends a config request whose success consumer
 * is given this activity. The adapter starts empty and renders one title and content row per item.
 * Tapping a title runs an action built for that row's holder.
 */
package com.solrarix.red.wallet.page.setting

import com.google.android.material.appbar.MaterialToolbar
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.UiUtils.bindClick
import app.core.task.RetrofitClient
import app.setting.ui.ArrowToggleAction
import app.setting.ui.PlayConfigConsumer
import app.core.base.wallet.widget.GridSpacingItemDecoration
import com.solrarix.red.common.bean.PlayItem
import com.solrarix.red.wallet.page.BaseActivity
import com.qgame.qhongbao.R
import java.util.TreeMap

class PlayStrategyActivity: BaseActivity() {

    /**
     * Assigned in onCreate before the request is built; reading it before then throws.
     */
    lateinit var adapter: PlayItemAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.acivity_play_strategy)

        adapter = PlayItemAdapter()
        findViewById<RecyclerView>(R.id.playRecyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.playRecyclerView).adapter = adapter
        findViewById<RecyclerView>(R.id.playRecyclerView).addItemDecoration(GridSpacingItemDecoration(20, 1))

        findViewById<MaterialToolbar>(R.id.materialToolbar).setNavigationOnClickListener { onBackPressed() }

        // Request the "how to play" content; the consumer fills the adapter
        val params = TreeMap<String, Any>()
        // TreeMap keeps the keys sorted, so they iterate as file_version, type_name, version_code
        // whatever the insertion order.
        params["version_code"] = 5
        params["type_name"] = "HowToPlay"
        params["file_version"] = 1
        val request = RetrofitClient.apiService.getPlayConfig(params)
        request.context = this
        request.successRelay = PlayConfigConsumer(this)
        request.execute()
    }

    class PlayItemAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Starts empty, so the list shows no rows until items are assigned.
         */
        var items :List<PlayItem> = emptyList()

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever creates PlayItemViewHolder.
            val item = holder as PlayItemViewHolder
            val model = items[position]
            item.titleView.text = model.title
            item.contentView.text = model.content
            // Runs on every bind, so a recycled holder gets a fresh action built with itself
            // rather than the row it showed before.
            item.titleView.bindClick(ArrowToggleAction(item))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // attachToRoot is false because the RecyclerView adds the row itself, while parent
            // still supplies the layout params.
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_play_strategy, parent, false)
            return PlayItemViewHolder(itemView)
        }

        class PlayItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

            val titleView :TextView = itemView.findViewById(R.id.titleTextView)
            val contentView :TextView = itemView.findViewById(R.id.contentTextView)
        }
    }
}
