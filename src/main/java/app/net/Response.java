/*
 * Holds a status code and an optional body stream; readBody drains the stream once, caches the
 * bytes and decodes them as UTF-8 on every call.
 */
package app.net;

import okhttp3.internal.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class Response {

    public final int statusCode;

    public final InputStream stream;

    public byte[] body;

    public Response(int statusCode, List<Header> headers) {
        this.statusCode = statusCode;
        this.stream = null;
    }

    public Response(int statusCode, List<Header> headers, int contentLength, InputStream stream) {
        this.statusCode = statusCode;
        this.stream = stream;
    }

    public String readBody() throws IOException {
        InputStream stream = this.stream;
        byte[] body = this.body;
        // After the first successful read the cached bytes are reused, and the closed stream is
        // not read again.
        if (null == body) {
            if (stream == null) {
                // responses without a body (e.g. 204, 304) carry no stream
                return "";
            }
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            try {
                byte[] byteArray = new byte[1024 * 4];
                int readcount = -1;
                // Reads in 4,096-byte chunks until read reports the end of the stream.
                while ((readcount = stream.read(byteArray)) > 0) {
                    outputStream.write(byteArray, 0, readcount);
                }
                this.body = body = outputStream.toByteArray();
            } finally {
                // When the stream is an HttpResponseStream, closing it also disconnects the HTTP
                // connection.
                Util.closeQuietly(stream);
                Util.closeQuietly(outputStream);
            }
        }
        return new String(body, "UTF-8");
    }

    @Override
    public String toString() {
        // Reading here consumes the stream, so later readBody calls return the cached copy; a read
        // failure gives the fallback text instead of throwing.
        try {
            return "response ==> status: " + statusCode + " content: " + readBody();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "response ==> failed";
    }
}
