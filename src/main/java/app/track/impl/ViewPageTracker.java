package app.track.impl;

import android.content.Context;

import com.jifen.platform.datatracker.TrackEvent;

import java.util.List;

/**
 * A page sink for use-time events that hands its batches to the given dispatcher.
 */
public class ViewPageTracker extends PageEventTracker
{
    public final EventDispatcher eventDispatcher;

    public ViewPageTracker(Context context, String pageName, EventDispatcher eventDispatcher)
    {
        super(context, pageName, eventDispatcher.manager.timingConfig);
        this.eventDispatcher = eventDispatcher;
    }

    @Override
    public void sendBatch(List<TrackEvent> events)
    {
        eventDispatcher.dispatch(events);
    }
}
