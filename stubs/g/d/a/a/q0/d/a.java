// Stand-in for an obfuscated part of the Pangle ad SDK (an outside ad service): its event dispatcher.
package g.d.a.a.q0.d;

public class a {
}
