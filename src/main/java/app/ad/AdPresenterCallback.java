package app.ad;

import com.jk.core.qjpsped.BaseAdEntity;

/**
 * Events of one Pangle native card ad, reported through its presenter.
 */
public class AdPresenterCallback {
    public final AdPopPresenter presenter;
    public final BaseAdEntity entity;

    public AdPresenterCallback(AdPopPresenter presenter, BaseAdEntity entity) {
        this.presenter = presenter;
        this.entity = entity;
    }

    public void onAdShow() {
        presenter.reportExposure(entity);
    }

    public void onAdClicked() {
        presenter.reportClick(entity);
    }
}
