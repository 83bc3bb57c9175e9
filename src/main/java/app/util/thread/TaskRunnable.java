/*
 * Runs a holder's task on the current thread and delivers the outcome on the main thread: the
 * result to onAction, or any Throwable to onError.
 */
package app.util.thread;

public class TaskRunnable implements Runnable {
    public final TaskExecutor.TaskHolder holder;
    public final TaskExecutor.TaskCallback callback;

    public TaskRunnable(TaskExecutor.TaskHolder holder, TaskExecutor.TaskCallback callback) {
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // A null task also throws here and so reaches onError.
            final Object result = holder.task.prepare();
            TaskExecutor.MAIN_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    callback.onAction(result);
                }
            });
        } catch (final Throwable e) {
            e.printStackTrace();
            TaskExecutor.MAIN_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    callback.onError(e);
                }
            });
        }
    }
}
