/*
 * Reads a whole HttpResponse body into a String and decodes it with the charset named in its
 * content type, or UTF-8 when none is named. The response and body are closed before decoding, and
 * a null response, a null body or zero bytes yield an empty string.
 */
package download;

import android.text.TextUtils;

import app.io.util.StreamUtil;
import net.Converter;
import net.HttpResponse;
import net.ResponseBody;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import okhttp3.internal.Util;
import okhttp3.MediaType;

public abstract class StringResponseConverter implements Converter<String> {

    public static String readString(HttpResponse response) throws IOException {
        byte[] bytes = null;
        ResponseBody responseBody = null;
        InputStream inputStream = null;
        try {
            if (response != null) {
                responseBody = response.body();
            } else {
                return "";
            }
            if (null != responseBody) {
                long contentLength = responseBody.size();
                // A length above Integer.MAX_VALUE cannot fit in one byte array.
                if (contentLength > Integer.MAX_VALUE) {
                    throw new IOException("Cannot buffer entire body for content length: " + contentLength);
                }
                inputStream = responseBody.byteStream();
                bytes = StreamUtil.readBytes(inputStream);
                // A length of -1 is treated as unknown and skips the check; a declared 100 bytes
                // with 90 read throws.
                if (contentLength != -1 && contentLength != bytes.length) {
                    throw new IOException("Content-Length and stream length disagree");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The error is printed and rethrown, and the finally block still closes everything.
            throw e;
        } finally {
            Util.closeQuietly(inputStream);
            Util.closeQuietly(responseBody);
            Util.closeQuietly(response);
        }
        if (null != bytes && bytes.length > 0) {
            if (null == response.body()) {
                return new String(bytes, Charset.forName("UTF-8"));
            }
            String contentType = response.body().contentType();
            if (TextUtils.isEmpty(contentType)) {
                return new String(bytes, Charset.forName("UTF-8"));
            }
            // For text/plain; charset=ISO-8859-1 the bytes decode as ISO-8859-1, while
            // application/json, with no charset parameter, falls back to UTF-8.
            MediaType mediaType = MediaType.parse(contentType);
            if (mediaType == null || mediaType.charset() == null) {
                return new String(bytes, Charset.forName("UTF-8"));
            }
            return new String(bytes, mediaType.charset().name());

        }

        return "";
    }
}
