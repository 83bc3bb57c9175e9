/*
 * Opens the private preferences file sdk_install_apps, where InstallAppLoader keeps its package
 * lists.
 */
package app.download.api.core;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    public static SharedPreferences get(Context context) {
        return context.getSharedPreferences("sdk_install_apps", Context.MODE_PRIVATE);
    }
}
