package app.device;

import android.os.Build;

public class RomUtils {

    /**
     * The maker's name as the ROM reports it, e.g. "HUAWEI", "nubia" or "asus"; "" when unknown.
     */
    public static String getRomName() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }
}
