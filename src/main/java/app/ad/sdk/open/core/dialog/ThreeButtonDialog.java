package app.ad.sdk.open.core.dialog;

import android.app.Dialog;

/**
 * A confirm dialog with three buttons.
 */
public class ThreeButtonDialog {
    public interface Listener {
        void onFirstAction(Dialog dialog);

        void onSecondAction(Dialog dialog);

        void onThirdAction(Dialog dialog);
    }
}
