/*
 * Acts on the result of a limit check for a video ad presenter: it either closes the presenter's
 * host activity or asks the presenter to request a video ad.
 */
package ad.view;

import android.view.View;

import com.solrarix.red.adlib.ui.AdInVideoBaseActivity;
import com.solrarix.red.common.ad.AdListener;
import com.solrarix.red.common.ad.AdManager;

import ad.LimitCallback;
import app.util.AdLogger;

public final class InVideoLimitCallback implements LimitCallback {
    public final VideoAdPresenter owner;
    @Override
    public final void onLimitChecked(boolean hasLimit) {
        // Under a limit, the loading view is hidden, the global listener hears onAdClosed, and the
        // activity finishes. Without a limit, a video ad is requested.
        if (hasLimit) {
            AdActivityHost adActivityHost = this.owner.host;
            // With no host attached, a limit does nothing at all: no close event and no request.
            if (adActivityHost != null) {
                AdInVideoBaseActivity adInVideoBaseActivity = (AdInVideoBaseActivity) adActivityHost;
                AdLogger.debug("VideoAd", "onVideoHasLimit");
                // The finishing check keeps a second limit result from firing onAdClosed again for
                // an activity that is already finishing.
                if (!adInVideoBaseActivity.isFinishing()) {
                    adInVideoBaseActivity.loadingView.setVisibility(View.GONE);
                    AdListener adListener = AdManager.adListener;
                    if (adListener != null) {
                        adListener.onAdClosed();
                    }
                    adInVideoBaseActivity.finish();
                }
            }
            return;
        }
        this.owner.requestVideoAd();
    }

    public InVideoLimitCallback(VideoAdPresenter videoAdPresenter) {
        this.owner = videoAdPresenter;
    }
}
