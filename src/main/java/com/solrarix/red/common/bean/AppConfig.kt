package com.solrarix.red.common.bean

/**
 * 用途:    应用配置 (广告位规则, 视频关闭时间, 在线开屏间隔); fields are read from Java as fields.
 */
class AppConfig {
    /**
     * The file MainApplication loads the config from: app files first, then assets.
     */
    @JvmField
    var fileName: String = "app_config.json"

    @JvmField
    var video_close_time: Int = 0

    @JvmField
    var online_splash_show: Int = 0

    @JvmField
    var adList: List<AppItemConfig>? = null

    /**
     * One ad position: matched by code, shown when enabled and past first_show, show_inteval and
     * user_level_show.
     */
    class AppItemConfig {
        @JvmField
        var code: String? = null

        @JvmField
        var enable: Boolean = false

        @JvmField
        var first_show: Long = 0

        @JvmField
        var show_inteval: Long = 0

        @JvmField
        var user_level_show: Int = 0
    }
}
