/*
 * Closeable response exposing a ResponseBody and an int status code.
 */
package net;

import java.io.Closeable;

/**
 * Http Response
 */
public interface HttpResponse extends Closeable {

    ResponseBody body();

    int statusCode();
}
