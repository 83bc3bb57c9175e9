/*
 * Keeps all ClickHandler behavior and also passes each layout change, with the same bounds, to the
 * full-screen activity through i.
 */
package app.ad.landing.callback;

import android.content.Context;
import android.view.View;

import com.bykv.vk.openvk.activity.base.TTFsEpVkActivity;

import app.ad.sdk.open.core.interaction.ClickHandler;
import app.ad.sdk.open.core.model.MaterialMeta;

/**
 * 回调同时转给全屏页面
 * Extends ClickHandler only to mirror layout changes to the page.
 */
public class FullscreenClickHandler extends ClickHandler {

    public final TTFsEpVkActivity activity;

    public FullscreenClickHandler(TTFsEpVkActivity activity, Context context, MaterialMeta materialMeta, String tag, int type) {
        super(context, materialMeta, tag, type);
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom) {
        // The base handling completes first; the activity's i then receives identical left, top,
        // right and bottom values.
        super.onLayoutChange(view, left, top, right, bottom);
        this.activity.i(view, left, top, right, bottom);
    }
}
