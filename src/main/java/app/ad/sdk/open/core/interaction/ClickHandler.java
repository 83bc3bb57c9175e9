/*
 * Stores an ad view's latest layout bounds for the click report; a subclass that overrides
 * onLayoutChange must call super, or bounds stay all zero.
 */
package app.ad.sdk.open.core.interaction;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import app.ad.sdk.open.core.model.MaterialMeta;

/**
 * Click handling of an ad view: keeps the view's bounds for the click report.
 */
public class ClickHandler {
    public final Context context;
    public final MaterialMeta materialMeta;
    public final String tag;
    public final int type;
    public final Rect bounds = new Rect();

    public ClickHandler(Context context, MaterialMeta materialMeta, String tag, int type) {
        this.context = context;
        this.materialMeta = materialMeta;
        this.tag = tag;
        this.type = type;
    }

    public void onLayoutChange(View view, int left, int top, int right, int bottom) {
        // Each layout change overwrites the previous bounds, so only the most recent layout is
        // kept.
        bounds.set(left, top, right, bottom);
    }
}
