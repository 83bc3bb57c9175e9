/*
 * Base for the adapters: it holds the UpdateListener and gives empty defaults for all three
 * events, so each subclass overrides only the events its step reports.
 */
package app.common.gecko.core.adapter;

import app.common.gecko.chain.Step;
import app.common.gecko.chain.listener.ChainListener;
import app.common.gecko.core.listener.UpdateListener;
import app.common.gecko.core.model.UpdatePackage;

/**
 * Turns step events into UpdateListener calls; each adapter overrides the events its steps report.
 */
abstract class ListenerAdapter implements ChainListener {
    protected final UpdateListener listener;

    ListenerAdapter(UpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Narrows a step input to a package. Any other type, including null, gives null instead of a
     * ClassCastException.
     */
    static UpdatePackage pkg(Object input) {
        return input instanceof UpdatePackage ? (UpdatePackage) input : null;
    }

    @Override
    public void onStart(Step<?> step, Object input) {
    }

    @Override
    public void onEnd(Step<?> step, Object input, Object output) {
    }

    @Override
    public void onError(Step<?> step, Object input, Throwable error) {
    }
}
