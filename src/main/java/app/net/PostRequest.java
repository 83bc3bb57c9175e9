/*
 * A request with method code 1 that carries an object to send as JSON, plus a readable dump that
 * RequestCall logs in debug mode.
 */
package app.net;

import app.util.AppUtils;

import java.util.Map;

public class PostRequest extends BaseRequest {

    public Object body;

    public PostRequest(String url, Object body, Map<String, String> headers) {
        super(1, url, headers);
        // A null body leaves the field null, and HttpTransport then sends an empty JSON object.
        if (body != null) {
            this.body = body;
        }

    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(AppUtils.newBuilder("post ==> url: ").append(url).append("  ").append("data: ")
                .append(JsonUtils.toJson(body)).toString());
        // The headers section appears only when there are headers, with one "name: value" line for
        // each.
        if (headers != null && headers.size() > 0) {
            stringBuilder.append("\nHeaders:\n");
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                stringBuilder.append(entry.getKey());
                stringBuilder.append(": ");
                stringBuilder.append(entry.getValue());
                stringBuilder.append("\n");
            }
        }
        return stringBuilder.toString();
    }
}
