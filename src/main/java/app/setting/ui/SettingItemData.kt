/*
 * Display and click data for one SettingItemView settings row.
 */
package app.setting.ui

data class SettingItemData(
    val iconRes: Int, // 资源id
    val title: String,
    val subtitle: String = "",
    val showDivide: Boolean = true,
    val onClick: (()->Unit)? = null
)
