package app.common.gecko.chain.listener;

import app.common.gecko.chain.Step;

/**
 * Told of one step's progress: started on an input, ended (handing on output) or failed.
 */
public interface ChainListener {
    void onStart(Step<?> step, Object input);

    void onEnd(Step<?> step, Object input, Object output);

    void onError(Step<?> step, Object input, Throwable error);
}
