/*
 * Holds a main-thread executor and a background pool, plus the task and callback types that
 * TaskRunnable connects.
 */
package app.util.thread;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@SuppressWarnings({"all"})
public class TaskExecutor {
    // 主线程池
    public static final Executor MAIN_EXECUTOR = new MainThreadExecutor();

    //后台线程池
    public static final int MAX_POOL_SIZE = Runtime.getRuntime().availableProcessors() * 2;
    // With 8 CPUs this gives 7 core threads and 16 maximum.
    public static final int CORE_POOL_SIZE = Runtime.getRuntime().availableProcessors() - 1;
    // The deque has no bound, so tasks queue up instead of starting threads beyond the core count,
    // and MAX_POOL_SIZE is not reached.
    public static final Executor BACKGROUND_EXECUTOR = new ThreadPoolExecutor(
            CORE_POOL_SIZE,       // Initial pool size
            MAX_POOL_SIZE,       // Max pool size
            0L,
            TimeUnit.MILLISECONDS,
            new LinkedBlockingDeque<>(),
            new NamedThreadFactory("background"));

    /**
     * 异步任务执行器
     */
    public interface Preparer<T> {
        T prepare() throws Exception;
    }

    /**
     * 异步任务执行回调
     */
    public interface TaskCallback<T> {
        void onAction(T result);

        void onError(Throwable throwable);
    }

    public static class TaskHolder<T> {
        public Preparer<T> task;
    }
}
