/*
 * Holds the global request headers and a debug flag for call logging.
 */
package app.net;

public class HttpConfig {

    public static HttpConfig INSTANCE = new HttpConfig();

    public HeaderHolder headers = new HeaderHolder();

    public boolean debug = false;

}
