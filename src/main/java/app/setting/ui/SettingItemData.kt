package app.setting.ui

data class SettingItemData(
    val leftIconRes: Int, // 资源id
    val title: String,
    val content: String = "",
    val showDivide: Boolean = true,
    val click: (()->Unit)? = null
)
