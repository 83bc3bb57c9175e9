// Stand-in for the QQ open SDK entry point (a sign-in/share service that can't be had here): it
// keeps every share request it receives (see sharedBundles) and answers the app's listener as QQ
// would after a completed share.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;

public class Tencent {
    /** Every share handed to QQ in this process, in order. */
    public static final List<Bundle> sharedBundles = new ArrayList<>();
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId);
    }

    public String getAppId() {
        return appId;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        sharedBundles.add(new Bundle(params));
        if (listener != null) listener.onComplete(null);
    }
}
