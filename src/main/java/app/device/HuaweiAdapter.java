package app.device;

import android.content.Context;

public class HuaweiAdapter implements RomAdapter {

    /** True when the HMS core that serves the advertising id is installed. */
    public static boolean isSupported(Context context) {
        try {
            return context.getPackageManager().getPackageInfo("com.huawei.hwid", 0) != null;
        } catch (Throwable e) {
            return false;
        }
    }
}
