package app.main.config

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.solrarix.red.common.bean.AppConfig
import java.io.InputStream
import java.io.InputStreamReader

/**
 * Reads an AppConfig from JSON. A stream that does not parse gives back [fallback].
 */
class ConfigLoader private constructor() {

    fun load(stream: InputStream, fallback: AppConfig): AppConfig {
        return try {
            Gson().fromJson(InputStreamReader(stream, Charsets.UTF_8), AppConfig::class.java) ?: fallback
        } catch (e: JsonParseException) {
            fallback
        }
    }

    companion object {
        private val INSTANCE = ConfigLoader()

        @JvmStatic
        fun getInstance(): ConfigLoader = INSTANCE
    }
}
