package app.download.api.utils;

/**
 * Holds the advertising id once the device-id SDK has delivered it; "" until then.
 */
public class OaidHelper {

    public static volatile String oaid = "";

    public static String getOaid() {
        return oaid;
    }
}
