package app.track.impl;

import android.content.Context;
import android.text.TextUtils;

import app.track.BatchEventSink;
import app.track.TimingConfig;
import app.track.report.TrackManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the event sinks by page, the default sinks for events without a page name (kept in the maps
 * under "default_page", so Tracker.flush reaches them) and the dispatcher to the upload manager.
 */
public class TrackerHub
{
    public static final String DEFAULT_PAGE = "default_page";

    public final Context context;
    public final TimingConfig timingConfig;
    public Map<String, BatchEventSink> pageSinkMap = new HashMap<>();
    public Map<String, BatchEventSink> elementSinkMap;
    public Map<String, BatchEventSink> viewSinkMap = new HashMap<>();
    public BatchEventSink defaultPageSink;
    public BatchEventSink defaultViewSink;
    public final EventDispatcher eventDispatcher;

    public TrackerHub(Context context, TimingConfig timingConfig)
    {
        this.context = context;
        this.timingConfig = timingConfig;
        eventDispatcher = new EventDispatcher(new TrackManager(timingConfig));
        defaultPageSink = new PageEventTracker(context, null, timingConfig);
        defaultViewSink = new ViewPageTracker(context, null, eventDispatcher);
        pageSinkMap.put(DEFAULT_PAGE, defaultPageSink);
        viewSinkMap.put(DEFAULT_PAGE, defaultViewSink);
    }

    public String resolvePageName(String pageName)
    {
        return TextUtils.isEmpty(pageName) ? DEFAULT_PAGE : pageName;
    }
}
