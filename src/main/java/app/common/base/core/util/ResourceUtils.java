package app.common.base.core.util;

import android.content.Context;

/**
 * Looks up the app's drawables by name.
 */
public class ResourceUtils {
    public static int getResId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
