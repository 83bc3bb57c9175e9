/*
 * Collects events in storage and uploads them through the configured TrackerProvider on a
 * single-thread scheduled executor. add sends at once when a batch is full, or else arms a timed
 * send. send queues a SendTask that calls sendNext, which drops the delivered batch, takes up to
 * batch-size events and posts them with an ErrorReporter as callback. The sending flag stops send
 * from starting a second upload while one is marked in progress, and scheduled stops a second
 * timer being armed. Both flags, storage and failures are guarded by this object's monitor.
 */
package app.track.report;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jifen.platform.datatracker.TrackEvent;

import app.track.TimingConfig;
import app.track.TrackerConfig;
import app.track.TrackerProvider;
import app.util.common.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Keeps the recorded events and uploads them in batches through the provider, one upload at a time.
 * Events added within the interval go together; a full batch goes at once. A failed batch stays
 * stored and goes with the next send, until it has failed retry-limit times in a row.
 */
public class TrackManager
{
    public static final String TAG = "TrackManager";

    public final List<TrackEvent> storage = new ArrayList<>();
    public final TimingConfig timingConfig;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private boolean sending;
    private boolean scheduled;
    private int failures;

    public TrackManager(TimingConfig timingConfig)
    {
        this.timingConfig = timingConfig;
    }

    public ExecutorService getExecutor()
    {
        return executor;
    }

    /**
     * With batch size 20: adding 5 events to an empty store arms one timed send. Adding 15 more
     * before it fires reaches 20 and sends at once. The timed send then finds sending set and
     * returns.
     */
    public synchronized void add(List<? extends TrackEvent> events)
    {
        storage.addAll(events);

        if (storage.size() >= timingConfig.getBatchSize()) { send(); }
        else if (!scheduled && !storage.isEmpty())
        {
            scheduled = true;
            executor.schedule(this::send, timingConfig.getIntervalMillis(), TimeUnit.MILLISECONDS);
        }
    }

    private synchronized void send()
    {
        // Clearing scheduled first lets a later add arm a new timer, even when this call returns
        // early.
        scheduled = false;
        if (sending || storage.isEmpty()) { return; }

        sending = true;
        executor.execute(new SendTask(this, null));
    }

    /**
     * A non-null sent batch counts as delivered, so it is removed from storage and the failure
     * count goes back to zero.
     */
    void sendNext(List sent)
    {
        List<TrackEvent> batch;

        synchronized (this)
        {
            if (sent != null)
            {
                storage.removeAll(sent);
                failures = 0;
            }

            if (storage.isEmpty())
            {
                sending = false;
                return;
            }

            // The batch is copied so storage can change while the upload runs outside the lock.
            // For example, 45 stored events with batch size 20 gives the first 20.
            batch = new ArrayList<>(storage.subList(0, Math.min(storage.size(), timingConfig.getBatchSize())));
        }

        List<Map<String, Object>> events = new ArrayList<>();

        for (TrackEvent event : batch) { events.add(event.data); }

        // Building headers and posting happen outside the synchronized block, so add is not
        // blocked during the upload.
        TrackerProvider provider = TrackerConfig.getInstance().getProvider();
        Map<String, String> headers = new HashMap<>();

        putHeader(headers, "app_id", provider.getAppId());
        putHeader(headers, "app_name", provider.getAppName());
        putHeader(headers, "channel", provider.getChannel());
        putHeader(headers, "user_id", provider.getUserId());
        putHeader(headers, "device_id", provider.getDeviceId());
        putHeader(headers, "token", provider.getToken());
        provider.postString(provider.getReportUrl(), headers, new Gson().toJson(Collections.singletonMap("events", events)),
                             new ErrorReporter(this, batch));
    }

    /**
     * Null or empty header values are left out instead of being sent blank.
     */
    private static void putHeader(Map<String, String> headers, String name, String value)
    {
        if (!TextUtils.isEmpty(value)) { headers.put(name, value); }
    }

    /**
     * Only clears sending: stored events stay and go out when a later add triggers a send.
     */
    public synchronized void finishSend()
    {
        sending = false;
    }

    /**
     * A failed batch stays in storage. With a retry limit of 20, the twentieth failure in a row
     * removes it and resets the count. Clearing sending lets a later add start another upload.
     */
    public synchronized void onSendFailed(List pending, Throwable e)
    {
        LogUtil.log(TAG, "send failed: " + e.getMessage());

        if (++failures >= timingConfig.getRetryLimit())
        {
            storage.removeAll(pending);
            failures = 0;
        }

        sending = false;
    }
}
