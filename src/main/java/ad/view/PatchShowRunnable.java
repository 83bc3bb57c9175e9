package ad.view;

import com.solrarix.red.adlib.ui.AdPatchBaseActivity;

/**
 * Posted task that marks the delayed view as shown and makes it visible (0 is View.VISIBLE).
 */
public final class PatchShowRunnable implements Runnable {
    public final AdPatchBaseActivity activity;
    @Override
    public final void run() {
        AdPatchBaseActivity adPatchBaseActivity = this.activity;
        adPatchBaseActivity.delayedShown = true;
        adPatchBaseActivity.delayedView.setVisibility(0);
    }

    public PatchShowRunnable(AdPatchBaseActivity activity) {
        this.activity = activity;
    }
}
