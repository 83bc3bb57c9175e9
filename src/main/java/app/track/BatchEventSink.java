/*
 * Sink that accepts event maps one at a time, flushes them and sends event batches.
 */
package app.track;

import com.jifen.platform.datatracker.TrackEvent;

import java.util.List;
import java.util.Map;

public interface BatchEventSink<T extends TrackEvent>
{
    void add(Map<String, Object> data);

    void flush();

    void sendBatch(List<T> events);
}
