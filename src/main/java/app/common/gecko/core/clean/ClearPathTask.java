package app.common.gecko.core.clean;

import java.io.File;

/**
 * Deletes a path given as text, with all it holds.
 */
public class ClearPathTask extends DeleteFileTask {
    public ClearPathTask(String path) {
        super(new File(path));
    }
}
