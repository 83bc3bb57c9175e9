// Stand-in for the ShareTrace install-attribution SDK: the params of the link the app was installed
// or opened from come from the pending install params (set as a real attribution server would) or
// from the data of the opening intent, and are handed to the listeners the app registers.
package cn.net.shoot.sharetracesdk;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

public final class ShareTrace {
    private static Application application;
    /** Query string of the link this install came from, e.g. "invite_code=AB12CD"; null when none. */
    public static volatile String installParams;

    private ShareTrace() {}

    public static void init(Application app) {
        application = app;
    }

    public static void getInstallTrace(ShareTraceInstallListener listener) {
        if (application == null) {
            listener.onError(-1, "ShareTrace is not initialized");
        } else if (installParams == null) {
            listener.onError(-2, "no install trace");
        } else {
            listener.onInstall(new AppData(installParams));
        }
    }

    public static void getWakeUpTrace(Intent intent, ShareTraceWakeUpListener listener) {
        Uri data = intent == null ? null : intent.getData();
        if (data != null && data.getQuery() != null) {
            listener.onWakeUp(new AppData(data.getQuery()));
        }
    }
}
