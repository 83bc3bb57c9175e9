/*
 * Scans the version folders on disk and hands on the newest numeric version of each channel, for
 * each access key. args must hold the root folder first and the access-key list second.
 */
package app.common.gecko.core.interceptor;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.gecko.chain.Chain;
import app.common.gecko.chain.Step;

/**
 * Finds the newest local version of each channel of the access keys: Map accessKey -> channel -> version.
 */
public class CheckLocalInterceptor extends Step<Object> {
    private File dir;
    private List<String> accessKeys;

    @SuppressWarnings("unchecked")
    @Override
    protected void setArgs(Object... args) {
        dir = (File) args[0];
        accessKeys = (List<String>) args[1];
    }

    @Override
    protected Object intercept(Chain<Object> chain, Object input) throws Exception {
        Map<String, Map<String, Long>> local = new HashMap<>();
        for (String accessKey : accessKeys) {
            Map<String, Long> channels = new HashMap<>();
            // listFiles gives null when the key's folder is missing, so such a key maps to an
            // empty channel map.
            File[] channelDirs = new File(dir, accessKey).listFiles(File::isDirectory);
            for (File channelDir : channelDirs == null ? new File[0] : channelDirs) {
                long newest = 0;
                File[] versions = channelDir.listFiles(File::isDirectory);
                for (File version : versions == null ? new File[0] : versions) {
                    try {
                        // For example, folders 3, 7 and 9--updating give 7, because the suffixed
                        // name fails to parse and is skipped.
                        newest = Math.max(newest, Long.parseLong(version.getName()));
                    } catch (NumberFormatException ignore) {
                        // "--updating" and "--pending-delete" folders are not versions in use
                    }
                }
                // A channel with no parsable version above 0 is left out of the map.
                if (newest > 0) channels.put(channelDir.getName(), newest);
            }
            local.put(accessKey, channels);
        }
        return chain.proceed(local);
    }
}
