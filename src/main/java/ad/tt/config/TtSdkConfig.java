package ad.tt.config;

/**
 * Pangle SDK setup: the app id, and whether the SDK was initialised by a first reward load.
 */
public final class TtSdkConfig {
    private static final TtSdkConfig INSTANCE = new TtSdkConfig();
    public static boolean initialized = false;
    public String appId;

    public static TtSdkConfig getInstance() {
        return INSTANCE;
    }
}
