package app.common.gecko.core.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import app.common.gecko.core.buffer.Buffer;
import app.core.BuildFlags;

/**
 * The resource-package network calls. The package server is the app's one server (BuildFlags.SERVER_URL):
 * a request keeps its path and goes there. Downloads read any URL the server hands out.
 */
public class DefaultNetStack {

    public HttpResult doPost(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(onServer(url)).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        int code = connection.getResponseCode();
        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream stream = in) {
                copy(stream, bytes, null);
            }
        }
        connection.disconnect();
        return new HttpResult(code, bytes.toString("UTF-8"));
    }

    /** Writes the resource at url into the buffer and closes it; returns the byte count. */
    public long download(String url, Buffer buffer) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        if (connection instanceof HttpURLConnection && ((HttpURLConnection) connection).getResponseCode() != 200) {
            throw new IOException("download failed, code " + ((HttpURLConnection) connection).getResponseCode() + ": " + url);
        }
        try (InputStream in = connection.getInputStream()) {
            copy(in, null, buffer);
        } finally {
            buffer.close();
        }
        return buffer.position();
    }

    static String onServer(String url) {
        URI target = URI.create(url);
        URI server = URI.create(BuildFlags.SERVER_URL);
        String base = BuildFlags.SERVER_URL.endsWith("/") ? BuildFlags.SERVER_URL.substring(0, BuildFlags.SERVER_URL.length() - 1) : BuildFlags.SERVER_URL;
        String query = target.getRawQuery() == null ? "" : "?" + target.getRawQuery();
        return server.getHost() == null ? url : base + target.getRawPath() + query;
    }

    private static void copy(InputStream in, OutputStream out, Buffer buffer) throws IOException {
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            if (out != null) out.write(chunk, 0, n);
            if (buffer != null) buffer.write(chunk, 0, n);
        }
    }
}
