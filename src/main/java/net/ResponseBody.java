/*
 * Closeable body; StringResponseConverter treats a size of -1 as unknown length.
 */
package net;

import java.io.Closeable;
import java.io.InputStream;

public interface ResponseBody extends Closeable {

    String contentType();

    long size();

    InputStream byteStream();
}
