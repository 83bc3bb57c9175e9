/*
 * Runs one request through the shared transport's delegate, which must already be set, and adds
 * the global headers.
 */
package app.net;

import android.util.Log;

import java.io.IOException;

/**
 * @description:http connection的管理类
 */
public class RequestCall {
    public BaseRequest request;

    public RequestCall(BaseRequest request) {
        this.request = request;
    }

    public Response execute() throws IOException {
        String requestMessage = request.toString();
        if (HttpConfig.INSTANCE.debug) {
            Log.d(HttpConfig.class.getSimpleName(), requestMessage);
        }
        Response response = DelegatingTransport.INSTANCE.delegate.execute(
                request,
                HttpConfig.INSTANCE.headers.headers
        );
        // toString reads the whole body, so the stream is drained and closed here on every call,
        // with debug on or off; callers then get the cached text from readBody.
        String responseMessage = response.toString();
        if (HttpConfig.INSTANCE.debug) {
            Log.d(HttpConfig.class.getSimpleName(), responseMessage);
        }
        return response;
    }
}
