/*
 * Sends one HTTP request with HttpURLConnection and wraps the result in a Response. execute merges
 * the headers, sets timeouts and optional TLS settings, lets writeBody set the method and write a
 * JSON body, then reads the status. If the reply can carry a body, the still-open connection goes
 * into the Response inside an HttpResponseStream. Otherwise execute disconnects before it returns.
 */
package app.net;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class HttpTransport implements Transport {

    public SSLSocketFactory sslSocketFactory;

    public HostnameVerifier hostnameVerifier;

    public HttpTransport(SSLSocketFactory sslSocketFactory, HostnameVerifier hostnameVerifier) {
        this.sslSocketFactory = sslSocketFactory;
        this.hostnameVerifier = hostnameVerifier;
    }

    /**
     * Gives one Header per value, so a name with two values yields two entries; the null-key
     * entry, which HttpURLConnection uses for the status line, is skipped.
     */
    public static List<Header> parseHeaders(Map<String, List<String>> rawHeaders) {
        ArrayList<Header> headers = new ArrayList<Header>(rawHeaders.size());
        Iterator<Map.Entry<String, List<String>>> iterator = rawHeaders.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<String>> entry = iterator.next();
            if (entry.getKey() != null) {
                for (String value : entry.getValue()) {
                    headers.add(new Header(entry.getKey(), value));
                }
            }
        }
        return headers;
    }

    /**
     * Request headers must already be set when this runs, because the Content-Type check reads
     * them.
     */
    public static void writeBody(HttpURLConnection connection, BaseRequest request) throws IOException {
        switch (request.method) {
            case 0:
                connection.setRequestMethod("GET");
                break;
            case 1:
                connection.setRequestMethod("POST");
                // Method code 1 must come from a PostRequest, or this cast throws
                // ClassCastException.
                PostRequest postRequest = (PostRequest) request;
                byte[] bytes;
                if (postRequest.body == null) {
                    // A null body is sent as an empty object, which Gson writes as {}.
                    Placeholder placeholder = new Placeholder();
                    bytes = JsonUtils.toJson(placeholder).getBytes(Charset.forName("UTF-8"));
                } else {
                    bytes = JsonUtils.toJson(postRequest.body).getBytes(Charset.forName("UTF-8"));
                }
                if (bytes != null) {
                    connection.setDoOutput(true);
                    // A Content-Type the caller supplies is kept; application/json is only the
                    // default.
                    if (!connection.getRequestProperties().containsKey("Content-Type")) {
                        connection.setRequestProperty("Content-Type", "application/json");
                    }
                    DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                    out.write(bytes);
                    out.close();
                }
                break;
            // Any code other than 0 or 1 stops the call before the request is sent.
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    @Override
    public Response execute(BaseRequest request, Map<String, String> headers) throws IOException {
        String url = request.url;
        // Request headers are added after the global ones, so a name present in both takes the
        // request's value.
        HashMap<String, String> map = new HashMap<>();
        map.putAll(headers);
        map.putAll(request.headers);
        URL parsedUrl = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) parsedUrl.openConnection();
        connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        // Both the connect and read timeouts are 10,000 ms, that is 10 seconds.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        // TLS settings apply only to https URLs, where the connection is an HttpsURLConnection; a
        // null field keeps the platform default.
        if ("https".equals(parsedUrl.getProtocol())) {
            if (this.sslSocketFactory != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(this.sslSocketFactory);
            }
        }
        if ("https".equals(parsedUrl.getProtocol())) {
            if (this.hostnameVerifier != null) {
                ((HttpsURLConnection) connection).setHostnameVerifier(this.hostnameVerifier);
            }
        }
        // Records whether the returned stream now owns the connection; if anything throws or no
        // body is expected, the finally block disconnects.
        boolean keepConnectionOpen = false;
        try {
            Iterator<String> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                String name = iterator.next();
                String value = map.get(name);
                connection.setRequestProperty(name, value);
            }
            writeBody(connection, request);
            int responseCode = connection.getResponseCode();
            if (responseCode == -1) {
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            }
            // A body is expected unless the method code is 4 or the status is 1xx, 204 or 304; for
            // example, 200 gets a stream and 204 gets a Response with none.
            boolean canHaveBody = request.method != 4
                    && (100 > responseCode || responseCode >= 200)
                    && responseCode != HttpURLConnection.HTTP_NO_CONTENT
                    && responseCode != HttpURLConnection.HTTP_NOT_MODIFIED;
            if (canHaveBody) {
                // keep the connection open; HttpResponseStream disconnects it on close
                keepConnectionOpen = true;
                return new Response(
                        responseCode,
                        parseHeaders(connection.getHeaderFields()),
                        connection.getContentLength(),
                        new HttpResponseStream(connection));
            }
            return new Response(responseCode, parseHeaders(connection.getHeaderFields()));
        } finally {
            if (!keepConnectionOpen) {
                connection.disconnect();
            }
        }
    }
}
