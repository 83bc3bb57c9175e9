/*
 * Handles multi-ad events for a screen component. It shows the component on exposure and hides it
 * on failure. Exposures and clicks go to the component's reporter when it has one.
 */
package app.ad.view;

import android.view.View;

import com.solrarix.red.adlib.widget.AdScreenComponent;
import com.iclicash.advlib.core.IMultiAdObject;
import com.jk.core.qjpsped.BaseAdEntity;

public class ScreenAdEventListener implements IMultiAdObject.ADEventListener {

    public final AdScreenComponent component;
    public final BaseAdEntity entity;

    public ScreenAdEventListener(AdScreenComponent component,BaseAdEntity entity){
        this.component = component;
        this.entity = entity;
    }

    @Override
    public void onADExposed() {
        // Visibility is set before the reporter check, so the component appears even when there is
        // no reporter.
        component.setVisibility(View.VISIBLE);
        if (component.adReporter == null){
            return;
        }
        component.adReporter.reportExposure(entity);
    }

    @Override
    public void onAdFailed(String msg) {
        // On failure the component is hidden and nothing is reported. The message is ignored.
        component.setVisibility(View.GONE);
    }

    @Override
    public void onAdClick() {
        if (component.adReporter == null){
            return;
        }
        component.adReporter.reportClick(entity);
    }
}
