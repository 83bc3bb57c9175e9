/*
 * Fallback provider. Its identity getters return null, it has no timing config, now reads the
 * system clock and debug is off. postString sends nothing and instead reports an error through the
 * callback. TrackerConfig.getProvider creates it lazily when no provider is set.
 */
package app.track;

import app.track.report.ErrorReporter;

import java.util.Map;

public class DefaultTrackerProvider implements TrackerProvider
{
    public DefaultTrackerProvider()
    {
    }

    @Override
    public TimingConfig getTimingConfig()
    {
        // A null here makes Tracker fall back to DefaultTimingConfig.
        return null;
    }

    @Override
    public String getDeviceId()
    {
        return null;
    }

    @Override
    public String getChannel()
    {
        return null;
    }

    @Override
    public String getUserId()
    {
        return null;
    }

    @Override
    public String getAppId()
    {
        return null;
    }

    @Override
    public String getAppName()
    {
        return null;
    }

    @Override
    public void postString(final String url, final Map<String, String> headers,
                           final String body, final TrackCallback callback)
    {
        // A fresh Throwable carries the current stack trace into the report.
        Throwable throwable = new Throwable();
        // callback must be an ErrorReporter; any other callback throws ClassCastException, and null
        // throws NullPointerException.
        ErrorReporter reporter = (ErrorReporter) callback;
        reporter.report("No data tracker provider impl instance", throwable);
    }

    @Override
    public String getReportUrl()
    {
        // The main and backup report URLs are identical.
        return "http://tracker.example/report";
    }

    @Override
    public long now()
    {
        return System.currentTimeMillis();
    }

    @Override
    public String getBackupReportUrl()
    {
        return "http://tracker.example/report";
    }

    @Override
    public String getToken()
    {
        return null;
    }

    @Override
    public boolean isDebug()
    {
        return false;
    }

    @Override
    public String getTestReportUrl()
    {
        return "http://203.0.113.10:8887/report";
    }
}
