// Stand-in for an obfuscated part of the Pangle ad SDK (an outside ad service): the SDK's context holder.
package g.d.a.a.j0;

import android.content.Context;

public class x {
    private static Context context;

    public static void c(Context c) {
        context = c.getApplicationContext();
    }

    public static Context i() {
        return context;
    }
}
