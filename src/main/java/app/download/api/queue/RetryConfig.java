/*
 * Retry and batching settings for the queues; Builder holds its six values as final fields and has
 * no separate build step.
 */
package app.download.api.queue;

public class RetryConfig {

    public static class Builder {
        public final int maxRetries;
        public final long retryInterval;
        public final long flushInterval;
        public final int batchSize;
        public final long maxAge;
        public final long backoff;

        public Builder(int maxRetries, long retryInterval, long flushInterval, int batchSize, long maxAge, long backoff) {
            this.maxRetries = maxRetries;
            this.retryInterval = retryInterval;
            this.flushInterval = flushInterval;
            this.batchSize = batchSize;
            this.maxAge = maxAge;
            this.backoff = backoff;
        }

        /**
         * The values map to the parameters by position: maxRetries 5, retryInterval 60000,
         * flushInterval 10000, batchSize 1, maxAge 604800000 and backoff 60000.
         */
        public static Builder createDefault() {
            return new Builder(5, 60000L, 10000L, 1, 604800000L, 60000L);
        }
    }
}
