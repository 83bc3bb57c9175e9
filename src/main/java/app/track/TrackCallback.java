package app.track;

/**
 * Marker type; DefaultTrackerProvider.postString casts it to ErrorReporter.
 */
public interface TrackCallback
{
}
