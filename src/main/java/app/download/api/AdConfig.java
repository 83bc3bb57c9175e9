package app.download.api;

import java.util.concurrent.atomic.AtomicBoolean;

public interface AdConfig {
    /**
     * Set once the Pangle SDK was initialised.
     */
    AtomicBoolean enabled = new AtomicBoolean(false);

    /**
     * Holds only the empty nested AdConfigOptions interface.
     */
    public interface AdConfigOptions {
    }
}
