/*
 * Listens for events on a multi-ad object shown in an AdPopView. Exposure and failure are only
 * logged under the "CpcAd" tag. A click closes the dialog that owns the pop view's click listener.
 */
package app.ad.view;

import com.solrarix.red.adlib.widget.AdPopView;
import com.iclicash.advlib.core.IMultiAdObject;

import ad.view.DialogAdClickListener;
import app.util.AdLogger;

public class PopAdEventListener implements IMultiAdObject.ADEventListener {

    public final AdPopView popView;

    public PopAdEventListener(AdPopView popView){
        this.popView = popView;
    }

    @Override
    public void onADExposed() {
        AdLogger.log("CpcAd", "onADExposed");
    }

    @Override
    public void onAdFailed(String msg) {
        AdLogger.log("CpcAd", "onAdFailed msg:" + msg);

    }

    @Override
    public void onAdClick() {
        AdLogger.log("CpcAd", "onCoustomAdClick");
        // The listener is read from the pop view when the click happens, so a click with no
        // listener attached only logs. A listener that is set must be a DialogAdClickListener,
        // because the cast below depends on it.
        AdPopView.OnAdClickListener listener = popView.adClickListener;
        if (listener != null) {
            ((DialogAdClickListener) listener).dialog.dismiss();
        }
    }
}
