package app.invite.exchange

import lib.task.callback.TaskCallback
import lib.task.callback.TaskError

/**
 * Callback that ignores progress, errors, results and cancellation alike.
 */
class NoOpCallback : TaskCallback {

    override fun onProgress(progress: Int) = Unit

    override fun onError(error: TaskError?) = Unit

    override fun onSuccess(result: Any?) = Unit

    override fun onCancel() = Unit
}
