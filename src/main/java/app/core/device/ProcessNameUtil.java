/*
 * Finds the name of the running process, caches it in sProcessName, and compares it with the
 * package name to tell whether this is the main process. Both methods first read
 * /proc/<pid>/cmdline. If that gives nothing, they scan ActivityManager's running-process list for
 * this process's pid. Whichever lookup first finds a non-empty name fills the shared cache, so
 * later calls to either method return it without reading anything again.
 */
package app.core.device;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import app.core.AppContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class ProcessNameUtil {

    /**
     * Cache shared by both methods. Null or empty means not yet resolved, so a lookup that failed
     * is tried again on the next call.
     */
    public static String sProcessName;

    /**
     * 返回进程名
     */
    public static String getProcessName(Context context) {
        // 如果已获取到则直接返回
        if (!TextUtils.isEmpty(sProcessName)) {
            return sProcessName;
        }
        BufferedReader reader = null;
        String processName = null;
        int pid = android.os.Process.myPid();
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            // cmdline holds NUL-separated arguments with no newline, so readLine returns the whole
            // file. The trim below also strips trailing NULs, because it removes every char at or
            // below U+0020.
            processName = reader.readLine();
            // 去除首尾空白
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        // Cached even when null; the fallback below then decides the final value.
        sProcessName = processName;
        if (!TextUtils.isEmpty(sProcessName)) {
            return sProcessName;
        }

        try {
            int myPid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) (context.getSystemService(Context.ACTIVITY_SERVICE));
            if (activityManager == null) {
                sProcessName = context.getApplicationInfo().packageName;
            }
            // Picks the entry whose pid equals this process's pid. If none matches, the cache is
            // left as it was.
            for (ActivityManager.RunningAppProcessInfo procInfo : activityManager.getRunningAppProcesses()) {
                if (procInfo.pid == myPid) {
                    sProcessName = procInfo.processName;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sProcessName;
    }

    /**
     * Returns true only when the process name equals the application's package name exactly. For
     * example, package app.pkg running in process app.pkg:remote gives false, and a null
     * AppContext.application or package name also gives false.
     */
    public static boolean isMainProcess(Context context) {
        // 取不到 application 时返回 false
        Application application = AppContext.application;
        if (application == null) {
            return false;
        }

        String pkgName = application.getPackageName();
        if (pkgName == null) {
            return false;
        }
        String processName;
        // sProcessName is shared with getProcessName as the cache. It is filled here only when it is empty.
        if (TextUtils.isEmpty(sProcessName)) {
            BufferedReader cmdlineReader = null;
            processName = null;
            try {
                File cmdlineFile = new File("/proc/" + android.os.Process.myPid() + "/cmdline");
                cmdlineReader = new BufferedReader(new FileReader(cmdlineFile));
                processName = cmdlineReader.readLine();
                // 去除首尾空白
                if (!TextUtils.isEmpty(processName)) {
                    processName = processName.trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (cmdlineReader != null) {
                        cmdlineReader.close();
                    }
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
            sProcessName = processName;
            if (TextUtils.isEmpty(sProcessName)) {
                ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
                int myPid = android.os.Process.myPid();
                List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
                String runningName = null;
                for (int i = 0; i < processInfos.size(); i++) {
                    ActivityManager.RunningAppProcessInfo info = processInfos.get(i);
                    if (myPid == info.pid) {
                        runningName = info.processName;
                        break;
                    }
                }
                sProcessName = runningName;
                // A null runningName is still cached, but it is compared as an empty string, so
                // the equals check below returns false.
                if (!TextUtils.isEmpty(runningName)) {
                    processName = sProcessName;
                } else {
                    processName = "";
                }
            } else {
                processName = sProcessName;
            }
        } else {
            processName = sProcessName;
        }
        return pkgName.equals(processName);
    }

}
