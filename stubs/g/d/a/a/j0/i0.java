// Stand-in for an obfuscated part of the Pangle ad SDK (an outside ad service): the reward video loader. The stand-in SDK has no Pangle ads to give, so
// every load answers "no ad" through the load listener, on the main looper.
package g.d.a.a.j0;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.download.api.FullScreenAdController;

public class i0 {
    public final Context a;

    public i0(Context context) {
        this.a = context;
    }

    public boolean a(FullScreenAdController listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(20001, "no ad"));
        return true;
    }
}
