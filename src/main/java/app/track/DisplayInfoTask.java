/*
 * Runs on a task thread after an activity starts. It fills in the screen width, height and
 * diagonal size in TrackerConfig, each only while still empty. It then opens the session for the
 * first counted activity and increments the activity count that ActivityTracker decrements on
 * stop.
 */
package app.track;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;

import app.util.AppUtils;

public final class DisplayInfoTask implements Runnable
{
    public final ActivityTracker activityTracker;
    public final Activity activity;

    public DisplayInfoTask(ActivityTracker activityTracker, Activity activity)
    {
        this.activityTracker = activityTracker;
        this.activity = activity;
    }

    @Override
    public void run()
    {
        TrackerConfig config = activityTracker.config;

        if (TextUtils.isEmpty(config.screenWidth))
        {
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();

            if (display != null) { display.getMetrics(dm); }
            // With a null display the metrics keep their default of zero, so the width is built
            // from 0.
            config.screenWidth = AppUtils.concatIntString("", dm.widthPixels);
        }

        if (TextUtils.isEmpty(config.screenHeight))
        {
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();

            if (display != null) { display.getMetrics(dm); }
            config.screenHeight = AppUtils.concatIntString("", dm.heightPixels);
        }

        if (TextUtils.isEmpty(config.screenSize))
        {
            String screenSize;

            try
            {
                DisplayMetrics dm = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                double x = Math.pow(dm.widthPixels, 2);
                double y = Math.pow(dm.heightPixels, 2);
                // Gives the diagonal in inches: the pixel diagonal divided by 160 times density.
                // Example: 1080 by 1920 at density 3.0 gives about 2202.9 / 480 ≈ 4.59, formatted
                // as "4.6" in the default locale.
                screenSize = String.format("%.1f", Math.sqrt(x + y) / (DisplayMetrics.DENSITY_DEFAULT * dm.density));
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // An empty result leaves the field empty, so the next activity start tries again.
                screenSize = "";
            }

            config.screenSize = screenSize;
        }

        // Only when no activity has been counted yet and no session has started does this record
        // the session start time and flush.
        if (config.activityCount == 0 && !config.sessionStarted)
        {
            config.sessionStarted = true;
            config.sessionStartTime = System.currentTimeMillis();

            try
            {
                Tracker.getInstance().flush();
            }
            catch (Exception e)
            {
            }
        }

        ++config.activityCount;
    }
}
