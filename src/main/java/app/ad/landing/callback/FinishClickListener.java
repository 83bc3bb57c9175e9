/*
 * Closes the landing activity on any click, with no checks or reporting.
 */
package app.ad.landing.callback;

import android.view.View;

import com.bykv.vk.openvk.activity.base.TTLPActivity;

/**
 * 关闭界面
 */
public class FinishClickListener implements View.OnClickListener {

    public final TTLPActivity activity;

    public FinishClickListener(TTLPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
