/*
 * Times app sessions from activity lifecycle events, with all state kept in the shared
 * TrackerConfig. Starting an activity queues a DisplayInfoTask, which records screen metrics and
 * counts the activity. Stopping one decrements the count. If the process is then no longer
 * foreground, it stamps the stop time, reports the usage time since the session started and
 * flushes. The next resume clears that flag and renews the session id after a long gap.
 */
package app.track;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import app.core.pool.ThreadPools;
import app.track.lifecycle.ActivityLifecycleAdapter;

import java.util.List;

public class ActivityTracker extends ActivityLifecycleAdapter
{
    public final TrackerConfig config;

    public ActivityTracker(TrackerConfig config)
    {
        super();
        this.config = config;
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
        super.onActivityResumed(activity);

        if (!config.inForeground) { return; }

        config.inForeground = false;
        long now = System.currentTimeMillis();

        // Example: a stop at 10000 ms and a resume at 45000 ms give 35000, which is above 30000,
        // so the session id is renewed; a gap of 30000 or less keeps it.
        if (now - config.lastStopTime <= 30000L) { return; }
        // 更新 sessionId
        config.refreshSessionId();
    }

    /**
     * 获取屏幕尺寸
     *
     * @param activity activity
     */
    @Override
    public void onActivityStarted(Activity activity)
    {
        // Screen metrics and the activity count are updated on a task thread, not on this
        // callback's thread.
        ThreadPools.getInstance().executeOnTaskThread(new DisplayInfoTask(this, activity));
    }

    @Override
    public void onActivityStopped(Activity activity)
    {
        super.onActivityStopped(activity);

        // 退出 activity
        config.activityCount--;

        ActivityManager activityManager = (ActivityManager) activity.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);

        // Stays 0 when no process matches the package name, and 0 differs from
        // IMPORTANCE_FOREGROUND, so that case counts as leaving the foreground.
        int importance = 0;

        if (activityManager != null)
        {
            List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();

            if (list != null && list.size() > 0)
            {
                final String packageName = activity.getApplicationContext().getPackageName();

                for (ActivityManager.RunningAppProcessInfo process : list)
                {
                    if (TextUtils.equals(packageName, process.processName))
                    {
                        importance = process.importance;
                        break;
                    }
                }
            }
        }

        // 100 IMPORTANCE_FOREGROUND 应用在前台
        if (importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
        {
            config.inForeground = true;

            // Any exception from reporting or flushing is swallowed, so this callback does not
            // throw from here.
            try
            {
                config.lastStopTime = System.currentTimeMillis();
                long duration = config.lastStopTime - config.sessionStartTime;

                Tracker.getInstance().trackUseTime(duration);
                Tracker.getInstance().flush();
            }
            catch (Exception e)
            {
            }
        }
    }
}
