package app.track.impl;

import android.content.Context;

import com.jifen.platform.datatracker.TrackEvent;

import app.track.BatchEventSink;
import app.track.TimingConfig;
import app.track.Tracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Buffers the page events of one page; they go to the dispatcher when a batch is full or on flush.
 * The page name argument is unused (callers pass null).
 */
public class PageEventTracker implements BatchEventSink<TrackEvent>
{
    public final Context context;
    public final TimingConfig timingConfig;
    private final List<TrackEvent> buffer = new ArrayList<>();

    public PageEventTracker(Context context, String pageName, TimingConfig timingConfig)
    {
        this.context = context;
        this.timingConfig = timingConfig;
    }

    @Override
    public synchronized void add(Map<String, Object> data)
    {
        buffer.add(new TrackEvent(data));

        if (buffer.size() >= timingConfig.getBatchSize()) { flush(); }
    }

    @Override
    public synchronized void flush()
    {
        List<TrackEvent> events = new ArrayList<>(buffer);

        buffer.clear();
        sendBatch(events);
    }

    @Override
    public void sendBatch(List<TrackEvent> events)
    {
        Tracker.getInstance().hub.eventDispatcher.dispatch(events);
    }
}
