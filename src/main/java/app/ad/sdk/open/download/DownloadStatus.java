package app.ad.sdk.open.download;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The last download state of each ad url: status (1 reset, 2 paused, 3 downloading, 4 failed,
 * 5 finished, 6 installed) and percent.
 */
public class DownloadStatus {
    public static final Map<String, int[]> states = new ConcurrentHashMap<>();

    public static class Reporter {
        public static void report(String url, int status, int percent) {
            if (url != null) {
                states.put(url, new int[]{status, percent});
            }
        }
    }
}
