/*
 * Finishes the patch ad activity it was built with on any click, and keeps that activity
 * referenced for as long as the listener lives.
 */
package ad.view;

import android.view.View;

import com.solrarix.red.adlib.ui.AdPatchBaseActivity;

// 点击后结束贴片广告页面
public final class CloseClickListener implements View.OnClickListener {
    public final AdPatchBaseActivity activity;
    @Override
    public void onClick(View view) {
        this.activity.finish();
    }

    public CloseClickListener(AdPatchBaseActivity activity) {
        this.activity = activity;
    }
}
