package app.setting.ui

/**
 * Click handler for a setting row; does nothing when onClick is null.
 */
class SettingItemClickAction(private val data: SettingItemData) : (SettingItemView2) -> Unit {
    override fun invoke(v: SettingItemView2) {
        data.onClick?.invoke()
    }
}
