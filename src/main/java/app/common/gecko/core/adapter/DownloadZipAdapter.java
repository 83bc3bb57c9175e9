package app.common.gecko.core.adapter;

import app.common.gecko.chain.Step;
import app.common.gecko.core.listener.UpdateListener;

/** The package download step as a whole: told when it fails outright. */
public class DownloadZipAdapter extends ListenerAdapter {
    public DownloadZipAdapter(UpdateListener listener) {
        super(listener);
    }

    @Override
    public void onError(Step<?> step, Object input, Throwable error) {
        listener.onUpdateFailed(null, error);
    }
}
