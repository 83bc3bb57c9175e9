package app.home.callbacks

/**
 * Receives the tapped row's item; HomeListAdapter uses it for every clickable row type.
 */
interface ClickListener<T> {
    fun onClick(item: T)
}
