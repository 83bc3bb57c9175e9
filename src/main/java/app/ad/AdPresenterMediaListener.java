package app.ad;

import com.qq.e.ads.nativ.NativeADMediaListener;

/**
 * Media events of a GDT native video card; the presenter reports the card, so they need no report.
 */
public class AdPresenterMediaListener implements NativeADMediaListener {
    public final AdPopPresenter presenter;

    public AdPresenterMediaListener(AdPopPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onVideoLoaded(int videoDuration) {
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public void onVideoCompleted() {
    }
}
