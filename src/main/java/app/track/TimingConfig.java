/*
 * Exposes a retry limit, a batch size and an interval in milliseconds.
 */
package app.track;

public interface TimingConfig
{
    int getRetryLimit();

    int getBatchSize();

    long getIntervalMillis();
}
