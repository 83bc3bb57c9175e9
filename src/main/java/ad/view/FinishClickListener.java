/*
 * Finishes the patch ad activity it was built with on any click, the same action
 * CloseClickListener takes.
 */
package ad.view;

import android.view.View;

import com.solrarix.red.adlib.ui.AdPatchBaseActivity;

public class FinishClickListener implements View.OnClickListener {
    public final AdPatchBaseActivity activity;
    public FinishClickListener(AdPatchBaseActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
