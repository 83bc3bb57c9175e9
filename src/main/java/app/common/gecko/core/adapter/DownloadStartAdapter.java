/*
 * Maps a download step's start, hand-on and failure onto the three matching download callbacks,
 * each for the package taken from the step's input.
 */
package app.common.gecko.core.adapter;

import app.common.gecko.chain.Step;
import app.common.gecko.core.listener.UpdateListener;

/** A package download: started, done or failed. */
public class DownloadStartAdapter extends ListenerAdapter {
    public DownloadStartAdapter(UpdateListener listener) {
        super(listener);
    }

    @Override
    public void onStart(Step<?> step, Object input) {
        // Fires before the step's intercept runs, so this callback comes before any bytes are
        // fetched.
        listener.onDownloadStart(pkg(input));
    }

    @Override
    public void onEnd(Step<?> step, Object input, Object output) {
        listener.onDownloadSuccess(pkg(input));
    }

    @Override
    public void onError(Step<?> step, Object input, Throwable error) {
        listener.onDownloadFail(pkg(input), error);
    }
}
