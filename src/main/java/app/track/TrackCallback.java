package app.track;

/**
 * Marker type; DefaultTrackerProvider.reportError casts it to ErrorReporter.
 */
public interface TrackCallback
{
}
