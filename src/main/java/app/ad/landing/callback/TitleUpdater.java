/*
 * Runnable that writes title into x_2 through setText.
 */
package app.ad.landing.callback;

import com.bykv.vk.openvk.activity.base.TTLPActivity;

/**
 * 更新界面title
 */
public class TitleUpdater implements Runnable {

    public final TTLPActivity activity;
    public final String title;

    public TitleUpdater(TTLPActivity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    @Override
    public void run() {
        TTLPActivity lpActivity = this.activity;
        // Skips the update when x_2 is null or the activity is finishing.
        if (lpActivity.x_2 != null && !lpActivity.isFinishing()) {
            this.activity.x_2.setText(this.title);
        }
    }
}
