package app.download.api.util;

/**
 * Pangle's request switch. Nothing in this app turns ad requests off, so it stays on.
 */
public final class SwitchChecker {
    public static boolean isEnabled() {
        return true;
    }
}
