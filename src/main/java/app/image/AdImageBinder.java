package app.image;

import android.app.Activity;
import android.view.View;

/**
 * Binds an ad image into the target view of a screen.
 */
public class AdImageBinder {
    public final Activity activity;
    public View target;

    public AdImageBinder(Activity activity) {
        this.activity = activity;
    }

    public void bindTarget() {
        if (target != null) {
            target.setVisibility(View.VISIBLE);
        }
    }
}
