/*
 * Maps the three dialog buttons to actions. The first two send an event for adId with codes 1 and
 * 3 and then close the activity. The third passes url to the static TTDelegateActivity.a.
 */
package app.ad.landing.callback;

import android.app.Dialog;

import com.bykv.vk.openvk.activity.base.TTDelegateActivity;

import app.ad.sdk.open.core.dialog.ThreeButtonDialog;
import app.ad.sdk.open.util.DialogEvents;

/**
 * 对话框监听
 */
public class AdDialogListener implements ThreeButtonDialog.Listener {

    public final TTDelegateActivity activity;

    public final String adId;

    public final String url;

    public AdDialogListener(TTDelegateActivity activity, String adId, String url) {
        this.activity = activity;
        this.adId = adId;
        this.url = url;
    }

    @Override
    public void onFirstAction(Dialog dialog) {
        DialogEvents.send(this.adId, 1);
        this.activity.finish();
    }

    @Override
    public void onSecondAction(Dialog dialog) {
        DialogEvents.send(this.adId, 3);
        this.activity.finish();
    }

    @Override
    public void onThirdAction(Dialog dialog) {
        // There is no finish call here, unlike the other two actions.
        TTDelegateActivity.a(this.activity, this.url);
    }
}
