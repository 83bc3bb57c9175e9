/*
 * Implements NativeAd.NativeAdOptions with a constructor that takes a screen component and an ad
 * entity, and keeps neither.
 */
package app.ad.view;

import com.solrarix.red.adlib.widget.AdScreenComponent;
import com.jk.core.qjpsped.BaseAdEntity;

import app.download.api.NativeAd;

public class ScreenAdCallback implements NativeAd.NativeAdOptions {

    public ScreenAdCallback(AdScreenComponent component,BaseAdEntity entity){

    }
}
