package app.common.gecko.core.net;

public class HttpResult {
    public final int code;
    public final String body;

    public HttpResult(int code, String body) {
        this.code = code;
        this.body = body;
    }
}
