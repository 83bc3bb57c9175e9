package app.ad.sdk.open.report;

/**
 * One ad page's showing, reported once when the page closes.
 */
public class ReportSession {
    public final long startTime = System.currentTimeMillis();
    public long duration = -1;
}
