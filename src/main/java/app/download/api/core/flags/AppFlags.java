package app.download.api.core.flags;

public class AppFlags {
    /** Whether the user allows reading the installed-app list. */
    public static boolean canReadAppList = true;
}
