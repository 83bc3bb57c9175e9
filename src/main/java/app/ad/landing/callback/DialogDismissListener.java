/*
 * Dismisses the activity's alert dialog in g_3 when the one-button dialog reports a dismiss.
 */
package app.ad.landing.callback;

import android.app.AlertDialog;
import android.app.Dialog;

import com.bykv.vk.openvk.activity.base.TTDelegateActivity;

import app.ad.sdk.open.core.dialog.OneButtonDialog;

/**
 * 监听dialog取消事件
 */
public class DialogDismissListener implements OneButtonDialog.Listener {

    public final TTDelegateActivity activity;

    public DialogDismissListener(TTDelegateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(Dialog dialog) {
        // The dialog passed in is ignored; only g_3 is acted on, and a null g_3 makes this a
        // no-op.
        AlertDialog alertDialog = this.activity.g_3;
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }
}
