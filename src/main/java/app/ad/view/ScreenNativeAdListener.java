/*
 * Native ad event listener for a screen component. Only a click reaches the component's reporter,
 * and only when one is set. Exposure, error and status-change callbacks report nothing.
 */
package app.ad.view;

import com.solrarix.red.adlib.widget.AdScreenComponent;
import com.jk.core.qjpsped.BaseAdEntity;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.comm.util.AdError;

public class ScreenNativeAdListener implements NativeADEventListener {

    public final AdScreenComponent component;
    public final BaseAdEntity entity;

    public ScreenNativeAdListener(AdScreenComponent component, BaseAdEntity entity) {
        this.component = component;
        this.entity = entity;
    }

    @Override
    public void onADExposed() {
        if (component.adReporter == null){
            return;
        }
    }

    @Override
    public void onADClicked() {
        // The reporter is read from the component at click time, not captured when the listener is
        // built.
        if (component.adReporter == null){
            return;
        }
        component.adReporter.reportClick(entity);
    }

    @Override
    public void onADError(AdError adError) {

    }

    @Override
    public void onADStatusChanged() {

    }
}
