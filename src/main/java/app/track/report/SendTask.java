package app.track.report;

import java.util.List;

/**
 * Runs on the manager's executor: drops the batch that was just delivered (null at the start of a
 * send) and uploads the next one.
 */
public class SendTask implements Runnable
{
    public final TrackManager manager;
    public final List sent;

    public SendTask(TrackManager manager, List sent)
    {
        this.manager = manager;
        this.sent = sent;
    }

    @Override
    public void run()
    {
        manager.sendNext(sent);
    }
}
