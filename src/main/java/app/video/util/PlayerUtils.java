/*
 * Static helpers for the player UI: a clamped progress percentage, an mm:ss time label, and system
 * UI flags for immersive display.
 */
package app.video.util;

import android.os.Build;
import android.view.View;

public class PlayerUtils {

    public static final int SDK_INT = Build.VERSION.SDK_INT;

    public static int percentOf(long current, long total) {
        // A total of zero or less gives 0, and the result is clamped to 0..100; 30 of 120 gives
        // 25.
        int percent = total > 0 ? (int) (current * 1d / total * 100) : 0;
        return Math.min(Math.max(0, percent), 100);
    }

    public static String formatTime(long time) {
        StringBuilder formatBuilder = new StringBuilder();
        // Minutes are not wrapped at an hour, so 3,725,000 ms formats as "62:05"; negative times
        // format as "00:00".
        long min = time / 60000;
        long sec = ((time % 3600000) % 60000) / 1000;
        if (min >= 10) {
            formatBuilder.append(min);
        } else if (min > 0) {
            formatBuilder.append(0).append(min);
        } else {
            formatBuilder.append(0).append(0);
        }

        formatBuilder.append(":");
        if (sec >= 10) {
            formatBuilder.append(sec);
        } else if (sec > 0) {
            formatBuilder.append(0).append(sec);
        } else {
            formatBuilder.append(0).append(0);
        }

        return formatBuilder.toString();
    }

    public static void setImmersiveMode(View rootView, boolean full) {
        if (null == rootView) return;
        // Passing true restores visible system bars; false hides them, with the flag set chosen by
        // API level.
        if (full) {
            rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            if (SDK_INT >= Build.VERSION_CODES.KITKAT) {
                rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
            } else if (SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE);
            } else {
                rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            }
        }
    }
}
