/*
 * Thread factory producing daemon threads named from a base name plus a running count, which comes
 * from the AtomicLong the class extends.
 */
package app.util.thread;

import app.util.AppUtils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public class NamedThreadFactory extends AtomicLong implements ThreadFactory {
    public final int priority;
    public final String threadName;

    public NamedThreadFactory(String threadName) {
        this.priority = Thread.NORM_PRIORITY;
        this.threadName = threadName;
    }

    public Thread newThread(Runnable runnable) {
        StringBuilder nameBuilder = new StringBuilder(threadName);
        // incrementAndGet starts at 1, so a factory named "background" yields background-1,
        // background-2 and so on.
        nameBuilder.append('-').append(incrementAndGet());
        Thread thread = new Thread(runnable, nameBuilder.toString());
        thread.setPriority(priority);
        // Daemon threads do not keep the process alive.
        thread.setDaemon(true);
        return thread;
    }

    public String toString() {
        return AppUtils.appendTwoStrings(AppUtils.newBuilder("NamedThreadFactory["), threadName, "]");
    }

}
