package com.jifen.platform.datatracker;

import android.text.TextUtils;

import app.track.TrackerConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * One recorded event: the event's own fields plus the time (provider's clock), the session id and
 * the screen values known when it was recorded.
 */
public class TrackEvent
{
    public final HashMap<String, Object> data;

    public TrackEvent(Map<String, Object> fields)
    {
        data = new HashMap<>(fields);
        TrackerConfig config = TrackerConfig.getInstance();

        data.put("time", config.getProvider().now());
        data.put("session_id", config.sessionId);

        if (!TextUtils.isEmpty(config.screenWidth)) { data.put("screen_width", config.screenWidth); }
        if (!TextUtils.isEmpty(config.screenHeight)) { data.put("screen_height", config.screenHeight); }
        if (!TextUtils.isEmpty(config.screenSize)) { data.put("screen_size", config.screenSize); }
    }
}
