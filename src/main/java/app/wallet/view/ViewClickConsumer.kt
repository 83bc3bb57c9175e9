/*
 * Adapts an RxJava Consumer to a view action: every emitted item, whatever its value, runs the
 * action on the stored view.
 */
package app.wallet.view

import android.view.View
import io.reactivex.rxjava3.functions.Consumer

class ViewClickConsumer<T : Any>(private val view: View, private val action: (View) -> Unit) : Consumer<T> {
    override fun accept(t: T) = action(view)
}
