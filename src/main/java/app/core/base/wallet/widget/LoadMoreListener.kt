package app.core.base.wallet.widget

/** Asked for the next page when a LoadMoreRecyclerView reaches its last row. */
interface LoadMoreListener {
    fun onLoadMore()
}
