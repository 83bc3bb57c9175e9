/*
 * Runnable that compares the installed non-system packages with the list saved in PrefsHelper's
 * file on the previous run. It then saves the new full list, the packages added since then and a
 * timestamp in one edit.
 */
package app.download.api.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.download.api.core.PrefsHelper;

/**
 * Reads the user-installed packages and stores those that are new since the last run as
 * "install_app_incremental_string" (comma list), the full list as "install_app_string" and the time as "apptime".
 */
public class InstallAppLoader implements Runnable {

    private final Context context;

    public InstallAppLoader(Context context) {
        // Keeps the application context when there is one, so the task does not hold an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void run() {
        SharedPreferences prefs = PrefsHelper.get(context);
        String before = prefs.getString("install_app_string", null);
        // A missing or empty saved list gives an empty set, so on the first run every package
        // counts as new.
        Set<String> known = TextUtils.isEmpty(before) ? new HashSet<String>() : new HashSet<>(Arrays.asList(before.split(",")));
        List<String> all = new ArrayList<>();
        List<String> added = new ArrayList<>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            // Skips system apps; a package whose applicationInfo is null is kept.
            if (info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            all.add(info.packageName);
            // Example: saved "a,b" with a and c installed gives a full list of "a,c" and a new
            // list of "c"; removed packages are not reported.
            if (!known.contains(info.packageName)) added.add(info.packageName);
        }
        // apply() updates memory at once and writes to disk in the background.
        prefs.edit()
                .putString("install_app_string", TextUtils.join(",", all))
                .putString("install_app_incremental_string", TextUtils.join(",", added))
                .putLong("apptime", System.currentTimeMillis())
                .apply();
    }
}
