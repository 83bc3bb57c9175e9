/*
 * Single no-argument callback that dialogs fire when their action happens.
 */
package app.ui.dialog

interface ActionListener {

    fun onAction()
}
