package app.util

import android.content.Context
import android.content.SharedPreferences
import app.core.AppContext
import com.google.gson.Gson
import com.solrarix.red.common.bean.LoginData

/**
 * The one preferences file of the app: settings ("video_switch", "key_policy_showed",
 * "key_online_time") and the login data, stored as JSON under "token" by LoginSuccessHandler.
 */
class SharedPreferencesUtil private constructor() {

    val prefs: SharedPreferences
        get() = AppContext.application.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    /**
     * The stored login (token and user_id), or null before the first login.
     */
    val loginData: LoginData?
        get() = prefs.getString("token", null)?.let { Gson().fromJson(it, LoginData::class.java) }

    companion object {
        const val NAME = "red_wallet"

        private val INSTANCE = SharedPreferencesUtil()

        @JvmStatic
        fun get() = INSTANCE
    }
}
