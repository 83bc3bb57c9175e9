package app.track.impl;

import app.track.TimingConfig;

/**
 * Limits used when the provider gives no TimingConfig: the same values DataTrackerProvider gives.
 */
public class DefaultTimingConfig implements TimingConfig
{
    @Override
    public int getRetryLimit() { return 20; }

    @Override
    public int getBatchSize() { return 20; }

    @Override
    public long getIntervalMillis() { return 60L; }
}
