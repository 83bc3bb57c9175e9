/*
 * On a close click, queues a report of the session in M0 on the shared executor when one exists.
 * It then calls the static t0 and u0 in that order and finishes the activity.
 */
package app.ad.landing.callback;

import android.view.View;

import com.bykv.vk.openvk.activity.base.TTFsVkActivity;

import app.ad.sdk.open.report.ReportSession;
import app.ad.sdk.open.report.ReportSessionTask;
import app.core.pool.ThreadPools;

public class CloseClickListener implements View.OnClickListener {

    public final TTFsVkActivity activity;

    public CloseClickListener(TTFsVkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ReportSession session = this.activity.M0;
        // A null session only skips the report; the rest of the close still runs.
        if (session != null) {
            ThreadPools.EXECUTOR.execute(new ReportSessionTask(session));
        }
        TTFsVkActivity.t0(this.activity);
        TTFsVkActivity.u0(this.activity);
        this.activity.finish();
    }
}
