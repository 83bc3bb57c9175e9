/*
 * Immutable bundle of a queue's id, thread name, storage, sender, retry settings and parser;
 * HttpQueue's one-argument constructor reads its retryConfig and parser.
 */
package app.download.api.queue;

import app.download.api.multipro.net.HttpEventResponseParser;

public class ResourceRequest {
    public final String id;
    public final String threadName;
    /**
     * May hold a SqlStorage, since that type extends DiskStorage.
     */
    public final DiskStorage storage;
    public final Object sender;
    public final RetryConfig.Builder retryConfig;
    public final HttpEventResponseParser parser;

    public ResourceRequest(String id, String threadName, DiskStorage storage, Object sender,
                           RetryConfig.Builder retryConfig, HttpEventResponseParser parser) {
        this.id = id;
        this.threadName = threadName;
        this.storage = storage;
        this.sender = sender;
        this.retryConfig = retryConfig;
        this.parser = parser;
    }
}
