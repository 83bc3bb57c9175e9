/*
 * Singleton that reports whether the app holds a permission; it answers true only when
 * checkSelfPermission returns PERMISSION_GRANTED.
 */
package app.download.api.core.permission;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionChecker {

    private static final PermissionChecker INSTANCE = new PermissionChecker();

    public static PermissionChecker getInstance() {
        return INSTANCE;
    }

    public boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
