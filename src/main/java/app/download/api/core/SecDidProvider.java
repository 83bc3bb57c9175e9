package app.download.api.core;

import android.content.Context;

/**
 * Where the security SDK registers its device id source; source stays null while no such SDK runs.
 */
public class SecDidProvider {

    public static volatile SecDidSource source;
    private static volatile SecDidProvider instance;

    public final Context context;

    private SecDidProvider(Context context) {
        this.context = context;
    }

    public static SecDidProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (SecDidProvider.class) {
                if (instance == null) instance = new SecDidProvider(context);
            }
        }
        return instance;
    }
}
