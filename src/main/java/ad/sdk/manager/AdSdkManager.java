package ad.sdk.manager;

/**
 * Holds the GDT SDK setup; initAdBis gives it the app id before any GDT channel loads.
 */
public final class AdSdkManager {
    private static final AdSdkManager INSTANCE = new AdSdkManager();
    public String appId;

    public static AdSdkManager getInstance() {
        return INSTANCE;
    }
}
