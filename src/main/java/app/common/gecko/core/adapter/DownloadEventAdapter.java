package app.common.gecko.core.adapter;

import app.common.gecko.chain.Step;
import app.common.gecko.core.listener.UpdateListener;

/** Verify, merge, unzip, copy and update steps: told when one fails. */
public class DownloadEventAdapter extends ListenerAdapter {
    public DownloadEventAdapter(UpdateListener listener) {
        super(listener);
    }

    @Override
    public void onError(Step<?> step, Object input, Throwable error) {
        listener.onUpdateFailed(pkg(input), error);
    }
}
