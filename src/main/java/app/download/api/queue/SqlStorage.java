/*
 * DiskStorage subtype that only passes its context to the parent.
 */
package app.download.api.queue;

import android.content.Context;

public class SqlStorage extends DiskStorage {
    public SqlStorage(Context context) {
        super(context);
    }
}
