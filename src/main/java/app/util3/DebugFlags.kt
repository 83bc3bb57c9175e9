package app.util3

object DebugFlags {

    @JvmField
    var debugEnabled = false
}
