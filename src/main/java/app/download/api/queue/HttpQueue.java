/*
 * Holds a queue's client factory, dispatcher, retry settings and parser, which are either passed
 * one by one or taken from a ResourceRequest.
 */
package app.download.api.queue;

import java.util.concurrent.Executor;

import app.download.api.multipro.net.HttpEventResponseParser;

/**
 * An event upload queue (SdkUtils' lazy singletons); nothing in the app enqueues events.
 */
public class HttpQueue<T> {
    public HttpClientFactory clientFactory;
    public Executor dispatcher;
    public RetryConfig.Builder retryConfig;
    public HttpEventResponseParser parser;
    public ResourceRequest request;

    public HttpQueue(HttpClientFactory clientFactory, Executor dispatcher, RetryConfig.Builder retryConfig,
                     HttpEventResponseParser parser) {
        this.clientFactory = clientFactory;
        this.dispatcher = dispatcher;
        this.retryConfig = retryConfig;
        this.parser = parser;
    }

    /**
     * Copies retryConfig and parser from the request, so clientFactory and dispatcher stay null; a
     * null request throws NullPointerException.
     */
    public HttpQueue(ResourceRequest request) {
        this.request = request;
        this.retryConfig = request.retryConfig;
        this.parser = request.parser;
    }
}
