package app.video.ad;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.ad.sdk.open.core.model.MaterialMeta;
import app.video.util.FrameCallback;

/**
 * An ad video view's frame image, shown before the video plays, and the ad it comes from.
 */
public class AdViewBase extends FrameLayout {
    public final Context context;
    public final ImageView frameImage;
    public MaterialMeta adData;

    public AdViewBase(Context context) {
        super(context);
        this.context = context;
        frameImage = new ImageView(context);
    }

    /** Hands a decoded first frame back to its view. */
    public static class AdViewHolder implements FrameCallback {
        public final AdViewBase adView;

        public AdViewHolder(AdViewBase adView) {
            this.adView = adView;
        }
    }
}
