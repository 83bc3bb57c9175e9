/*
 * Holds one global switch that MediaPlayerManager checks before logging pause and resume.
 */
package app.util

object DebugFlags {

    /**
     * Starts false, so that logging stays off unless code sets this field.
     */
    @JvmField
    var debugEnabled = false
}
