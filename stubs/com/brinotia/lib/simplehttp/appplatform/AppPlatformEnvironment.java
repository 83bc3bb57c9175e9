// Stand-in for the maker's SimpleHttp platform environment: each one joins paths to a server base
// URL; ONLINE uses the app's one server setting (BuildFlags.SERVER_URL).
package com.brinotia.lib.simplehttp.appplatform;

import app.core.BuildFlags;

public enum AppPlatformEnvironment {
    ONLINE;

    public String urlJoin(String path) {
        String base = BuildFlags.SERVER_URL;
        if (base.endsWith("/") && path.startsWith("/")) return base + path.substring(1);
        if (!base.endsWith("/") && !path.startsWith("/")) return base + "/" + path;
        return base + path;
    }
}
