// Stand-in for an obfuscated part of the Pangle ad SDK (an outside ad service): the SDK's settings fetcher, which the stand-in has nothing to fetch for.
package g.d.a.a.j0.m;

import android.content.Context;

public class e_2 {
    public static e_2 a(Context context) {
        return new e_2();
    }

    public void d() {
    }
}
