package app.download.api.core;

import android.net.Uri;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Receives the "bytedance://<host>" URIs a landing page opens; SdkUtils.handleUri forwards only the hosts
 * listed in HOSTS.
 */
public interface JsBridge {

    Map<String, Boolean> HOSTS = Collections.unmodifiableMap(new HashMap<String, Boolean>() {{
        put("dispatch_message", true);
        put("private", true);
    }});

    void handleUri(Uri uri);
}
