package app.download.api.core;

import app.core.BuildFlags;
import app.download.api.BaseHelper;

/**
 * The ad SDK helpers' settings: debug mode, the test device id and the optional base helper that
 * allows reading the MAC address.
 */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    public String anyDoorId;
    public boolean debug = BuildFlags.DEBUG;
    public BaseHelper baseHelper;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isDebugEnabled() {
        return debug;
    }

    public BaseHelper getBaseHelper() {
        return baseHelper;
    }
}
