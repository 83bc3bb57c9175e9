package ad.view;

import com.solrarix.red.adlib.ui.AdPatchBaseActivity;

import ad.LimitCallback;

public final class PatchCallback implements LimitCallback {
    public final PatchAdPresenter state;
    @Override
    public final void onLimitChecked(boolean hasLimit) {
        if (hasLimit) {
            PatchAdPresenter patchAdPresenter = this.state;
            // The finished flag makes the limit path run only once. showAd is called with null,
            // and without a limit a patch ad is loaded instead.
            if (!patchAdPresenter.finished) {
                patchAdPresenter.finished = true;
                AdPatchHost adPatchHost = patchAdPresenter.host;
                if (adPatchHost != null) {
                    AdPatchBaseActivity adPatchBaseActivity = (AdPatchBaseActivity) adPatchHost;
                    adPatchBaseActivity.showAd(null);
                    return;
                }
                return;
            }
            return;
        }
        this.state.loadPatchAd();
    }

    public PatchCallback(PatchAdPresenter state) {
        this.state = state;
    }
}
