package app.download.api.util;

/**
 * Pangle's context holder, set up before a request. The stand-in SDK keeps no context, so there
 * is nothing to set up.
 */
public final class AppHolder {
    public static void init() {
    }
}
