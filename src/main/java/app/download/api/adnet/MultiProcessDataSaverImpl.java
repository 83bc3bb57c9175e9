/*
 * Stores string pairs in the shared preferences file FILE through MultiProcessPrefs.putString,
 * with one commit per entry.
 */
package app.download.api.adnet;

import android.content.Context;

import java.util.Map;

import app.adnet.store.MultiProcessDataSaver;
import app.download.api.multipro.prefs.MultiProcessPrefs;

public class MultiProcessDataSaverImpl implements MultiProcessDataSaver {

    public static final String FILE = "ttnet_multi_process";

    /**
     * An empty map writes nothing, and a key already in the file takes the new value.
     */
    public void saveData(Context context, Map<String, String> data) {
        for (Map.Entry<String, String> entry : data.entrySet()) {
            MultiProcessPrefs.putString(FILE, entry.getKey(), entry.getValue());
        }
    }
}
