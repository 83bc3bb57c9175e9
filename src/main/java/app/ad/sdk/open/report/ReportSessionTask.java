package app.ad.sdk.open.report;

/**
 * Ends a session: it takes the time the page was shown, once.
 */
public class ReportSessionTask implements Runnable {
    public final ReportSession session;

    public ReportSessionTask(ReportSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        synchronized (session) {
            if (session.duration < 0) {
                session.duration = System.currentTimeMillis() - session.startTime;
            }
        }
    }
}
