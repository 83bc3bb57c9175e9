package app.ad.sdk.open.core.interaction;

import android.content.Context;

import app.ad.sdk.open.core.model.MaterialMeta;

/**
 * Click handling of an ad's creative (its action button).
 */
public class CreativeClickHandler extends ClickHandler {
    public CreativeClickHandler(Context context, MaterialMeta materialMeta, String tag, int type) {
        super(context, materialMeta, tag, type);
    }
}
