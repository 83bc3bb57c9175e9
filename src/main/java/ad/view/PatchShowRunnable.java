package ad.view;

import com.solrarix.red.adlib.ui.AdPatchBaseActivity;

/**
 * Posted task that allows back and shows the close button and makes it visible (0 is View.VISIBLE).
 */
public final class PatchShowRunnable implements Runnable {
    public final AdPatchBaseActivity activity;
    @Override
    public final void run() {
        AdPatchBaseActivity adPatchBaseActivity = this.activity;
        adPatchBaseActivity.backAllowed = true;
        adPatchBaseActivity.closeImage.setVisibility(0);
    }

    public PatchShowRunnable(AdPatchBaseActivity activity) {
        this.activity = activity;
    }
}
