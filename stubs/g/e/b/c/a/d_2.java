// Stand-in for an obfuscated part of the Pangle ad SDK (an outside ad service): its debug switches.
package g.e.b.c.a;

public class d_2 {
    public static boolean f;
    public static Object b;
}
