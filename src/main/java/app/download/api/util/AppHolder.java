package app.download.api.util;

/**
 * Pangle's context holder, set up before a request. The SDK keeps no context here, so there
 * is nothing to set up.
 */
public final class AppHolder {
    public static void init() {
    }
}
