/*
 * Without a limit, it loads the patch ad; with one, it ends the flow by calling showAd(null) on
 * the host.
 */
package ad.view;

import com.solrarix.red.adlib.ui.AdPatchBaseActivity;

import ad.LimitCallback;

public final class PatchCallback implements LimitCallback {
    public final PatchAdPresenter presenter;
    @Override
    public final void onLimitChecked(boolean hasLimit) {
        if (hasLimit) {
            // finished is set even when there is no host, so later limit results never reach
            // showAd.
            if (!presenter.finished) {
                presenter.finished = true;
                AdPatchHost adPatchHost = presenter.host;
                if (adPatchHost != null) {
                    ((AdPatchBaseActivity) adPatchHost).showAd(null);
                    return;
                }
                return;
            }
            return;
        }
        this.presenter.loadPatchAd();
    }

    public PatchCallback(PatchAdPresenter presenter) {
        this.presenter = presenter;
    }
}
