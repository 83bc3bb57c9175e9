package ad.view;

import android.view.View;

import com.solrarix.red.adlib.ui.AdPatchBaseActivity;

/**
 * Posted task that allows back and makes the close button visible.
 */
public final class PatchShowRunnable implements Runnable {
    public final AdPatchBaseActivity activity;
    @Override
    public final void run() {
        activity.backAllowed = true;
        activity.closeImage.setVisibility(View.VISIBLE);
    }

    public PatchShowRunnable(AdPatchBaseActivity activity) {
        this.activity = activity;
    }
}
