/*
 * Base for requests: a method code (HttpTransport reads 0 as GET and 1 as POST), the target URL
 * and per-request headers.
 */
package app.net;

import java.util.Map;

public abstract class BaseRequest {

    public int method;

    public String url;
    public Map<String, String> headers;

    public BaseRequest(int method, String url, Map<String, String> headers) {
        this.method = method;
        this.url = url;
        this.headers = headers;
    }
}
