/*
 * Collects a URL, headers and body into a RequestCall; only POST mode is accepted, and
 * withClientInfo adds a header describing the device.
 */
package app.net;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class RequestBuilder {

    public String url;
    public Map<String, String> headers = new HashMap<>();
    public int mode = 1;
    public int state = 0;
    public Object body = null;

    public RequestCall build() {
        // state becomes 1 even when the mode check below throws.
        this.state = 1;
        // only POST (1) is supported
        if (mode != 1) {
            throw new IllegalArgumentException("Not supported yet");
        }
        PostRequest request = new PostRequest(url, body, headers);
        return new RequestCall(request);
    }

    public RequestBuilder withClientInfo(Context context) {
        // Double-checked locking creates the shared DeviceInfo only once; the constructor takes
        // the same lock, which Java lets the holding thread take again.
        if (DeviceInfo.instance == null) {
            synchronized (DeviceInfo.class) {
                if (DeviceInfo.instance == null) {
                    DeviceInfo.instance = new DeviceInfo(context.getApplicationContext());
                }
            }
        }
        DeviceInfo deviceInfo = DeviceInfo.instance;
        // Six fields joined by semicolons in a fixed order; for example, a failed version lookup
        // gives id;info;tuid;null;android;package.
        String clientInfo = deviceInfo.androidId
                + ";" + deviceInfo.info
                + ";" + deviceInfo.tuid
                + ";" + deviceInfo.versionName
                + ";" + deviceInfo.platform
                + ";" + deviceInfo.packageName;
        this.headers.put("Client-Info", clientInfo);
        return this;
    }
}
