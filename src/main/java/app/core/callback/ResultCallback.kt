package app.core.callback

/**
 * The outcome of an update check: [onSuccess] with whether a new version exists and its data, or
 * [onFail] with the error.
 */
interface ResultCallback {
    fun onFail(code: Int, message: String?, data: Any?)

    fun onSuccess(success: Boolean, result: ResultData?)
}
