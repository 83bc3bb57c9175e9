/*
 * Sends a settings-page tap analytics event whose extend info carries way=sound.
 */
package app.setting.ui

import app.track.Tracker

internal object SettingsClickTracker : () -> Unit {
    override fun invoke() {
        val extendInfo = hashMapOf<String, Any>("way" to "sound")
        val event = Tracker.ActionEvent()
        event.eventName = "pu_settings_button_click"
        event.platform = "android"
        event.pageName = "SettingsPage"
        event.module = "SettingsPage"
        event.actionName = "tap"
        // The values are merged into any extendInfo map the new event already has; otherwise this
        // map is set.
        val currentInfo = event.extendInfo
        if (currentInfo != null) {
            currentInfo.putAll(extendInfo)
        } else {
            event.extendInfo = extendInfo
        }
        event.send()
    }
}
