/*
 * No-op ActionListener base; subclasses override onAction or validateSource as needed.
 */
package app.ui.dialog

open class DefaultActionListener : ActionListener {

    override fun onAction() {
    }

    open fun validateSource(source: String) {
    }
}
