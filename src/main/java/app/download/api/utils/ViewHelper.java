/*
 * Caches the screen size in pixels and sets view visibility with null checks; screenWidth and
 * screenHeight stay 0 until init runs.
 */
package app.download.api.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

public class ViewHelper {

    public static int screenWidth;
    public static int screenHeight;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static void hideView(View view) {
        setViewVisibility(view, View.GONE);
    }

    public static void setViewVisibility(View view, int visibility) {
        // Skips the call when the view is null or already has that visibility.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
