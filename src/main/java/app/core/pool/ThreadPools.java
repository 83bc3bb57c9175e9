/*
 * Provides one shared ThreadPoolExecutor, built in the static block, that runs tasks on named
 * normal-priority threads; executeOnTaskThread on the singleton submits work to it.
 */
package app.core.pool;

import app.util.AppUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings({"all"})
public final class ThreadPools {
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    // With 4 CPUs this gives 8 core and 17 maximum threads; with 8 CPUs, 16 core and 33 maximum.
    public static final int CORE_POOL_SIZE = Math.max(CPU_COUNT * 2, 8);
    public static final int MAX_POOL_SIZE = Math.max((CPU_COUNT * 4) + 1, 16);

    // Bounded to 128 tasks; threads beyond the core count start only once this queue is full.
    public static final BlockingQueue<Runnable> POOL_WORK_QUEUE = new LinkedBlockingQueue<>(128);
    public static final ThreadPoolExecutor EXECUTOR;
    public static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // Names run qtt_base_threadpool_1, _2 and so on, from one counter shared by all
            // threads of this factory.
            return new PriorityThread(r,
                    AppUtils.newBuilder("qtt_base_threadpool_")
                            .append(threadCounter.getAndIncrement()).toString());
        }
    };

    public ThreadPools() {

    }

    public static ThreadPools getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void executeOnTaskThread(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static class PriorityThread extends Thread {
        public PriorityThread(Runnable r, String name) {
            super(r, name);
            setPriority(Thread.NORM_PRIORITY);
        }
    }

    @SuppressWarnings("unused")
    public static class SingletonHolder {
        public static final ThreadPools INSTANCE = new ThreadPools();
    }

    static {
        // Static initializers run in source order, so this block must stay after THREAD_FACTORY
        // and POOL_WORK_QUEUE or it would receive null. When all maximum threads are busy and the
        // queue is full, CallerRunsPolicy runs the task on the submitting thread.
        EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 30L, TimeUnit.SECONDS, POOL_WORK_QUEUE, THREAD_FACTORY, new ThreadPoolExecutor.CallerRunsPolicy());
        // Idle core threads also exit after 30 seconds, so the pool can shrink to zero.
        EXECUTOR.allowCoreThreadTimeOut(true);
    }
}
