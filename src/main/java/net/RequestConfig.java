/*
 * Request settings contract with shared timeout constants; DefaultRequestConfig returns those
 * timeouts, zero retries and debug mode off.
 */
package net;

import java.util.List;

public interface RequestConfig {

    int DEFAULT_CONN_TIME_OUT = 30000;

    int DEFAULT_READ_TIME_OUT = 30000;

    int DEFAULT_WRITE_TIME_OUT = 30000;

    /**
     * These methods are plain members that the interface does not declare, so only code typed as
     * DefaultRequestConfig can call them.
     */
    class DefaultRequestConfig implements RequestConfig {

        public boolean needSign() {
            throw null;
        }

        public int connectTimeout() {
            return DEFAULT_CONN_TIME_OUT;
        }

        public int readTimeout() {
            return DEFAULT_READ_TIME_OUT;
        }

        public int writeTimeout() {
            return DEFAULT_WRITE_TIME_OUT;
        }

        public int retryCount() {
            return 0;
        }

        public List<Object> basicParams() {
            throw null;
        }

        public boolean debugMode() {
            return false;
        }

        //ms
        public int debugMockDelay() {
            // 5 * 1000 gives 5000 ms.
            return 5 * 1000;
        }

        public float debugMockFailed() {
            return 0.5f;
        }
    }
}
