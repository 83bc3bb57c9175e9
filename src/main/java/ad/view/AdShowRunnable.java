/*
 * Posted task that shows one ad entity on the presenter's host activity. The host is read at run
 * time, so if it was cleared in the meantime, nothing is shown.
 */
package ad.view;

import com.solrarix.red.adlib.ui.AdPatchBaseActivity;
import com.jk.core.qjpsped.BaseAdEntity;

public final class AdShowRunnable implements Runnable {
    public final PatchAdPresenter presenter;
    public final BaseAdEntity entity;
    @Override
    public final void run() {
        AdPatchHost adPatchHost = presenter.host;
        if (adPatchHost != null) {
            ((AdPatchBaseActivity) adPatchHost).showAd(entity);
        }
    }

    public AdShowRunnable(PatchAdPresenter presenter, BaseAdEntity entity) {
        this.presenter = presenter;
        this.entity = entity;
    }
}
