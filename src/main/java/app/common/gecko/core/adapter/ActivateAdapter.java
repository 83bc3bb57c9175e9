/*
 * Reports the activation step's outcome to an UpdateListener: success when the step hands on or
 * returns, failure when the step itself throws.
 */
package app.common.gecko.core.adapter;

import app.common.gecko.chain.Step;
import app.common.gecko.core.listener.UpdateListener;

/** Activation of a new version. */
public class ActivateAdapter extends ListenerAdapter {
    public ActivateAdapter(UpdateListener listener) {
        super(listener);
    }

    @Override
    public void onEnd(Step<?> step, Object input, Object output) {
        // pkg gives null when the input is not an UpdatePackage.
        listener.onActivateSuccess(pkg(input));
    }

    @Override
    public void onError(Step<?> step, Object input, Throwable error) {
        listener.onActivateFail(pkg(input), error);
    }
}
