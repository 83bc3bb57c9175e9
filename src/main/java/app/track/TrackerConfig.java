/*
 * Holds process-wide tracking state: the session id and its timing, the current and previous page
 * and referer, screen metrics, the activity count and the provider. Tracker.init builds the single
 * instance. Its constructor switches to the application context and, when that is an Application,
 * registers an ActivityTracker for lifecycle callbacks; it then creates the first session id.
 * ActivityTracker and DisplayInfoTask read and write these public fields directly.
 */
package app.track;

import android.app.Application;
import android.content.Context;

import androidx.collection.ArrayMap;

import app.track.impl.TrackerHub;
import app.track.lifecycle.ActivityLifecycleAdapter;

import java.util.UUID;

public class TrackerConfig
{
    public String sessionId;
    public String currentPage;
    public String previousPage;
    public String currentReferer;
    public String previousReferer;
    public boolean sessionStarted;
    /**
     * Incremented by DisplayInfoTask on a task thread and decremented by ActivityTracker on stop.
     */
    public int activityCount;

    public long sessionStartTime;
    public long lastStopTime;
    public ActivityLifecycleAdapter lifecycleCallbacks;
    public TrackerProvider provider;

    public String screenWidth;
    public String screenHeight;
    public String screenSize;
    /**
     * Set true by ActivityTracker when a stop leaves the process out of the foreground, and
     * cleared on the next resume.
     */
    public boolean inForeground;
    public Context context;

    public static TrackerConfig instance = null;

    public TrackerConfig(Context context, TrackerProvider provider)
    {
        currentPage = TrackerHub.DEFAULT_PAGE;
        activityCount = 0;
        new ArrayMap<>();
        this.context = context;
        this.provider = provider;

        // Always null in a fresh object, so each config creates its own ActivityTracker.
        if (lifecycleCallbacks == null)
        {
            lifecycleCallbacks = new ActivityTracker(this);
        }

        if (context != null)
        {
            Context appContext = context.getApplicationContext();

            if (appContext != null) { this.context = appContext; }
            else { this.context = context; }
            if (this.context != null && this.context instanceof Application)
            {
                ((Application) this.context).registerActivityLifecycleCallbacks(lifecycleCallbacks);
            }
        }

        refreshSessionId();
    }

    /**
     * 获取实例
     *
     * @return TrackerConfig
     */
    public synchronized static TrackerConfig getInstance()
    {
        // Throws until Tracker.init has assigned instance.
        if (instance == null) { throw new IllegalArgumentException("TrackerConfig mInstance is null."); }
        return instance;
    }

    public TrackerProvider getProvider()
    {
        TrackerProvider local = provider;

        if (local == null)
        {
            synchronized (Tracker.class)
            {
                local = provider;
                // Checked again under the Tracker class lock so that concurrent callers create
                // only one DefaultTrackerProvider.
                if (local == null) { provider = local = new DefaultTrackerProvider(); }
            }
        }

        return local;
    }

    public final synchronized String refreshSessionId()
    {
        // A random UUID without its four dashes, leaving 32 hexadecimal characters.
        sessionId = UUID.randomUUID().toString().replace("-", "");
        return sessionId;
    }
}
