/*
 * Implements NativeAd.NativeAdOptions with a constructor that accepts a pop view and an ad entity
 * but stores neither.
 */
package app.ad.view;

import com.solrarix.red.adlib.widget.AdPopView;
import com.jk.core.qjpsped.BaseAdEntity;

import app.download.api.NativeAd;

public class PopAdCallback implements NativeAd.NativeAdOptions {

    public PopAdCallback(AdPopView popView, BaseAdEntity entity){

    }
}
