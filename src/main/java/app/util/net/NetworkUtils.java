package app.util.net;

/**
 * Request preconditions of the Pangle loaders.
 */
public final class NetworkUtils {
    public static void require(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
