/*
 * Singleton built under a class lock on first use; it keeps only the application context, so it
 * holds no activity.
 */
package app.download.api.sdk.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads the ad SDK's images (covers, frames) into views.
 */
public class ImageManager {
    private static ImageManager instance;
    public final Context context;

    private ImageManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ImageManager getInstance(Context context) {
        if (instance == null) {
            instance = new ImageManager(context);
        }
        return instance;
    }

    /**
     * Does nothing when the view or url is null; loads through the application context, so the
     * request is not tied to an activity's lifecycle.
     */
    public void display(String url, ImageView view) {
        if (view != null && url != null) {
            Glide.with(context).load(url).into(view);
        }
    }
}
