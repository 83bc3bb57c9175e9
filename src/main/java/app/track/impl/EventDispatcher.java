/*
 * Forwards tracking events to a TrackManager, either one data map wrapped as a single TrackEvent
 * or a ready list, so both paths end in manager.add.
 */
package app.track.impl;

import com.jifen.platform.datatracker.TrackEvent;

import app.track.report.TrackManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Hands recorded events to the TrackManager that uploads them.
 */
public class EventDispatcher
{
    public final TrackManager manager;

    public EventDispatcher(TrackManager manager)
    {
        this.manager = manager;
    }

    /**
     * The one-element list is never changed: add only copies its contents into storage.
     */
    public void dispatch(HashMap<String, Object> data)
    {
        manager.add(Collections.singletonList(new TrackEvent(data)));
    }

    public void dispatch(List<? extends TrackEvent> events)
    {
        manager.add(events);
    }
}
