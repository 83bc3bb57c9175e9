package app.track.report;

import app.track.TrackCallback;

import java.util.List;

/**
 * Callback of one upload: carries the manager and the batch that was sent, and hands the batch back
 * as failed on report.
 */
public class ErrorReporter implements TrackCallback
{
    public final TrackManager manager;
    public final List pending;

    public ErrorReporter(TrackManager manager, List pending)
    {
        this.manager = manager;
        this.pending = pending;
    }

    public void report(String message, Throwable throwable)
    {
        manager.onSendFailed(pending, throwable);
    }
}
