package app.ad.sdk.open.core.dialog;

import android.app.Dialog;

/**
 * A notice dialog with one button.
 */
public class OneButtonDialog {
    public interface Listener {
        void onDismiss(Dialog dialog);
    }
}
