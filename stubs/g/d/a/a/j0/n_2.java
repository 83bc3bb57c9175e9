// Stand-in for an obfuscated part of the Pangle ad SDK (an outside ad service): the SDK's global settings (app id a_4, app name b, and the others the init writes).
package g.d.a.a.j0;

import java.util.LinkedHashSet;
import java.util.Set;

public class n_2 {
    private static final n_2 INSTANCE = new n_2();
    public String a_4;
    public String b;
    public boolean c;
    public int f;
    public boolean g_3;
    public final Set<Integer> h = new LinkedHashSet<>();
    public boolean i;
    public String k;
    public Object l_3;
    public String keywords;
    public String data;

    public static n_2 e() {
        return INSTANCE;
    }

    public void a(String appId) {
        a_4 = appId;
    }

    public void d(String keywords) {
        this.keywords = keywords;
    }

    public void f(String data) {
        this.data = data;
    }
}
