package app.lib.core.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Identifies the installed build: its version code, so a receipt is sent once per installed
 * version.
 */
public class AppIdentity {

    public static long getId(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
