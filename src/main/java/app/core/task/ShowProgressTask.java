package app.core.task;

import android.app.Dialog;
import android.view.View;

import com.solrarix.red.common.R;

/**
 * Shows the request's loading dialog, creating it once and reusing it on later runs for the same
 * request.
 */
public final class ShowProgressTask implements Runnable {
    public final ApiRequest presenter;

    @Override
    public final void run() {
        ApiRequest presenter2 = this.presenter;
        boolean isContextGone = presenter2.isContextGone();
        if (!isContextGone) {
            if (presenter2.loader == null && presenter2.context != null) {
                Dialog customProgressDialog = new Dialog(presenter2.context, R.style.CustomProgressDialog);
                customProgressDialog.setContentView(View.inflate(presenter2.context, R.layout.view_customprogressdialog, null));
                // Touching outside does not close the dialog. The dispatch tasks dismiss it when
                // the request ends.
                customProgressDialog.setCanceledOnTouchOutside(false);
                presenter2.loader = customProgressDialog;
            }

            if (presenter2.context != null) {
                presenter2.loader.show();
            }

        }
    }

    public ShowProgressTask(ApiRequest presenter) {
        this.presenter = presenter;
    }
}
