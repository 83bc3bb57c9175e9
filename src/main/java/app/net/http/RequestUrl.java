/*
 * Holds a URL and its query string, set once in the constructor and only read back through the
 * getters.
 */
package app.net.http;

public class RequestUrl {
    private final String url;
    private final String query;

    public RequestUrl(String url, String query) {
        this.url = url;
        this.query = query;
    }

    public String getUrl() {
        return url;
    }

    public String getQuery() {
        return query;
    }
}
