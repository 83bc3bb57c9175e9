/*
 * Shows the request's progress dialog if its context is still alive. The dialog is built once,
 * cannot be dismissed by touching outside it, and is stored on the request. Later runs and the
 * dispatch tasks reuse and dismiss that same dialog.
 */
package app.core.task;

import android.app.Dialog;
import android.view.View;

import com.solrarix.red.common.R;

public final class ShowProgressTask implements Runnable {
    public final ApiRequest request;

    @Override
    public final void run() {
        if (!request.isContextGone()) {
            // The dialog is created only when none exists yet, so repeated runs show the same
            // instance instead of stacking new ones.
            if (request.loader == null && request.context != null) {
                Dialog customProgressDialog = new Dialog(request.context, R.style.CustomProgressDialog);
                customProgressDialog.setContentView(View.inflate(request.context, R.layout.view_customprogressdialog, null));
                customProgressDialog.setCanceledOnTouchOutside(false);
                request.loader = customProgressDialog;
            }

            if (request.context != null) {
                request.loader.show();
            }

        }
    }

    public ShowProgressTask(ApiRequest request) {
        this.request = request;
    }
}
