/*
 * A Fragment base that calls an overridable cleanup hook each time its view is destroyed; the
 * default hook does nothing.
 */
package app.wallet.splash

import androidx.fragment.app.Fragment

open class CleanupFragment() : Fragment() {

    override fun onDestroyView() {
        super.onDestroyView()

        cleanup()
    }

    open fun cleanup() {
    }
}
