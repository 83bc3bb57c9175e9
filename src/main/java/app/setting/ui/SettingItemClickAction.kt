/*
 * Click handler for a settings row; it runs the row's onClick if one is set.
 */
package app.setting.ui

class SettingItemClickAction(private val data: SettingItemData) : (SettingArrowItemView) -> Unit {
    override fun invoke(v: SettingArrowItemView) {
        data.onClick?.invoke()
    }
}
