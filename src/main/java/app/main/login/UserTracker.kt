package app.main.login

import android.app.Application
import app.main.config.ConfigManager
import com.solrarix.red.common.bean.AppConfig

/**
 * The logged-in user of this process (guest login or the stored login) and the app config it runs with.
 */
class UserTracker private constructor() {
    var userId: String? = null
        private set

    val appConfig: AppConfig?
        get() = ConfigManager.getInstance().baseConfig

    fun login(application: Application, userId: String) {
        this.userId = userId
    }

    companion object {
        private val INSTANCE = UserTracker()

        @JvmStatic
        fun getInstance(): UserTracker = INSTANCE
    }
}
