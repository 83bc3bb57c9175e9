package app.core.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.util.AppStateMonitor

/**
 * Keeps ActivityStack and counts started activities: the first one started calls
 * [lifecycleCallback] onForeground, the last one stopped calls onBackground.
 */
class LifecycleHelper {
    var lifecycleCallback: AppStateMonitor.Listener? = null
    private var startedCount = 0

    val callbacks: Application.ActivityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            ActivityStack.getInstance().activities.add(activity)
        }

        override fun onActivityStarted(activity: Activity) {
            if (startedCount++ == 0) lifecycleCallback?.onForeground()
        }

        override fun onActivityResumed(activity: Activity) {}

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {
            if (--startedCount == 0) lifecycleCallback?.onBackground()
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {
            ActivityStack.getInstance().activities.remove(activity)
        }
    }
}
