package app.main.config

import com.solrarix.red.common.bean.AppConfig

/**
 * Holds the base app config that MainApplication loads at start (file name, ad gating, online ad time).
 */
class ConfigManager private constructor() {
    var baseConfig: AppConfig = AppConfig()

    companion object {
        private val INSTANCE = ConfigManager()

        @JvmStatic
        fun getInstance(): ConfigManager = INSTANCE
    }
}
