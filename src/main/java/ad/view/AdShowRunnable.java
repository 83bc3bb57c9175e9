package ad.view;

import com.solrarix.red.adlib.ui.AdPatchBaseActivity;
import com.jk.core.qjpsped.BaseAdEntity;

public final class AdShowRunnable implements Runnable {
    public final PatchAdPresenter state;
    public final BaseAdEntity entity;
    @Override
    public final void run() {
        PatchAdPresenter patchAdPresenter = this.state;
        BaseAdEntity baseAdEntity = this.entity;
        // The host is read when the task runs, not when it is posted. If the host is null by then,
        // nothing is shown.
        AdPatchHost adPatchHost = patchAdPresenter.host;
        if (adPatchHost != null) {
            // The host must be an AdPatchBaseActivity, or this cast throws.
            AdPatchBaseActivity adPatchBaseActivity = (AdPatchBaseActivity) adPatchHost;
            adPatchBaseActivity.showAd(baseAdEntity);
        }
    }

    public AdShowRunnable(PatchAdPresenter state, BaseAdEntity entity) {
        this.state = state;
        this.entity = entity;
    }
}
