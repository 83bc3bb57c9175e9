/*
 * Single-method callback that receives the clicked item; contravariant in T.
 */
package app.home.callbacks

fun interface ClickListener<in T> {
    fun onClick(item: T)
}
