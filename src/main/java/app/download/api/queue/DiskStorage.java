package app.download.api.queue;

import android.content.Context;

/**
 * Where a stats queue keeps unsent events: SqlStorage keeps them in a database, this one in files.
 */
public class DiskStorage {
    public final Context context;

    public DiskStorage(Context context) {
        this.context = context;
    }
}
