package app.download.api.utils;

import android.content.Context;

import app.download.api.core.AppHolder;
import app.download.api.AdSlot;

public class SettingsUtils {

    public static String getPackageName() {
        Context context = AppHolder.getContext();
        return context == null ? null : context.getPackageName();
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (Throwable e) {
            return false;
        }
    }

    /** The event tag of a landing page opened from source: the source, or "embeded_ad" when none is given. */
    public static String resolve(String source) {
        return source == null || source.isEmpty() ? "embeded_ad" : source;
    }

    /** The kind of ad a slot asks for (its adType). */
    public static int getAdSlotType(AdSlot adSlot) {
        return adSlot == null ? 0 : adSlot.adType;
    }
}
