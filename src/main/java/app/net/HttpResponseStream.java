/*
 * Wraps a connection's response stream so that closing the stream also disconnects the connection.
 * This lets a Response own the connection after HttpTransport returns.
 */
package app.net;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class HttpResponseStream extends FilterInputStream {

    public final HttpURLConnection connection;

    public HttpResponseStream(HttpURLConnection connection) throws IOException {
        super(HttpResponseStream.connectionStream(connection));
        this.connection = connection;
    }

    @Override
    public void close() throws IOException {
        // The stream is closed before the connection is disconnected; if super.close() throws, the
        // disconnect does not run.
        super.close();
        this.connection.disconnect();
    }

    // falls back to the error stream when the server answered with an error status; without one
    // the failure stands
    private static InputStream connectionStream(HttpURLConnection connection) throws IOException {
        try {
            return connection.getInputStream();
        } catch (IOException exception) {
            InputStream errorStream = connection.getErrorStream();
            if (errorStream == null) {
                throw exception;
            }
            return errorStream;
        }
    }
}
