package app.download.api.utils;

import android.content.Context;

import app.download.api.core.AppHolder;

public class SettingsUtils {

    public static String getPackageName() {
        Context context = AppHolder.getContext();
        return context == null ? null : context.getPackageName();
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (Throwable e) {
            return false;
        }
    }
}
