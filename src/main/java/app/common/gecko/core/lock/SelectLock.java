package app.common.gecko.core.lock;

/**
 * Held while a reader picks the version folder it will use, so no folder goes away meanwhile.
 */
public class SelectLock extends FileLockHolder {

    private SelectLock(FileLockHolder held) {
        super(held);
    }

    public static SelectLock lock(String path) {
        try {
            return new SelectLock(acquire(path, true));
        } catch (Exception e) {
            throw new RuntimeException("select lock failed: " + path, e);
        }
    }
}
