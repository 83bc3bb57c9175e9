package app.common.gecko.core.lock;

/**
 * Held while a channel's version folders are changed (update, activation, clean-up).
 */
public class UpdateLock extends FileLockHolder {

    private UpdateLock(FileLockHolder held) {
        super(held);
    }

    /** Returns null when another holder has it. */
    public static UpdateLock tryLock(String path) {
        try {
            FileLockHolder held = acquire(path, false);
            return held == null ? null : new UpdateLock(held);
        } catch (Exception e) {
            return null;
        }
    }

    /** Waits for the lock. */
    public static UpdateLock lock(String path) {
        try {
            return new UpdateLock(acquire(path, true));
        } catch (Exception e) {
            throw new RuntimeException("update lock failed: " + path, e);
        }
    }
}
