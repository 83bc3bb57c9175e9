/*
 * Passes each step event to several listeners in array order, so one step can feed more than one
 * observer.
 */
package app.common.gecko.chain.listener;

import app.common.gecko.chain.Step;

/**
 * Tells several listeners in turn; null ones are skipped.
 */
public class CompositeListener implements ChainListener {
    private final ChainListener[] listeners;

    public CompositeListener(ChainListener... listeners) {
        this.listeners = listeners;
    }

    @Override
    public void onStart(Step<?> step, Object input) {
        // A listener that throws ends the loop, so the listeners after it miss that event and the
        // exception goes on to the caller.
        for (ChainListener l : listeners) if (l != null) l.onStart(step, input);
    }

    @Override
    public void onEnd(Step<?> step, Object input, Object output) {
        for (ChainListener l : listeners) if (l != null) l.onEnd(step, input, output);
    }

    @Override
    public void onError(Step<?> step, Object input, Throwable error) {
        for (ChainListener l : listeners) if (l != null) l.onError(step, input, error);
    }
}
