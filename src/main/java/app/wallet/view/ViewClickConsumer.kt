package app.wallet.view

import android.view.View
import h.a.o.e_2

/**
 * Ignores the emitted value and runs the action on the bound view on every emission.
 */
class ViewClickConsumer<T : Any>(private val view: View, private val action: (View) -> Unit) : e_2<T> {
    override fun accept(t: T) = action(view)
}
