package app.util3

object DebugFlags {

    @JvmField
    var debugEnabled = false

    fun getDebugEnabled() = debugEnabled

    fun setDebugEnabled(enabled: Boolean) {
        debugEnabled = enabled
    }
}
