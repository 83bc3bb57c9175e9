package app.common.gecko.core.lock;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.HashSet;
import java.util.Set;

/**
 * An exclusive lock on a lock file, held across processes (file lock) and across threads of this process
 * (the held set, as the JVM refuses a second lock on the same file).
 */
class FileLockHolder {

    private static final Set<String> HELD = new HashSet<>();

    private final String path;
    private final RandomAccessFile file;
    private final FileLock lock;

    private FileLockHolder(String path, RandomAccessFile file, FileLock lock) {
        this.path = path;
        this.file = file;
        this.lock = lock;
    }

    FileLockHolder(FileLockHolder held) {
        this(held.path, held.file, held.lock);
    }

    /** Returns null when the lock is held elsewhere (or when wait is false and it is busy). */
    static FileLockHolder acquire(String path, boolean wait) throws Exception {
        synchronized (HELD) {
            while (HELD.contains(path)) {
                if (!wait) return null;
                HELD.wait();
            }
            HELD.add(path);
        }
        RandomAccessFile file = null;
        try {
            File f = new File(path);
            f.getParentFile().mkdirs();
            file = new RandomAccessFile(f, "rw");
            FileChannel channel = file.getChannel();
            FileLock lock = wait ? channel.lock() : channel.tryLock();
            if (lock != null) return new FileLockHolder(path, file, lock);
        } catch (Exception e) {
            release(path, file);
            throw e;
        }
        release(path, file);
        return null;
    }

    private static void release(String path, RandomAccessFile file) {
        try {
            if (file != null) file.close();
        } catch (Exception ignore) {
        }
        synchronized (HELD) {
            HELD.remove(path);
            HELD.notifyAll();
        }
    }

    public void unlock() {
        try {
            lock.release();
        } catch (Exception ignore) {
        }
        release(path, file);
    }
}
