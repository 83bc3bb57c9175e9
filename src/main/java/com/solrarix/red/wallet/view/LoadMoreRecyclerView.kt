package com.solrarix.red.wallet.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.base.wallet.widget.LoadMoreListener

/**
 * A list that asks its [LoadMoreListener] for the next page once the last row shows. It asks once
 * per page: the owner clears [setLoading] when the page has arrived, and [setComplete] stops it for
 * good.
 */
class LoadMoreRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    private var loadMoreListener: LoadMoreListener? = null
    private var loading = false
    private var complete = false

    init {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val manager = layoutManager as? LinearLayoutManager ?: return
                val count = adapter?.itemCount ?: 0
                if (loading || complete || count == 0) return
                if (manager.findLastVisibleItemPosition() >= count - 1) {
                    loading = true
                    loadMoreListener?.onLoadMore()
                }
            }
        })
    }

    fun setLoadMoreListener(listener: LoadMoreListener?) {
        loadMoreListener = listener
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun setComplete(complete: Boolean) {
        this.complete = complete
    }
}
