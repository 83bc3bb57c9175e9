package app.core;

/**
 * DEBUG comes from parsing a string, so it is not a compile-time constant and is not inlined into
 * other classes.
 */
public final class BuildFlags {

    /**
     * Indicates whether this is a debug build.
     */
    public static final boolean DEBUG = Boolean.parseBoolean("false");

    /**
     * The one server base URL (API, upgrade check and tracking report), ending in "/". The system property
     * "app.server.url" sets it; tests and the start command point it at the backend stand-in on 127.0.0.1.
     */
    public static String SERVER_URL = System.getProperty("app.server.url", "https://api.service.example/");

}
