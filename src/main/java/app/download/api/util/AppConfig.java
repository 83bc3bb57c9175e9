package app.download.api.util;

/**
 * App id and name that every Pangle feed or splash request needs; initAdBis fills them.
 */
public final class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();
    public String appId;
    public String appName;

    public static AppConfig getInstance() {
        return INSTANCE;
    }
}
