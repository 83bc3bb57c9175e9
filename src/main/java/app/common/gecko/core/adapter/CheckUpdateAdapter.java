/*
 * Reports the server version check: the list the step hands on counts as success, and the step's
 * own exception counts as failure.
 */
package app.common.gecko.core.adapter;

import java.util.List;

import app.common.gecko.chain.Step;
import app.common.gecko.core.listener.UpdateListener;
import app.common.gecko.core.model.UpdatePackage;

/** The update check's outcome. */
public class CheckUpdateAdapter extends ListenerAdapter {
    public CheckUpdateAdapter(UpdateListener listener) {
        super(listener);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onEnd(Step<?> step, Object input, Object output) {
        // Unchecked cast: the output must be a List, and its elements are only checked when the
        // listener reads them as UpdatePackage.
        listener.onCheckServerVersionSuccess((List<UpdatePackage>) output);
    }

    @Override
    public void onError(Step<?> step, Object input, Throwable error) {
        listener.onCheckServerVersionFail(error);
    }
}
