/*
 * Reports success for a package when its final step hands on or returns; it reports no failure.
 */
package app.common.gecko.core.adapter;

import app.common.gecko.chain.Step;
import app.common.gecko.core.listener.UpdateListener;

/** The end of one package's run. */
public class UpdateResultAdapter extends ListenerAdapter {
    public UpdateResultAdapter(UpdateListener listener) {
        super(listener);
    }

    @Override
    public void onEnd(Step<?> step, Object input, Object output) {
        listener.onUpdateSuccess(pkg(input));
    }
}
