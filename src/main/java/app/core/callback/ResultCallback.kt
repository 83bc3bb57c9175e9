package app.core.callback

/** Outcome of the upgrade check: an update found or none ([onSuccess]), or a failed check. */
interface ResultCallback {
    fun onFail(code: Int, message: String?, data: Any?)

    fun onSuccess(success: Boolean, result: ResultData?)
}
