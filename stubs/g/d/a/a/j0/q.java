// Stand-in for an obfuscated part of the Pangle ad SDK (an outside ad service): the SDK's one-time component setup.
package g.d.a.a.j0;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

public class q {
    public static boolean a_4;
    public static Object b_3;
    public static final AtomicBoolean c_3 = new AtomicBoolean(false);

    public static void a(Context context) {
        x.c(context);
    }
}
